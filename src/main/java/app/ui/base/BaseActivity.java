/*
 * Base class for screens that share a custom action bar held in rootView. It sets the header text
 * and its accessibility description, switches between the back arrow and the phone number with
 * account arrow, toggles the secondary text and bottom navigation, and reports back taps to
 * analytics. The shared AnalyticsTracker gets its FirebaseAnalytics instance in onCreate, and
 * again in onResume if it is null; onBackPressed relies on that instance. setupBackButton must run
 * after rootView is assigned, and its click handler sets backPressedByArrow, which onBackPressed
 * reads to label the event and then clears.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.dialog.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import net.belbefen.plusnetmobile.R;

public abstract class BaseActivity extends AppCompatActivity {
  public View rootView;
  public ImageView backButton;
  public TextView secondaryText;
  /**
   * Set true in onPause and false in onResume, so it reads true only between those two callbacks.
   */
  public boolean isPaused = false;

  /**
   * Whether back button is pressed by arrow or hardware back.
   */
  public boolean backPressedByArrow = false;

  @Override
  public void finish() {
    super.finish();

    final Intent intent = getIntent();
    if (intent != null) {
      // The navigation component stores pop animation ids in these extras, and -1 marks an absent
      // extra. If only one is present, the other becomes 0, meaning no animation: popEnter 5 with
      // popExit absent gives overridePendingTransition(5, 0). When both are absent nothing is
      // overridden and the default transition stays.
      final int popEnterId = intent
          .getIntExtra("android-support-navigation:ActivityNavigator:popEnterAnim", -1);
      final int popExitId = intent
          .getIntExtra("android-support-navigation:ActivityNavigator:popExitAnim", -1);
      if ((popEnterId != -1) || (popExitId != -1)) {
        overridePendingTransition((popEnterId == -1) ? 0 : popEnterId,
            (popExitId == -1) ? 0 : popExitId);
      }
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
    // Fills the shared tracker's field only if no earlier activity has, so every screen logs
    // through one instance.
    if (tracker.firebaseAnalytics == null) {
      tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
  }

  /**
   * Unlike the other helpers, this dereferences rootView without a null check. It changes nothing
   * unless both the account arrow and the name-and-number container exist. With the arrow visible,
   * the container becomes clickable and reads the header, a pause, a viewing-as phrase, the phone
   * number without whitespace, a pause and a tap-to-switch hint; otherwise it reads only the
   * header and is not clickable.
   */
  public void updateContentDescriptions() {
    if (rootView.findViewById(R.id.account_drawer_arrow) != null
            && rootView.findViewById(R.id.screen_name_and_phone_number) != null) {
      final TextView headerText = rootView
          .findViewById(R.id.custom_actionbar_header);
      final TextView phoneNumber = rootView.findViewById(R.id.phone_number);
      if (rootView.findViewById(R.id.account_drawer_arrow).getVisibility() == View.VISIBLE) {
        rootView.findViewById(R.id.screen_name_and_phone_number).setClickable(true);
        rootView.findViewById(R.id.screen_name_and_phone_number).setContentDescription(
            headerText.getText() + getString(R.string.accessibility_pause)
                + getString(R.string.accessibility_viewing_as)
                + CommonUtils.removeWhitespace(phoneNumber.getText().toString())
                + getString(R.string.accessibility_pause)
                + getString(R.string.accessibility_tap_to_switch)
        );
      } else {
        rootView.findViewById(R.id.screen_name_and_phone_number).setClickable(false);
        rootView.findViewById(R.id.screen_name_and_phone_number)
            .setContentDescription(headerText.getText());
      }
    }
  }

  public void showHeader(String headerText) {
    if (rootView != null) {
      rootView.setVisibility(View.VISIBLE);
      ((TextView) rootView.findViewById(R.id.custom_actionbar_header)).setText(headerText);
      // Refreshed here so the spoken description carries the new header text.
      updateContentDescriptions();
    }
  }

  /**
   * Returns an empty string, never null, when rootView or the header view is missing.
   */
  public String getHeaderText() {
    if (rootView != null) {
      TextView headerText = rootView.findViewById(R.id.custom_actionbar_header);
      if (headerText != null) {
        return headerText.getText().toString();
      } else {
        return "";
      }
    } else {
      return "";
    }
  }

  public void hideRootView() {
    if (rootView != null) {
      rootView.setVisibility(View.GONE);
    }
  }

  public void showRootView() {
    if (rootView != null) {
      rootView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Within this class backButton is assigned only here, so until this runs, showBackButton and
   * hideBackButton do nothing.
   */
  public void setupBackButton() {
    if (rootView != null) {
      backButton = rootView.findViewById(R.id.img_back);
      backButton.setContentDescription(ConfigManager.getInstance().getConfig().getConfigString(
              "accessibility_label_button_back_android")
      );
      backButton.setOnClickListener(view -> {
        // Set before calling onBackPressed so the event is labelled Arrow; onBackPressed clears it
        // again.
        backPressedByArrow = true;
        onBackPressed();
      });
    }
  }

  public void showBackButton() {
    if (rootView != null && backButton != null) {
      backButton.setVisibility(View.VISIBLE);
      // The back arrow takes the place of the phone number and account arrow, and hiding the
      // secondary text also shows the bottom navigation again.
      hidePhoneNumber();

      hideSecondaryText();
    }
  }

  public void hideBackButton() {
    if (rootView != null && backButton != null) {
      backButton.setVisibility(View.GONE);

      if (rootView != null) {
        TextView phoneNumber = rootView.findViewById(R.id.phone_number);
        if (phoneNumber != null) {
          phoneNumber.setVisibility(View.VISIBLE);
          // The account arrow comes back only when the phone number view exists, matching
          // hidePhoneNumber.
          rootView.findViewById(R.id.account_drawer_arrow).setVisibility(View.VISIBLE);
        }

        hideSecondaryText();
      }
    }
  }

  public void showSecondaryText() {
    if (rootView != null && secondaryText != null) {
      secondaryText.setVisibility(View.VISIBLE);
    }
  }

  public void hideSecondaryText() {
    if (rootView != null && secondaryText != null) {
      secondaryText.setVisibility(View.GONE);

      if (rootView != null && secondaryText != null) {
        // Looked up on the activity rather than on rootView, so the bottom navigation is found
        // even outside the header layout.
        this.findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
      }
    }
  }

  public void hideBottomNavigation() {
    if (rootView != null) {
      this.findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
    }
  }

  public void hidePhoneNumber() {
    if (rootView != null) {
      TextView phoneNumber = rootView.findViewById(R.id.phone_number);
      if (phoneNumber != null) {
        phoneNumber.setVisibility(View.GONE);
        rootView.findViewById(R.id.account_drawer_arrow).setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    isPaused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    isPaused = false;
    // Checked again on resume so that a null field is filled before onBackPressed uses it.
    if (AnalyticsTracker.getInstance().firebaseAnalytics == null) {
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (tracker.firebaseAnalytics == null) {
        tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
      }
    }
  }

  /**
   * Tags the back tap, telling apart the header arrow from the hardware back key.
   */
  @Override
  public void onBackPressed() {
    Log.logInfo("BaseActivity", "onBackPressed called");
    String buttonText;
    if (backPressedByArrow) {
      buttonText = "Arrow";
    } else {
      buttonText = "Hardware Back";
    }
    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
    String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
    Log.logInfo("a", "Tagging back tap: " + tracker.screenName + " " + tracker.screenId
        + " " + timestamp + " " + buttonText);
    Bundle bundle = new Bundle();
    bundle.putString("screen_name", tracker.screenName);
    bundle.putString("screen_id", tracker.screenId);
    bundle.putString("hit_timestamp", timestamp);
    bundle.putString("back_text", buttonText);
    // Needs firebaseAnalytics to have been filled by onCreate or onResume; the screen name and id
    // are whatever the shared tracker currently holds.
    tracker.firebaseAnalytics.logEvent("tapBack", bundle);
    // Cleared before delegating so that a later hardware back press is not labelled Arrow.
    backPressedByArrow = false;
    super.onBackPressed();
  }

}
