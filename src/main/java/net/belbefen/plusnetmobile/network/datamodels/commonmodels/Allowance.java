/*
 * Represents one allowance as a type, a unit and a numeric value, read from JSON by Gson and
 * exposed through read-only getters. Its mandatory-field check records whether the unit and type
 * are present on a checker supplied by the caller.
 */
package net.belbefen.plusnetmobile.network.datamodels.commonmodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Allowance implements CheckMandatoryField {
    @SerializedName("type")
    public String mType;

    @SerializedName("unit")
    public String mUnit;

    @SerializedName("value")
    public Double mValue;

    public Allowance() {

    }

    public String getType() {
        return mType;
    }

    public String getUnit() {
        return mUnit;
    }

    public Double getValue() {
        return mValue;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // Records the unit before the type, under the Java field names mUnit and mType, and leaves
        // mValue unchecked, so a null value passes.
        ArrayList<MandatoryField> mandatoryFieldArrayList = mandatoryFieldChecker.getFields();
        mandatoryFieldArrayList.add(new MandatoryField("mUnit", mUnit != null));
        mandatoryFieldArrayList.add(new MandatoryField("mType", mType != null));
        return mandatoryFieldChecker;
    }
 }
