/*
 * Reads the single boolean navigation argument has_opened_from_itemised_usage_faqs from a Bundle
 * into a value object. fromBundle always stores a value under that key, using false when the
 * bundle lacks it, so the getter's unboxing cast has a value for instances built that way. equals,
 * hashCode and toString all read through that getter.
 */
package app.help.args;

import android.os.Bundle;

import java.util.HashMap;

public class HelpFragmentArgs {

    public final HashMap values = new HashMap<>();

    public static HelpFragmentArgs fromBundle(Bundle bundle) {
        HelpFragmentArgs result = new HelpFragmentArgs();
        // Setting the class loader before reading lets the bundle unparcel its contents with this
        // app's classes.
        bundle.setClassLoader(HelpFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("has_opened_from_itemised_usage_faqs")) {
            boolean hasOpenedFromGalsaNoFaqs = bundle.getBoolean("has_opened_from_itemised_usage_faqs");
            result.values.put("has_opened_from_itemised_usage_faqs", hasOpenedFromGalsaNoFaqs);
        } else {
            result.values.put("has_opened_from_itemised_usage_faqs", false);
        }
        return result;
    }

    public boolean getHasOpenedFromGalsaNoFaqs() {
        return (boolean) values.get("has_opened_from_itemised_usage_faqs");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || HelpFragmentArgs.class != object.getClass()) {
            return false;
        }
        HelpFragmentArgs that = (HelpFragmentArgs) object;
        if (values.containsKey("has_opened_from_itemised_usage_faqs") != that.values.containsKey("has_opened_from_itemised_usage_faqs")) {
            return false;
        }
        if (getHasOpenedFromGalsaNoFaqs() != that.getHasOpenedFromGalsaNoFaqs()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Yields 32 for false and 33 for true: 31 * 1 plus 0 or 1.
        result = 31 * result + ((boolean) getHasOpenedFromGalsaNoFaqs() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HelpFragmentArgs{"
                + "hasOpenedFromGalsaNoFaqs=" + getHasOpenedFromGalsaNoFaqs()
                + "}";
    }
}
