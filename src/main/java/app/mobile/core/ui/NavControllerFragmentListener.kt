package app.mobile.core.ui

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * Back from another tab to the first one selects the first tab's item again, and a controller
 * left without a destination goes back to its graph's start.
 */
class NavControllerFragmentListener(
    private val bottomNavigationView: BottomNavigationView,
    private val isInHomeStack: Ref.BooleanRef,
    private val fragmentManager: FragmentManager,
    private val firstFragmentTag: String,
    private val firstFragmentGraphId: Ref.IntRef,
    private val selectedNavController: MutableLiveData<NavController>
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        if (!isInHomeStack.element && !isOnBackStack(firstFragmentTag)) {
            bottomNavigationView.selectedItemId = firstFragmentGraphId.element
        }
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.navigate(controller.graph.id)
            }
        }
    }

    private fun isOnBackStack(backStackName: String): Boolean {
        for (index in 0 until fragmentManager.backStackEntryCount) {
            if (fragmentManager.getBackStackEntryAt(index).name == backStackName) {
                return true
            }
        }
        return false
    }
}
