/*
 * Top-level wrapper that Gson fills from a JSON object with a "customer" key; its check is where
 * the walk over the whole customer tree starts.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class CustomerDetails implements CheckMandatoryField {
    @SerializedName("customer")
    public Customer mCustomer;

    public Customer getCustomer() {
        return mCustomer;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        // The root entry comes first; if the JSON had no customer, this object adds only
        // ("mCustomer", false) and stops there.
        checker.getFields().add(new MandatoryField("mCustomer", mCustomer != null));

        //Call the mandatory check for the child if it exists so it can check its values
        if (mCustomer != null) {
            mCustomer.performMandatoryFieldCheck(checker);
        }

        return checker;
    }
}
