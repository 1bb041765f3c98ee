package app.diagnostics;

/**
 * Adds no behaviour; it only fixes the constructor to take a CollectorContext.
 */
public abstract class CollectorProperty<T> extends ObservableProperty<T> {

    /**
     * Standard constructor
     * @param context collector context
     */
    public CollectorProperty(final CollectorContext context) {
        super(context);
    }
}
