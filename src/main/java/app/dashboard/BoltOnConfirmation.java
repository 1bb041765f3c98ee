/*
 * Chooses the message, button title and button visibility for the bolt-on confirmation screen from
 * config keys, depending on whether the SMS has already been sent.
 */
package app.dashboard;

import android.view.View;

import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class BoltOnConfirmation {

	public String messageText;

	public String buttonTitle;

	public int buttonVisibility;

	public BoltOnConfirmation (boolean messageSent) {

		ConfigModel config = ConfigManager.getInstance().getConfig();
		// Once the message is sent the done button is shown. Before that, the add-via-SMS title is
		// set but the button is hidden with View.GONE.
		if (messageSent) {
			messageText = config.getConfigString("bolt_ons_confirm_bolt_on_message_sent_body");
			buttonTitle = config.getConfigString("button_title_bolt_ons_confirm_bolt_on_done");
			buttonVisibility = View.VISIBLE;
		} else {
			messageText = config.getConfigString("bolt_ons_confirm_bolt_on_body");
			buttonTitle = config.getConfigString("button_title_bolt_ons_confirm_bolt_on_add_via_sms");
			buttonVisibility = View.GONE;
		}

	}
}
