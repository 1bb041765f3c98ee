package app.diagnostics;

/**
 * Marker interface.
 */
public interface Marker {
}
