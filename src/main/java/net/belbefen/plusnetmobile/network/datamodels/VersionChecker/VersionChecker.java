/*
 * Top-level version-check response holding the android section and an integer revision; because
 * revision is a primitive, it reads as 0 when the key is absent.
 */
package net.belbefen.plusnetmobile.network.datamodels.VersionChecker;

import com.google.gson.annotations.SerializedName;

public class VersionChecker {
    @SerializedName("android")
    public Android mAndroidVersionChecker;
    @SerializedName("revision")
    public int mRevision;

    public Android getAndroidVersionChecker() {
        return mAndroidVersionChecker;
    }

    public int getRevision() {
        return mRevision;
    }
}
