/*
 * Holds navigation arguments for a bolt-on screen, with a single required string stored under the
 * key "bolt_on_type". fromBundle validates the Bundle and fills the map. The getter, equality,
 * hash and text form all read that map entry.
 */
package app.cydevio.ui;

import android.os.Bundle;

import java.util.HashMap;

public class BoltOnFragmentArgs {
    /**
     * Raw map keyed by argument name; the only key written here is "bolt_on_type", and its value
     * is read back with a String cast.
     */
    public final HashMap argumentsMap = new HashMap();

    /**
     * Fails fast with IllegalArgumentException when the key is absent or holds null, so any
     * returned instance always carries a non-null bolt-on type.
     */
    public static BoltOnFragmentArgs fromBundle(Bundle bundle) {
        BoltOnFragmentArgs __result = new BoltOnFragmentArgs();
        // Sets the class loader on the Bundle before it is read, so any parcelable values in it
        // can be restored.
        bundle.setClassLoader(BoltOnFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("bolt_on_type")) {
            String boltonType = bundle.getString("bolt_on_type");
            if (boltonType == null) {
                throw new IllegalArgumentException("Argument \"bolt_on_type\" is marked as non-null but was passed a null value.");
            }
            __result.argumentsMap.put("bolt_on_type", boltonType);
            return __result;
        }
        throw new IllegalArgumentException("Required argument \"bolt_on_type\" is missing and does not have an android:defaultValue");
    }

    public String getBoltOnType() {
        return (String) this.argumentsMap.get("bolt_on_type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || BoltOnFragmentArgs.class != object.getClass()) {
            return false;
        }
        BoltOnFragmentArgs that = (BoltOnFragmentArgs) object;
        // Key presence is compared first, so an instance missing the key never equals one that has
        // it, even when both getters return null.
        if (this.argumentsMap.containsKey("bolt_on_type") != that.argumentsMap.containsKey("bolt_on_type")) {
            return false;
        }
        if (getBoltOnType() == null ? that.getBoltOnType() == null : getBoltOnType().equals(that.getBoltOnType())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the bolt-on type, which matches equals: instances that are equal always
        // produce the same hash.
        int result = (1 * 31) + (getBoltOnType() != null ? getBoltOnType().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CydevioValuesFragmentArgs{boltOnType=" + getBoltOnType() + "}";
    }
}
