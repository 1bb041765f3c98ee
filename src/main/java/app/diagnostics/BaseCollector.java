package app.diagnostics;

/**
 * A collector whose value comes in by itself (a broadcast, a timer) between start and stop.
 */
public abstract class BaseCollector<T> extends CollectorProperty<T> {

    public BaseCollector(CollectorContext context) {
        super(context);
    }

    public T readValue() {
        return value;
    }

    public void startCollecting() {
        enabled = true;
    }

    public void stopCollecting() {
        enabled = false;
    }

    /** A value measured while collecting is set (and so reported); after stop it is dropped. */
    public void report(T measured) {
        if (enabled) setValue(measured);
    }
}
