/*
 * Describes one add-on currently on an account: its type, unit, usage so far, usage limit, price,
 * dates and whether it recurs, all mapped from JSON by Gson. Getters return raw values, so dates
 * stay strings and amounts are nullable Doubles. Its mandatory-field check appends presence
 * entries for the required subset to a checker passed in by BoltOnCurrents or another caller.
 */
package net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class AddOn implements CheckMandatoryField {
    @SerializedName("description")
    public String description;

    @SerializedName("endDate")
    public String endDate;

    @SerializedName("isRecurring")
    public Boolean isRecurring;

    @SerializedName("priceInGbp")
    public Double priceInGbp;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("type")
    public String type;

    @SerializedName("unit")
    public String unit;

    /**
     * Not listed in the mandatory check, so a null limit is accepted; endDate is likewise
     * optional.
     */
    @SerializedName("usageLimit")
    public Double usageLimit;

    @SerializedName("used")
    public Double used;

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public Boolean getIsRecurring() {
        return isRecurring;
    }

    public Double getPriceInGbp() {
        return priceInGbp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public Double getUsageLimit() {
        return usageLimit;
    }

    public Double getUsed() {
        return used;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // Records seven fields in this fixed order, each true when non-null. Several add-ons share
        // one checker, so their entries follow one another with no add-on index, and a name such
        // as type appears once per add-on.
        ArrayList<MandatoryField> mandatoryFieldArrayList = mandatoryFieldChecker.getFields();
        mandatoryFieldArrayList.add(new MandatoryField("type", type != null));
        mandatoryFieldArrayList.add(new MandatoryField("description", description != null));
        mandatoryFieldArrayList.add(new MandatoryField("unit", unit != null));
        mandatoryFieldArrayList.add(new MandatoryField("used", used != null));
        mandatoryFieldArrayList.add(new MandatoryField("startDate", startDate != null));
        mandatoryFieldArrayList.add(new MandatoryField("isRecurring", isRecurring != null));
        mandatoryFieldArrayList.add(new MandatoryField("priceInGbp", priceInGbp != null));
        return mandatoryFieldChecker;
    }
}
