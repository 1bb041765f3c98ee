/*
 * Turns a Customer record into display strings for the account landing screen. The constructor
 * formats plan cost, usage cap and allowances through CommonUtils and fills the plan-length
 * template from the config. It copies pending-package data only when pending package details
 * exist. The config comes from the ConfigManager singleton, so it must be loaded before
 * construction. The later methods read the stored customer and planDetails and also write their
 * result into the matching public field (pricePlanInProgress, pendingPackage, simType), so those
 * fields hold current values only after the matching method has run.
 */
package app.dashboard;

import java.util.List;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.User.Customer;
import net.belbefen.plusnetmobile.network.datamodels.User.PlanDetails;
import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;

public class AccountSummary {

	public ConfigModel config;

	public String planCost;
	public String planLength;
	public String usageCap;
	public String dataAllowance;
	public String minutesAllowance;
	public String textsAllowance;
	public String pendingDataAllowance;
	public String pendingMinutesAllowance;
	public String pendingTextsAllowance;
	public String pendingPackageStart;
	public String pendingContractLength;
	public String simType;
	public PlanDetails planDetails;
	public Boolean pendingPackage;
	public Boolean pricePlanInProgress = Boolean.FALSE;
	public Customer customer;

	public AccountSummary(Customer details) {

		config = ConfigManager.getInstance().getConfig();

		customer = details;

		String greeting = config.getConfigString("account_landing_greeting_prefix");
		String firstName = customer.getPersonalDetails().getFirstName();
		String msisdn = CommonUtils.normalizePhoneNumber(customer.getKeyIdentifiers().getMsisdn());

		planCost = CommonUtils.formatCurrencyGbp(customer.getPlanDetails().getCostGbp());

		// The template's duration token is later replaced with a value built from the plan's
		// contract length.
		String planLength_temp = config.getConfigString("account_landing_plan_length");
		String durationToken = config.getConfigToken("duration");
		String contractLength = customer.getPlanDetails().getContractLength();
		String durationValue;
		if (contractLength != null) {
			// ISO-8601 style period, e.g. "P12M" or "P30D"
			if (!contractLength.contains("T") && contractLength.contains("M")) {
				// Splitting "P12M" on "P" gives ["", "12M"], and splitting "12M" on "M" gives
				// ["12"], so durationValue becomes "12 month".
				String[] pSplit = contractLength.split("P");
				String[] mSplit = pSplit[1].split("M");
				durationValue = mSplit[0] + " month";
				// A one-month period is shown as "30 day" rather than "1 month".
				if (contractLength.equalsIgnoreCase("P1M")) {
					durationValue = "30 day";
				}
			} else if (contractLength.contains("D")) {
				// The same splitting for days turns "P30D" into "30 day"; a period such as
				// "P1DT2H" also lands here and gives "1 day".
				String[] pSplit = contractLength.split("P");
				String[] dSplit = pSplit[1].split("D");
				durationValue = dSplit[0] + " day";
			} else {
				// Any other shape, such as "PT5M" with a time part and no D, shows "- day", as
				// does a null contract length.
				durationValue = "- day";
			}

		} else {
			durationValue = "- day";
		}
		planLength = planLength_temp.replace(durationToken, durationValue);
		usageCap = CommonUtils.formatCurrencyGbp(customer.getAccountDetails().getUsageCapGbp());
		// Despite its name this list holds all of the plan's allowances, and data, minutes and
		// texts are each picked out of the same list.
		List<Allowance> voiceAllowance = customer.getPlanDetails().getAllowances();
		dataAllowance = CommonUtils.getDataAllowance(voiceAllowance);
		minutesAllowance = CommonUtils.getVoiceAllowance(voiceAllowance);
		textsAllowance = CommonUtils.getSmsAllowance(voiceAllowance);
		planDetails = customer.getPlanDetails();

		// When there is no pending package, every pending field stays null.
		if (customer.getPendingPackageDetails() != null) {
			List<Allowance> pendingAllowanceList = customer.getPendingPackageDetails().getAllowances();
			pendingDataAllowance = CommonUtils.getDataAllowance(pendingAllowanceList);
			pendingMinutesAllowance = CommonUtils.getVoiceAllowance(pendingAllowanceList);
			pendingTextsAllowance = CommonUtils.getSmsAllowance(pendingAllowanceList);
			pendingPackageStart = customer.getPendingPackageDetails().getPackageStartDate();
			pendingContractLength = customer.getPendingPackageDetails().getContractLength();
		}

	}

	/**
	 * Stores the raw flag, which may be null, in pricePlanInProgress but returns FALSE in place of
	 * null.
	 */
	public Boolean isPricePlanInProgress() {
		Boolean isInProgress = planDetails.getmIsPricePlanInProgress();
		pricePlanInProgress = isInProgress;
		if (isInProgress != null) {
			return isInProgress;
		} else {
			return Boolean.FALSE;
		}
	}

	public String getMsisdn2() {
		return customer.getKeyIdentifiers().getMsisdn();
	}

	/**
	 * Recomputes pendingPackage from the customer on each call, so the field stays null until this
	 * runs.
	 */
	public Boolean hasPendingPackage() {
		if (customer.getPendingPackageDetails() != null) {
			pendingPackage = Boolean.TRUE;
		} else {
			pendingPackage = Boolean.FALSE;
		}
		return pendingPackage;
	}

	/**
	 * Returns "3G" when the SIM type is null, while the simType field itself is then left null.
	 */
	public String getSimType() {

		simType = "";
		simType = customer.getKeyIdentifiers().getmSimType();

		return (customer.getKeyIdentifiers().getmSimType() == null) ? "3G" : simType;

	}

}
