package navigation.graph.common.directions;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import net.belbefen.plusnetmobile.R;

/**
 * The global actions that end the bolt-on flow: back to the bolt-ons landing when the flow runs in
 * the Bolt-ons tab, back to Home when it was opened from there.
 */
public class GraphDirections {

    public static NavDirections cydeVioTabDirection() {
        return new ActionOnlyNavDirections(R.id.navigate_back_to_bolt_ons_landing);
    }

    public static NavDirections otherTabDirection() {
        return new ActionOnlyNavDirections(R.id.navigate_back_to_home);
    }
}
