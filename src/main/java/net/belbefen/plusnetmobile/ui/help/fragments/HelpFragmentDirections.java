package net.belbefen.plusnetmobile.ui.help.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import net.belbefen.plusnetmobile.R;

/**
 * The help graph's actions with their arguments: a sub-category (its title and the item as JSON)
 * and a help article in the web page (its url and title).
 */
public class HelpFragmentDirections {

    public static NavDirections navigateToSubCategory(@NonNull String screenTitle, @NonNull String helpItem) {
        return new HelpAction(R.id.navigate_to_sub_category, "screen_title", screenTitle, "help_item", helpItem);
    }

    public static NavDirections navigateToWebview(@NonNull String url, @NonNull String screenTitle) {
        return new HelpAction(R.id.navigate_to_webview, "url", url, "screen_title", screenTitle);
    }

    public static class HelpAction implements NavDirections {
        private final int actionId;
        private final Bundle arguments = new Bundle();

        HelpAction(int actionId, String key1, String value1, String key2, String value2) {
            this.actionId = actionId;
            arguments.putString(key1, value1);
            arguments.putString(key2, value2);
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return new Bundle(arguments);
        }
    }
}
