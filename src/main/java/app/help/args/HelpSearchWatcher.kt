/*
 * Reacts to edits of the help search field by switching the fragment between its normal body and a
 * search view, and runs a search for any non-empty text. The search lowercases the query and
 * splits it into terms, which it stores on the fragment's shared HelpSearchViewModel. It then
 * walks every top-level item's children and all their descendants, using a HelpItemCollector that
 * reads those terms back from the same view model. Finally it posts the matches, sorted by title,
 * to the view model's results LiveData.
 */
package app.help.args

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.cydevio.ui.CommonUtils
import app.dialog.Log
import app.help.search.model.HelpItemCollector
import app.help.search.model.HelpItemTitleComparator
import app.help.search.model.HelpSearchViewModel
import java.util.Locale
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem
import net.belbefen.plusnetmobile.ui.help.fragments.HelpFragment

class HelpSearchWatcher(private val fragment: HelpFragment) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(editable: Editable) {
        // Any character counts as a query, including a single space.
        if (editable.toString().length > 0) {
            fragment.bannerEventState.dismissed = true
            fragment.clearIcon.setVisibility(View.VISIBLE)
            fragment.bodyLayout.setVisibility(View.GONE)
            fragment.bannerEventState.pendingEvent.setValue(java.lang.Boolean.valueOf(true))
            runSearch(editable)
        } else {
            fragment.noResultsContainer.setVisibility(View.GONE)
            fragment.searchRecyclerView.setVisibility(View.GONE)
        }
    }

    private fun runSearch(editable: Editable) {
        val searchViewModel: HelpSearchViewModel = fragment.searchViewModel
        // The LinkedHashSet keeps one copy of an item that is reached twice; order does not matter
        // here because the results are sorted afterwards.
        val showMatchGroupsCollector = HelpItemCollector(
            searchViewModel,
            LinkedHashSet()
        )
        val query = editable.toString().lowercase(Locale.getDefault())
        Log.logInfo(TAG, "Running search")
        // The terms must be stored before the walk, because the collector reads
        // viewModel.queryTerms during its recursion; a leading space still gives an empty first
        // term, so " sim card" becomes ["", "sim", "card"].
        searchViewModel.lastQuery = query
        // Split on whitespace, dropping trailing empty terms
        searchViewModel.queryTerms =
            query.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val allItems = searchViewModel.allItems
        if (allItems != null) {
            for (parent in allItems) {
                // The top-level items themselves are never tested, only their children and deeper
                // descendants; a null children list throws here.
                for (helpItem in parent.children!!) {
                    if (CommonUtils.matchesKeys(
                            helpItem,
                            searchViewModel.queryTerms
                        )
                    ) {
                        showMatchGroupsCollector.matches.add(helpItem)
                    }
                    showMatchGroupsCollector.collectMatches(helpItem)
                }
            }
        }
        // setValue must run on the main thread, which is where afterTextChanged is called for an
        // EditText.
        searchViewModel.results.setValue(
            (ArrayList(showMatchGroupsCollector.matches) as List<HelpItem>).sortedWith(HelpItemTitleComparator<HelpItem>())
        )
    }

    companion object {
        private const val TAG = "HelpSearchViewModel"
    }
}
