/*
 * Models an add-on from the package data, read from JSON by Gson field names. For data add-ons,
 * its limit and used getters pass the amount and the unit to CommonUtils.convertToBytes and return
 * the result. For other types they return the amount unchanged. Its check appends presence flags
 * to the shared checker, which Package passes to each add-on in turn.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import app.cydevio.ui.CommonUtils;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the AddOn API.
 */
public class AddOn implements CheckMandatoryField {

    @SerializedName("endDate")
    public String mEndDate;

    @SerializedName("isRecurring")
    public Boolean mIsRecurring;

    @SerializedName("startDate")
    public String mStartDate;

    @SerializedName("type")
    public String mType;

    @SerializedName("unit")
    public String mUnit;

    @SerializedName("usageLimit")
    public Double mUsageLimit;

    @SerializedName("used")
    public Double mUsed;

    @SerializedName("description")
    public String mDescription;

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
        // The type is read only when the limit is set, so a null limit returns null even with no
        // type, while a set limit needs a set type. A type of "DATA" or "data" takes the
        // conversion branch; "voice" returns the raw number.
        if (mUsageLimit != null && mType.equalsIgnoreCase("data")) {
            return CommonUtils.convertToBytes(mUsageLimit, mUnit);
        } else {
            return mUsageLimit;
        }
    }

    public Double getUsed() {
        // Follows the same rule as the limit: the add-on's own unit goes into the conversion, and
        // any other type returns the value as received.
        if (mUsed != null && mType.equalsIgnoreCase("data")) {
            return CommonUtils.convertToBytes(mUsed, mUnit);
        } else {
            return mUsed;
        }
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Adds five presence flags. The limit, recurring flag and description are left out, so
        // they may be null in a passing add-on.
        params.add(new MandatoryField("mType", mType != null));
        params.add(new MandatoryField("mUnit", mUnit != null));
        params.add(new MandatoryField("mUsed", mUsed != null));
        params.add(new MandatoryField("mStartDate", mStartDate != null));
        params.add(new MandatoryField("mEndDate", mEndDate != null));
        return mandatoryFieldChecker;
    }
}
