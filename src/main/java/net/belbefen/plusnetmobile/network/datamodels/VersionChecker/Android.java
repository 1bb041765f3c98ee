/*
 * Holds the Android section of a version-check response, which Gson fills from the snake_case keys
 * named in each @SerializedName. Every version value stays a raw string, so any comparison of
 * versions is left to the caller. A key missing from the JSON leaves its field null, and each
 * getter returns its field as it is.
 */
package net.belbefen.plusnetmobile.network.datamodels.VersionChecker;

import com.google.gson.annotations.SerializedName;

public class Android {
    @SerializedName("min_app_version_supported")
    public String mMinAppVersionSupported;
    @SerializedName("app_store_url")
    public String mAppStoreUrl;
    @SerializedName("min_os_supported")
    public String mMinOsSupported;
    @SerializedName("help_with_os_updates_url")
    public String mHelpWithOsUpdatesUrl;
    @SerializedName("update_reminder_for_this_app_version_and_below")
    public String mUpdateReminderForThisAppVersionAndBelow;
    /**
     * This field is bound to the key update_prompt_for_this_os_version_and_below even though the
     * field and getter say reminder; the annotation, not the field name, decides which JSON key is
     * read.
     */
    @SerializedName("update_prompt_for_this_os_version_and_below")
    public String mUpdateReminderForThisOsVersionAndBelow;
    @SerializedName("strings")
    public Strings mStrings;

    public String getMinAppVersionSupported() {
        return mMinAppVersionSupported;
    }

    public String getAppStoreUrl() {
        return mAppStoreUrl;
    }

    public String getMinOsSupported() {
        return mMinOsSupported;
    }

    public String getHelpWithOsUpdatesUrl() {
        return mHelpWithOsUpdatesUrl;
    }

    public String getUpdateReminderForThisAppVersionAndBelow() {
        return mUpdateReminderForThisAppVersionAndBelow;
    }

    public String getUpdateReminderForThisOsVersionAndBelow() {
        return mUpdateReminderForThisOsVersionAndBelow;
    }

    public Strings getStrings() {
        return mStrings;
    }
}
