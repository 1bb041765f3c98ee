/*
 * Models the summary of a single bill: its date, status, total, billing period, list of packages
 * and three breakdown objects for discounts, other monthly charges and other charges. Gson fills
 * it from the annotated keys. Its mandatory check records its own nine fields and then descends
 * into each nested object that is present. It passes the same checker down, so every level adds to
 * one set of results.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class BillSummary implements CheckMandatoryField {
    @SerializedName("billDate")
    public String mBillDate;
    @SerializedName("paymentStatus")
    public String mPaymentStatus;
    @SerializedName("billAmountInGbp")
    public Double mBillAmountInGbp;
    @SerializedName("billingPeriodStart")
    public String mBillingPeriodStart;
    @SerializedName("billingPeriodEnd")
    public String mBillingPeriodEnd;
    @SerializedName("packages")
    public List<Package> mPackages;
    @SerializedName("discounts")
    public Discounts mDiscounts;
    @SerializedName("otherMonthlyCharges")
    public OtherMonthlyCharges mOtherMonthlyCharges;
    @SerializedName("otherChargesAndAdjustments")
    public OtherChargesAndAdjustments mOtherChargesAndAdjustments;

    public Double getBillAmountInGbp() {
        return mBillAmountInGbp;
    }

    public String getBillDate() {
        return mBillDate;
    }

    public String getBillingPeriodEnd() {
        return mBillingPeriodEnd;
    }

    public String getBillingPeriodStart() {
        return mBillingPeriodStart;
    }

    public Discounts getDiscounts() {
        return mDiscounts;
    }

    public OtherChargesAndAdjustments getOtherChargesAndAdjustments() {
        return mOtherChargesAndAdjustments;
    }

    public OtherMonthlyCharges getOtherMonthlyCharges() {
        return mOtherMonthlyCharges;
    }

    public List<Package> getPackages() {
        return mPackages;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mBillDate", mBillDate != null));
        fields.add(new MandatoryField("mPaymentStatus", mPaymentStatus != null));
        fields.add(new MandatoryField("mBillAmountInGbp", mBillAmountInGbp != null));
        fields.add(new MandatoryField("mBillingPeriodStart", mBillingPeriodStart != null));
        fields.add(new MandatoryField("mBillingPeriodEnd", mBillingPeriodEnd != null));
        fields.add(new MandatoryField("mPackages", mPackages != null));
        fields.add(new MandatoryField("mDiscounts", mDiscounts != null));
        fields.add(new MandatoryField("mOtherMonthlyCharges", mOtherMonthlyCharges != null));
        fields.add(new MandatoryField("mOtherChargesAndAdjustments", mOtherChargesAndAdjustments != null));

        // A null child has already been recorded as false above, so its own fields are skipped
        // rather than dereferenced; without these guards a missing object would throw
        // NullPointerException.
        if (mOtherMonthlyCharges != null) {
            mOtherMonthlyCharges.performMandatoryFieldCheck(mandatoryFieldChecker);
        }

        if (mOtherChargesAndAdjustments != null) {
            mOtherChargesAndAdjustments.performMandatoryFieldCheck(mandatoryFieldChecker);
        }

        if (mDiscounts != null) {
            mDiscounts.performMandatoryFieldCheck(mandatoryFieldChecker);
        }

        // Packages are checked in list order. An empty list adds nothing beyond the mPackages true
        // entry, while a null element inside the list would throw NullPointerException.
        if (mPackages != null) {
            for (net.belbefen.plusnetmobile.network.datamodels.bills.Package pack : mPackages) {
                pack.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }

        return mandatoryFieldChecker;
    }
}
