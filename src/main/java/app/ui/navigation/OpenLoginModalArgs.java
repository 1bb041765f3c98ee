/*
 * Navigation action to the login modal, carrying whether it was reached from adding an account and
 * a required phone number, both kept in an arguments map. getArguments copies both values into a
 * Bundle under the same keys. equals, hashCode and toString compare, combine and print the two
 * values.
 */
package app.ui.navigation;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;

import net.belbefen.plusnetmobile.R;

/**
 * Navigation Actions.
 */
public class OpenLoginModalArgs implements NavDirections {
  public final HashMap arguments = new HashMap();

  public OpenLoginModalArgs(final boolean isFromAddAccount,
      final String phoneNumber, final OpenLoginModalMarker marker) {
    this.arguments.put("is_from_add_account", Boolean.valueOf(isFromAddAccount));
    // A null phone number aborts construction with IllegalArgumentException, so every built
    // instance has a non-null number; the flag already put in the map is lost along with the
    // object.
    if (phoneNumber == null) {
      throw new IllegalArgumentException(
          "Argument \"phone_number\" is marked as non-null but was passed a null value.");
    }

    this.arguments.put("phone_number", phoneNumber);
  }

  public boolean isFromAddAccount() {
    return (Boolean) arguments.get("is_from_add_account");
  }

  public String getPhoneNumber() {
    return (String) arguments.get("phone_number");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (object == null || OpenLoginModalArgs.class != object.getClass()) {
      return false;
    }

    OpenLoginModalArgs that = (OpenLoginModalArgs) object;
    if (arguments.containsKey("is_from_add_account")
        != that.arguments.containsKey("is_from_add_account")) {
      return false;
    }

    if (isFromAddAccount() != that.isFromAddAccount()) {
      return false;
    }

    if (arguments.containsKey("phone_number")
        != that.arguments.containsKey("phone_number")) {
      return false;
    }

    // Phone numbers are compared by content with equals, and two nulls count as equal.
    if (getPhoneNumber() != null ? !getPhoneNumber().equals(that.getPhoneNumber())
        : that.getPhoneNumber() != null) {
      return false;
    }

    return true;
  }

  @Override
  public Bundle getArguments() {
    Bundle result = new Bundle();
    if (arguments.containsKey("is_from_add_account")) {
      result.putBoolean("is_from_add_account",
          (Boolean) arguments.get("is_from_add_account"));
    }

    if (arguments.containsKey("phone_number")) {
      // The keys match the map's keys, so receivers read the same names from the Bundle.
      result.putString("phone_number", (String) arguments.get("phone_number"));
    }

    return result;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Standard 31-based combination: with the flag false and a null phone, the result is 31 after
    // the first step, then 961, then 31*961 plus the constant, which is 2131392199.
    result = 31 * result + (isFromAddAccount() ? 1 : 0);
    result = 31 * result + (getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0);
    result = 31 * result + 2131362408;
    return result;
  }

  @Override
  public String toString() {
    return "OpenLoginModal(actionId=" + R.id.open_login_modal + "){"
        + "isFromAddAccount=" + isFromAddAccount()
        + ", phoneNumber=" + getPhoneNumber()
        + "}";
  }

  @Override
  public int getActionId() {
    return R.id.open_login_modal;
  }
}
