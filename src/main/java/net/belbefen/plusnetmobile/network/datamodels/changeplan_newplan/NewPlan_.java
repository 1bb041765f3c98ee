/*
 * Describes the plan a customer is moving to, with allowances, contract length, cost, plan type
 * and the package's start and end dates, all mapped from JSON by Gson. Besides plain accessors, it
 * implements CheckMandatoryField by appending presence results for the fields it requires to a
 * MandatoryFieldChecker that the caller passes in and gets back.
 */
package net.belbefen.plusnetmobile.network.datamodels.changeplan_newplan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class NewPlan_ implements CheckMandatoryField {
    /**
     * Not part of the mandatory check here, and the Allowance entries are not visited, so their
     * own checks run only if a caller invokes them.
     */
    @SerializedName("allowances")
    public List<Allowance> allowances = null;
    @SerializedName("contractLength")
    public String contractLength;
    @SerializedName("costGbp")
    public Double costGbp;
    @SerializedName("packageEndDate")
    public String packageEndDate;
    @SerializedName("packageStartDate")
    public String packageStartDate;

    @SerializedName("planType")
    public String planType;

    public List<Allowance> getAllowances() {
        return allowances;
    }

    public String getContractLength() {
        return contractLength;
    }

    public Double getCostGbp() {
        return costGbp;
    }

    public String getPackageEndDate() {
        return packageEndDate;
    }

    public String getPackageStartDate() {
        return packageStartDate;
    }

    public String getPlanType() {
        return planType;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // Adds to whatever list getFields returns, recording only contractLength and then
        // packageStartDate. Each is true when non-null, so an empty string still counts as
        // present, and cost, end date and plan type may be null without failing.
        ArrayList<MandatoryField> mandatoryFieldArrayList = mandatoryFieldChecker.getFields();
        mandatoryFieldArrayList.add(new MandatoryField("contractLength", contractLength != null));
        mandatoryFieldArrayList.add(new MandatoryField("packageStartDate", packageStartDate != null));
        return mandatoryFieldChecker;
    }

    public void setAllowances(List<Allowance> allowances) {
        this.allowances = allowances;
    }

    public void setContractLength(String contractLength) {
        this.contractLength = contractLength;
    }

    public void setCostGbp(Double costGbp) {
        this.costGbp = costGbp;
    }

    public void setPackageEndDate(String packageEndDate) {
        this.packageEndDate = packageEndDate;
    }

    public void setPackageStartDate(String packageStartDate) {
        this.packageStartDate = packageStartDate;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }
}
