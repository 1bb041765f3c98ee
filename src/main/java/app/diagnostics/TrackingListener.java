package app.diagnostics;

/**
 * The default track does nothing, so subclasses override it only when they need these events.
 */
public abstract class TrackingListener {

    /**
     * Tracking Record Event handler.
     * @param absoluteTime Time when event happened.
     * @param id Internal event identifier.
     * @param type Event type.
     * @param title Used title while tracking event.
     * @param floating Flag indicating active state.
     */
    public void track(long absoluteTime, final String id, TriggerType type, final String title, final boolean floating) {
        // Override
    }
}
