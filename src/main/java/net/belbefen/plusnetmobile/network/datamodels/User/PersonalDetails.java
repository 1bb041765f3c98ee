/*
 * Holds a person's title, names and date of birth as Gson maps them from JSON, and adds name
 * entries to the shared mandatory-field check.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class PersonalDetails implements CheckMandatoryField {
    @SerializedName("dateOfBirth")
    public String mDateOfBirth;
    @SerializedName("firstName")
    public String mFirstName;
    @SerializedName("lastName")
    public String mLastName;
    @SerializedName("title")
    public String mTitle;

    public String getDateOfBirth() {
        return mDateOfBirth;
    }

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
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        ArrayList<MandatoryField> fields = checker.getFields();

        // Only first and last name get entries; title and date of birth may be null. The test is
        // for null only, so an empty string still counts as present.
        fields.add(new MandatoryField("mFirstName", mFirstName != null));
        fields.add(new MandatoryField("mLastName", mLastName != null));

        return checker;
    }
}
