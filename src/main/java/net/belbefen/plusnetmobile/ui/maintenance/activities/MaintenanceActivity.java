/*
 * Shows the maintenance screen, reads from the launching intent where to go next, and leaves once
 * the shared MaintenanceViewModel reports that maintenance can be hidden. onCreate reads two
 * extras and subscribes navigateToNextScreen to the view model's hide flag. onResume starts the
 * view model's polling and onPause clears its handler, so polling runs only while the activity is
 * in the foreground. navigateToNextScreen opens a screen chosen from nextScreen unless the user
 * was already past login, then finishes with a slide animation.
 */
package net.belbefen.plusnetmobile.ui.maintenance.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import app.ui.base.BaseActivity;
import app.maintenance.MaintenanceViewModel;
import app.dialog.Log;

import net.belbefen.plusnetmobile.R;

public class MaintenanceActivity extends BaseActivity {

    public static final String TAG = MaintenanceActivity.class.getSimpleName();
    public MaintenanceViewModel maintenanceViewModel;
    /**
     * When true, navigateToNextScreen opens no screen and only finishes this activity.
     */
    public boolean isPostLogin = false;
    /**
     * Stays empty when no extras arrive; navigateToNextScreen treats empty like any unknown value
     * and opens the splash activity.
     */
    public String nextScreen = "";

    @Override
    public void onBackPressed() {
        NavController controller = Navigation.findNavController(this, R.id.fragment_container);
        NavDestination obj = controller.getCurrentDestination();

        // At the graph's maintenance destination there is nothing to pop within this activity, so
        // back finishes this activity and those beneath it sharing its affinity instead of
        // stepping back to an earlier screen.
        if (obj != null && obj.getId() == R.id.maintenance_navigation) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every exit, including the one in navigateToNextScreen, uses
        // the slide transition instead of the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.logInfo(TAG, "onCreateCalled");
        super.onCreate(savedInstanceState);

        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_maintenance);

        rootView = findViewById(R.id.custom_actionbar);

        // Extras are optional; without them isPostLogin stays false and nextScreen stays empty,
        // which leads to the splash route.
        if (this.getIntent().getExtras() != null) {
            isPostLogin = this.getIntent().getBooleanExtra("maintenance_is_post_login", false);
            nextScreen = this.getIntent().getExtras().getString("maintenance_next_screen", "");
        }

        // Scoped to this activity, so MaintenanceFragment gets the same instance through its
        // activity and shows texts from the view model that is polling here.
        maintenanceViewModel = new ViewModelProvider(this).get(MaintenanceViewModel.class);
        ((LiveData<Boolean>) maintenanceViewModel.getHideMaintenanceMode()).observe(this, this::navigateToNextScreen);
    }

    @Override
    public void onPause() {
        if (maintenanceViewModel != null) {
            // Removing every callback and message stops the scheduled polling while the activity
            // is not visible; onResume schedules it again.
            Log.logInfo(maintenanceViewModel.tag, "Pausing polling intervals");
            maintenanceViewModel.handler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (maintenanceViewModel != null) {
            Log.logInfo(maintenanceViewModel.tag, "Setting up the polling process");
            // Zero means no fetch time has been recorded, so only the first resume seeds it with
            // the current time; later resumes keep the stored value.
            if (maintenanceViewModel.lastFetchTimeMillis == 0L) {
                maintenanceViewModel.lastFetchTimeMillis = System.currentTimeMillis();
            }
            maintenanceViewModel.schedulePolling();
        }
    }

    public void navigateToNextScreen(boolean hideMaintenance) {
        // A false value is ignored, so the activity stays open and polling continues until a true
        // arrives.
        if(hideMaintenance) {
            // Example: nextScreen "HOME" with isPostLogin false opens the navigation activity and
            // then finishes; with isPostLogin true it only finishes.
            if (!isPostLogin) {
                switch (nextScreen) {
                    case "LOGIN":
                        NavController controller = Navigation.findNavController(this, R.id.fragment_container);
                        controller.navigate(R.id.navigate_to_login_activity, new Bundle());
                        break;
                    case "WELCOME":
                        Navigation.findNavController(this, R.id.fragment_container).navigate(
                                R.id.navigate_to_welcome_activity, new Bundle());
                        break;
                    case "HOME":
                        Navigation.findNavController(this, R.id.fragment_container).navigate(
                                R.id.navigate_to_navigation_activity, new Bundle());
                        break;
                    default:
                        Navigation.findNavController(this, R.id.fragment_container).navigate(
                                R.id.navigate_to_splash_activity, new Bundle());
                        break;
                }
            }
            finish();
        }
    }
}
