/*
 * Reads the two required string arguments usage_type and usage_json_string from a navigation
 * Bundle into a HashMap via fromBundle. It fails fast if either is missing or null. Getters read
 * the map, and equals, hashCode and toString work from those two values only.
 */
package app.usage.nav;

import android.os.Bundle;

import java.util.HashMap;

public class ThisMonthUsageFragmentArgs {
  /**
   * Stays empty after the public no-argument constructor, in which case both getters return null.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public ThisMonthUsageFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static ThisMonthUsageFragmentArgs fromBundle(Bundle bundle) {
    ThisMonthUsageFragmentArgs __result = new ThisMonthUsageFragmentArgs();
    // Set before any read, so the Bundle unparcels its contents with this class's loader.
    bundle.setClassLoader(ThisMonthUsageFragmentArgs.class.getClassLoader());
    // An absent key throws as missing with no default, while a key whose value reads as null
    // throws as a non-null violation; both are IllegalArgumentException.
    if (bundle.containsKey("usage_type")) {
      String usageType;
      usageType = bundle.getString("usage_type");
      if (usageType == null) {
        throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("usage_type", usageType);
    } else {
      throw new IllegalArgumentException("Required argument \"usage_type\" is missing and does not have an android:defaultValue");
    }
    // Checked only after usage_type passes, so a bundle lacking both reports usage_type.
    if (bundle.containsKey("usage_json_string")) {
      String usageJsonString;
      usageJsonString = bundle.getString("usage_json_string");
      if (usageJsonString == null) {
        throw new IllegalArgumentException("Argument \"usage_json_string\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("usage_json_string", usageJsonString);
    } else {
      throw new IllegalArgumentException("Required argument \"usage_json_string\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getUsageType() {
    return (String) arguments.get("usage_type");
  }

  @SuppressWarnings("unchecked")
  public String getUsageJsonString() {
    return (String) arguments.get("usage_json_string");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ThisMonthUsageFragmentArgs.class != object.getClass()) {
        return false;
    }
    ThisMonthUsageFragmentArgs that = (ThisMonthUsageFragmentArgs) object;
    if (arguments.containsKey("usage_type") != that.arguments.containsKey("usage_type")) {
      return false;
    }
    // Null-safe value comparison after the presence check, so an instance from the empty
    // constructor equals only another empty one.
    if (getUsageType() != null ? !getUsageType().equals(that.getUsageType()) : that.getUsageType() != null) {
      return false;
    }
    if (arguments.containsKey("usage_json_string") != that.arguments.containsKey("usage_json_string")) {
      return false;
    }
    if (getUsageJsonString() != null ? !getUsageJsonString().equals(that.getUsageJsonString()) : that.getUsageJsonString() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the two values with the 31 multiplier, null counting as 0, matching what equals
    // compares.
    result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
    result = 31 * result + (getUsageJsonString() != null ? getUsageJsonString().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ThisMonthUsageFragmentArgs{"
        + "usageType=" + getUsageType()
        + ", usageJsonString=" + getUsageJsonString()
        + "}";
  }
}
