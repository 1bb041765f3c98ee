/*
 * Prepares the usage overview header and one BundleUsageSummary for each bundle the package has,
 * then exposes the one chosen by usage type. The header combines the days until renewal with the
 * renewal date, and a SpannableString copy bolds the day count.
 */
package app.dashboard;

import android.text.SpannableString;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.usage.Package;

public class PackageUsageOverview {

    public boolean hasData;
    public boolean hasMinutes;
    public boolean hasTexts;
    public String renewalText;
    public String headerText;
    public ConfigModel config = ConfigManager.getInstance().getConfig();
    public BundleUsageSummary dataSummary;
    public BundleUsageSummary minutesSummary;
    public BundleUsageSummary textsSummary;
    public BundleUsageSummary selectedSummary;
    public SpannableString headerSpannable;

    public PackageUsageOverview(Package pkg, String usageType) {
        String renewDate = pkg.getUsagePeriod().getRenewalDate();
        // Days are counted from the current clock time, so the same package gives a different text
        // on a later day.
        renewalText = CommonUtils.formatDays(CommonUtils.getDaysUntil(renewDate, System.currentTimeMillis()));
        String formattedDate = CommonUtils.formatMonthDay(renewDate);
        headerText = config.getConfigString("usage_overview_usage_header")
                .replace(config.getConfigToken("time_interval_remaining"), renewalText)
                .replace(config.getConfigToken("date"), formattedDate);
        // A summary is built only for each bundle the package has, and the others stay null.
        hasData = pkg.getDataBundle() != null;
        hasMinutes = pkg.getMinutesBundle() != null;
        hasTexts = pkg.getTextsBundle() != null;
        if (hasData) dataSummary = new BundleUsageSummary(pkg.getDataBundle(), pkg.getAddOns(), "data");
        if (hasMinutes) minutesSummary = new BundleUsageSummary(pkg.getMinutesBundle(), pkg.getAddOns(), "voice");
        if (hasTexts) textsSummary = new BundleUsageSummary(pkg.getTextsBundle(), pkg.getAddOns(), "sms");
        // This runs after all summaries are built because it copies one of them.
        selectBundle(usageType);
        headerSpannable = new SpannableString(headerText);
        CommonUtils.boldFirstOccurrence(headerSpannable, headerText, renewalText);
    }

    /**
     * Can be called again later to switch the selection. Any type other than "data" or "voice"
     * selects the texts summary, and the result is null if the package lacks that bundle.
     */
    public void selectBundle(String usageType) {
        switch (usageType) {
            case "data":
                selectedSummary = dataSummary;
                break;
            case "voice":
                selectedSummary = minutesSummary;
                break;
            default:
                selectedSummary = textsSummary;
                break;
        }
    }
}
