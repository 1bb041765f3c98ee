/*
 * Carries the customer identifier and msisdn of a usage customer, read from JSON by Gson field
 * names. UsageCustomer calls its check only when this object is present.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Key Identifiers API.
 */
public class KeyIdentifiers implements CheckMandatoryField {

    @SerializedName("customerId")
    public String mCustomerId;

    @SerializedName("msisdn")
    public String mMsisdn;

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Only the customer identifier is required. A missing msisdn adds no entry and leaves the
        // check passing.
        params.add(new MandatoryField("mCustomerId", mCustomerId != null));
        return mandatoryFieldChecker;
    }
}
