package app.config

import com.google.gson.reflect.TypeToken
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem

/**
 * Its type is the list type given to Gson in loadLocalHelp.
 */
class HelpItemListType : TypeToken<List<HelpItem>>()
