/*
 * Keeps the help search query in a ViewModel across configuration changes.
 */
package app.help.search.model

import androidx.lifecycle.ViewModel

class HelpSearchState : ViewModel() {
    private var query: String? = null
    fun getQuery(): String? {
        return query
    }

    fun setQuery(query: String?) {
        this.query = query
    }
}
