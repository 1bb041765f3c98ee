package net.belbefen.plusnetmobile.ui.account.fragments.changeplan;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import net.belbefen.plusnetmobile.R;

/**
 * The actions out of the confirm-smart-cap screen. The cap argument is required: a null throws
 * IllegalArgumentException before navigation starts.
 */
public class ChangePlanConfirmSmartCapFragmentDirections {
  private ChangePlanConfirmSmartCapFragmentDirections() {
  }

  @NonNull
  public static ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2 actionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2(@NonNull String currentSmartCapValue) {
    return new ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2(currentSmartCapValue);
  }

  @NonNull
  public static ActionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment actionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment(@NonNull String currentSmartCap) {
    return new ActionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment(currentSmartCap);
  }

  private static String required(String value, String name) {
    if (value == null) {
      throw new IllegalArgumentException("Argument \"" + name + "\" is marked as non-null but was passed a null value.");
    }
    return value;
  }

  /** Carries currentSmartCapValue and showAnimation (false unless set), as the change screen requires both. */
  public static class ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2 implements NavDirections {
    private final String currentSmartCapValue;
    private boolean showAnimation = false;

    private ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2(String currentSmartCapValue) {
      this.currentSmartCapValue = required(currentSmartCapValue, "currentSmartCapValue");
    }

    @NonNull
    public ActionChangePlanConfirmSmartCapFragmentToChangeSmartCapFragment2 setShowAnimation(boolean showAnimation) {
      this.showAnimation = showAnimation;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle args = new Bundle();
      args.putString("currentSmartCapValue", currentSmartCapValue);
      args.putBoolean("showAnimation", showAnimation);
      return args;
    }

    @Override
    public int getActionId() {
      return R.id.action_changePlanConfirmSmartCapFragment_to_changeSmartCapFragment2;
    }
  }

  public static class ActionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment implements NavDirections {
    private final String currentSmartCap;

    private ActionChangePlanConfirmSmartCapFragmentToChangePlanConfirmPlanFragment(String currentSmartCap) {
      this.currentSmartCap = required(currentSmartCap, "current_smart_cap");
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle args = new Bundle();
      args.putString("current_smart_cap", currentSmartCap);
      return args;
    }

    @Override
    public int getActionId() {
      return R.id.action_changePlanConfirmSmartCapFragment_to_changePlanConfirmPlanFragment;
    }
  }
}
