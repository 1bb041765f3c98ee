package app.diagnostics;

/**
 * The app's intercept listener as the SDK keeps it.
 */
public class InterceptListener {

    public final Marker listener;

    public InterceptListener(Marker listener) {
        this.listener = listener;
    }
}
