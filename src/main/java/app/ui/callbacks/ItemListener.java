package app.ui.callbacks;

/**
 * A screen whose dialogs reset its view-model flags when they are cancelled.
 */
public interface ItemListener {
}
