/*
 * Holds the other charges and adjustments block of a bill summary as eight Double amounts in
 * pounds, read by Gson from the annotated keys. The mandatory check appends one entry per amount
 * to the checker's list, true when the value is non-null, and returns the same checker.
 * BillSummary runs it only when this block is present, after checking other monthly charges and
 * before discounts.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class OtherChargesAndAdjustments implements CheckMandatoryField {
    @SerializedName("earlyUpgradeFeesInGbp")
    public Double mEarlyUpgradeFeesInGbp;
    @SerializedName("positiveAdjustmentsInGbp")
    public Double mPositiveAdjustmentsInGbp;
    @SerializedName("creditLimitCapAdjustmentsInGbp")
    public Double mCreditLimitCapAdjustmentsInGbp;
    @SerializedName("latePaymentFeesInGbp")
    public Double mLatePaymentFeesInGbp;
    @SerializedName("addonsChargesInGbp")
    public Double mAddonsChargesInGbp;
    @SerializedName("otherChargesInGbp")
    public Double mOtherChargesInGbp;
    @SerializedName("vatAmountInGbp")
    public Double mVatAmountInGbp;
    /**
     * The total is stored as sent; nothing here checks it against the sum of the other amounts.
     */
    @SerializedName("totalInGbp")
    public Double mTotalInGbp;

    public Double getAddonsChargesInGbp() {
        return mAddonsChargesInGbp;
    }

    public Double getCreditLimitCapAdjustmentsInGbp() {
        return mCreditLimitCapAdjustmentsInGbp;
    }

    public Double getEarlyUpgradeFeesInGbp() {
        return mEarlyUpgradeFeesInGbp;
    }

    public Double getLatePaymentFeesInGbp() {
        return mLatePaymentFeesInGbp;
    }

    public Double getOtherChargesInGbp() {
        return mOtherChargesInGbp;
    }

    public Double getPositiveAdjustmentsInGbp() {
        return mPositiveAdjustmentsInGbp;
    }

    public Double getTotalInGbp() {
        return mTotalInGbp;
    }

    public Double getVatAmountInGbp() {
        return mVatAmountInGbp;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mEarlyUpgradeFeesInGbp", mEarlyUpgradeFeesInGbp != null));
        fields.add(new MandatoryField("mPositiveAdjustmentsInGbp", mPositiveAdjustmentsInGbp != null));
        fields.add(new MandatoryField("mCreditLimitCapAdjustmentsInGbp", mCreditLimitCapAdjustmentsInGbp != null));
        fields.add(new MandatoryField("mAddonsChargesInGbp", mAddonsChargesInGbp != null));
        fields.add(new MandatoryField("mOtherChargesInGbp", mOtherChargesInGbp != null));
        fields.add(new MandatoryField("mVatAmountInGbp", mVatAmountInGbp != null));
        fields.add(new MandatoryField("mLatePaymentFeesInGbp", mLatePaymentFeesInGbp != null));
        fields.add(new MandatoryField("mTotalInGbp", mTotalInGbp != null));

        return mandatoryFieldChecker;
    }
}
