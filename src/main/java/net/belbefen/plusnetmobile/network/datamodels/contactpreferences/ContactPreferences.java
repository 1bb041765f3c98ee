/*
 * Holds a customer's marketing consent flags, one nullable Boolean per channel, mapped from JSON
 * keys by Gson. Getters return the flags as stored, so null means the key was absent or null in
 * the payload. The mandatory-field check treats every flag as required and reports each one's
 * presence on the caller's checker, then returns that checker for chaining.
 */
package net.belbefen.plusnetmobile.network.datamodels.contactpreferences;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class ContactPreferences implements CheckMandatoryField {
    /**
     * Boxed Boolean rather than boolean, so a missing key stays null instead of becoming false,
     * which is what lets the mandatory check tell absence apart.
     */
    @SerializedName("automatedPhoneMarketing")
    public Boolean mAutomatedPhoneMarketing;

    @SerializedName("emailMarketing")
    public Boolean mEmailMarketing;

    @SerializedName("inAppMarketing")
    public Boolean mInAppMarketing;

    @SerializedName("onlineMarketing")
    public Boolean mOnlineMarketing;

    @SerializedName("phoneMarketing")
    public Boolean mPhoneMarketing;

    @SerializedName("postMarketing")
    public Boolean mPostMarketing;

    @SerializedName("profiledMarketing")
    public Boolean mProfiledMarketing;

    @SerializedName("smsMarketing")
    public Boolean mSmsMarketing;

    @SerializedName("thirdPartyMarketing")
    public Boolean mThirdPartyMarketing;

    /**
     * Gives Gson a way to create the object before it sets fields; no defaults are applied, so
     * every flag starts as null.
     */
    public ContactPreferences() {
    }

    public Boolean getAutomatedPhoneMarketing() {
        return mAutomatedPhoneMarketing;
    }

    public Boolean getEmailMarketing() {
        return mEmailMarketing;
    }

    public Boolean getInAppMarketing() {
        return mInAppMarketing;
    }

    public Boolean getOnlineMarketing() {
        return mOnlineMarketing;
    }

    public Boolean getPhoneMarketing() {
        return mPhoneMarketing;
    }

    public Boolean getPostMarketing() {
        return mPostMarketing;
    }

    public Boolean getProfiledMarketing() {
        return mProfiledMarketing;
    }

    public Boolean getSmsMarketing() {
        return mSmsMarketing;
    }

    public Boolean getThirdPartyMarketing() {
        return mThirdPartyMarketing;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> mandatoryFieldArrayList = mandatoryFieldChecker.getFields();
        mandatoryFieldArrayList.add(new MandatoryField("mAutomatedPhoneMarketing", mAutomatedPhoneMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mEmailMarketing", mEmailMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mInAppMarketing", mInAppMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mOnlineMarketing", mOnlineMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mPhoneMarketing", mPhoneMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mPostMarketing", mPostMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mProfiledMarketing", mProfiledMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mSmsMarketing", mSmsMarketing != null));
        mandatoryFieldArrayList.add(new MandatoryField("mThirdPartyMarketing", mThirdPartyMarketing != null));
        return mandatoryFieldChecker;
    }
}
