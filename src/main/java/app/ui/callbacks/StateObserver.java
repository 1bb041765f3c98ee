package app.ui.callbacks;

/**
 * A screen that its error dialog's actions hand control back to.
 */
public interface StateObserver {
}
