package net.belbefen.plusnetmobile.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.belbefen.plusnetmobile.R;

/**
 * The first screen that an app shows when the app starts.
 */
public class SplashFragment extends Fragment {

    /**
     * Only inflates the splash layout; all startup decisions and navigation happen in
     * SplashActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
