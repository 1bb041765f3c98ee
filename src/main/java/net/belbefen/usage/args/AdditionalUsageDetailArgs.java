/*
 * Reads seven required string arguments (date, cost, time, duration, number_contacted, usage_type
 * and long_usage_type) out of an Android Bundle into a key-to-value map and exposes them through
 * typed getters. fromBundle is the only method that fills the map. The getters, equals, hashCode
 * and toString all read back through it, so they rely on fromBundle having stored a String under
 * every key. A missing key or a null value stops construction with an IllegalArgumentException, so
 * no partly filled object is returned.
 */
package net.belbefen.usage.args;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class AdditionalUsageDetailArgs {
  /**
   * Raw map from bundle key to value, keyed by the bundle key strings rather than the getter
   * names. It is public and mutable, so putting a non-String under one of these keys makes the
   * matching getter's cast fail.
   */
  public final HashMap values = new HashMap();

  @NonNull
  public static AdditionalUsageDetailArgs fromBundle(@NonNull Bundle bundle) {
    AdditionalUsageDetailArgs __result = new AdditionalUsageDetailArgs();
    // Makes the bundle unparcel its contents with this class's loader before any value is read.
    bundle.setClassLoader(AdditionalUsageDetailArgs.class.getClassLoader());
    if (bundle.containsKey("date")) {
      String date;
      // Bundle.getString yields null both for an explicit null and for a value of another type, so
      // the check below catches either case.
      date = bundle.getString("date");
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("date", date);
    } else {
      throw new IllegalArgumentException("Required argument \"date\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("cost")) {
      String cost;
      cost = bundle.getString("cost");
      if (cost == null) {
        throw new IllegalArgumentException("Argument \"cost\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("cost", cost);
    } else {
      throw new IllegalArgumentException("Required argument \"cost\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("time")) {
      String time;
      time = bundle.getString("time");
      if (time == null) {
        throw new IllegalArgumentException("Argument \"time\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("time", time);
    } else {
      throw new IllegalArgumentException("Required argument \"time\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("duration")) {
      String duration;
      duration = bundle.getString("duration");
      if (duration == null) {
        throw new IllegalArgumentException("Argument \"duration\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("duration", duration);
    } else {
      throw new IllegalArgumentException("Required argument \"duration\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("number_contacted")) {
      String numberContacted;
      numberContacted = bundle.getString("number_contacted");
      if (numberContacted == null) {
        throw new IllegalArgumentException("Argument \"number_contacted\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("number_contacted", numberContacted);
    } else {
      throw new IllegalArgumentException("Required argument \"number_contacted\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("usage_type")) {
      String usageType;
      usageType = bundle.getString("usage_type");
      if (usageType == null) {
        throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("usage_type", usageType);
    } else {
      throw new IllegalArgumentException("Required argument \"usage_type\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("long_usage_type")) {
      String longUsageType;
      longUsageType = bundle.getString("long_usage_type");
      if (longUsageType == null) {
        throw new IllegalArgumentException("Argument \"long_usage_type\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("long_usage_type", longUsageType);
    } else {
      throw new IllegalArgumentException("Required argument \"long_usage_type\" is missing and does not have an android:defaultValue");
    }
    // Reaching this point means all seven keys hold non-null strings.
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDate() {
    // The cast holds because fromBundle stores a String under this key. The other six getters work
    // the same way with their own keys.
    return (String) values.get("date");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCost() {
    return (String) values.get("cost");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTime() {
    return (String) values.get("time");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getDuration() {
    return (String) values.get("duration");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNumberContacted() {
    return (String) values.get("number_contacted");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUsageType() {
    return (String) values.get("usage_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLongUsageType() {
    return (String) values.get("long_usage_type");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    AdditionalUsageDetailArgs that = (AdditionalUsageDetailArgs) object;
    // Presence is compared before value so that an absent key and a key mapped to null, which both
    // make the getter return null, are not treated as equal. The same two-step check repeats for
    // each of the seven keys in the order fromBundle reads them.
    if (values.containsKey("date") != that.values.containsKey("date")) {
      return false;
    }
    if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) {
      return false;
    }
    if (values.containsKey("cost") != that.values.containsKey("cost")) {
      return false;
    }
    if (getCost() != null ? !getCost().equals(that.getCost()) : that.getCost() != null) {
      return false;
    }
    if (values.containsKey("time") != that.values.containsKey("time")) {
      return false;
    }
    if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null) {
      return false;
    }
    if (values.containsKey("duration") != that.values.containsKey("duration")) {
      return false;
    }
    if (getDuration() != null ? !getDuration().equals(that.getDuration()) : that.getDuration() != null) {
      return false;
    }
    if (values.containsKey("number_contacted") != that.values.containsKey("number_contacted")) {
      return false;
    }
    if (getNumberContacted() != null ? !getNumberContacted().equals(that.getNumberContacted()) : that.getNumberContacted() != null) {
      return false;
    }
    if (values.containsKey("usage_type") != that.values.containsKey("usage_type")) {
      return false;
    }
    if (getUsageType() != null ? !getUsageType().equals(that.getUsageType()) : that.getUsageType() != null) {
      return false;
    }
    if (values.containsKey("long_usage_type") != that.values.containsKey("long_usage_type")) {
      return false;
    }
    if (getLongUsageType() != null ? !getLongUsageType().equals(that.getLongUsageType()) : that.getLongUsageType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the seven values in the same order as equals, with a null contributing 0. With hash
    // codes h1 to h7 the result is 31^7 + 31^6*h1 + ... + 31*h6 + h7, wrapped to 32 bits, so equal
    // objects always produce equal hashes.
    int result = 1;
    result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
    result = 31 * result + (getCost() != null ? getCost().hashCode() : 0);
    result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
    result = 31 * result + (getDuration() != null ? getDuration().hashCode() : 0);
    result = 31 * result + (getNumberContacted() != null ? getNumberContacted().hashCode() : 0);
    result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
    result = 31 * result + (getLongUsageType() != null ? getLongUsageType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints each value through its getter as name=value pairs inside braces after a fixed label,
    // so a key missing from the map shows as null.
    return "AdditionalUsageDetailFragmentArgs{"
        + "date=" + getDate()
        + ", cost=" + getCost()
        + ", time=" + getTime()
        + ", duration=" + getDuration()
        + ", numberContacted=" + getNumberContacted()
        + ", usageType=" + getUsageType()
        + ", longUsageType=" + getLongUsageType()
        + "}";
  }
}
