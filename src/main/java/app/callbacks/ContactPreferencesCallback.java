/*
 * Receives ContactPreferences for an endpoint; failures arrive through the two ErrorCallback
 * methods it inherits.
 */
package app.callbacks;

import app.network.endpoint.Endpoint;

import net.belbefen.plusnetmobile.network.datamodels.contactpreferences.ContactPreferences;

public interface ContactPreferencesCallback extends ErrorCallback {

    void onContactPreferences(Endpoint endpoint, ContactPreferences contactPreferences);
}
