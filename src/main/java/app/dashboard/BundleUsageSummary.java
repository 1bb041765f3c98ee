/*
 * Builds the display strings, flags and icon for one usage bundle so a view can read them from
 * public fields. The constructor does all the work in one pass. It picks the unit label from the
 * usage type, then the allowance caption and the shown amount: the amount used when the bundle has
 * no limit, otherwise the remaining amount from UsageSummary. It then formats one line per
 * matching add-on and picks the icon and button texts. Every text comes from a ConfigModel
 * template whose tokens are replaced.
 */
package app.dashboard;

import java.util.ArrayList;
import java.util.List;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.usage.banner.UsageSummary;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;

public class BundleUsageSummary {

    /**
     * Field initializers run before the constructor body, so config is already set when the
     * constructor fills in the templates.
     */
    public ConfigModel config = ConfigManager.getInstance().getConfig();

    public ArrayList<String> addOnLines;
    public String usageState;
    public String unitLabel;
    public String upgradeText;
    public String usedAmount;
    public boolean unlimited;
    public String allowanceText;
    public int iconRes;
    public String viewUsageTitle;

    /**
     * usageType is "data", "voice" or anything else for texts, and callers pass "sms" for texts. A
     * null usageType throws NullPointerException at the switch, and addOns must be non-null
     * because it is iterated below.
     */
    public BundleUsageSummary(Bundle bundle, List<AddOn> addOns, String usageType) {
        // A null usage limit is the only sign of an unlimited bundle, and it steers every later
        // branch.
        unlimited = bundle.getUsageLimit() == null;
        usageState = unlimited ? "used" : "left"; // "used" when unlimited, otherwise "left"
        switch (usageType) {
            case "data":
                unitLabel = "Data";
                break;
            case "voice":
                unitLabel = "Minutes";
                break;
            default:
                unitLabel = "Texts";
                break;
        }
        if (unlimited) {
            allowanceText = config.getConfigString("usage_common_usage_allowance_caption_unlimited").replace(config.getConfigToken("type"), unitLabel.toLowerCase());
        } else {
            UsageSummary summary = new UsageSummary(bundle, addOns, usageType);
            allowanceText = "data".equals(usageType) ? CommonUtils.getDataAllowanceCaption(summary.totalLimit, summary.addOnLimit) : CommonUtils.getAllowanceCaption(summary.totalLimit, summary.addOnLimit);
        }
        if (unlimited) {
            // Unlimited bundles show the amount used: a formatted size for data, or the integer
            // count otherwise. For example, 42 texts used gives "42".
            usedAmount = "data".equals(usageType) ? CommonUtils.formatDataSize(bundle.getUsed().longValue()) : Integer.toString(bundle.getUsed().intValue());
        } else {
            UsageSummary summary = new UsageSummary(bundle, addOns, usageType);
            usedAmount = "data".equals(usageType) ? CommonUtils.formatDataSize(summary.remaining.longValue()) : Integer.toString(summary.remaining.intValue());
        }
        addOnLines = new ArrayList<>();
        for (AddOn addOn : addOns) {
            // Only add-ons whose type matches usageType, ignoring case, get a line, so a texts
            // summary built with "sms" lists add-ons typed "sms" or "SMS".
            if (addOn.getType().equalsIgnoreCase(usageType)) {
                if (addOn.getUsageLimit() == null) {

                    addOnLines.add(config.getConfigString("usage_overview_usage_bolt_on_line_item")
                            .replace(config.getConfigToken("amount"), "<b>Unlimited " + unitLabel + "</b>")
                            .replace(config.getConfigToken("date"), CommonUtils.formatDayMonth(addOn.getStartDate())));
                } else {
                    // A limited data add-on shows its limit as a formatted size and any other
                    // add-on as an integer count. For example, a 100-minute voice add-on fills the
                    // amount token with "<b>100 Minutes</b>".
                    String amount = usageType.equalsIgnoreCase("data")
                            ? CommonUtils.formatDataSize(addOn.getUsageLimit().longValue())
                            : Integer.toString(addOn.getUsageLimit().intValue());

                    addOnLines.add(config.getConfigString("usage_overview_usage_bolt_on_line_item")
                            .replace(config.getConfigToken("amount"), "<b>"+amount+" "+unitLabel+"</b>")
                            .replace(config.getConfigToken("date"), CommonUtils.formatDayMonth(addOn.getStartDate())));
                }
            }
        }
        // Java matches case labels regardless of their order, so "voice" still reaches its own
        // branch although it follows default. Only other types, such as "sms", take default.
        switch (usageType) {
            case "data":
                iconRes = R.drawable.ic_data_grey;
                upgradeText = config.getConfigString("usage_overview_upgrades_add_bolt_on_body").replace(config.getConfigToken("type"), "data");
                viewUsageTitle = config.getConfigString("button_title_usage_overview_view_usage").replace(config.getConfigToken("type"), "data");
                break;
            default:
                iconRes = R.drawable.ic_text_grey;
                upgradeText = config.getConfigString("usage_overview_upgrades_add_bolt_on_body").replace(config.getConfigToken("type"), "texts");
                viewUsageTitle = config.getConfigString("button_title_usage_overview_view_usage").replace(config.getConfigToken("type"), "texts");
                break;
            case "voice":

                iconRes = R.drawable.ic_calls_grey;
                upgradeText = config.getConfigString("usage_overview_upgrades_add_bolt_on_body").replace(config.getConfigToken("type"), "calls");
                viewUsageTitle = config.getConfigString("button_title_usage_overview_view_usage").replace(config.getConfigToken("type"), "call");
                break;
        }
    }
}
