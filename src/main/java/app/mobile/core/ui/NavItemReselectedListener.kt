package app.mobile.core.ui

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Reselecting a tab pops its stack back to the tab's first screen.
 */
class NavItemReselectedListener(
    private val graphIdToTagMap: SparseArray<String>,
    private val fragmentManager: FragmentManager
) : BottomNavigationView.OnNavigationItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {
        val fragment = fragmentManager.findFragmentByTag(graphIdToTagMap[item.itemId]) as NavHostFragment? ?: return
        val navController = fragment.navController
        navController.popBackStack(navController.graph.startDestination, false)
    }
}
