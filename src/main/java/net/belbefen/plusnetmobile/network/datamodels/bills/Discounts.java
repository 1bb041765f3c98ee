/*
 * Holds the discount breakdown of a bill summary: recurring discounts, negative adjustments and
 * their total, each a Double read by Gson. BillSummary calls this check only when the discounts
 * object is present. The check adds one entry per amount, true when the value is non-null, in the
 * order negative adjustments, recurring discounts, total.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Discounts implements CheckMandatoryField {
    @SerializedName("recurringDiscountsInGbp")
    public Double mRecurringDiscountsInGbp;
    @SerializedName("negativeAdjustmentsInGbp")
    public Double mNegativeAdjustmentsInGbp;
    @SerializedName("totalInGbp")
    public Double mTotalInGbp;

    public Double getNegativeAdjustmentsInGbp() {
        return mNegativeAdjustmentsInGbp;
    }

    public Double getRecurringDiscountsInGbp() {
        return mRecurringDiscountsInGbp;
    }

    public Double getTotalInGbp() {
        return mTotalInGbp;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mNegativeAdjustmentsInGbp", mNegativeAdjustmentsInGbp != null));
        fields.add(new MandatoryField("mRecurringDiscountsInGbp", mRecurringDiscountsInGbp != null));
        fields.add(new MandatoryField("mTotalInGbp", mTotalInGbp != null));

        return mandatoryFieldChecker;
    }
}
