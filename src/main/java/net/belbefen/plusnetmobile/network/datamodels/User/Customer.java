/*
 * Groups the parts of a customer record that Gson fills from the "customer" JSON object, and
 * reports them to a shared MandatoryFieldChecker. The check adds one presence flag for five of the
 * six parts. It then passes the same checker into PersonalDetails, KeyIdentifiers and PlanDetails,
 * so their entries follow in that order. ContactDetails and AccountDetails get only a presence
 * flag.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Customer implements CheckMandatoryField {
    @SerializedName("accountDetails")
    public AccountDetails mAccountDetails;
    @SerializedName("contactDetails")
    public ContactDetails mContactDetails;
    @SerializedName("keyIdentifiers")
    public KeyIdentifiers mKeyIdentifiers;
    /**
     * The check below neither flags nor visits this field, so a missing pending package adds no
     * entry to the checker.
     */
    @SerializedName("pendingPackageDetails")
    public PendingPackageDetails mPendingPackageDetails;
    @SerializedName("personalDetails")
    public PersonalDetails mPersonalDetails;
    @SerializedName("planDetails")
    public PlanDetails mPlanDetails;

    public AccountDetails getAccountDetails() {
        return mAccountDetails;
    }

    public ContactDetails getContactDetails() {
        return mContactDetails;
    }

    public KeyIdentifiers getKeyIdentifiers() {
        return mKeyIdentifiers;
    }

    public PendingPackageDetails getPendingPackageDetails() {
        return mPendingPackageDetails;
    }

    public PersonalDetails getPersonalDetails() {
        return mPersonalDetails;
    }

    public PlanDetails getPlanDetails() {
        return mPlanDetails;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker checker) {

        ArrayList<MandatoryField> fields = checker.getFields();

        // Each entry pairs a field name with true when that part is present; for example, a
        // response without "planDetails" adds ("mPlanDetails", false).
        fields.add(new MandatoryField("mContactDetails", mContactDetails != null));
        fields.add(new MandatoryField("mPersonalDetails", mPersonalDetails != null));
        fields.add(new MandatoryField("mKeyIdentifiers", mKeyIdentifiers != null));
        fields.add(new MandatoryField("mAccountDetails", mAccountDetails != null));
        fields.add(new MandatoryField("mPlanDetails", mPlanDetails != null));

        //Call the mandatory check for the child if it exists so it can check its values
        if (mPersonalDetails != null) {
            mPersonalDetails.performMandatoryFieldCheck(checker);
        }

        if (mKeyIdentifiers != null) {
            mKeyIdentifiers.performMandatoryFieldCheck(checker);
        }

        if (mPlanDetails != null) {
            mPlanDetails.performMandatoryFieldCheck(checker);
        }

        // Returns the same checker it was given, now holding this object's entries followed by its
        // children's.
        return checker;
    }
}
