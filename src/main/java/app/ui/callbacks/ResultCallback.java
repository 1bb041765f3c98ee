package app.ui.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A screen that a confirmed log out and the retry after a failed one come back to.
 */
public interface ResultCallback {
    /** The log-out confirmation's positive button: revoke the token and log out. */
    default void handleError(MaterialDialog dialog) {
    }

    /** Back to the content after the revoke-failed dialog is closed. */
    default void retry() {
    }
}
