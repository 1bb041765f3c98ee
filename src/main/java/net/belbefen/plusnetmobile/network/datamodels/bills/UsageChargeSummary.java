package net.belbefen.plusnetmobile.network.datamodels.bills;

import b.e.c.r.b_2;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * One usage charge line inside a package. Both type and amount must be present. The type string is
 * not checked against any set of values, and an amount of 0.0 passes.
 */
public class UsageChargeSummary implements CheckMandatoryField {
    @b_2("amountInGbp")
    public Double mAmountInGbp;
    @b_2("type")
    public String mType;

    public Double getAmountInGbp() {
        return mAmountInGbp;
    }

    public String getType() {
        return mType;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mType", mType != null));
        fields.add(new MandatoryField("mAmountInGbp", mAmountInGbp != null));

        return mandatoryFieldChecker;
    }
}
