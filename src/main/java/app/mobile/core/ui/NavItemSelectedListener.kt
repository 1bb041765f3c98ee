package app.mobile.core.ui

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * Switches tabs: each tab keeps its own NavHostFragment and back stack. Leaving the first tab puts
 * it on the fragment back stack, so back from another tab returns to it.
 */
class NavItemSelectedListener(
    private val fragmentManager: FragmentManager,
    private val graphIdToTagMap: SparseArray<String>,
    private val selectedTag: Ref.ObjectRef<String>,
    private val firstFragmentTag: String,
    private val isInHomeStack: Ref.BooleanRef,
    private val selectedNavController: MutableLiveData<NavController>
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if (fragmentManager.isStateSaved) {
            return false
        }
        val newlySelectedTag = graphIdToTagMap[item.itemId] ?: return false
        if (selectedTag.element == newlySelectedTag) {
            return false
        }
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedTag) as NavHostFragment
        if (firstFragmentTag != newlySelectedTag) {
            // Once the pop above has run, the first tab's host is the only one attached.
            fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
                .detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                .addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedTag.element = newlySelectedTag
        isInHomeStack.element = selectedTag.element == firstFragmentTag
        selectedNavController.value = selectedFragment.navController
        return true
    }
}
