/*
 * Models one allowance bundle of a package, with a type, unit, date range, limit and used amount
 * read from JSON by Gson field names. Package picks bundles by type and calls each one's check,
 * which appends presence flags to the shared checker. Data bundles report their amounts through
 * CommonUtils.convertToBytes with their unit; other types report amounts as received.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import app.cydevio.ui.CommonUtils;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Bundle implements CheckMandatoryField {

    @SerializedName("startDate")
    public String mStartDate;

    @SerializedName("endDate")
    public String mEndDate;

    @SerializedName("type")
    public String mType;

    @SerializedName("unit")
    public String mUnit;

    @SerializedName("usageLimit")
    public Double mUsageLimit;

    @SerializedName("used")
    public Double mUsed;

    public String getEndDate() {
        return mEndDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getType() {
        return mType;
    }

    public String getUnit() {
        return mUnit;
    }

    public Double getUsageLimit() {
        // Converts only when the limit is set and the type equals "data", ignoring case, so a set
        // limit needs a set type. For example, a "voice" bundle returns its limit unchanged.
        if (mUsageLimit != null && mType.equalsIgnoreCase("data")) {
            return CommonUtils.convertToBytes(mUsageLimit, mUnit);
        } else {
            return mUsageLimit;
        }
    }

    public Double getUsed() {
        // Takes the same branch as the limit getter, so both amounts of one bundle go through the
        // same conversion or neither does.
        if (mUsed != null && mType.equalsIgnoreCase("data")) {
            return CommonUtils.convertToBytes(mUsed, mUnit);
        } else {
            return mUsed;
        }
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // The limit is not checked, so getUsageLimit can return null for a bundle that passes.
        params.add(new MandatoryField("mType", mType != null));
        params.add(new MandatoryField("mUnit", mUnit != null));
        params.add(new MandatoryField("mUsed", mUsed != null));
        params.add(new MandatoryField("mStartDate", mStartDate != null));
        params.add(new MandatoryField("mEndDate", mEndDate != null));
        return mandatoryFieldChecker;
    }
}
