/*
 * Builds the header of a bolt-on confirmation: it picks a grey icon from the bolt-on type, reads
 * the header texts from config, and formats the name and the "for" label.
 */
package app.dashboard;

import net.belbefen.plusnetmobile.R;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class BoltOnHeader {

	public String header;

	public String boltOnName;

	public String forLabel;

	public String helpHeader;

	public int iconResId;

	public BoltOnHeader (String boltOnType, String boltOnName, String forLabel) {

		ConfigModel config = ConfigManager.getInstance().getConfig();

		int icon;
		// SMS and VOICE get their own icons, and any other type, including DATA, falls to the data
		// icon. A null type throws on the switch.
		switch (boltOnType) {
			case "SMS":
				icon = R.drawable.ic_text_grey;
				break;
			case "VOICE":
				icon = R.drawable.ic_calls_grey;
				break;
			default:
				icon = R.drawable.ic_data_boosts_grey;
				break;
		}

		iconResId = icon;
		helpHeader = config.getConfigString("bolt_ons_confirm_bolt_on_help_header");
		header = config.getConfigString("bolt_ons_confirm_bolt_on_header");
		this.boltOnName = boltOnName;
		// Only the DATA type appends " data" to the name, so "1GB" becomes "1GB data".
		if (boltOnType.equals("DATA")) {
			this.boltOnName += " data";
		}
		this.forLabel = "for " + forLabel;

	}
}
