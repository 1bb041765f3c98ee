/*
 * Postal address that Gson maps from the "mailAddress" JSON object inside ContactDetails. Each
 * getter returns its field unchanged, so any key missing from the JSON reads as null, and nothing
 * here checks for that.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

public class MailAddress {
    @SerializedName("country")
    public String mCountry;
    @SerializedName("county")
    public String mCounty;
    @SerializedName("houseName")
    public String mHouseName;
    @SerializedName("postcode")
    public String mPostcode;
    @SerializedName("street1")
    public String mStreet1;
    @SerializedName("town")
    public String mTown;

    public String getCountry() {
        return mCountry;
    }

    public String getCounty() {
        return mCounty;
    }

    public String getHouseName() {
        return mHouseName;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public String getStreet1() {
        return mStreet1;
    }

    public String getTown() {
        return mTown;
    }
}
