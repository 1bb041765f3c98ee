/*
 * Packs the arguments for the navigate_to_itemised_usage action into a HashMap at construction. It
 * copies them into an Android Bundle when the navigation library asks through getArguments().
 * Typed getters read the same map, and equals and hashCode compare its contents key by key, so two
 * instances with equal values are interchangeable. usage_type and itemised_usage_bill_type must be
 * non-null, while bill_id may be null.
 */
package app.usage.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class NavigateToGalsaNoDirections implements NavDirections {
  /**
   * Public and mutable, so entries can change after construction; getArguments copies only keys
   * still present.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NavigateToGalsaNoDirections(boolean isNextBillGalsaNo, String usageType, 
      String galsaNoBillType, String billId, NoArgs args) {
    // Stored autoboxed; getIsNextBillGalsaNo unboxes it and throws NullPointerException if the
    // entry is gone.
    this.arguments.put("is_next_bill_itemised_usage", isNextBillGalsaNo);
    // Null checks throw IllegalArgumentException in argument order, after the boolean has already
    // been stored.
    if (usageType == null) {
      throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("usage_type", usageType);
    if (galsaNoBillType == null) {
      throw new IllegalArgumentException("Argument \"itemised_usage_bill_type\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("itemised_usage_bill_type", galsaNoBillType);
    // billId may be null; the key is still stored, so getArguments passes it on with a null value.
    this.arguments.put("bill_id", billId);
  }

  @Override
  public int getActionId() {
    return R.id.navigate_to_itemised_usage;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    // Bundle keys mirror the map keys, so whatever reads the Bundle uses the same names.
    Bundle __result = new Bundle();
    if (arguments.containsKey("is_next_bill_itemised_usage")) {
      boolean isNextBillGalsaNo = (boolean) arguments.get("is_next_bill_itemised_usage");
      __result.putBoolean("is_next_bill_itemised_usage", isNextBillGalsaNo);
    }
    if (arguments.containsKey("usage_type")) {
      String usageType = (String) arguments.get("usage_type");
      __result.putString("usage_type", usageType);
    }
    if (arguments.containsKey("itemised_usage_bill_type")) {
      String galsaNoBillType = (String) arguments.get("itemised_usage_bill_type");
      __result.putString("itemised_usage_bill_type", galsaNoBillType);
    }
    if (arguments.containsKey("bill_id")) {
      String billId = (String) arguments.get("bill_id");
      __result.putString("bill_id", billId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsNextBillGalsaNo() {
    return (boolean) arguments.get("is_next_bill_itemised_usage");
  }

  @SuppressWarnings("unchecked")
  public String getUsageType() {
    return (String) arguments.get("usage_type");
  }

  @SuppressWarnings("unchecked")
  public String getGalsaNoBillType() {
    return (String) arguments.get("itemised_usage_bill_type");
  }

  @SuppressWarnings("unchecked")
  public String getBillId() {
    return (String) arguments.get("bill_id");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Exact class match, so subclasses never compare equal.
    if (object == null || NavigateToGalsaNoDirections.class != object.getClass()) {
        return false;
    }
    NavigateToGalsaNoDirections that = (NavigateToGalsaNoDirections) object;
    // Key presence is compared before each value, so a removed entry and a null entry differ.
    if (arguments.containsKey("is_next_bill_itemised_usage") != that.arguments.containsKey("is_next_bill_itemised_usage")) {
      return false;
    }
    if (getIsNextBillGalsaNo() != that.getIsNextBillGalsaNo()) {
      return false;
    }
    if (arguments.containsKey("usage_type") != that.arguments.containsKey("usage_type")) {
      return false;
    }
    if (getUsageType() != null ? !getUsageType().equals(that.getUsageType()) : that.getUsageType() != null) {
      return false;
    }
    if (arguments.containsKey("itemised_usage_bill_type") != that.arguments.containsKey("itemised_usage_bill_type")) {
      return false;
    }
    if (getGalsaNoBillType() != null ? !getGalsaNoBillType().equals(that.getGalsaNoBillType()) : that.getGalsaNoBillType() != null) {
      return false;
    }
    if (arguments.containsKey("bill_id") != that.arguments.containsKey("bill_id")) {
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
    // Hashes the same four values as equals plus the action id, null counting as 0, so equal
    // instances hash alike.
    result = 31 * result + (getIsNextBillGalsaNo() ? 1 : 0);
    result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
    result = 31 * result + (getGalsaNoBillType() != null ? getGalsaNoBillType().hashCode() : 0);
    result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so it also throws if the boolean entry is gone.
    return "NavigateToGalsaNo(actionId=" + getActionId() + "){"
        + "isNextBillGalsaNo=" + getIsNextBillGalsaNo()
        + ", usageType=" + getUsageType()
        + ", galsaNoBillType=" + getGalsaNoBillType()
        + ", billId=" + getBillId()
        + "}";
  }
}
