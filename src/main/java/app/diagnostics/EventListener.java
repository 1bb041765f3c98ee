package app.diagnostics;

/**
 * Implementations receive each reported event with its identifier, time and name.
 */
public interface EventListener
{
    /**
     * Event handler.
     *
     * @param id           Event identifier.
     * @param absoluteTime Time when event happened.
     * @param name         Name/identifier of the event to be reported.
     */
    void onEvent(String id, long absoluteTime, String name);
}
