package app.home;

import android.text.SpannableString;

import androidx.lifecycle.MutableLiveData;

import app.dashboard.BundleUsageSummary;
import app.dashboard.PackageUsageOverview;
import app.ui.base.AccountStateViewModel;

import net.belbefen.plusnetmobile.network.datamodels.usage.Usage;

/**
 * View model of this month's usage: the usage handed over from Home and the summary of the
 * chosen type ("data", "voice" or "sms").
 */
public class UsageViewModel extends AccountStateViewModel {
    /** The usage type shown. */
    public String accountId;
    public Usage usage;
    public PackageUsageOverview repository;
    public MutableLiveData<SpannableString> usageSummary = new MutableLiveData<>();
    public MutableLiveData<BundleUsageSummary> mUsageState = new MutableLiveData<>();

    /** Shows the summary of another usage type. */
    public void loadUsage(String usageType) {
        accountId = usageType;
        repository.selectBundle(usageType);
        mUsageState.setValue(repository.selectedSummary);
    }
}
