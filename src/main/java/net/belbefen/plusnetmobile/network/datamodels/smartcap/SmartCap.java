/*
 * Models a smart-cap response as a next bill date plus a list of usage caps, filled from JSON
 * through the Gson field names. It checks itself by appending results to the list held by a shared
 * MandatoryFieldChecker. The list entry passes only when at least one cap has the mobile type.
 * Each cap then appends its own entries to the same checker, so one checker collects the results
 * for the whole tree.
 */
package net.belbefen.plusnetmobile.network.datamodels.smartcap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Smart cap API response.
 */
public class SmartCap implements CheckMandatoryField {

    @SerializedName("nextBillDate")
    public String mNextBillDate;

    @SerializedName("usageCaps")
    public List<UsageCap> mUsageCaps = null;

    public String getNextBillDate() {
        return mNextBillDate;
    }

    public List<UsageCap> getUsageCaps() {
        return mUsageCaps;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        // Entries go into the checker's own list, so results from this object and the nested caps
        // pile up in one place, and the same checker is handed back.
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // The usage caps are only valid if at least one of them is for the mobile subscription.
        boolean hasUsageType = false;

        if (mUsageCaps != null && !mUsageCaps.isEmpty()) {
            for (UsageCap usageCap : mUsageCaps) {
                if (usageCap.getSubscriptionType() != null && usageCap.getSubscriptionType().equalsIgnoreCase("mobile")) {
                    hasUsageType = true;
                    break;
                }
            }
        }

        // The flag is false for a null list, for an empty list, or for caps that have no mobile
        // type. For example, caps typed "broadband" and "Mobile" give true, since the match
        // ignores case.
        params.add(new MandatoryField("mUsageCaps", mUsageCaps != null && !mUsageCaps.isEmpty() && hasUsageType));

        // An empty list runs this loop zero times. A null list is skipped, so its absence is
        // reported only by the entry above.
        if (mUsageCaps != null) {
            for (UsageCap usageCap : mUsageCaps) {
                usageCap.performMandatoryFieldCheck(mandatoryFieldChecker);
            }
        }
        return mandatoryFieldChecker;
    }
}
