package net.belbefen.plusnetmobile.network.datamodels.bills;

import b.e.c.r.b_2;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Discount totals for a bill summary. All three are required, and presence is the only test. A 0.0
 * discount passes, and nothing checks that the parts add up to mTotalInGbp.
 */
public class Discounts implements CheckMandatoryField {
    @b_2("recurringDiscountsInGbp")
    public Double mRecurringDiscountsInGbp;
    @b_2("negativeAdjustmentsInGbp")
    public Double mNegativeAdjustmentsInGbp;
    @b_2("totalInGbp")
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
