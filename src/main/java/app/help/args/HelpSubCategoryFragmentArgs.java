/*
 * Reads the two required string navigation arguments, screen_title and help_item, from a Bundle
 * into a value object. fromBundle throws IllegalArgumentException when either key is missing or
 * maps to null, checking screen_title first. An instance built that way therefore carries two
 * non-null strings. equals compares each key's presence and content, and hashCode and toString
 * combine both getters.
 */
package app.help.args;

import android.os.Bundle;

import java.util.HashMap;

public class HelpSubCategoryFragmentArgs {

    public final HashMap values = new HashMap<>();

    public static HelpSubCategoryFragmentArgs fromBundle(Bundle bundle) {
        HelpSubCategoryFragmentArgs result = new HelpSubCategoryFragmentArgs();
        bundle.setClassLoader(HelpSubCategoryFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null fail separately, with different messages, so the
        // caller can tell which problem occurred.
        if (bundle.containsKey("screen_title")) {
            String screenTitle;
            screenTitle = bundle.getString("screen_title");
            if (screenTitle == null) {
                throw new IllegalArgumentException("Argument \"screen_title\" is marked as non-null but was passed a null value.");
            }
            result.values.put("screen_title", screenTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"screen_title\" is missing and does not have an android:defaultValue");
        }
        // Reached only once screen_title is valid, so a bundle missing both keys reports
        // screen_title.
        if (bundle.containsKey("help_item")) {
            String helpItem;
            helpItem = bundle.getString("help_item");
            if (helpItem == null) {
                throw new IllegalArgumentException("Argument \"help_item\" is marked as non-null but was passed a null value.");
            }
            result.values.put("help_item", helpItem);
        } else {
            throw new IllegalArgumentException("Required argument \"help_item\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    public String getHelpItem() {
        return (String) values.get("help_item");
    }

    public String getScreenTitle() {
        return (String) values.get("screen_title");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || HelpSubCategoryFragmentArgs.class != object.getClass()) {
            return false;
        }
        HelpSubCategoryFragmentArgs that = (HelpSubCategoryFragmentArgs) object;
        if (values.containsKey("screen_title") != that.values.containsKey("screen_title")) {
            return false;
        }
        // Null-safe comparison: equal when both titles are null, or when the first is non-null and
        // equals the other.
        if (getScreenTitle() != null ? !getScreenTitle().equals(that.getScreenTitle()) : that.getScreenTitle() != null) {
            return false;
        }
        if (values.containsKey("help_item") != that.values.containsKey("help_item")) {
            return false;
        }
        if (getHelpItem() != null ? !getHelpItem().equals(that.getHelpItem()) : that.getHelpItem() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: starting from 1, two null strings give 31 * (31 * 1 + 0) + 0 = 961, and each
        // non-null string adds its own hash at its step.
        result = 31 * result + (getScreenTitle() != null ? getScreenTitle().hashCode() : 0);
        result = 31 * result + (getHelpItem() != null ? getHelpItem().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HelpSubCategoryFragmentArgs{"
                + "screenTitle=" + getScreenTitle()
                + ", helpItem=" + getHelpItem()
                + "}";
    }
}
