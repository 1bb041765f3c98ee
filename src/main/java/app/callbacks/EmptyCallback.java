package app.callbacks;

/**
 * Used purely as a type tag, with no behaviour to override.
 */
public interface EmptyCallback {
    // Marker interface; declares no methods.
}
