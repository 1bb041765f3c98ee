package app.help.search.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.HelpContentManager
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem

class HelpSearchViewModel : ViewModel() {
    var lastQuery: String? = null

    val allItems: List<HelpItem>?
    val results: MutableLiveData<List<HelpItem>?> =
        MutableLiveData<List<HelpItem>?>()
    /**
     * Empty until the first search sets it.
     */
    var queryTerms =
        arrayOf<String>()


    /**
     * Local help loads only when the manager has none. allItems is fixed here and stays null if
     * loading yields nothing.
     */
    init {
        val helpContentManager =
            HelpContentManager.getInstance()
        if (helpContentManager.helpItems == null) {
            helpContentManager.loadLocalHelp()
        }
        allItems = helpContentManager.helpItems
    }

    // The tapped item's title as analytics reports it
    fun titleForItem(title: String): String = title

    /**
     * The title of the category that holds the item with this title, or "" for a top-level item
     * or one the index lacks.
     */
    fun categoryForItem(title: String): String {
        fun parentIn(items: List<HelpItem>, parent: String): String? {
            for (item in items) {
                if (item.title == title) return parent
                parentIn(item.children, item.title)?.let { return it }
            }
            return null
        }
        return parentIn(allItems ?: emptyList(), "") ?: ""
    }

}
