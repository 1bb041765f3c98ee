/*
 * Maps each of the four marketing consent flags to an Android visibility constant, VISIBLE when
 * the flag is true and GONE otherwise, so a view can bind these fields straight to its rows.
 */
package app.dashboard;

import android.view.View;

import net.belbefen.plusnetmobile.network.datamodels.contactpreferences.ContactPreferences;

public class ContactPreferencesPresentation {
    public int emailVisibility;
    public int postVisibility;
    public int phoneVisibility;
    public int smsVisibility;

    /**
     * GONE rather than INVISIBLE takes an opted-out row out of the layout, so the remaining rows
     * close up.
     */
    public ContactPreferencesPresentation(ContactPreferences contactPreferences) {
        if (contactPreferences.getEmailMarketing()) {
            this.emailVisibility = View.VISIBLE;
        } else {
            this.emailVisibility = View.GONE;
        }
        if (contactPreferences.getPostMarketing()) {
            this.postVisibility = View.VISIBLE;
        } else {
            this.postVisibility = View.GONE;
        }
        if (contactPreferences.getPhoneMarketing()) {
            this.phoneVisibility = View.VISIBLE;
        } else {
            this.phoneVisibility = View.GONE;
        }
        if (contactPreferences.getSmsMarketing()) {
            this.smsVisibility = View.VISIBLE;
        } else {
            this.smsVisibility = View.GONE;
        }
    }
}
