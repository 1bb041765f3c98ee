package app.shared.common.helpers

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.diagnostics.k9

/**
 * The main shell's navigation helpers.
 */
object NavigationHelpers {

    /**
     * The tab's NavHostFragment under its tag, created in the container when it doesn't exist yet.
     */
    @JvmStatic
    fun findOrCreateNavHost(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int, containerId: Int): NavHostFragment {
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
    fun logoutAction(displayMultiAccountSheet: Boolean): NavDirections = k9.H(displayMultiAccountSheet)
}
