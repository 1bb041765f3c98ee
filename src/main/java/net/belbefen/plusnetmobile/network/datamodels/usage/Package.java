/*
 * Groups a customer's add-ons, bundles and usage period, read from JSON by Gson field names.
 * Callers find a bundle by type through three lookup methods, which scan the bundle list in order.
 * The check appends flags for the three members. It then passes the same checker to every add-on,
 * every bundle and the usage period, so their entries follow this object's entries in the shared
 * list.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Package API.
 */
public class Package implements CheckMandatoryField {

    @SerializedName("addOns")
    public List<AddOn> mAddOns = null;

    @SerializedName("bundles")
    public List<Bundle> mBundles = null;

    @SerializedName("usagePeriod")
    public UsagePeriod mUsagePeriod;

    @SerializedName("code")
    public String mCode;

    public List<AddOn> getAddOns() {
        return mAddOns;
    }

    public List<Bundle> getBundles() {
        return mBundles;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * Returns the first bundle whose type is "data", ignoring case, or null when none matches. It
     * reads mBundles directly, so the list must be set and each bundle must have a type.
     */
    public Bundle getDataBundle() {
        for (Bundle bundle : mBundles) {
            if (bundle.getType().equalsIgnoreCase("data")) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Matches the type "voice" the same way, so a second voice bundle after the first is never
     * returned.
     */
    public Bundle getMinutesBundle() {
        for (Bundle bundle : mBundles) {
            if (bundle.getType().equalsIgnoreCase("voice")) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Matches the type "sms". A package whose bundles are all of type "data" returns null here.
     */
    public Bundle getTextsBundle() {
        for (Bundle bundle : mBundles) {
            if (bundle.getType().equalsIgnoreCase("sms")) {
                return bundle;
            }
        }
        return null;
    }

    public UsagePeriod getUsagePeriod() {
        return mUsagePeriod;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // An empty add-on or bundle list counts as present here, whereas SmartCap also requires
        // its caps to be non-empty. The code is not checked.
        params.add(new MandatoryField("mAddOns", mAddOns != null));
        params.add(new MandatoryField("mBundles", mBundles != null));
        params.add(new MandatoryField("mUsagePeriod", mUsagePeriod != null));
        // Nested checks run only for non-null members, so a missing list is reported once by the
        // flags above and not again.
        if (mAddOns != null) {
            for (AddOn lisAddOn : mAddOns) {
                lisAddOn.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }
        if (mBundles != null) {
            for (Bundle listBundle : mBundles) {
                listBundle.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }
        if (mUsagePeriod != null) {
            mUsagePeriod.performMandatoryFieldCheck(mandatoryFieldChecker);
        }

        return mandatoryFieldChecker;
    }
}
