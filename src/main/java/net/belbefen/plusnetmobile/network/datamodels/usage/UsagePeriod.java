/*
 * Describes the usage period of a package: its length and its start, end, renewal and next bill
 * dates, all kept as strings read from JSON by Gson field names. Package calls its check when the
 * period is present.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Usage Period API.
 */
public class UsagePeriod implements CheckMandatoryField {

    @SerializedName("length")
    public String mLength;

    @SerializedName("startDate")
    public String mStartDate;

    @SerializedName("endDate")
    public String mEndDate;

    @SerializedName("renewalDate")
    public String mRenewalDate;

    @SerializedName("nextBillDate")
    public String mNextBillDate;

    public String getEndDate() {
        return mEndDate;
    }

    public String getLength() {
        return mLength;
    }

    public String getNextBillDate() {
        return mNextBillDate;
    }

    public String getRenewalDate() {
        return mRenewalDate;
    }

    public String getStartDate() {
        return mStartDate;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Only the start date is required. The length and the end, renewal and next bill dates can
        // be null in a passing period, so their getters may return null.
        params.add(new MandatoryField("mStartDate", mStartDate != null));
        return mandatoryFieldChecker;
    }
}
