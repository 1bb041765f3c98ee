package app.ui.callbacks;

/**
 * A screen that the action links of its dialogs (close button, bills link) act on.
 */
public interface ActionListener {
}
