/*
 * Forms the root of the usage response and wraps one customer. It starts the check for the whole
 * tree: it adds the customer flag, then hands the same checker to the customer, which passes it
 * further down.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Usage API.
 */
public class Usage implements CheckMandatoryField {

    @SerializedName("customer")
    public UsageCustomer mCustomer;

    public UsageCustomer getCustomer() {
        return mCustomer;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        params.add(new MandatoryField("mCustomer", mCustomer != null));
        // Without a customer nothing nested is checked, so the checker holds only this single
        // failing entry.
        if (mCustomer != null) {
            mCustomer.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        return mandatoryFieldChecker;
    }
}
