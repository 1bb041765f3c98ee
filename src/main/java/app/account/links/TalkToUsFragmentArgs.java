/*
 * Reads the optional hide_navigation_panel flag from a Bundle, defaulting to false when it is
 * absent, and compares, hashes and prints instances by that flag.
 */
package app.account.links;

import android.os.Bundle;

import java.util.HashMap;

public class TalkToUsFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static TalkToUsFragmentArgs fromBundle(Bundle bundle) {
        TalkToUsFragmentArgs talkToUsFragmentArgs = new TalkToUsFragmentArgs();
        bundle.setClassLoader(TalkToUsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("hide_navigation_panel")) {
            talkToUsFragmentArgs.arguments.put("hide_navigation_panel", Boolean.valueOf(bundle.getBoolean("hide_navigation_panel")));
        } else {
            // A missing key stores FALSE, so after fromBundle the map always holds the flag.
            talkToUsFragmentArgs.arguments.put("hide_navigation_panel", Boolean.FALSE);
        }
        return talkToUsFragmentArgs;
    }

    public boolean getHideNavigationPanel() {
        // Unboxes the stored Boolean; an instance created with new rather than fromBundle has an
        // empty map, and the unboxing then throws NullPointerException.
        return ((Boolean) this.arguments.get("hide_navigation_panel")).booleanValue();
    }

    /**
     * Compares obj equals etc... obj might be null
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && TalkToUsFragmentArgs.class == obj.getClass()) {
            TalkToUsFragmentArgs talkToUsFragmentArgs = (TalkToUsFragmentArgs) obj;
            // Equal when both hold or both lack the key and the flags match; the getter runs here
            // too, so both instances must come from fromBundle.
            if (this.arguments.containsKey("hide_navigation_panel") == talkToUsFragmentArgs.arguments.containsKey("hide_navigation_panel") && getHideNavigationPanel() == talkToUsFragmentArgs.getHideNavigationPanel()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // true hashes to 32 and false hashes to 31.
        return (31 * 1) + (getHideNavigationPanel() ? 1 : 0);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("TalkToUsFragmentArgs{");
        builder.append("hideNavigationPanel=");
        builder.append(getHideNavigationPanel());
        builder.append("}");
        return builder.toString();
    }

}
