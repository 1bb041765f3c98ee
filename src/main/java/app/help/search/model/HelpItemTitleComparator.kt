package app.help.search.model

import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem

// Orders help items by their title
class HelpItemTitleComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast to HelpItem. Null titles sort first.
     */
    override fun compare(t1: T, t2: T): Int = compareValues((t1 as HelpItem).title, (t2 as HelpItem).title)
}
