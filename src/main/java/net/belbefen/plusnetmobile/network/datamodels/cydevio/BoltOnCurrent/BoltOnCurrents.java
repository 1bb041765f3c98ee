/*
 * Wraps the list of current add-ons together with the usage period bounds, as Gson reads them from
 * JSON. Its mandatory-field check records whether the list exists and then hands the same checker
 * to each AddOn, so one checker gathers the results for the whole structure.
 */
package net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class BoltOnCurrents implements CheckMandatoryField {

    @SerializedName("addOns")
    public List<AddOn> addOns = null;

    @SerializedName("usagePeriodEnd")
    public String usagePeriodEnd;

    @SerializedName("usagePeriodStart")
    public String usagePeriodStart;

    public List<AddOn> getAddOns() {
        return addOns;
    }

    public String getUsagePeriodEnd() {
        return usagePeriodEnd;
    }

    public String getUsagePeriodStart() {
        return usagePeriodStart;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // The list's presence is recorded first. When the list is null no per-add-on entries
        // follow, and an empty list adds only this one true entry; the period dates are not
        // checked.
        mandatoryFieldChecker.getFields().add(new MandatoryField("addOns", this.addOns != null));
        if (this.addOns != null) {
            for (AddOn addOn : addOns) {
                addOn.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }
        return mandatoryFieldChecker;
    }

}
