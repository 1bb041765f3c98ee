/*
 * Reads the smart cap change screen's two required navigation arguments from a Bundle into a
 * string-keyed map and compares instances by those values. fromBundle checks the arguments and
 * fills the map. The typed getters cast the entries back out, and equals, hashCode and toString
 * are built on those getters.
 */
package app.account.smartcap.binding;

import android.os.Bundle;

import java.util.HashMap;

public class ChangeSmartCapFragmentArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Both keys must be present, or IllegalArgumentException is thrown, and currentSmartCapValue
     * must also be non-null. showAnimation is read as a primitive, so the map stores it boxed as a
     * Boolean.
     */
    @SuppressWarnings("unchecked")
    public static ChangeSmartCapFragmentArgs fromBundle(Bundle bundle) {
        ChangeSmartCapFragmentArgs __result = new ChangeSmartCapFragmentArgs();
        bundle.setClassLoader(ChangeSmartCapFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("currentSmartCapValue")) {
            String currentSmartCapValue;
            currentSmartCapValue = bundle.getString("currentSmartCapValue");
            if (currentSmartCapValue == null) {
                throw new IllegalArgumentException("Argument \"currentSmartCapValue\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("currentSmartCapValue", currentSmartCapValue);
        } else {
            throw new IllegalArgumentException("Required argument \"currentSmartCapValue\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("showAnimation")) {
            boolean showAnimation;
            showAnimation = bundle.getBoolean("showAnimation");
            __result.arguments.put("showAnimation", showAnimation);
        } else {
            throw new IllegalArgumentException("Required argument \"showAnimation\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCurrentSmartCapValue() {
        return (String) arguments.get("currentSmartCapValue");
    }

    /**
     * Unboxes the stored Boolean, so this throws NullPointerException on an instance whose map
     * lacks showAnimation, for example one made with the default constructor.
     */
    @SuppressWarnings("unchecked")
    public boolean getShowAnimation() {
        return (Boolean) arguments.get("showAnimation");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ChangeSmartCapFragmentArgs.class != object.getClass()) {
            return false;
        }
        ChangeSmartCapFragmentArgs that = (ChangeSmartCapFragmentArgs) object;
        if (arguments.containsKey("currentSmartCapValue") != that.arguments.containsKey("currentSmartCapValue")) {
            return false;
        }
        if (getCurrentSmartCapValue() != null ? !getCurrentSmartCapValue().equals(that.getCurrentSmartCapValue()) : that.getCurrentSmartCapValue() != null) {
            return false;
        }
        if (arguments.containsKey("showAnimation") != that.arguments.containsKey("showAnimation")) {
            return false;
        }
        // This check is reached only after both maps agree on holding the key, and the two values
        // are then unboxed and compared as primitives.
        if (getShowAnimation() != that.getShowAnimation()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getCurrentSmartCapValue() != null ? getCurrentSmartCapValue().hashCode() : 0);
        // Worked example: the value "10" (hash 1567) with showAnimation true gives 31*(31+1567)+1
        // = 49539, and with false it gives 49538.
        result = 31 * result + (getShowAnimation() ? 1 : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "ChangeSmartCapFragmentArgs{" +
                "currentSmartCapValue=" + getCurrentSmartCapValue() +
                ", showAnimation=" + getShowAnimation() +
                "}";
    }
}
