/*
 * Assembles the home screen usage section from a customer's usage record. It builds the greeting
 * and period headers, the next and previous bill texts, and one BundlePresentation for each bundle
 * the package has. The text comes from config templates whose tokens are replaced with names,
 * dates and day counts. As a side effect it may clear the selected account's plan-changed flag and
 * save the accounts through AccountManager. The presentations are grouped into a UsageBanner
 * together with the percent passed in.
 */
package app.dashboard;

import android.text.TextUtils;

import app.accounts.AccountManager;
import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.dialog.Log;
import app.usage.banner.UsageBanner;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.usage.AddOn;
import net.belbefen.plusnetmobile.network.datamodels.usage.Bundle;
import net.belbefen.plusnetmobile.network.datamodels.usage.LatestBillInfo;
import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;
import net.belbefen.plusnetmobile.network.datamodels.usage.UsageCustomer;

public class UsagePresentation {
    public String usageHeader;
    public String usageSubheader;
    public boolean hasDataBundle;
    public boolean hasMinutesBundle;
    public boolean hasTextsBundle;
    public boolean hasLatestBill;
    public String nextBillHeader;
    /**
     * Starts empty but is overwritten from the usage period, which may be null. getRenewalDate2
     * maps null back to an empty string.
     */
    public String renewalDate = "";
    public String timeRemaining;
    public String nextBillTimeRemaining;
    public String nextBillBody;
    public String previousBillBody = "";
    public String previousBillAmount = "";
    public String paymentStatus;
    public UsageBanner bundleGroup;
    public BundlePresentation dataPresentation;
    public BundlePresentation minutesPresentation;
    public BundlePresentation textsPresentation;
    public ConfigModel config = ConfigManager.getInstance().getConfig();
    public boolean billPaid;

