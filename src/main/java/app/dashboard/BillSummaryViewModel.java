/*
 * Formats a BillSummary into strings for a bill summary card. These are the amount, a long bill
 * date, a billed-on line and a billing-period line built from config templates, a plain period
 * range, and a paid flag. All fields are filled once in the constructor from the ConfigManager
 * config and the given model.
 */
package app.dashboard;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummary;

public class BillSummaryViewModel {

	public ConfigModel config = ConfigManager.getInstance().getConfig();

	public BillSummary billSummary;

	public String amountText;
	public String billDateText;
	public String billedOnText;
	public String billingPeriodText;
	public String periodRange;

	public boolean isPaid;

	public String paidLabel;

	public BillSummaryViewModel(BillSummary model) {
		billSummary = model;

		amountText = CommonUtils.formatCurrencyGbp(billSummary.getBillAmountInGbp());
		billDateText = CommonUtils.formatLongDate(billSummary.getBillDate());

		String billedOnTemp = config.getConfigString("bill_overview_bill_summary_billed_on_date");
		String dateToken = config.getConfigToken("date");

		// The billed-on line reuses the bill date already formatted above.
		billedOnText = billedOnTemp.replace(dateToken, billDateText);

		String billingPeriodTemp = config.getConfigString("bill_overview_bill_summary_billing_period");
		String startToken = config.getConfigToken("start_date");
		String endToken = config.getConfigToken("end_date");

		String start = CommonUtils.formatDateWithMonthAbbrev(billSummary.getBillingPeriodStart());
		String end = CommonUtils.formatDateWithMonthAbbrev(billSummary.getBillingPeriodEnd());

		billingPeriodText = billingPeriodTemp.replace(startToken, start).replace(endToken, end);

		// This uses the same dates as the billing-period line, joined with " to " instead of going
		// through a template.
		periodRange = CommonUtils.formatDateWithMonthAbbrev(billSummary.getBillingPeriodStart()) + " to " + CommonUtils.formatDateWithMonthAbbrev(billSummary.getBillingPeriodEnd());
		// A bill counts as paid only when its status equals "success", ignoring case, and
		// paidLabel stays null otherwise. A null status throws here.
		isPaid = billSummary.getPaymentStatus().equalsIgnoreCase("success");
		paidLabel = isPaid ? "paid" : null;
	}

}
