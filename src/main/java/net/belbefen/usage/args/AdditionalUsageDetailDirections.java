/*
 * Builds the navigation action that carries the same seven string values that
 * AdditionalUsageDetailArgs reads back. The static factory is the only way to create a
 * NavigateToAdditionalDetail, because its constructor is private. The constructor rejects any null
 * and fills a key-to-value map. getArguments copies that map into a Bundle under the same keys
 * that AdditionalUsageDetailArgs.fromBundle requires, and NavDirections consumers such as
 * NavController.navigate pair that Bundle with getActionId. equals, hashCode and toString read the
 * map through the getters.
 */
package net.belbefen.usage.args;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class AdditionalUsageDetailDirections {
  /**
   * The constructor is private because the class only holds the static factory and is never
   * instantiated.
   */
  private AdditionalUsageDetailDirections() {
  }

  @NonNull
  public static NavigateToAdditionalDetail navigateToAdditionalDetail(@NonNull String date,
      @NonNull String cost, @NonNull String time, @NonNull String duration,
      @NonNull String numberContacted, @NonNull String usageType, @NonNull String longUsageType) {
    // Argument order matters because all seven parameters are Strings. Swapping two of them, for
    // example cost and time, still compiles but delivers the values under the wrong keys.
    return new NavigateToAdditionalDetail(date, cost, time, duration, numberContacted, usageType, longUsageType);
  }

  @SuppressWarnings("unchecked")
  public static class NavigateToAdditionalDetail implements NavDirections {
    /**
     * Maps bundle keys such as number_contacted to the values. getArguments and the getters both
     * read it, so its keys must match those that AdditionalUsageDetailArgs.fromBundle expects.
     */
    public final HashMap values = new HashMap();

    private NavigateToAdditionalDetail(@NonNull String date, @NonNull String cost,
        @NonNull String time, @NonNull String duration, @NonNull String numberContacted,
        @NonNull String usageType, @NonNull String longUsageType) {
      // All seven parameters are validated before anything is stored, so a null anywhere throws
      // before the map is touched. The messages use the bundle key, not the Java parameter name.
      if (date == null) {
        throw new IllegalArgumentException("Argument \"date\" is marked as non-null but was passed a null value.");
      }
      if (cost == null) {
        throw new IllegalArgumentException("Argument \"cost\" is marked as non-null but was passed a null value.");
      }
      if (time == null) {
        throw new IllegalArgumentException("Argument \"time\" is marked as non-null but was passed a null value.");
      }
      if (duration == null) {
        throw new IllegalArgumentException("Argument \"duration\" is marked as non-null but was passed a null value.");
      }
      if (numberContacted == null) {
        throw new IllegalArgumentException("Argument \"number_contacted\" is marked as non-null but was passed a null value.");
      }
      if (usageType == null) {
        throw new IllegalArgumentException("Argument \"usage_type\" is marked as non-null but was passed a null value.");
      }
      if (longUsageType == null) {
        throw new IllegalArgumentException("Argument \"long_usage_type\" is marked as non-null but was passed a null value.");
      }
      // These keys must stay identical to the ones getArguments checks and
      // AdditionalUsageDetailArgs.fromBundle reads. A typo would make fromBundle throw its
      // missing-argument exception when it reads the resulting bundle.
      this.values.put("date", date);
      this.values.put("cost", cost);
      this.values.put("time", time);
      this.values.put("duration", duration);
      this.values.put("number_contacted", numberContacted);
      this.values.put("usage_type", usageType);
      this.values.put("long_usage_type", longUsageType);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Copies only the keys present in the map. The constructor puts all seven, so the result
      // normally holds all seven strings, which is exactly what fromBundle needs to succeed.
      Bundle __outArgs = new Bundle();
      if (values.containsKey("date")) {
        String date = (String) values.get("date");
        __outArgs.putString("date", date);
      }
      if (values.containsKey("cost")) {
        String cost = (String) values.get("cost");
        __outArgs.putString("cost", cost);
      }
      if (values.containsKey("time")) {
        String time = (String) values.get("time");
        __outArgs.putString("time", time);
      }
      if (values.containsKey("duration")) {
        String duration = (String) values.get("duration");
        __outArgs.putString("duration", duration);
      }
      if (values.containsKey("number_contacted")) {
        String numberContacted = (String) values.get("number_contacted");
        __outArgs.putString("number_contacted", numberContacted);
      }
      if (values.containsKey("usage_type")) {
        String usageType = (String) values.get("usage_type");
        __outArgs.putString("usage_type", usageType);
      }
      if (values.containsKey("long_usage_type")) {
        String longUsageType = (String) values.get("long_usage_type");
        __outArgs.putString("long_usage_type", longUsageType);
      }
      return __outArgs;
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action. It is constant for this class, which is why hashCode
      // mixes it in even though equals does not compare it.
      return R.id.navigate_to_additional_detail;
    }

    @NonNull
    public String getDate() {
      // The cast holds because the constructor stores only Strings. The remaining getters follow
      // the same pattern.
      return (String) values.get("date");
    }

    @NonNull
    public String getCost() {
      return (String) values.get("cost");
    }

    @NonNull
    public String getTime() {
      return (String) values.get("time");
    }

    @NonNull
    public String getDuration() {
      return (String) values.get("duration");
    }

    @NonNull
    public String getNumberContacted() {
      return (String) values.get("number_contacted");
    }

    @NonNull
    public String getUsageType() {
      return (String) values.get("usage_type");
    }

    @NonNull
    public String getLongUsageType() {
      return (String) values.get("long_usage_type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      NavigateToAdditionalDetail that = (NavigateToAdditionalDetail) object;
      // Comparing presence before value keeps an absent key distinct from a key mapped to null.
      // The check repeats for each key in constructor order.
      if (values.containsKey("date") != that.values.containsKey("date")) {
        return false;
      }
      if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null) {
        return false;
      }
      if (values.containsKey("cost") != that.values.containsKey("cost")) {
        return false;
      }
      if (getCost() != null ? !getCost().equals(that.getCost()) : that.getCost() != null) {
        return false;
      }
      if (values.containsKey("time") != that.values.containsKey("time")) {
        return false;
      }
      if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null) {
        return false;
      }
      if (values.containsKey("duration") != that.values.containsKey("duration")) {
        return false;
      }
      if (getDuration() != null ? !getDuration().equals(that.getDuration()) : that.getDuration() != null) {
        return false;
      }
      if (values.containsKey("number_contacted") != that.values.containsKey("number_contacted")) {
        return false;
      }
      if (getNumberContacted() != null ? !getNumberContacted().equals(that.getNumberContacted()) : that.getNumberContacted() != null) {
        return false;
      }
      if (values.containsKey("usage_type") != that.values.containsKey("usage_type")) {
        return false;
      }
      if (getUsageType() != null ? !getUsageType().equals(that.getUsageType()) : that.getUsageType() != null) {
        return false;
      }
      if (values.containsKey("long_usage_type") != that.values.containsKey("long_usage_type")) {
        return false;
      }
      if (getLongUsageType() != null ? !getLongUsageType().equals(that.getLongUsageType()) : that.getLongUsageType() != null) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses the same 31-multiplier fold over the values as AdditionalUsageDetailArgs, then adds
      // the action id as an eighth step. With hash codes h1 to h7 and id a, the result is 31^8 +
      // 31^7*h1 + ... + 31*h7 + a, wrapped to 32 bits.
      int result = 1;
      result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
      result = 31 * result + (getCost() != null ? getCost().hashCode() : 0);
      result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
      result = 31 * result + (getDuration() != null ? getDuration().hashCode() : 0);
      result = 31 * result + (getNumberContacted() != null ? getNumberContacted().hashCode() : 0);
      result = 31 * result + (getUsageType() != null ? getUsageType().hashCode() : 0);
      result = 31 * result + (getLongUsageType() != null ? getLongUsageType().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prefixes the action id so that log output tells this action apart from an Args object
      // holding the same values.
      return "NavigateToAdditionalDetail(actionId=" + getActionId() + "){"
          + "date=" + getDate()
          + ", cost=" + getCost()
          + ", time=" + getTime()
          + ", duration=" + getDuration()
          + ", numberContacted=" + getNumberContacted()
          + ", usageType=" + getUsageType()
          + ", longUsageType=" + getLongUsageType()
          + "}";
    }
  }
}
