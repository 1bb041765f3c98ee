/*
 * Packages four navigation arguments for the AndroidX Navigation component. The constructor checks
 * the arguments and stores them in a shared map. getArguments copies them into a Bundle for the
 * action that getActionId returns, and the getters, equals, hashCode and toString all read that
 * same map. Only the constructor's last parameter type differs from the sibling class, and the
 * exact-class check in equals keeps instances of the two apart.
 */
package app.bills.args;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

/**
 * Same arguments, action and behaviour as GalsaNoDirections. The two must be kept in step if
 * either changes.
 */
public class GalsaNoNavigation implements NavDirections {
    /**
     * Public and mutable; every getter, equals and hashCode read it directly, so later writes
     * change all of their results.
     */
    public final HashMap arguments = new HashMap();

    public GalsaNoNavigation(boolean isNextBillGalsaNo, String usageType, String galsaNoBillType, String billId, GalsaNoArgsBuilder builder) {
        // The flag is stored before the null checks, but an exception from those checks discards
        // the object, so no half-built instance escapes.
        arguments.put("is_next_bill_itemised_usage", isNextBillGalsaNo);
        if (usageType == null) {
            throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
        }
        arguments.put("usage_type", usageType);
        if (galsaNoBillType == null) {
            throw new IllegalArgumentException("Argument \"itemised_usage_bill_type\" is marked as non-null but was passed a null value.");
        }
        arguments.put("itemised_usage_bill_type", galsaNoBillType);
        // bill_id is the only value taken without a null check; a null is kept as a present key.
        arguments.put("bill_id", billId);
    }

    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // Bundle keys mirror the map keys one for one, so the receiving screen reads the same
        // names the constructor wrote.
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
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        GalsaNoNavigation that = (GalsaNoNavigation) object;
        // Key presence is checked before each value because a missing key and a key mapped to null
        // look the same through the getters; this matters for bill_id, the only value that may be
        // null.
        if (arguments.containsKey("is_next_bill_itemised_usage") != that.arguments.containsKey("is_next_bill_itemised_usage")) {
            return false;
        }
        if (getIsNextBillGalsaNo() != that.getIsNextBillGalsaNo()) {
            return false;
        }
        if (arguments.containsKey("usage_type") != that.arguments.containsKey("usage_type")) {
            return false;
        }
        // Strings compare by content, and two null values count as equal.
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
        // Example: true, "a", "b" and null give 32, then 31*32+97 = 1089, then 31*1089+98 = 33857,
        // then 31*33857 = 1049567, before the action ID step.
        result = 31 * result + (getIsNextBillGalsaNo() ? 1 : 0);
        result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
        result = 31 * result + (getGalsaNoBillType() != null ? getGalsaNoBillType().hashCode() : 0);
        result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // The label text is shared with the sibling class, so log output does not show which of
        // the two classes produced it.
        return "NavigateToGalsaNo(actionId=" + getActionId() + "){"
                + "isNextBillGalsaNo=" + getIsNextBillGalsaNo()
                + ", usageType=" + getUsageType()
                + ", galsaNoBillType=" + getGalsaNoBillType()
                + ", billId=" + getBillId()
                + "}";
    }
}
