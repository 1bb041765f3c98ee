/*
 * Sorts limited allowances into a limit list and a threshold list, then picks a banner case, icon,
 * visibility, message and type label in one constructor pass. Dismissal flags stored through
 * PreferenceManager either hide the banner or are reset. Message templates come from
 * ConfigManager's config, with a type token filled in by getUnitName(). Callers read the results
 * from the public fields once construction returns.
 */
package app.usage.banner;

import android.view.View;

import app.config.ConfigManager;
import app.dashboard.BundlePresentation;
import app.dialog.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

import kotlin.text.StringsKt;

/** Representation of the properties of the usage banner. */
public class UsageBanner {

  // Data ======================================================================

  public BannerType bannerType;

  public int visibility = View.GONE;

  public int iconRes;

  public String message = "";

  /**
   * Set only in the two single cases, from the lone entry's type, and otherwise left empty.
   */
  public String allowanceType = "";

  public String typeLabel = "";

  public List<BundlePresentation> allowances;

  /**
   * Entries keep input order, and only the first entry of each list decides visibility below.
   */
  public List<BundlePresentation> reachedLimitAllowances = new ArrayList<>();

  public List<BundlePresentation> reachedThresholdAllowances = new ArrayList<>();

  // Constructors ==============================================================

  public UsageBanner(List<BundlePresentation> allowances, float usageThreshold) {
    this.allowances = allowances;

    // A threshold outside 0 to 1 returns at once, leaving bannerType null, visibility GONE and the
    // message empty.
    if (!(usageThreshold >= 0 && usageThreshold <= 1)) return;

    for (BundlePresentation allowance : allowances) {

      //ignore unlimited allowances
      if (allowance.unlimited) continue;

      // fractionUsed is compared against the threshold scaled to 0 to 100: with 0.2, a value of 15
      // joins the threshold list, 25 joins neither, and 0 or below joins the limit list.
      if (allowance.fractionUsed <= 0) {
        reachedLimitAllowances.add(allowance);
      }
      else if (allowance.fractionUsed > 0 && allowance.fractionUsed <= usageThreshold * 100){
        reachedThresholdAllowances.add(allowance);
      }
    }

    if (reachedLimitAllowances.isEmpty() && reachedThresholdAllowances.isEmpty()) {

      // With nothing classified, all six dismissal flags are cleared, so a later construction with
      // classified allowances reads them as not dismissed.
      PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_data", false);
      PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_voice", false);
      PreferenceManager.getInstance().putBoolean("banner_dismissed_80_type_text", false);
      PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_data", false);
      PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_voice", false);
      PreferenceManager.getInstance().putBoolean("banner_dismissed_100_type_text", false);

      bannerType = BannerType.ALL_ALLOWANCES_UNDER_THRESHOLD;
      visibility = View.GONE;
    }
    else if (reachedLimitAllowances.size() == 1
      && reachedThresholdAllowances.isEmpty()) {
      bannerType = BannerType.SINGLE_USAGE_LIMIT_REACHED;
      allowanceType = reachedLimitAllowances.get(0).type;
      iconRes = R.drawable.ic_cross;
    }
    else if (reachedLimitAllowances.size() > 1
      || reachedLimitAllowances.size() > 0) {
      // Any limit entry outside the single-only case lands here, so one limit entry plus threshold
      // entries counts as multiple.
      bannerType = BannerType.MULTI_USAGE_LIMIT_REACHED;
      iconRes = R.drawable.ic_cross;
    }
    else if (reachedThresholdAllowances.size() == 1) {
      // From here only threshold entries exist: one gives the single case, two or more the
      // multiple case.
      bannerType = BannerType.SINGLE_USAGE_OVER_THRESHOLD;
      allowanceType = reachedThresholdAllowances.get(0).type;
      iconRes = R.drawable.ic_alert;
    } else {
      bannerType = BannerType.MULTI_USAGE_OVER_THRESHOLD;
      iconRes = R.drawable.ic_alert;
    }

    if (!reachedLimitAllowances.isEmpty() || !reachedThresholdAllowances.isEmpty()) {

      // The banner stays hidden once it was dismissed for the first listed allowance's type
      int limitVisibility = reachedLimitAllowances.size() > 0
        && (!StringsKt.equals(reachedLimitAllowances.get(0).type, "data", true)
          || !PreferenceManager.getInstance().getBoolean("banner_dismissed_100_type_data", false))
        && (!StringsKt.equals(reachedLimitAllowances.get(0).type, "voice", true)
          || !PreferenceManager.getInstance().getBoolean("banner_dismissed_100_type_voice", false))
        && (!StringsKt.equals(reachedLimitAllowances.get(0).type, "sms", true)
          || !PreferenceManager.getInstance().getBoolean("banner_dismissed_100_type_text", false))
        ? View.VISIBLE : View.GONE;

      // If the threshold list has entries, its first entry's 80 flag decides, even when the banner
      // type is a limit case; otherwise limitVisibility, built from the 100 flags, decides. Types
      // match case-insensitively, sms maps to the _type_text keys, and any other type stays
      // visible.
      visibility = reachedThresholdAllowances.size() > 0
        ? ((StringsKt.equals(reachedThresholdAllowances.get(0).type, "data", true)
            && PreferenceManager.getInstance().getBoolean("banner_dismissed_80_type_data", false))
          || (StringsKt.equals(reachedThresholdAllowances.get(0).type, "voice", true)
            && PreferenceManager.getInstance().getBoolean("banner_dismissed_80_type_voice", false))
          || (StringsKt.equals(reachedThresholdAllowances.get(0).type, "sms", true)
            && PreferenceManager.getInstance().getBoolean("banner_dismissed_80_type_text", false))
          ? View.GONE : View.VISIBLE)
        : limitVisibility;
    }


    if (bannerType != null) {
      ConfigModel config = ConfigManager.getInstance().getConfig();

      // ALL_ALLOWANCES_UNDER_THRESHOLD has no case, so its message stays empty.
      switch (bannerType) {
        case SINGLE_USAGE_LIMIT_REACHED:
          // Every occurrence of the config type token is swapped for the unit word, for example
          // minutes for a voice allowance.
          message = config
            .getConfigString("notification_allowance_depleted_single")
            .replace(config.getConfigToken("type"), getUnitName());
          break;
        case MULTI_USAGE_LIMIT_REACHED:
          message = config
            .getConfigString("notification_allowance_depleted_multiple");
          break;
        case SINGLE_USAGE_OVER_THRESHOLD:
          message = config
            .getConfigString("notification_allowance_running_low_single")
            .replace(config.getConfigToken("type"), getUnitName());
          break;
        case MULTI_USAGE_OVER_THRESHOLD:
          message = config
            .getConfigString("notification_allowance_running_low_multiple");
          break;
      }

      // This switch is case-sensitive, unlike the visibility checks, so a type of Data gets an
      // empty label, as do the multiple cases with their empty allowanceType.
      switch (allowanceType) {
        case "data":
          typeLabel = "DATA";
          break;
        case "voice":
          typeLabel = "VOICE";
          break;
        case "sms":
          typeLabel = "SMS";
          break;
        default:
          typeLabel = "";
      }
    }

  }

  // Unit word put into the single-allowance banner messages
  public final String getUnitName() {

    // Any other type, including the empty allowanceType of the multiple cases, gives texts.
    switch (allowanceType) {
      case "data":
        return "data";
      case "voice":
        return "minutes";
      default:
        return "texts";
    }
  }
}
