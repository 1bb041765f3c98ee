/*
 * Reads four required arguments from an Android Bundle into a key-to-value map and exposes them
 * through getters: a boolean under is_next_bill_itemised_usage and the strings usage_type,
 * itemised_usage_bill_type and bill_id. fromBundle fills the map and every other method reads it
 * back, so the getters rely on fromBundle having run. Unlike the other two string arguments,
 * bill_id may be stored as null, which is why its getter is nullable.
 */
package net.belbefen.usage.args;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class GalsaNoArgs {
  /**
   * Public raw map from bundle key to boxed value. The getters cast on read, so a wrong type
   * stored here fails at the getter, not when it is inserted.
   */
  public final HashMap values = new HashMap();

  @NonNull
  public static GalsaNoArgs fromBundle(@NonNull Bundle bundle) {
    GalsaNoArgs __result = new GalsaNoArgs();
    bundle.setClassLoader(GalsaNoArgs.class.getClassLoader());
    // Only presence is checked for the boolean. Bundle.getBoolean returns false when the value is
    // not a boolean, so a wrongly typed entry silently reads as false.
    if (bundle.containsKey("is_next_bill_itemised_usage")) {
      boolean isNextBillGalsaNo;
      isNextBillGalsaNo = bundle.getBoolean("is_next_bill_itemised_usage");
      __result.values.put("is_next_bill_itemised_usage", isNextBillGalsaNo);
    } else {
      throw new IllegalArgumentException("Required argument \"is_next_bill_itemised_usage\" is missing and does not have an android:defaultValue");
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
    if (bundle.containsKey("itemised_usage_bill_type")) {
      String galsaNoBillType;
      galsaNoBillType = bundle.getString("itemised_usage_bill_type");
      if (galsaNoBillType == null) {
        throw new IllegalArgumentException("Argument \"itemised_usage_bill_type\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("itemised_usage_bill_type", galsaNoBillType);
    } else {
      throw new IllegalArgumentException("Required argument \"itemised_usage_bill_type\" is missing and does not have an android:defaultValue");
    }
    // bill_id must be present but has no null check. A bundle that maps bill_id to null therefore
    // yields a valid object whose getBillId returns null.
    if (bundle.containsKey("bill_id")) {
      String billId;
      billId = bundle.getString("bill_id");
      __result.values.put("bill_id", billId);
    } else {
      throw new IllegalArgumentException("Required argument \"bill_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean isNextBillGalsaNo() {
    // This is an unboxing cast, so it throws NullPointerException if the key is absent from the
    // map. fromBundle prevents that case by throwing first.
    return (boolean) values.get("is_next_bill_itemised_usage");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUsageType() {
    return (String) values.get("usage_type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGalsaNoBillType() {
    return (String) values.get("itemised_usage_bill_type");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getBillId() {
    return (String) values.get("bill_id");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    GalsaNoArgs that = (GalsaNoArgs) object;
    if (values.containsKey("is_next_bill_itemised_usage") != that.values.containsKey("is_next_bill_itemised_usage")) {
      return false;
    }
    if (isNextBillGalsaNo() != that.isNextBillGalsaNo()) {
      return false;
    }
    if (values.containsKey("usage_type") != that.values.containsKey("usage_type")) {
      return false;
    }
    if (getUsageType() != null ? !getUsageType().equals(that.getUsageType()) : that.getUsageType() != null) {
      return false;
    }
    if (values.containsKey("itemised_usage_bill_type") != that.values.containsKey("itemised_usage_bill_type")) {
      return false;
    }
    if (getGalsaNoBillType() != null ? !getGalsaNoBillType().equals(that.getGalsaNoBillType()) : that.getGalsaNoBillType() != null) {
      return false;
    }
    // This presence check matters because bill_id can hold null. An object with bill_id mapped to
    // null and one with no bill_id key both return null from getBillId, yet they are not equal.
    if (values.containsKey("bill_id") != that.values.containsKey("bill_id")) {
      return false;
    }
    if (getBillId() != null ? !getBillId().equals(that.getBillId()) : that.getBillId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The boolean contributes 1 or 0, so true gives 31*1+1 = 32. Each string then adds 31 times
    // the running value plus its hash, with a null adding 0.
    result = 31 * result + (isNextBillGalsaNo() ? 1 : 0);
    result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
    result = 31 * result + (getGalsaNoBillType() != null ? getGalsaNoBillType().hashCode() : 0);
    result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GalsaNoFragmentArgs{"
        + "isNextBillGalsaNo=" + isNextBillGalsaNo()
        + ", usageType=" + getUsageType()
        + ", galsaNoBillType=" + getGalsaNoBillType()
        + ", billId=" + getBillId()
        + "}";
  }
}
