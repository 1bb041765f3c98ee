/*
 * Carries the message bodies from the strings object of the Android version-check section, one for
 * each case: OS no longer supported, OS update recommended, mandatory app update and update
 * reminder. Gson fills them by the annotated keys, and an absent key stays null.
 */
package net.belbefen.plusnetmobile.network.datamodels.VersionChecker;

import com.google.gson.annotations.SerializedName;

public class Strings {
    @SerializedName("os_no_longer_supported_body")
    public String mOsNoLongerSupportedBody;
    @SerializedName("os_update_recommended_body")
    public String mOsUpdateRecommendedBody;
    @SerializedName("update_mandatory_body")
    public String mUpdateMandatoryBody;
    @SerializedName("update_reminder_body")
    public String mUpdateReminderBody;

    public String getOsNoLongerSupportedBody() {
        return mOsNoLongerSupportedBody;
    }

    public String getOsUpdateRecommendedBody() {
        return mOsUpdateRecommendedBody;
    }

    public String getUpdateMandatoryBody() {
        return mUpdateMandatoryBody;
    }

    public String getUpdateReminderBody() {
        return mUpdateReminderBody;
    }
}
