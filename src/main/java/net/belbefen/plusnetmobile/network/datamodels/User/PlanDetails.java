/*
 * Describes the current plan that Gson maps from the "planDetails" JSON object, and offers two
 * views of its cost: a number that falls back to zero, and a formatted string that stays null when
 * no cost was sent. Its check requires only the allowances list, then runs each Allowance's own
 * check on the same checker.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import app.cydevio.ui.CommonUtils;

import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;
import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class PlanDetails implements CheckMandatoryField {
    @SerializedName("allowances")
    public List<Allowance> mAllowances;
    @SerializedName("contractLength")
    public String mContractLength;
    @SerializedName("costGbp")
    public Double mCostGbp;
    @SerializedName("isPricePlanInProgress")
    public Boolean mIsPricePlanInProgress;
    @SerializedName("packageEndDate")
    public String mPackageEndDate;
    @SerializedName("packageStartDate")
    public String mPackageStartDate;

    public List<Allowance> getAllowances() {
        return mAllowances;
    }

    public String getContractLength() {
        return mContractLength;
    }

    public Double getCostGbp() {
        // Uses 0.0 for a missing cost, so this result cannot tell an absent price from a zero one;
        // getCostGbpForUserProperty shows the difference.
        return mCostGbp == null ? Double.valueOf(0.0) : mCostGbp;
    }

    public String getCostGbpForUserProperty() {
        // Returns null rather than formatting zero when no cost is set, for example after
        // setCostGbp(null).
        return mCostGbp != null ? CommonUtils.formatCurrencyGbp(mCostGbp) : null;
    }

    public String getPackageEndDate() {
        return mPackageEndDate;
    }

    public String getPackageStartDate() {
        return mPackageStartDate;
    }

    public Boolean getmIsPricePlanInProgress() {
        return mIsPricePlanInProgress;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        List<MandatoryField> fields = checker.getFields();

        fields.add(new MandatoryField("mAllowances", mAllowances != null));

        if (mAllowances != null) {
            for (Allowance allowance : mAllowances) {
                allowance.performMandatoryFieldCheck(checker);
            }
        }

        return checker;
    }

    public void setCostGbp(Double costGbp) {
        mCostGbp = costGbp;
    }
}
