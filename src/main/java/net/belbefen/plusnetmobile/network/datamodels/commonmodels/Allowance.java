package net.belbefen.plusnetmobile.network.datamodels.commonmodels;

import b.e.c.r.b_2;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Both type and unit are required, but value may be null even when the check passes.
 */
public class Allowance implements CheckMandatoryField {
    @b_2("type")
    public String mType;

    @b_2("unit")
    public String mUnit;

    @b_2("value")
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
        ArrayList<MandatoryField> mandatoryFieldArrayList = mandatoryFieldChecker.getFields();
        mandatoryFieldArrayList.add(new MandatoryField("mUnit", mUnit != null));
        mandatoryFieldArrayList.add(new MandatoryField("mType", mType != null));
        return mandatoryFieldChecker;
    }
 }
