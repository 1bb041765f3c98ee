package app.shared.common.helpers

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.ui.navigation.AccountDirections

/**
 * The main shell's navigation helpers.
 */
object NavigationHelpers {

    /**
     * The tab's NavHostFragment under its tag, created in the container when it doesn't exist yet.
     * The attaches and detaches queued for the hosts before it are carried out first, so that no
     * host left to detach gets a view when the activity starts.
     */
    @JvmStatic
    fun findOrCreateNavHost(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int, containerId: Int): NavHostFragment {
        fragmentManager.executePendingTransactions()
        val existing = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
        if (existing != null) {
            return existing
        }
        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction()
            .add(containerId, navHostFragment, fragmentTag)
            .commitNow()
        return navHostFragment
    }

    /**
     * A new main shell for the accounts now stored, optionally opening the account switcher.
     */
    @JvmStatic
    fun logoutAction(displayMultiAccountSheet: Boolean): NavDirections = AccountDirections.navigateAfterAccountAdded(displayMultiAccountSheet)
}
