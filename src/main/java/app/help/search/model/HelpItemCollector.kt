package app.help.search.model

import app.cydevio.ui.CommonUtils
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem

/**
 * matches is supplied by the caller and shared across calls, so results accumulate.
 */
internal class HelpItemCollector(
    private val viewModel: HelpSearchViewModel,
    val matches: LinkedHashSet<HelpItem>
) {

    // Recursively adds the descendants of item that match the current query terms
    fun collectMatches(item: HelpItem) {
        // Throws if item has null children.
        for (child in item.children!!) {
            if (CommonUtils.matchesKeys(child, viewModel.queryTerms)) {
                matches.add(child)
            }
            if (child.hasChildren()) {
                // Recursion depth equals the depth of the help tree.
                collectMatches(child)
            }
        }
    }
}
