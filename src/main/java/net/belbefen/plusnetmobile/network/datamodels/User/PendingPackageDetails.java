/*
 * Describes a package that Gson maps from the "pendingPackageDetails" JSON object, with its
 * allowances, code, dates and flags. Its check adds presence flags for seven fields. It then hands
 * the same checker to each Allowance in list order, so their entries follow these flags.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;
import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class PendingPackageDetails implements CheckMandatoryField {
    @SerializedName("allowances")
    public List<Allowance> mAllowances;
    @SerializedName("code")
    public String mCode;
    @SerializedName("contractLength")
    public String mContractLength;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("id")
    public String mId;
    @SerializedName("obsolete")
    public Boolean mObsolete;
    /**
     * Gson fills this only from the key "packageEndtDate" exactly as written here; any other
     * spelling leaves the field null.
     */
    @SerializedName("packageEndtDate")
    public String mPackageEndDate;
    @SerializedName("packageStartDate")
    public String mPackageStartDate;
    @SerializedName("requested")
    public String mRequested;

    public List<Allowance> getAllowances() {
        return mAllowances;
    }

    public String getCode() {
        return mCode;
    }

    public String getContractLength() {
        return mContractLength;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Parses the string ID on every call: "42" gives 42, while null or non-numeric text such as
     * "A1" throws NumberFormatException, so call it only once mId is known to hold digits.
     */
    public int getId() {
        return Integer.parseInt(mId);
    }

    public Boolean getObsolete() {
        return mObsolete;
    }

    public String getPackageEndDate() {
        return mPackageEndDate;
    }

    public String getPackageStartDate() {
        return mPackageStartDate;
    }

    public String getRequested() {
        return mRequested;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        ArrayList<MandatoryField> fields = checker.getFields();

        // Contract length and end date get no entry, so their absence is not recorded.
        fields.add(new MandatoryField("mAllowances", mAllowances != null));
        fields.add(new MandatoryField("mId", mId != null));
        fields.add(new MandatoryField("mCode", mCode != null));
        fields.add(new MandatoryField("mDescription", mDescription != null));
        fields.add(new MandatoryField("mPackageStartDate", mPackageStartDate != null));
        fields.add(new MandatoryField("mRequested", mRequested != null));
        fields.add(new MandatoryField("mObsolete", mObsolete != null));

        // An empty list still flags mAllowances as present but visits nothing, and a null element
        // would throw NullPointerException in this loop.
        if (mAllowances != null) {
            for (Allowance allowance : mAllowances) {
                allowance.performMandatoryFieldCheck(checker);
            }
        }

        return checker;
    }
}
