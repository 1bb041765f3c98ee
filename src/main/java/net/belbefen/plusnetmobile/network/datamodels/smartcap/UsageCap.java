/*
 * Holds one usage cap from the smart-cap response: a subscription type, a unit and three amounts.
 * Its check appends presence flags to the checker that SmartCap passes down. The used amount can
 * be replaced through setUsed and is formatted for display on demand.
 */
package net.belbefen.plusnetmobile.network.datamodels.smartcap;

import com.google.gson.annotations.SerializedName;

import app.cydevio.ui.CommonUtils;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class UsageCap implements CheckMandatoryField {

    @SerializedName("remaining")
    public Double mRemaining;
    @SerializedName("subscriptionType")
    public String mSubscriptionType;
    @SerializedName("unit")
    public String mUnit;
    @SerializedName("used")
    public Double mUsed;
    @SerializedName("value")
    public Double mValue;

    public Double getRemaining() {
        return mRemaining;
    }

    public String getSubscriptionType() {
        return mSubscriptionType;
    }

    /**
     * Returns the used value formatted for display.  Can be null
     */
    public String getUsedForUI() {
        // The amount is passed to CommonUtils.formatCurrencyGbp without regard to what mUnit
        // holds.
        if (mUsed != null) {
            return CommonUtils.formatCurrencyGbp(mUsed);
        } else {
            return null;
        }
    }

    public Double getValue() {
        return mValue;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Four presence flags are added, and the used amount is not among them. A cap without it
        // still passes, and getUsedForUI then returns null.
        params.add(new MandatoryField("mSubscriptionType", mSubscriptionType != null));
        params.add(new MandatoryField("mUnit", mUnit != null));
        params.add(new MandatoryField("mValue", mValue != null));
        params.add(new MandatoryField("mRemaining", mRemaining != null));
        return mandatoryFieldChecker;
    }

    /**
     * Replaces the used amount after parsing. Passing null makes getUsedForUI return null.
     */
    public void setUsed(Double newUsed) {
        mUsed = newUsed;
    }
}
