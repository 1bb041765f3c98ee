/*
 * Carries contact data that Gson maps from JSON: a second phone number, an email address and a
 * nested MailAddress. It has no mandatory-field check of its own, so Customer only records whether
 * it is present.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

public class ContactDetails {
    @SerializedName("altContactNumber")
    public String mAltContactNumber;
    @SerializedName("emailAddress")
    public String mEmailAddress;
    @SerializedName("mailAddress")
    public MailAddress mMailAddress;

    public String getAltContactNumber() {
        return mAltContactNumber;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public MailAddress getMailAddress() {
        return mMailAddress;
    }
}
