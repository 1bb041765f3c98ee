package app.diagnostics;

import java.util.ArrayList;

/**
 * The resources a form needs, loaded together.
 */
public class ResourceGroup {

    public enum State {
        LOADING,
        READY,
        FAILED
    }

    public final ArrayList<UrlVersion> resources = new ArrayList<>();
    public State state = State.LOADING;

    /** Logs where the group stands. */
    public void refresh() {
        Logger.debug("Resources > group of " + resources.size() + " is " + state);
    }
}
