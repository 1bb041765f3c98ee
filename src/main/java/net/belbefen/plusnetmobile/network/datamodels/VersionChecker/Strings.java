package net.belbefen.plusnetmobile.network.datamodels.VersionChecker;

import b.e.c.r.b_2;

/**
 * Message bodies for the version notices. No presence check runs on this class, so each getter may
 * return null and callers need a fallback.
 */
public class Strings {
    @b_2("os_no_longer_supported_body")
    public String mOsNoLongerSupportedBody;
    @b_2("os_update_recommended_body")
    public String mOsUpdateRecommendedBody;
    @b_2("update_mandatory_body")
    public String mUpdateMandatoryBody;
    @b_2("update_reminder_body")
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
