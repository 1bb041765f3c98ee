/*
 * Models one package on a bill summary: its cost, allowances, usage charges by type and three
 * out-of-bundle totals, all read by Gson. Its mandatory check records its own six fields, then
 * descends into every allowance and every usage charge summary. It passes the same checker down,
 * so the nested results follow its own.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;
import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Package implements CheckMandatoryField {
    @SerializedName("costGbp")
    public Double mCostGbp;
    /**
     * Uses the shared Allowance type from the common models package, whose own check is called for
     * each element.
     */
    @SerializedName("allowances")
    public List<Allowance> mAllowances;
    @SerializedName("usageChargeSummary")
    public List<UsageChargeSummary> mUsageChargeSummary;
    @SerializedName("totalOutOfBundleCallCharges")
    public Double mTotalOutOfBundleCallCharges;
    @SerializedName("totalOutOfBundleDataCharges")
    public Double mTotalOutOfBundleDataCharges;
    @SerializedName("totalOutOfBundleSmsCharges")
    public Double mTotalOutOfBundleSmsCharges;

    public List<Allowance> getAllowances() {
        return mAllowances;
    }

    public Double getCostGbp() {
        return mCostGbp;
    }

    public Double getTotalOutOfBundleCallCharges() {
        return mTotalOutOfBundleCallCharges;
    }

    public Double getTotalOutOfBundleDataCharges() {
        return mTotalOutOfBundleDataCharges;
    }

    public Double getTotalOutOfBundleSmsCharges() {
        return mTotalOutOfBundleSmsCharges;
    }

    public List<UsageChargeSummary> getUsageChargeSummary() {
        return mUsageChargeSummary;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mCostGbp", mCostGbp != null));
        fields.add(new MandatoryField("mAllowances", mAllowances != null));
        fields.add(new MandatoryField("mUsageChargeSummary", mUsageChargeSummary != null));
        fields.add(new MandatoryField("mTotalOutOfBundleCallCharges", mTotalOutOfBundleCallCharges != null));
        fields.add(new MandatoryField("mTotalOutOfBundleDataCharges", mTotalOutOfBundleDataCharges != null));
        fields.add(new MandatoryField("mTotalOutOfBundleSmsCharges", mTotalOutOfBundleSmsCharges != null));

        // Null lists were already recorded as false and are skipped here. Empty lists add nothing
        // more, but a null element inside a list would throw NullPointerException.
        if (mAllowances != null) {
            for (Allowance individualAllowance : mAllowances) {
                individualAllowance.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }

        if (mUsageChargeSummary != null) {
            for (UsageChargeSummary usageChargeSummary : mUsageChargeSummary) {
                usageChargeSummary.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }

        return mandatoryFieldChecker;
    }
}
