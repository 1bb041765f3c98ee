/*
 * Gathers the customer's package, personal details, key identifiers and latest bill info, read
 * from JSON by Gson field names. Its check adds flags for the three required parts. It then passes
 * the shared checker to each non-null part in order: package, personal details, key identifiers,
 * latest bill info. The bill info has no flag of its own, so its absence never fails the check,
 * but its fields are checked when it is present.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Usage Customer API.
 */
public class UsageCustomer implements CheckMandatoryField {

    @SerializedName("keyIdentifiers")
    public KeyIdentifiers mKeyIdentifiers;

    @SerializedName("latestBillInfo")
    public LatestBillInfo mLatestBillInfo;

    @SerializedName("package")
    public Package mPackage;

    @SerializedName("personalDetails")
    public PersonalDetails mPersonalDetails;

    public KeyIdentifiers getKeyIdentifiers() {
        return mKeyIdentifiers;
    }

    public LatestBillInfo getLatestBillInfo() {
        return mLatestBillInfo;
    }

    public Package getPackage() {
        return mPackage;
    }

    public PersonalDetails getPersonalDetails() {
        return mPersonalDetails;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // Only three flags are added here; a missing latest bill info adds nothing.
        params.add(new MandatoryField("mPackage", mPackage != null));
        params.add(new MandatoryField("mPersonalDetails", mPersonalDetails != null));
        params.add(new MandatoryField("mKeyIdentifiers", mKeyIdentifiers != null));
        // Nested entries follow this call order. The package entries, including those of its
        // add-ons, bundles and usage period, come before the personal details entries in the list.
        if (mPackage != null) {
            mPackage.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        if (mPersonalDetails != null) {
            mPersonalDetails.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        if (mKeyIdentifiers != null) {
            mKeyIdentifiers.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        if (mLatestBillInfo != null) {
            mLatestBillInfo.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        return mandatoryFieldChecker;
    }
}