    /**
     * Constructor for usage presentation object
     *
     * @param usage Usage object
     */
    public UsagePresentation(Usage usage, float percent) {
        UsageCustomer customer = usage.getCustomer();

        String customerName = customer.getPersonalDetails().getFirstName();
        // The first name fills the name token of the greeting template.
        usageHeader = config.getConfigString("home_usage_section_header").replace(config.getConfigToken("name"), customerName);

        // get time interval remaining
        renewalDate = customer.getPackage().getUsagePeriod().getRenewalDate();
        // Days are counted from now to the renewal date. The same date, reformatted, fills the
        // date token of the subheader.
        timeRemaining = CommonUtils.formatDays(CommonUtils.getDaysUntil(renewalDate, System.currentTimeMillis()));

        // get formatted date
        String renewalDateFormatted = CommonUtils.formatMonthDay(renewalDate);

        //get usage snapshot text
        usageSubheader = config.getConfigString("home_usage_section_subheader").replace(config.getConfigToken("time_interval_remaining"), timeRemaining).replace(config.getConfigToken("date"), renewalDateFormatted);

        Log.logInfo("HomePresentation", "ESCATEST " + " renewalDate==== " + renewalDate);

        String sToday = "";

        // The stored plan-change value is parsed with Long.parseLong below, so it must hold a
        // whole number. That number is used, as System.currentTimeMillis() is elsewhere, as the
        // starting point for getDaysUntil.
        if (!TextUtils.isEmpty(AccountManager.getPlanChangedOn())) {
            sToday = AccountManager.getPlanChangedOn();
        }


        // clear the plan changed flag when the renewal date is not after the plan change
        if (!TextUtils.isEmpty(sToday)) {
            String daysiUntilRawText = CommonUtils.getDaysUntil(renewalDate, Long.parseLong(sToday));
            if (!TextUtils.isEmpty(daysiUntilRawText)) {
                int daysUntil = Integer.parseInt(daysiUntilRawText);
                // Zero or fewer days from the plan change to renewal means the renewal is not
                // after the change. In that case a set flag is cleared and the accounts are saved,
                // provided the account list is not empty.
                if (daysUntil <= 0 && AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle() && AccountManager.accounts.size() != 0) {
                    AccountManager.selectedAccount.setHasPlanChangedInThisBillingCycle(false);
                    AccountManager.saveAccounts();
                }
            }
        }

        String nextBillDateRaw = customer.getPackage().getUsagePeriod().getNextBillDate();
        // On the bill day, the literal "today" and the arriving-today templates replace the day
        // count and the formatted date.
        boolean isNextBillDay = CommonUtils.isSameDay(nextBillDateRaw, System.currentTimeMillis());

        // get next bill time remaining
        if (isNextBillDay) {
            nextBillTimeRemaining = "today";
        } else {
            String daysToNextBill = CommonUtils.getDaysUntil(nextBillDateRaw, System.currentTimeMillis());
            nextBillTimeRemaining = CommonUtils.formatDays(daysToNextBill);
        }

        String nextBillHeaderText = isNextBillDay ? config.getConfigString("home_next_bill_header_arriving_today") : config.getConfigString("home_next_bill_header");
        nextBillHeader = nextBillHeaderText.replace(config.getConfigToken("time_interval_remaining"), nextBillTimeRemaining);

        // get next bill body
        if (isNextBillDay) {
            nextBillBody = config.getConfigString("home_next_bill_body_arriving_today");
        } else {
            String formattedNextBillDate = CommonUtils.formatDateWithMonthAbbrev(nextBillDateRaw);
            String nextBillBodyText = config.getConfigString("home_next_bill_body");
            nextBillBody = nextBillBodyText.replace(config.getConfigToken("date"), formattedNextBillDate);
        }


        net.belbefen.plusnetmobile.network.datamodels.usage.Package aPackage = customer.getPackage();
        // Each flag is true when the package returns a non-null bundle. Bundles without a flag get
        // no presentation, leaving their field null.
        hasDataBundle = (aPackage.getDataBundle() != null);
        hasMinutesBundle = (aPackage.getMinutesBundle() != null);
        hasTextsBundle = (aPackage.getTextsBundle() != null);


        // get previous bill info
        LatestBillInfo latestBillInfo = customer.getLatestBillInfo();
        hasLatestBill = (latestBillInfo != null);

        if (hasLatestBill) {
            previousBillAmount = CommonUtils.formatCurrencyGbp(latestBillInfo.getBillAmountInGbp());
            String formattedBillDate = CommonUtils.formatDateWithMonthAbbrev(latestBillInfo.getBillDate());
            previousBillBody = config.getConfigString("home_previous_bill_body").replace(config.getConfigToken("date"), formattedBillDate);
            String getPaymentStatus = latestBillInfo.getPaymentStatus();
            // Only a case-insensitive "success" marks the bill paid. Otherwise paymentStatus keeps
            // its null default.
            billPaid = getPaymentStatus.equalsIgnoreCase("success");
            if (billPaid) {
                paymentStatus = "paid";
            }
        }




        Bundle dataBundle = aPackage.getDataBundle();
        // The whole package add-on list is passed with every bundle, and the type string decides
        // how BundlePresentation formats it.
        List<AddOn> dataAddOns = aPackage.getAddOns();

        if (hasDataBundle) {
            dataPresentation = new BundlePresentation(dataBundle, dataAddOns, "data");
        }

        Bundle minutesBundle = aPackage.getMinutesBundle();
        List<AddOn> minuteAddOns = aPackage.getAddOns();

        if (hasMinutesBundle) {
            minutesPresentation = new BundlePresentation(minutesBundle, minuteAddOns, "voice");
        }

        Bundle textsBundle = aPackage.getTextsBundle();
        List<AddOn> textAddOns = aPackage.getAddOns();
        if (hasTextsBundle) {
            textsPresentation = new BundlePresentation(textsBundle, textAddOns, "sms");
        }

        // Bundles are listed in the order texts, minutes, data, skipping any the package lacks.
        // The list and percent go to UsageBanner unchanged.
        ArrayList<BundlePresentation> aBundles = new ArrayList<>();
        if(hasTextsBundle) {
            aBundles.add(textsPresentation);
        }
        if(hasMinutesBundle) {
            aBundles.add(minutesPresentation);
        }
        if(hasDataBundle) {
            aBundles.add(dataPresentation);
        }
        bundleGroup = new UsageBanner(aBundles,percent);


    }

    /**
     * Never returns null: a missing renewal date becomes an empty string.
     */
    public String getRenewalDate2() {
        if (renewalDate != null) {
            return renewalDate;
        } else {
            return "";
        }
    }



}
