/*
 * Reads the plan-confirm screen's one required navigation argument from a Bundle and keeps it in a
 * string-keyed map, with equals, hashCode and toString based on its value. fromBundle fills the
 * map, and the getter, equals, hashCode and toString all read it back through getCurrentSmartCap.
 */
package app.account.changeplan.binding;

import android.os.Bundle;

import java.util.HashMap;

public class ChangePlanConfirmPlanFragmentArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Throws IllegalArgumentException when the current_smart_cap key is absent and when it maps to
     * null, so an instance returned here always holds a non-null String under that key.
     */
    @SuppressWarnings("unchecked")
    public static ChangePlanConfirmPlanFragmentArgs fromBundle(Bundle bundle) {
        ChangePlanConfirmPlanFragmentArgs __result = new ChangePlanConfirmPlanFragmentArgs();
        bundle.setClassLoader(ChangePlanConfirmPlanFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("current_smart_cap")) {
            String currentSmartCap;
            currentSmartCap = bundle.getString("current_smart_cap");
            if (currentSmartCap == null) {
                throw new IllegalArgumentException("Argument \"current_smart_cap\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("current_smart_cap", currentSmartCap);
        } else {
            throw new IllegalArgumentException("Required argument \"current_smart_cap\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCurrentSmartCap() {
        return (String) arguments.get("current_smart_cap");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChangePlanConfirmPlanFragmentArgs.class != object.getClass()) {
            return false;
        }
        ChangePlanConfirmPlanFragmentArgs that = (ChangePlanConfirmPlanFragmentArgs) object;
        if (arguments.containsKey("current_smart_cap") != that.arguments.containsKey("current_smart_cap")) {
            return false;
        }
        // Compares without a null check on either side: two null values count as equal, while one
        // null and one non-null value do not.
        if (getCurrentSmartCap() != null ? !getCurrentSmartCap().equals(that.getCurrentSmartCap()) : that.getCurrentSmartCap() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Worked example: a null value gives 31*1+0 = 31, and "ab" (hash 3105) gives 31 + 3105 =
        // 3136.
        result = 31 * result + (getCurrentSmartCap() != null ? getCurrentSmartCap().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "ChangePlanConfirmPlanFragmentArgs{" +
                "currentSmartCap=" + getCurrentSmartCap() +
                "}";
    }
}
