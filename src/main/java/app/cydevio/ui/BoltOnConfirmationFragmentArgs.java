/*
 * Reads four required string arguments for the bolt-on confirmation screen out of a Bundle into a
 * map and exposes them through typed getters. fromBundle checks type, cost, label and amount in
 * that order and throws IllegalArgumentException at the first one that is missing or null, so any
 * instance it returns holds all four. equals, hashCode and toString all read through the getters,
 * so two instances holding the same four strings compare equal and hash alike.
 */
package app.cydevio.ui;

import android.os.Bundle;

import java.util.HashMap;

public class BoltOnConfirmationFragmentArgs {
  /**
   * Keyed by argument name; the getters cast each value back to String, so only strings should be
   * stored here.
   */
  public final HashMap values = new HashMap();

  public static BoltOnConfirmationFragmentArgs fromBundle(Bundle bundle) {
    BoltOnConfirmationFragmentArgs __result = new BoltOnConfirmationFragmentArgs();
    // Setting the class loader first lets the bundle unparcel its contents with this app's classes
    // before any key is read.
    bundle.setClassLoader(BoltOnConfirmationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bolt_on_type")) {
      String boltOnType;
      boltOnType = bundle.getString("bolt_on_type");
      // A key that is present but holds null gets its own message, separate from a missing key.
      if (boltOnType == null) {
        throw new IllegalArgumentException("Argument \"bolt_on_type\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("bolt_on_type", boltOnType);
    } else {
      throw new IllegalArgumentException("Required argument \"bolt_on_type\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("bolt_on_cost")) {
      String boltOnCost;
      boltOnCost = bundle.getString("bolt_on_cost");
      if (boltOnCost == null) {
        throw new IllegalArgumentException("Argument \"bolt_on_cost\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("bolt_on_cost", boltOnCost);
    } else {
      throw new IllegalArgumentException("Required argument \"bolt_on_cost\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("bolt_on_label")) {
      String boltOnLabel;
      boltOnLabel = bundle.getString("bolt_on_label");
      if (boltOnLabel == null) {
        throw new IllegalArgumentException("Argument \"bolt_on_label\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("bolt_on_label", boltOnLabel);
    } else {
      throw new IllegalArgumentException("Required argument \"bolt_on_label\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("bolt_on_amount")) {
      String boltOnAmount;
      boltOnAmount = bundle.getString("bolt_on_amount");
      if (boltOnAmount == null) {
        throw new IllegalArgumentException("Argument \"bolt_on_amount\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("bolt_on_amount", boltOnAmount);
    } else {
      throw new IllegalArgumentException("Required argument \"bolt_on_amount\" is missing and does not have an android:defaultValue");
    }
    // Reached only when all four keys were present and non-null.
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getBoltOnType() {
    // Returns null only if the key was never put, which fromBundle does not allow.
    return (String) values.get("bolt_on_type");
  }

  @SuppressWarnings("unchecked")
  public String getBoltOnCost() {
    return (String) values.get("bolt_on_cost");
  }

  @SuppressWarnings("unchecked")
  public String getBoltOnLabel() {
    return (String) values.get("bolt_on_label");
  }

  @SuppressWarnings("unchecked")
  public String getBoltOnAmount() {
    return (String) values.get("bolt_on_amount");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || BoltOnConfirmationFragmentArgs.class != object.getClass()) {
        return false;
    }
    BoltOnConfirmationFragmentArgs that = (BoltOnConfirmationFragmentArgs) object;
    // Key presence is compared before the value, so an instance lacking a key and one holding null
    // under it are not equal.
    if (values.containsKey("bolt_on_type") != that.values.containsKey("bolt_on_type")) {
      return false;
    }
    // Null-aware comparison: both null counts as equal, one null does not.
    if (getBoltOnType() != null ? !getBoltOnType().equals(that.getBoltOnType()) : that.getBoltOnType() != null) {
      return false;
    }
    if (values.containsKey("bolt_on_cost") != that.values.containsKey("bolt_on_cost")) {
      return false;
    }
    if (getBoltOnCost() != null ? !getBoltOnCost().equals(that.getBoltOnCost()) : that.getBoltOnCost() != null) {
      return false;
    }
    if (values.containsKey("bolt_on_label") != that.values.containsKey("bolt_on_label")) {
      return false;
    }
    if (getBoltOnLabel() != null ? !getBoltOnLabel().equals(that.getBoltOnLabel()) : that.getBoltOnLabel() != null) {
      return false;
    }
    if (values.containsKey("bolt_on_amount") != that.values.containsKey("bolt_on_amount")) {
      return false;
    }
    if (getBoltOnAmount() != null ? !getBoltOnAmount().equals(that.getBoltOnAmount()) : that.getBoltOnAmount() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each getter folds in as 31 times the running result plus its hash, with null contributing 0,
    // so instances equal by equals get the same hash.
    int result = 1;
    result = 31 * result + (getBoltOnType() != null ? getBoltOnType().hashCode() : 0);
    result = 31 * result + (getBoltOnCost() != null ? getBoltOnCost().hashCode() : 0);
    result = 31 * result + (getBoltOnLabel() != null ? getBoltOnLabel().hashCode() : 0);
    result = 31 * result + (getBoltOnAmount() != null ? getBoltOnAmount().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label prefix differs from the class name but the four values follow in the same order as
    // the getters.
    return "CydevioConfirmationFragmentArgs{"
        + "boltOnType=" + getBoltOnType()
        + ", boltOnCost=" + getBoltOnCost()
        + ", boltOnLabel=" + getBoltOnLabel()
        + ", boltOnAmount=" + getBoltOnAmount()
        + "}";
  }
}
