/*
 * Navigation action to the external links screen that carries one required linkType string. The
 * constructor rejects null, and getArguments writes the value into a fresh Bundle under the same
 * key the args class reads. equals, hashCode and toString work on linkType together with the
 * action id.
 */
package app.account.links;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;

public class ActionAccountDestToAccountExternalLinksFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public String getLinkType() {
        return (String) this.arguments.get("linkType");
    }

    /**
     * The second parameter is never read; a null linkType throws IllegalArgumentException before
     * anything is stored.
     */
    public ActionAccountDestToAccountExternalLinksFragment(String linkType, EmptyArgs marker) {
        if (linkType != null) {
            this.arguments.put("linkType", linkType);
            return;
        }
        throw new IllegalArgumentException("Argument \"linkType\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        return R.id.action_account_dest_to_accountExternalLinksFragment;
    }

    @Override
    public Bundle getArguments() {
        // A new Bundle is built on each call, so callers can change it without touching this
        // action.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("linkType")) {
            bundle.putString("linkType", (String) this.arguments.get("linkType"));
        }
        return bundle;
    }

    /**
     * Compares obj equals etc... obj might be null
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ActionAccountDestToAccountExternalLinksFragment.class == obj.getClass()) {
            ActionAccountDestToAccountExternalLinksFragment actionToExternalLinksDirections = (ActionAccountDestToAccountExternalLinksFragment) obj;
            if (this.arguments.containsKey("linkType") != actionToExternalLinksDirections.arguments.containsKey("linkType")) {
                return false;
            }
            if (getLinkType() != null ? !getLinkType().equals(actionToExternalLinksDirections.getLinkType()) : actionToExternalLinksDirections.getLinkType() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Mixes the linkType hash with a fixed constant; for a null linkType the result is 31 * 31
        // + 2131361858 = 961 + 2131361858 = 2131362819.
        return (((31 * 1) + (getLinkType() != null ? getLinkType().hashCode() : 0)) * 31) + 2131361858;
    }

    public String toString() {
        // Prints the action id as an int, followed by the linkType in braces.
        StringBuilder builder = new StringBuilder("ActionAccountDestToAccountExternalLinksFragment(actionId=");
        builder.append((int) R.id.action_account_dest_to_accountExternalLinksFragment);
        builder.append("){linkType=");
        builder.append(getLinkType());
        builder.append("}");
        return builder.toString();
    }
}
