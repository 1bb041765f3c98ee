/*
 * Builds the Smart Cap usage card texts from the cap's starting value, the amount remaining and
 * the next bill date, filling config templates with money amounts and a days-until string.
 */
package app.dashboard;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.smartcap.SmartCap;
import net.belbefen.plusnetmobile.network.datamodels.smartcap.UsageCap;

public class SmartCapUsagePresentation {
    public int percentRemaining;
    public String captionText;
    public String remainingText;
    public String renewalText;
    public String headerText;

    public SmartCapUsagePresentation(UsageCap usageCap, SmartCap smartCap) {
        ConfigModel config = ConfigManager.getInstance().getConfig();

        float startValue = usageCap.getValue().floatValue();
        float remaining = usageCap.getRemaining().floatValue();
        // Example: a value of 20 with 5 remaining gives 100 - 15 * 100 / 20 = 25. A negative
        // remaining pushes this below 0, because the clamp below only affects the text.
        percentRemaining = Math.round(100.0F - (startValue - remaining) * 100.0F / startValue);

        // == FORMAT REMAINING TEXT & GET CAPTION =================
        double remainingAmount = usageCap.getRemaining();

        // Negative remaining money is shown as zero, and the clamped amount is what the caption
        // check compares.
        if (remainingAmount < 0) {
            remainingAmount = 0d;
        }

        remainingText = CommonUtils.formatCurrencyGbp(remainingAmount);

        // get maximum smart cap value
        double maxSmartCapValue = usageCap.getValue();

        String captionTemplate = config.getConfigString("smart_cap_usage_view_caption_default");

        // A remaining amount above the cap's value switches to a separate caption template. Both
        // templates fill the amount token with the cap value.
        if (remainingAmount > maxSmartCapValue) {
            captionTemplate = config.getConfigString("smart_cap_usage_view_caption_remaining_exceeds_limit");
        }

        captionText = captionTemplate.replace(config.getConfigToken("amount"), CommonUtils.formatCurrencyGbp(maxSmartCapValue));

        // == FORMAT TIME REMAINING TO END OF BILLING CYCLE =======
        renewalText = CommonUtils.formatDays(CommonUtils.getDaysUntil(smartCap.getNextBillDate(), System.currentTimeMillis()));


        // == GET HEADER TEXT =====================================
        headerText = config.getConfigString("smart_cap_header").replace(config.getConfigToken("time_interval_remaining"), renewalText);

    }
}
