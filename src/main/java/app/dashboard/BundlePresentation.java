/*
 * Turns one usage bundle into display values for a usage card: a used or remaining figure, a limit
 * caption, a remaining percentage and a progress drawable. A bundle with no usage limit gets only
 * usedText. Every other field is filled from a UsageSummary built from the bundle, the add-ons and
 * the type string. The type "data" selects the data-size helpers, and any other type falls back to
 * plain integer text.
 */
package app.dashboard;

import java.util.List;

import app.cydevio.ui.CommonUtils;
import app.usage.banner.UsageSummary;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;

public class BundlePresentation {
    public boolean unlimited;
    public String usedText;
    public String limitText;
    public int percentUsed;
    public int progressDrawable;
    public String type;
    public float fractionUsed;


    /**
     * Constructor for bundle presentation object
     *
     * @param bundle    Bundle object
     * @param addOns    AddOns list
     */
    public BundlePresentation(Bundle bundle, List<AddOn> addOns, String inputType) {
        type = inputType;


        // == CHECK WHETHER UNLIMITED ============================

        unlimited = (bundle.getUsageLimit() == null);
        // Unlimited bundles show the amount used, while limited ones show the amount remaining
        // according to UsageSummary, so usedText means different things in the two cases.
        if (unlimited) {
            switch (type) {
                case "data":
                    usedText = CommonUtils.formatDataSize(bundle.getUsed().longValue());
                    break;
                default:
                    usedText = Integer.toString(bundle.getUsed().intValue());
                    break;
            }
        } else {
            UsageSummary usageSummary = new UsageSummary(bundle, addOns, inputType);

            switch (type) {
                case "data":
                    usedText = CommonUtils.formatDataSize(usageSummary.remaining.longValue());
                    break;
                default:
                    usedText = Integer.toString(usageSummary.remaining.intValue());
                    break;
            }
        }

        // == GET TEXTUAL DESCRIPTION OF BUNDLE LIMIT ============
        if (!unlimited) {
            UsageSummary usageSummary = new UsageSummary(bundle, addOns, inputType);

            switch (type) {
                case "data":
                    limitText = CommonUtils.getDataAllowanceCaption(usageSummary.totalLimit, usageSummary.addOnLimit);
                    break;
                default:
                    limitText = CommonUtils.getAllowanceCaption(usageSummary.totalLimit, usageSummary.addOnLimit);
                    break;
            }
        }

        // == CALCULATE PERCENT USED =============================

        if (!unlimited) {

            UsageSummary usageSummary = new UsageSummary(bundle, addOns, inputType);

            // Both fields take the remaining share from UsageSummary, so the colour thresholds
            // below act on what is left rather than on what has been used.
            percentUsed = usageSummary.roundedPercentRemaining;
            fractionUsed = usageSummary.percentRemaining;
        }

        // == GET PROGRESS BAR CLASS =============================

        if (!unlimited) {
            // Worked example: 15 gives orange, 10 or any lower value gives red, and 21 or more
            // gives pink. For unlimited bundles the percentages and drawable stay at 0.
            if ((percentUsed <= 20) && (percentUsed > 10)) {
                progressDrawable = R.drawable.custom_progress_drawable_orange;
            } else if (percentUsed <= 10) {
                progressDrawable = R.drawable.custom_progress_drawable_red;
            } else {
                progressDrawable = R.drawable.custom_progress_drawable_pink;
            }
        }
    }
}
