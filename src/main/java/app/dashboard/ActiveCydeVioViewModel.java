/*
 * Builds display text for the active bolt-ons screen from the current bolt-ons and usage models.
 * It produces a header that counts the add-ons, an expiry date, a body text that depends on
 * whether the usage period ends today, and flags that hide allowance rows. Templates come from the
 * ConfigManager config and have their tokens replaced with computed values. Everything is computed
 * once in the constructor, and getPrefix supplies the demonstrative word from the add-on count.
 */
package app.dashboard;

import java.util.List;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.BoltOnCurrents;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ActiveCydeVioViewModel {

	public ConfigModel config = ConfigManager.getInstance().getConfig();

	public String headerText;

	public String bodyText;

	public String expiryDate;

	public String expiryText;

	public BoltOnCurrents boltOnCurrents;

	public List<AddOn> addOns;

	public Usage usage;

	public int dataHidden = 0;

	public int minutesHidden = 0;

	public int textsHidden = 0;

	public ActiveCydeVioViewModel(BoltOnCurrents model, Usage usageModel) {
		boltOnCurrents = model;
		usage = usageModel;

		addOns = model.getAddOns();
		if (boltOnCurrents.getAddOns().size() > 0) {
			String header = config.getConfigString("bolt_ons_landing_active_bolt_ons_header");
			String countToken = config.getConfigToken("count");
			String suffixToken = config.getConfigToken("suffix");
			// With two add-ons the count token becomes "2" and the suffix token "Bolt-ons"; with
			// one add-on they become "1" and "Bolt-on".
			headerText = header.replace(countToken, Integer.toString(boltOnCurrents.getAddOns().size())).replace(suffixToken, (boltOnCurrents.getAddOns().size() > 1) ? "Bolt-ons" : "Bolt-on");
		} else {
			headerText = config.getConfigString("bolt_ons_landing_no_active_bolt_ons_header");
		}


		// The expiry date is formatted even when there are no add-ons.
		expiryDate = CommonUtils.formatLongDate(boltOnCurrents.getUsagePeriodEnd());

		// Hide a row (View.GONE) when its bundle has no usage limit
		if (usage.getCustomer().getPackage().getDataBundle() != null) {
			if (usage.getCustomer().getPackage().getDataBundle().getUsageLimit() == null) {
				// 8 is the value of View.GONE. A bundle that exists but has no usage limit hides
				// its row, while a missing bundle leaves the flag at 0, which is View.VISIBLE.
				dataHidden = 8;
			}
		}

		if (usage.getCustomer().getPackage().getMinutesBundle() != null) {
			if (usage.getCustomer().getPackage().getMinutesBundle().getUsageLimit() == null) {
				minutesHidden = 8;
			}
		}

		if (usage.getCustomer().getPackage().getTextsBundle() != null) {
			if (usage.getCustomer().getPackage().getTextsBundle().getUsageLimit() == null) {
				textsHidden = 8;
			}
		}
		// With no add-ons, bodyText and expiryText stay null.
		if (boltOnCurrents.getAddOns().size() > 0) {

			if (CommonUtils.isSameDay(boltOnCurrents.getUsagePeriodEnd(), System.currentTimeMillis())) {
				String dateString = "";
				// Only a non-empty end time is parsed; otherwise the text reads "today at " with
				// nothing after it.
				if (boltOnCurrents.getUsagePeriodEnd() != null && !boltOnCurrents.getUsagePeriodEnd().equals("")) {
					DateTime dt = DateTime.parse(boltOnCurrents.getUsagePeriodEnd());
					// The pattern "h.mm a", lower-cased, gives text such as "3.05 pm".
					DateTimeFormatter fmt = DateTimeFormat.forPattern("h.mm a");
					dateString = fmt.print(dt).toLowerCase();
				}
				expiryText = "today at " + dateString;
				String body2 = config.getConfigString("bolt_ons_landing_active_bolt_ons_body_expiring_today");
				String prefixToken2 = config.getConfigToken("prefix");
				String dateToken2 = config.getConfigToken("date");
				bodyText = body2.replace(prefixToken2, getPrefix()).replace(dateToken2, expiryText);
			} else {
				// For any other day, the day count from CommonUtils is formatted and put into the
				// remaining-time token.
				String daysUntil = CommonUtils.getDaysUntil(boltOnCurrents.getUsagePeriodEnd(), System.currentTimeMillis());
				expiryText = CommonUtils.formatDays(daysUntil);
				String body_template = config.getConfigString("bolt_ons_landing_active_bolt_ons_body");
				String prefixToken = config.getConfigToken("prefix");
				String remainingToken = config.getConfigToken("time_interval_remaining");
				bodyText = body_template.replace(prefixToken, getPrefix()).replace(remainingToken, expiryText);
			}
		}

	}

	/**
	 * Reads the add-on list on every call and returns "These" for more than one add-on, otherwise
	 * "This".
	 */
	public final String getPrefix() {
		return (boltOnCurrents.getAddOns().size() > 1) ? "These" : "This";
	}
}
