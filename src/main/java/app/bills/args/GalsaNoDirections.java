/*
 * Carries the arguments for one navigation action and hands them to the AndroidX Navigation
 * component as a NavDirections. The constructor validates four values and stores them in a
 * string-keyed map. getArguments copies that map into a Bundle under the same keys, and
 * getActionId names the destination action resource. The getters, equals, hashCode and toString
 * all read back from that map, so anything written into the public map after construction changes
 * what they report.
 */
package app.bills.args;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class GalsaNoDirections implements NavDirections {

    /**
     * Keys are the bundle key names, not the getter names; the flag, for example, is stored under
     * is_next_bill_itemised_usage.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Usage type and bill type are required and throw IllegalArgumentException when null, while
     * billId is stored without a check and may be null.
     */
    public GalsaNoDirections(boolean isNextBillGalsaNo, String usageType, String galsaNoBillType, String billId, BillsArgsBuilder builder) {
        // The flag is a primitive, so this key is always present and getIsNextBillGalsaNo
        // never unboxes null.
        arguments.put("is_next_bill_itemised_usage", isNextBillGalsaNo);
        if (usageType == null) {
            throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
        }
        arguments.put("usage_type", usageType);
        if (galsaNoBillType == null) {
            throw new IllegalArgumentException("Argument \"itemised_usage_bill_type\" is marked as non-null but was passed a null value.");
        }
        arguments.put("itemised_usage_bill_type", galsaNoBillType);
        // A null billId is still stored, so the key exists and getArguments writes it to the
        // bundle as a null string.
        arguments.put("bill_id", billId);
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Each value is copied only when its key is present; a constructor-built instance has all
        // four keys, so its bundle carries four entries.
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

    @Override
    public int getActionId() {
        return R.id.navigate_to_itemised_usage;
    }

    public boolean getIsNextBillGalsaNo() {
        return (boolean) arguments.get("is_next_bill_itemised_usage");
    }

    public String getUsageType() {
        return (String) arguments.get("usage_type");
    }

    public String getGalsaNoBillType() {
        return (String) arguments.get("itemised_usage_bill_type");
    }

    public String getBillId() {
        return (String) arguments.get("bill_id");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The exact-class check means an instance never equals a GalsaNoNavigation, even with
        // identical arguments.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        GalsaNoDirections that = (GalsaNoDirections) object;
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
        // Presence is compared before value because a missing key and a key mapped to null both
        // make getBillId return null, and only this check tells them apart.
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
        // With false, "a", "a" and null the fold gives 31, then 31*31+97 = 1058, then 31*1058+97 =
        // 32895, then 31*32895 = 1019745, and the last step yields 31612095 plus the action ID.
        result = 31 * result + (getIsNextBillGalsaNo() ? 1 : 0);
        result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
        result = 31 * result + (getGalsaNoBillType() != null ? getGalsaNoBillType().hashCode() : 0);
        result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
        // The action ID is fixed for the class, so adding it keeps hashes consistent with equals,
        // which does not compare it.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // The label reads NavigateToGalsaNo, which is not the class name.
        return "NavigateToGalsaNo(actionId=" + getActionId() + "){"
                + "isNextBillGalsaNo=" + getIsNextBillGalsaNo()
                + ", usageType=" + getUsageType()
                + ", galsaNoBillType=" + getGalsaNoBillType()
                + ", billId=" + getBillId()
                + "}";
    }
}
