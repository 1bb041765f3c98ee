/*
 * Holds the arguments for the navigate_to_next_bill action in a HashMap filled by the constructor.
 * getArguments() turns them into an Android Bundle for the navigation library. Getters cast
 * entries back out of the same map, and equals and hashCode work from those values, so instances
 * built from equal values match. usage_type and itemised_usage_bill_type are required non-null,
 * while bill_id accepts null.
 */
package app.usage.nav;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class NavigateToNextBillDirections implements NavDirections {
  /**
   * Public and mutable, so entries may be replaced or removed later; getArguments skips absent
   * keys.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public NavigateToNextBillDirections(boolean isNextBillGalsaNo, String usageType, 
      String galsaNoBillType, String billId, 
      EmptyNavArgs emptyNavArgs) {
    // Autoboxed on storage; getIsNextBillGalsaNo unboxes it, throwing NullPointerException once
    // the entry is removed.
    this.arguments.put("is_next_bill_itemised_usage", isNextBillGalsaNo);
    // The two string checks throw IllegalArgumentException in order, and the boolean is already in
    // the map by then.
    if (usageType == null) {
      throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("usage_type", usageType);
    if (galsaNoBillType == null) {
      throw new IllegalArgumentException("Argument \"itemised_usage_bill_type\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("itemised_usage_bill_type", galsaNoBillType);
    // A null billId is stored as an entry, so getArguments still writes the bill_id key with null.
    this.arguments.put("bill_id", billId);
  }

  @Override
  public int getActionId() {
    return R.id.navigate_to_next_bill;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Bundle getArguments() {
    // Each present map key is written under the identical Bundle key with its matching Bundle
    // type.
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
    // Requires the exact class, so a subclass instance is never equal.
    if (object == null || NavigateToNextBillDirections.class != object.getClass()) {
        return false;
    }
    NavigateToNextBillDirections that = (NavigateToNextBillDirections) object;
    // Presence is checked before each value, so a removed key and a null value are told apart.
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
    // Combines the four values compared by equals plus the action id, null counting as 0, keeping
    // equal instances' hashes the same.
    result = 31 * result + (getIsNextBillGalsaNo() ? 1 : 0);
    result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
    result = 31 * result + (getGalsaNoBillType() != null ? getGalsaNoBillType().hashCode() : 0);
    result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    // Goes through the getters, so it throws as well when the boolean entry is missing.
    return "NavigateToNextBill(actionId=" + getActionId() + "){"
        + "isNextBillGalsaNo=" + getIsNextBillGalsaNo()
        + ", usageType=" + getUsageType()
        + ", galsaNoBillType=" + getGalsaNoBillType()
        + ", billId=" + getBillId()
        + "}";
  }
}
