/*
 * Holds the navigation arguments phone_number and email read from a Bundle, with typed getters and
 * value-based equals, hashCode and toString. fromBundle requires both keys and throws
 * IllegalArgumentException when either is absent, though either value may itself be null.
 */
package app.verification.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public class VerificationChoiceFragmentArgs {
    /**
     * Untyped map keyed by the Bundle key strings; the values are Strings, and the getters cast
     * them back.
     */
    public final HashMap values = new HashMap();

    @NonNull
    public static VerificationChoiceFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VerificationChoiceFragmentArgs fragmentArgs = new VerificationChoiceFragmentArgs();
        // Sets the class loader the Bundle uses when unparcelling its values.
        bundle.setClassLoader(VerificationChoiceFragmentArgs.class.getClassLoader());
        String phoneNumber;
        // Only the key's presence is checked, so a key mapped to null passes and getPhoneNumber
        // then returns null; email below works the same way.
        if (bundle.containsKey("phone_number")) {
            phoneNumber = bundle.getString("phone_number");
            fragmentArgs.values.put("phone_number", phoneNumber);
        } else {
            throw new IllegalArgumentException("Required argument \"phone_number\" is missing and does not have an android:defaultValue");
        }


        String email;
        if (bundle.containsKey("email")) {
            email = bundle.getString("email");
            fragmentArgs.values.put("email", email);
        } else {
            throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
        }

        return fragmentArgs;
    }

    @Nullable
    public String getEmail() {
        return (String) this.values.get("email");
    }

    @Nullable
    public String getPhoneNumber() {
        return (String) this.values.get("phone_number");
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            VerificationChoiceFragmentArgs that = (VerificationChoiceFragmentArgs) object;
            // Key presence is compared before values, so an instance holding a key with null
            // differs from one without that key, even though both getters return null.
            if (this.values.containsKey("phone_number") != that.values.containsKey("phone_number")) {
                return false;
            } else if (this.getPhoneNumber() != null ? !this.getPhoneNumber().equals(that.getPhoneNumber()) : that.getPhoneNumber() != null) {
                return false;
            } else if (this.values.containsKey("email") != that.values.containsKey("email")) {
                return false;
            } else {
                return this.getEmail() != null ? this.getEmail().equals(that.getEmail()) : that.getEmail() == null;
            }
        } else {
            return false;
        }
    }

    /**
     * Combines phone then email with the usual 31 multiplier, counting null as 0. When both are
     * null: 31*1+0 = 31, then 31*31+0 = 961. Key presence is left out, so instances that differ
     * only in key presence share a hash.
     */
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.getPhoneNumber() != null ? this.getPhoneNumber().hashCode() : 0);
        result = 31 * result + (this.getEmail() != null ? this.getEmail().hashCode() : 0);
        return result;
    }

    public String toString() {
        return "VerificationChoiceFragmentArgs{phoneNumber=" + this.getPhoneNumber() + ", email=" + this.getEmail() + "}";
    }
}
