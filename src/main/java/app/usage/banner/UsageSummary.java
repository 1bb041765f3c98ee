/*
 * Sums a bundle and the add-ons of one usage type into a total limit, remaining amount and percent
 * remaining. Each part's usage is first clamped to that part's own limit.
 */
package app.usage.banner;

import java.math.BigDecimal;
import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;

public class UsageSummary {

  public Number remaining;

  public int roundedPercentRemaining;

  public float percentRemaining;

  public float totalLimit;

  public double addOnLimit;

  public UsageSummary(Bundle bundle, List<AddOn> addOns, String type) {

    double bundleLimit = bundle.getUsageLimit();
    double addOnLimitBundle = 0;

    double bundleUsed = bundle.getUsed();
    if (bundleUsed > bundleLimit) {
      bundleUsed = bundleLimit;
    }
    double addOnUsed = 0;

    for (AddOn addOn : addOns) {
      // Add-on types match case-insensitively; an add-on with a null limit adds usage but no
      // limit.
      if (addOn.getType().equalsIgnoreCase(type)) {

        if (addOn.getUsageLimit() != null) {
          addOnLimitBundle += addOn.getUsageLimit();
        }

        addOnUsed += addOn.getUsed();
      }
    }

    if (addOnUsed > addOnLimitBundle) {
      addOnUsed = addOnLimitBundle;
    }

    addOnLimit = addOnLimitBundle;

    totalLimit = (float) (bundleLimit + addOnLimitBundle);
    float totalUsed = (float) (bundleUsed + addOnUsed);

    // Example: bundle 100 with 30 used and add-ons 50 with 60 used, clamped to 50, give 150 and
    // 80, so 46.67 percent, rounded to 47.
    percentRemaining = (float) (100 - (totalUsed * 100) / totalLimit);
    roundedPercentRemaining = Math.round(percentRemaining);

    if (type.equalsIgnoreCase("data")) {
      remaining = totalLimit - totalUsed;
    }
    else {
      BigDecimal remainingBigDecimal = new BigDecimal((double) totalLimit - totalUsed);
      // Half-even rounding to a whole unit: 2.5 becomes 2 and 3.5 becomes 4; negatives are then
      // floored at 0.
      remainingBigDecimal = remainingBigDecimal.setScale(0, BigDecimal.ROUND_HALF_EVEN);

      int remainingInt = remainingBigDecimal.intValue();
      remainingInt = (int) (remainingInt >= 0 ? remainingInt : 0);
      remaining = remainingInt;
    }

    // No units remaining means no percentage remaining either.
    if (remaining.doubleValue() == 0) {
      // This also replaces the NaN that a zero total limit gives; roundedPercentRemaining is not
      // recomputed.
      percentRemaining = 0;
    }

  }
}
