/*
 * Holds the account status and usage cap that Gson reads from the "accountStatus" and
 * "usageCapGbp" JSON keys.
 */
package net.belbefen.plusnetmobile.network.datamodels.User;

import com.google.gson.annotations.SerializedName;

public class AccountDetails {
    @SerializedName("accountStatus")
    public String mAccountStatus;
    @SerializedName("usageCapGbp")
    public double mUsageCapGbp = 0.0D;

    public String getAccountStatus() {
        return mAccountStatus;
    }

    /**
     * Boxes the primitive field, so the result is never null and reads 0.0 when no cap was set.
     */
    public Double getUsageCapGbp() {
        return mUsageCapGbp;
    }
}
