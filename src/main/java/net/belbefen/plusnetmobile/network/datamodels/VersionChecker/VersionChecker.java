package net.belbefen.plusnetmobile.network.datamodels.VersionChecker;

import b.e.c.r.b_2;

/**
 * Root of the version document.
 */
public class VersionChecker {
    @b_2("android")
    public Android mAndroidVersionChecker;
    /**
     * This is a primitive int, so getRevision never returns null, unlike getAndroidVersionChecker.
     */
    @b_2("revision")
    public int mRevision;

    public Android getAndroidVersionChecker() {
        return mAndroidVersionChecker;
    }

    public int getRevision() {
        return mRevision;
    }
}
