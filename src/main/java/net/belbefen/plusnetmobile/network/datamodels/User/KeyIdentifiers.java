/*
 * Holds the customer ID, msisdn and SIM type that Gson maps from JSON, and tells the shared
 * checker whether the customer ID is present.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class KeyIdentifiers implements CheckMandatoryField {
    @SerializedName("customerId")
    public String mCustomerId;
    @SerializedName("msisdn")
    public String mMsisdn;
    @SerializedName("simType")
    public String mSimType;

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    /**
     * Returns the "simType" value as read, which is null when the key was absent.
     */
    public String getmSimType() {
        return mSimType;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        List<MandatoryField> fields = checker.getFields();

        // Only the customer ID gets an entry; a missing msisdn or simType adds nothing to the
        // checker.
        fields.add(new MandatoryField("mCustomerId", mCustomerId != null));

        return checker;
    }
}
