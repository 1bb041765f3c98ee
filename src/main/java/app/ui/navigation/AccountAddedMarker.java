package app.ui.navigation;

/**
 * Marks the constructor of NavigateAfterAccountAddedArgs that the generated directions use.
 */
public final class AccountAddedMarker {
}
