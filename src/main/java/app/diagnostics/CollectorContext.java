package app.diagnostics;

/**
 * The key a collector reports its value under, and how long the value lives.
 */
public class CollectorContext {

    public final String key;
    public final EventScope scope;

    public CollectorContext(String key, EventScope scope) {
        this.key = key;
        this.scope = scope;
    }
}
