/*
 * Holds the single other-monthly-charges amount of a bill summary. When BillSummary finds this
 * object present, its check adds one entry, mOtherChargesInGbp, true when the Double is non-null;
 * this is the first nested check BillSummary runs.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class OtherMonthlyCharges implements CheckMandatoryField {
    @SerializedName("otherChargesInGbp")
    public Double mOtherChargesInGbp;

    public Double getOtherChargesInGbp() {
        return mOtherChargesInGbp;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mOtherChargesInGbp", mOtherChargesInGbp != null));

        return mandatoryFieldChecker;
    }
}
