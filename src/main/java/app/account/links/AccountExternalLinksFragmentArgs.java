/*
 * Holds the required linkType navigation argument for the external links screen, read from a
 * Bundle into a map, and gives it value-based equality, hashing and text form.
 */
package app.account.links;

import android.os.Bundle;

import java.util.HashMap;

public class AccountExternalLinksFragmentArgs {

    public final HashMap arguments = new HashMap();

    public static AccountExternalLinksFragmentArgs fromBundle(Bundle bundle) {
        AccountExternalLinksFragmentArgs externalLinksFragmentArgs = new AccountExternalLinksFragmentArgs();
        // The class loader is set before any read so the bundle unparcels with this app's classes.
        bundle.setClassLoader(AccountExternalLinksFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null both throw IllegalArgumentException, each with
        // its own message; only a non-null string yields an instance.
        if (bundle.containsKey("linkType")) {
            String string = bundle.getString("linkType");
            if (string != null) {
                externalLinksFragmentArgs.arguments.put("linkType", string);
                return externalLinksFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"linkType\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"linkType\" is missing and does not have an android:defaultValue");
    }

    public String getLinkType() {
        return (String) arguments.get("linkType");
    }

    /**
     * Compares obj equals etc... obj might be null
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && AccountExternalLinksFragmentArgs.class == obj.getClass()) {
            AccountExternalLinksFragmentArgs externalLinksFragmentArgs = (AccountExternalLinksFragmentArgs) obj;
            // Two instances are equal when both have or both lack the key and their linkType
            // values are equal or both null.
            if (arguments.containsKey("linkType") != externalLinksFragmentArgs.arguments.containsKey("linkType")) {
                return false;
            }
            if (getLinkType() == null ? externalLinksFragmentArgs.getLinkType() != null : !getLinkType().equals(externalLinksFragmentArgs.getLinkType())) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null linkType hashes to 31; otherwise the result is 31 plus the string's hash, so
        // equal args hash alike.
        return (31 * 1) + (getLinkType() != null ? getLinkType().hashCode() : 0);
    }

    public String toString() {
        return "AccountExternalLinksFragmentArgs{linkType=" + getLinkType() + "}";
    }


}
