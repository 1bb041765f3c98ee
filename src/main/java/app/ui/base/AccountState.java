/*
 * Account states; AccountStateViewModel sets some of them on its state LiveData.
 */
package app.ui.base;

public enum AccountState {
    LOADING,
    MAINTENANCE_MODE,
    CEASED_USER,
    ERROR,
    ERROR_DIALOG_REVOKE_TOKEN,
    SHOW_CONTENT,
    LOGOUT,
    DEAUTHENTICATED
}
