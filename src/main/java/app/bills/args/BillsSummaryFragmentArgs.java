/*
 * Rebuilds the three bill-summary screen arguments from a Bundle into a string-keyed map and
 * exposes them through typed getters. fromBundle is the entry point and fails fast on a missing
 * key, so an instance it returns holds all three keys. The getters, equals, hashCode and toString
 * then read those values back from the map, so two instances built from bundles with equal values
 * compare equal and hash alike.
 */
package app.bills.args;

import android.os.Bundle;

import java.util.HashMap;

public class BillsSummaryFragmentArgs {
    /**
     * Keyed by the bundle key names; the getters cast values back, so a value of the wrong type
     * put here only surfaces as a ClassCastException when read.
     */
    public final HashMap arguments = new HashMap();

    public static BillsSummaryFragmentArgs fromBundle(Bundle bundle) {
        BillsSummaryFragmentArgs __result = new BillsSummaryFragmentArgs();
        bundle.setClassLoader(BillsSummaryFragmentArgs.class.getClassLoader());
        // Each key is checked with containsKey rather than read with a default, so a bundle
        // lacking any one of the three throws IllegalArgumentException and no partial instance is
        // returned.
        if (bundle.containsKey("is_latest_bill")) {
            boolean isLatestBill = bundle.getBoolean("is_latest_bill");
            __result.arguments.put("is_latest_bill", isLatestBill);
        } else {
            throw new IllegalArgumentException("Required argument \"is_latest_bill\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("bill_id")) {
            // A key that is present but holds a null string still passes the check, and getBillId
            // then returns null.
            String billId = bundle.getString("bill_id");
            __result.arguments.put("bill_id", billId);
        } else {
            throw new IllegalArgumentException("Required argument \"bill_id\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("bill_date")) {
            String billDate = bundle.getString("bill_date");
            __result.arguments.put("bill_date", billDate);
        } else {
            throw new IllegalArgumentException("Required argument \"bill_date\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public boolean isLatestBill() {
        return (boolean) arguments.get("is_latest_bill");
    }

    public String getBillId() {
        return (String) arguments.get("bill_id");
    }

    public String getBillDate() {
        return (String) arguments.get("bill_date");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        BillsSummaryFragmentArgs that = (BillsSummaryFragmentArgs) object;
        if (arguments.containsKey("is_latest_bill") != that.arguments.containsKey("is_latest_bill")) {
            return false;
        }
        if (isLatestBill() != that.isLatestBill()) {
            return false;
        }
        if (arguments.containsKey("bill_id") != that.arguments.containsKey("bill_id")) {
            return false;
        }
        // Null-safe comparison: two null IDs count as equal, while a null and a non-null ID do
        // not.
        if (getBillId() != null ? !getBillId().equals(that.getBillId()) : that.getBillId() != null) {
            return false;
        }
        if (arguments.containsKey("bill_date") != that.arguments.containsKey("bill_date")) {
            return false;
        }
        if (getBillDate() != null ? !getBillDate().equals(that.getBillDate()) : that.getBillDate() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the three values in a fixed order with multiplier 31; for example true, null, null
        // gives 31*1+1 = 32, then 31*32 = 992, then 31*992 = 30752.
        result = 31 * result + (isLatestBill() ? 1 : 0);
        result = 31 * result + (getBillId() != null ? getBillId().hashCode() : 0);
        result = 31 * result + (getBillDate() != null ? getBillDate().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BillsSummaryFragmentArgs{"
                + "isLatestBill=" + isLatestBill()
                + ", billId=" + getBillId()
                + ", billDate=" + getBillDate()
                + "}";
    }
}
