/*
 * Holds the view state for choosing a Smart Cap amount: state flags, visibilities, banner texts
 * from config, and drawable and colour resources. The constructor clamps a negative value to zero.
 * When the value exactly equals the ok, recommended or excess threshold, it shows that fixed
 * state. Otherwise it records the value in storedValue and runs applyState, which resets
 * everything and then picks an alert and banner by comparing storedValue with the recommended, min
 * and max thresholds. The banner methods only write banner fields. The ok and recommended state
 * methods set the flags and then call one of them, while showExcessState just hides the banner.
 */
package app.dashboard;

import android.view.View;

import app.config.ConfigManager;
import app.dialog.Log;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class SmartCapPresentation {
    public String valueText = "";
    public int valueAmount;
    public int roundedValue;
    public int excessThreshold;
    public int recommendedThreshold;
    public int okThreshold;
    public boolean okState;
    public boolean recommendedState;
    public boolean excessState;
    public boolean defaultState;
    public int okVisibility;
    public int recommendedVisibility;
    public int alertVisibility;
    public String bannerHeader = "start";
    public String bannerBody = "";
    public int bannerIcon = R.drawable.ic_info;
    public int bannerVisibility;
    public int bannerBackground = R.drawable.smart_cap_information_banner_background_blue;
    public int minThreshold;
    public int maxThreshold;
    public int triangleBackground = R.drawable.custom_triangle_blue;
    public int alertColor = R.color.alertBackgroundBlue;
    /**
     * -1 means no free value has been recorded. applyState then skips every alert branch, as long
     * as the thresholds are not negative.
     */
    public int storedValue = -1;
    /**
     * Set to true when applyState finds that storedValue differs from the current value.
     * showInvalidBanner always clears it.
     */
    public boolean notifyChanged;
    public boolean disabled = false;


    public Double smartCapValue;

    // Config model
    public ConfigModel config;

    /**
     * Sets some initial values for the UI.
     *
     * @param smartCapValue        The selected value for Smart Cap.
     * @param excessThreshold      The value that shows the excess state.
     * @param okThreshold          The value that shows the ok state.
     * @param recommendedThreshold The value that shows the recommended state.
     * @param minThreshold         The lower bound for a valid value.
     * @param maxThreshold         The upper bound for a valid value.
     */
    public SmartCapPresentation(Double smartCapValue, int excessThreshold, int okThreshold,
                                int recommendedThreshold, int minThreshold, int maxThreshold) {

        Log.logInfo(getClass().getSimpleName(), "ESCATEST " + "smartCapValue = " + smartCapValue);
        this.config = ConfigManager.getInstance().getConfig();
        this.excessThreshold = excessThreshold;
        this.okThreshold = okThreshold;
        this.recommendedThreshold = recommendedThreshold;
        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;

        // negative values default to 0
        if (smartCapValue < 0) {
            // A negative input is treated as 0. Unless 0 is one of the three fixed thresholds, it
            // reaches applyState with storedValue 0, which gives the red invalid banner when min
            // is above 0.
            smartCapValue = 0d;
        }
        this.smartCapValue = smartCapValue;


        this.smartCapValue = smartCapValue;
        // Both ints are truncated, so 12.7 becomes 12.
        this.valueAmount = (int) smartCapValue.doubleValue();
        this.roundedValue = (int) smartCapValue.doubleValue();

        // This is an exact double comparison: 25.0 matches a recommended threshold of 25, but 25.5
        // does not and goes through applyState instead. In these three branches storedValue stays
        // at -1.
        if (smartCapValue.doubleValue() == okThreshold) {
            this.notifyChanged = false;

            showOkState();
        } else if (smartCapValue.doubleValue() == recommendedThreshold) {
            this.notifyChanged = false;
            showRecommendedState();
        } else if (smartCapValue.doubleValue() == excessThreshold) {
            this.notifyChanged = false;
            showExcessState();
        } else {
            this.storedValue = (int) smartCapValue.doubleValue();
            applyState();
        }

    }

    /**
     * Determines which banner and alert text to show.
     */
    public final void applyState() {
        this.okState = false;
        this.recommendedState = false;
        this.excessState = false;
        this.defaultState = true;
        // Every state flag and visibility is reset first, so nothing from an earlier call
        // survives. The triangle and alert colour are not reset; they keep their last values while
        // the alert is hidden.
        this.valueText = Integer.toString(smartCapValue.intValue());
        this.okVisibility = View.GONE;
        this.recommendedVisibility = View.GONE;
        this.alertVisibility = View.GONE;
        this.bannerVisibility = View.GONE;

        // Returning after the reset leaves a disabled control with no alert, banner or state mark
        // shown.
        if (this.disabled) {
            return;
        }

        // storedValue differs from the value only when a caller has changed it after construction.
        // In that case valueAmount follows it and notifyChanged is raised.
        if (this.storedValue != -1 && this.storedValue != (int) smartCapValue.intValue()) {
            this.valueAmount = storedValue;
            this.notifyChanged = true;
        } else {
            this.notifyChanged = false;
        }

        // less than recommended
        if (storedValue >= 0 && storedValue < recommendedThreshold) {
            // Worked example with recommended 25, min 5 and max 100: 3 shows the red invalid
            // banner, 12 the orange below-recommended banner, 25 the blue recommended banner, 150
            // the red invalid banner, and 30 shows no alert or banner.
            if (storedValue < minThreshold) {
                // alert invalid
                this.alertVisibility = View.VISIBLE;
                this.triangleBackground = R.drawable.custom_triangle_red;
                this.alertColor = R.color.alertBackgroundRed;
                showInvalidBanner();
            } else {
                // alert
                this.alertVisibility = View.VISIBLE;
                this.triangleBackground = R.drawable.custom_triangle_orange;
                this.alertColor = R.color.alertBackgroundOrange;
                showLessThanRecommendedBanner();
            }

            // recommended
        } else if (storedValue == recommendedThreshold) {
            this.alertVisibility = View.VISIBLE;

            this.triangleBackground = R.drawable.custom_triangle_blue;
            this.alertColor = R.color.alertBackgroundBlue;
            showRecommendedBanner();
        } else if (storedValue > maxThreshold) {
            this.alertVisibility = View.VISIBLE;
            this.triangleBackground = R.drawable.custom_triangle_red;
            this.alertColor = R.color.alertBackgroundRed;
            showInvalidBanner();
        }
    }

    /**
     * Show the ok threshold state.
     */
    public final void showOkState() {
        this.okState = true;
        this.recommendedState = false;
        this.excessState = false;
        this.defaultState = false;
        this.okVisibility = View.VISIBLE;
        this.recommendedVisibility = View.GONE;
        this.alertVisibility = View.GONE;
        // The ok state reuses the below-recommended banner, so it shows the orange alert banner.
        showLessThanRecommendedBanner();
    }

    /**
     * Show the excess threshold state.
     */
    public final void showExcessState() {
        this.okState = false;
        this.recommendedState = false;
        this.excessState = true;
        this.defaultState = false;
        this.okVisibility = View.GONE;
        this.recommendedVisibility = View.GONE;
        this.alertVisibility = View.GONE;
        // Only hides the banner. Its header, body and colours keep their previous values.
        this.bannerVisibility = View.GONE;
    }

    /**
     * Show the recommended state.
     */
    public final void showRecommendedState() {
        this.okState = false;
        this.recommendedState = true;
        this.excessState = false;
        this.defaultState = false;
        this.okVisibility = View.GONE;
        this.recommendedVisibility = View.VISIBLE;
        this.alertVisibility = View.GONE;
        showRecommendedBanner();
    }

    /**
     * Sets the banner values for less than the recommended value.
     */
    public final void showLessThanRecommendedBanner() {
        int recommendedValue = this.recommendedThreshold;

        config.getConfigString("change_smart_cap_notification_value_less_than_recommended_header");
        this.bannerVisibility = View.VISIBLE;
        this.bannerHeader = config.getConfigString("change_smart_cap_notification_value_less_than_recommended_header");
        // Math.round on an int gives back the same whole number, so a recommended threshold of 25
        // fills the amount token with £25.
        this.bannerBody = config.getConfigString("change_smart_cap_notification_value_less_than_recommended_body").replace(config.getConfigToken("amount"), "£" + Math.round(recommendedValue));
        this.bannerIcon = R.drawable.ic_alert_smart_cap;
        this.bannerBackground = R.drawable.smart_cap_information_banner_background_orange;
        Log.logInfo(getClass().getSimpleName(), "ESCATEST " + "banner header AlertBanner=  " + this.bannerHeader);
    }

    /**
     * Sets the banner values for recommended.
     */
    public final void showRecommendedBanner() {
        int recommendedValue = this.recommendedThreshold;

        // recommended
        this.bannerVisibility = View.VISIBLE;
        this.bannerHeader = config.getConfigString("change_smart_cap_notification_value_recommended_header");
        this.bannerBody = config.getConfigString("change_smart_cap_notification_value_recommended_body").replace(config.getConfigToken("amount"), "£" + Math.round(recommendedValue));
        this.bannerIcon = R.drawable.ic_info_smart_cap;
        this.bannerBackground = R.drawable.smart_cap_information_banner_background_blue;
        Log.logInfo(getClass().getSimpleName(), "ESCATEST " + "banner header InfoBanner=  " + this.bannerHeader);
    }

    /**
     * Sets the banner values for an invalid value.
     */
    public final void showInvalidBanner() {
        // Cleared here after applyState may have set it, so an invalid value never asks for a
        // change notification.
        this.notifyChanged = false;
        this.bannerVisibility = View.VISIBLE;
        this.bannerHeader = config.getConfigString("change_smart_cap_notification_value_invalid_header");
        // Both tokens take the bounds as whole numbers, for example 5 and 100.
        this.bannerBody = config.getConfigString("change_smart_cap_notification_value_invalid_body").replace(config.getConfigToken("min_amount"), String.valueOf(Math.round(minThreshold))).replace(config.getConfigToken("max_amount"), String.valueOf(Math.round(maxThreshold)));

        this.bannerIcon = R.drawable.ic_cross_smart_cap;
        this.bannerBackground = R.drawable.smart_cap_information_banner_background_red;
        Log.logInfo(getClass().getSimpleName(), "ESCATEST " + "banner header WarningBanner=  " + this.bannerHeader);
    }

}
