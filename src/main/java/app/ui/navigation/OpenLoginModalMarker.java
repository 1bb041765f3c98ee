package app.ui.navigation;

/**
 * Marks the constructor of OpenLoginModalArgs that the generated directions use.
 */
public final class OpenLoginModalMarker {
}
