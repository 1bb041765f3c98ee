package app.config

import b.e.c.t.a
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem

/**
 * Its b value is the list type given to Gson in loadLocalHelp.
 */
class HelpItemListType : a<List<HelpItem>>()
