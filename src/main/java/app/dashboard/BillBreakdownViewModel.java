/*
 * Splits one BillSummary into the groups shown on a bill breakdown: a summary view model, the
 * allowances of the first package, three out-of-bundle usage lines, extra charges and discounts.
 * Labels for extra charges and discounts come from the ConfigManager config, while the usage lines
 * use fixed names. Each extra charge and discount line is added only when its amount is non-zero,
 * except VAT, which is always listed. The order of each list follows the order of the checks.
 */
package app.dashboard;

import java.util.ArrayList;

import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummary;
import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummaryCost;
import net.belbefen.plusnetmobile.network.datamodels.bills.Discounts;
import net.belbefen.plusnetmobile.network.datamodels.bills.OtherChargesAndAdjustments;

public class BillBreakdownViewModel {

	public ConfigModel config = ConfigManager.getInstance().getConfig();

	public BillSummaryViewModel summaryViewModel;
	public AllowanceViewModel allowanceViewModel;
	public ArrayList<BillSummaryCost> usageCharges;
	public ArrayList<BillSummaryCost> extraCharges;
	public ArrayList<BillSummaryCost> discountCharges;

	public BillBreakdownViewModel (BillSummary model) {
		summaryViewModel = new BillSummaryViewModel(model);
		// Only the first package is read, and get(0) on an empty package list throws
		// IndexOutOfBoundsException.
		net.belbefen.plusnetmobile.network.datamodels.bills.Package pkg = model.getPackages().get(0);
		allowanceViewModel = new AllowanceViewModel(pkg.getCostGbp(), pkg.getAllowances());

		usageCharges = new ArrayList<>();
		// The three usage lines are always added, even when a charge is zero, in the order Data,
		// Minutes, Texts.
		BillSummaryCost data = new BillSummaryCost("Data", pkg.getTotalOutOfBundleDataCharges());
		usageCharges.add(data);
		BillSummaryCost voice = new BillSummaryCost("Minutes", pkg.getTotalOutOfBundleCallCharges());
		usageCharges.add(voice);
		BillSummaryCost sms = new BillSummaryCost("Texts", pkg.getTotalOutOfBundleSmsCharges());
		usageCharges.add(sms);


		OtherChargesAndAdjustments charges = model.getOtherChargesAndAdjustments();
		extraCharges = new ArrayList<>();
		// A line is skipped only when its amount is exactly zero, so negative amounts are still
		// listed.
		if (charges.getAddonsChargesInGbp() != 0) {
			BillSummaryCost cydeVio = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_bolt_ons"), charges.getAddonsChargesInGbp());
			extraCharges.add(cydeVio);
		}

		if (charges.getPositiveAdjustmentsInGbp() != 0) {
			BillSummaryCost adjustments = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_positive_adjustments"), charges.getPositiveAdjustmentsInGbp());
			extraCharges.add(adjustments);
		}

		if (charges.getOtherChargesInGbp() != 0) {
			BillSummaryCost otherCharges = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_one_off_charges"), charges.getOtherChargesInGbp());
			extraCharges.add(otherCharges);
		}

		if (charges.getEarlyUpgradeFeesInGbp() != 0) {
			BillSummaryCost earlyUpgrade = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_early_upgrade_fees"), charges.getEarlyUpgradeFeesInGbp());
			extraCharges.add(earlyUpgrade);
		}

		if (charges.getCreditLimitCapAdjustmentsInGbp() != 0) {
			BillSummaryCost smartCap = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_smart_cap_adjustments"), charges.getCreditLimitCapAdjustmentsInGbp());
			extraCharges.add(smartCap);
		}

		// VAT is added unconditionally, so extraCharges always holds at least one line. It sits
		// after the cap adjustments and before late payment fees.
		BillSummaryCost vatAmount = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_vat"), charges.getVatAmountInGbp());
		extraCharges.add(vatAmount);

		if (charges.getLatePaymentFeesInGbp() != 0) {
			BillSummaryCost lateFees = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_late_payment_fees"), charges.getLatePaymentFeesInGbp());
			extraCharges.add(lateFees);
		}

		// Discount lines follow the same zero check, with recurring discounts first and then
		// account credits taken from negative adjustments.
		Discounts discounts = model.getDiscounts();
		discountCharges = new ArrayList<>();
		if (discounts.getRecurringDiscountsInGbp() != 0) {
			BillSummaryCost recur = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_recurring_discounts"), discounts.getRecurringDiscountsInGbp());
			discountCharges.add(recur);
		}

		if (discounts.getNegativeAdjustmentsInGbp() != 0) {
			BillSummaryCost credits = new BillSummaryCost(config.getConfigString("bill_overview_bill_line_item_header_account_credits"), discounts.getNegativeAdjustmentsInGbp());
			discountCharges.add(credits);
		}

	}
}
