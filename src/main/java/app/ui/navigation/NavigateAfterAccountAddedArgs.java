/*
 * Navigation action carrying one flag, whether the multi-account sheet is shown, stored in an
 * arguments map under its bundle key. getArguments copies the flag into a Bundle for the
 * navigation library, getActionId names the action, and equals and hashCode compare and combine
 * that flag.
 */
package app.ui.navigation;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

import net.belbefen.plusnetmobile.R;

/**
 * Navigation Actions.
 */
public class NavigateAfterAccountAddedArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  public NavigateAfterAccountAddedArgs(final boolean db,
      final AccountAddedMarker marker) {
    // The key is stored in every instance, so the getter's unboxing cast always finds a value.
    this.arguments.put("navigation_display_multi_acc_sheet", db);
  }

  /**
   * Whether need to display multiple account sheet in navigation activity.
   */
  public boolean isNavigationDisplayMultiAccSheet() {
    return (Boolean) this.arguments
        .get("navigation_display_multi_acc_sheet");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (object == null || NavigateAfterAccountAddedArgs.class != object.getClass()) {
      return false;
    }

    NavigateAfterAccountAddedArgs that = (NavigateAfterAccountAddedArgs) object;
    // Every instance holds the key, so in practice the flag comparison below decides equality.
    if (arguments.containsKey("navigation_display_multi_acc_sheet")
        != that.arguments.containsKey("navigation_display_multi_acc_sheet")) {
      return false;
    }

    if (isNavigationDisplayMultiAccSheet() != that.isNavigationDisplayMultiAccSheet()) {
      return false;
    }

    return true;
  }

  @Override
  public Bundle getArguments() {
    Bundle result = new Bundle();
    if (this.arguments.containsKey("navigation_display_multi_acc_sheet")) {
      result.putBoolean("navigation_display_multi_acc_sheet",
          (Boolean) this.arguments.get("navigation_display_multi_acc_sheet"));
    }
    return result;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (isNavigationDisplayMultiAccSheet() ? 1 : 0);
    // A fixed constant is mixed in, so equal flags give equal hashes: with the flag true, the
    // result is 31*(31+1)+2131362374 = 2131363366.
    result = 31 * result + 2131362374;
    return result;
  }

  @Override
  public String toString() {
    return "NavigateToNavigationActivityAfterNewAccountAdded(actionId="
        + R.id.navigate_to_navigation_activity_after_new_account_added + "){"
        + "navigationDisplayMultiAccSheet=" + isNavigationDisplayMultiAccSheet()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.navigate_to_navigation_activity_after_new_account_added;
  }
}
