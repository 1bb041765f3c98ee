/*
 * Holds one page of usage records deserialised by Gson, with paging flags, a total count and the
 * usage period bounds as strings. performMandatoryFieldCheck records whether the record list
 * arrived and then hands the same checker to each GalsaNoItem, so every result collects in one
 * list.
 */
package net.belbefen.plusnetmobile.network.datamodels.galsano;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Class used to deserialise the response from the GalsaNo API
 */
public class GalsaNo implements CheckMandatoryField
{
    /**
     * Boxed types stay null when the key is missing from the JSON.
     */
    @SerializedName("isNextPage")
    public Boolean mIsNextPage;

    @SerializedName("isPrevPage")
    public Boolean mIsPrevPage;

    @SerializedName("galsaNo")
    public List<GalsaNoItem> mGalsaNo;

    @SerializedName("count")
    public Long mCount;

    @SerializedName("usagePeriodStart")
    public String mUsagePeriodStart;

    @SerializedName("usagePeriodEnd")
    public String mUsagePeriodEnd;

    public Boolean getIsNextPage() {
        return mIsNextPage;
    }

    public List<GalsaNoItem> getGalsaNo() {
        return mGalsaNo;
    }

    public String getUsagePeriodEnd() {
        return mUsagePeriodEnd;
    }

    public String getUsagePeriodStart() {
        return mUsagePeriodStart;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // Added even when the list is null, so a missing list is reported rather than skipped.
        mandatoryFieldChecker.getFields().add(new MandatoryField("mGalsaNo", mGalsaNo != null));

        // A null list skips the item checks; an empty list adds only the single mGalsaNo entry.
        if (mGalsaNo != null) {
            for (GalsaNoItem galsaNoItem : mGalsaNo) {
                galsaNoItem.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }

        // Returns the same checker it was given, so calls can be chained.
        return mandatoryFieldChecker;
    }
}
