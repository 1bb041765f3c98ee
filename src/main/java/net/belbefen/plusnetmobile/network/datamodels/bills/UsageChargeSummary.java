/*
 * Holds one usage charge line inside a package, a type string and an amount in pounds, read by
 * Gson. Package runs this check for every element of its usage charge list. It adds mType, then
 * mAmountInGbp, each true when non-null, so a zero amount passes.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class UsageChargeSummary implements CheckMandatoryField {
    @SerializedName("amountInGbp")
    public Double mAmountInGbp;
    @SerializedName("type")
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
