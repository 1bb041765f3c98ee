/*
 * Shows the welcome layout, locks phones (non-tablet resource) to portrait, and stores the action
 * bar view as the root view that the welcome fragments later show or hide.
 */
package net.belbefen.plusnetmobile.ui.welcome.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import app.ui.base.BaseActivity;

import net.belbefen.plusnetmobile.R;

public class WelcomeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_welcome);
		if (!getResources().getBoolean(R.bool.is_tablet)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.rootView = this.findViewById(R.id.custom_actionbar);
	}
}
