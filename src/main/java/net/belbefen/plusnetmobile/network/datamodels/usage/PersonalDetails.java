/*
 * Holds a customer's title, first name and last name, read from JSON by Gson field names. It is
 * checked through UsageCustomer whenever it is present there.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Personal Details API.
 */
public class PersonalDetails implements CheckMandatoryField {

    @SerializedName("firstName")
    public String mFirstName;

    @SerializedName("lastName")
    public String mLastName;

    @SerializedName("title")
    public String mTitle;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Both names are required and the title is optional. A record with both names but no title
        // passes, while one missing either name adds a failing entry.
        params.add(new MandatoryField("mFirstName", mFirstName != null));
        params.add(new MandatoryField("mLastName", mLastName != null));
        return mandatoryFieldChecker;
    }
}
