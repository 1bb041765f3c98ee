package jobs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.base.BaseFragment;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import testing.TestApp;

/** The way to the Home tab from the app's start, as the home and usage tests take it. */
final class HomeFlow {
    private HomeFlow() {
    }

    /** Launches the app, follows the splash screen to the main shell and waits for Home's content. */
    static NavigationActivity openHome() {
        NavigationActivity activity = TestApp.startMain();
        TestApp.idleUntil(() -> shown(activity) != null);
        return activity;
    }

    static void waitForContent(NavigationActivity activity) {
        TestApp.idleUntil(() -> shown(activity) instanceof BaseFragment
                && ((BaseFragment) shown(activity)).rootView.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
    }

    static NavController nav(NavigationActivity activity) {
        return host(activity).getNavController();
    }

    /** The fragment the Home tab shows. */
    static Fragment shown(NavigationActivity activity) {
        NavHostFragment host = host(activity);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment host(NavigationActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#0");
    }
}
