/*
 * Names the five banner cases that UsageBanner chooses between from its allowance lists.
 */
package app.usage.banner;

public enum BannerType {

  SINGLE_USAGE_LIMIT_REACHED,
  MULTI_USAGE_LIMIT_REACHED,
  SINGLE_USAGE_OVER_THRESHOLD,
  MULTI_USAGE_OVER_THRESHOLD,
  ALL_ALLOWANCES_UNDER_THRESHOLD

}
