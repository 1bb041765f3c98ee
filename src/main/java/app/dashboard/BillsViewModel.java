/*
 * Prepares the bills landing screen from a Bills model. It provides the list of past bills with a
 * visibility flag, and a next-bill section whose header, body and day text depend on whether the
 * next bill date is today. Visibility values are Android View constants, and all work happens in
 * the constructor using the ConfigManager config.
 */
package app.dashboard;

import java.util.List;

import android.view.View;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bill;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bills;

public class BillsViewModel {

	public List<Bill> billList;

	public ConfigModel config = ConfigManager.getInstance().getConfig();

	public Bills bills;

	public boolean hasNextBill;

	public int nextBillVisibility;

	public String nextBillHeader;

	public String nextBillBody;
	public String nextBillDay;

	public int billsVisibility;

	public boolean hasBills;

	public BillsViewModel(Bills model) {
		bills = model;
		billList = bills.getBills();

		hasNextBill = bills.getNextBillDate() != null;

		hasBills = bills.getBills().size() > 0;

		// An empty bill list hides the bills section with View.GONE.
		billsVisibility = (hasBills) ? View.VISIBLE : View.GONE;

		// With no next bill date, the next-bill texts stay null and the section is hidden.
		if (hasNextBill) {
			boolean isToday = CommonUtils.isSameDay(bills.getNextBillDate(), System.currentTimeMillis());
			if (isToday) {
				nextBillDay = "today";
			} else {
				// For any other day, the day count from CommonUtils is formatted and then fills
				// the remaining-time token in the header.
				String daysUntil = CommonUtils.getDaysUntil(bills.getNextBillDate(), System.currentTimeMillis());
				nextBillDay = CommonUtils.formatDays(daysUntil);
			}
			if (isToday) {
				String header_template2 = config.getConfigString("bills_landing_next_bill_header_arriving_today");
				String remainingToken2 = config.getConfigToken("time_interval_remaining");
				nextBillHeader = header_template2.replace(remainingToken2, nextBillDay);
			} else {
				String header_template = config.getConfigString("bills_landing_next_bill_header");
				String remainingToken = config.getConfigToken("time_interval_remaining");
				nextBillHeader = header_template.replace(remainingToken, nextBillDay);
			}
			if (isToday) {
				// The today body comes from a home-screen config key rather than a bills key, and
				// no token is replaced in it.
				nextBillBody = config.getConfigString("home_next_bill_body_arriving_today");
			} else {
				String dateFormatted = CommonUtils.formatDateWithMonthAbbrev(bills.getNextBillDate());
				String body_template = config.getConfigString("bills_landing_next_bill_body");
				String dateToken = config.getConfigToken("date");
				nextBillBody = body_template.replace(dateToken, dateFormatted);
			}
			nextBillVisibility = View.VISIBLE;
		} else {
			nextBillVisibility = View.GONE;
		}
	}

}
