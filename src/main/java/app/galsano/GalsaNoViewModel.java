/*
 * Loads pages of usage items for the selected account and publishes them, filtered by type, to
 * LiveData for the screen. loadUsage builds the request URL and either restarts at page 0 or asks
 * for the next page. onGalsaNo counts the page, keeps the response and, on a new thread, builds or
 * extends the GalsaNoPresentation; publishResults then posts the items, the summary header and
 * SHOW_CONTENT. applyFilter re-reads the current mapping with a new filter. The mapper is created,
 * extended and cleared only inside synchronized(this) blocks, because worker threads and the main
 * thread share it.
 */
package app.galsano;

import android.content.ContentResolver;
import android.os.Parcelable;

import app.callbacks.GalsaNoCallback;
import app.dashboard.GalsaNoPresentation;
import app.accounts.AccountManager;
import app.config.ConfigManager;
import app.dialog.Log;
import app.network.endpoint.Endpoint;
import app.network.helpers.GalsaNoRequest;
import app.ui.base.AccountState;
import app.ui.base.AccountStateViewModel;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNo;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNoItem;

import org.json.JSONObject;

public class GalsaNoViewModel extends AccountStateViewModel implements GalsaNoCallback {
    public GalsaNoPresentation usageMapper;
    public String filter;
    public ContentResolver contentResolver;
    public boolean filtered = false;
    /**
     * Index of the next page to request. A restart resets it to 0, and onGalsaNo adds one per
     * response, so once page 0 has arrived the next call asks for page 1.
     */
    public int pageNumber;
    /**
     * Copied from the latest response in publishResults; it starts true before anything has
     * loaded.
     */
    public boolean hasNextPage = true;
    /**
     * Each authenticated loadUsage sets it true; applyFilter sets it false when a mapping exists.
     */
    public boolean showingAll = true;
    /**
     * True when the pending request is a follow-on page, false when it restarts from page 0.
     */
    public boolean appending = false;
    public GalsaNo currentUsage;
    public MutableLiveData<List<GalsaNoItem>> usageLiveData = new MutableLiveData<>();
    public MutableLiveData<String> summaryLiveData = new MutableLiveData<>();
    public GalsaNoRequest usageRequest = new GalsaNoRequest(this, "ITEMISED_USAGE");
    public Parcelable savedState;

    /**
     * nextPage false always restarts from page 0. nextPage true loads the first page when nothing
     * is loaded yet, and otherwise fetches the next page only when the last response reported one;
     * if not, nothing is requested. An unauthenticated account returns before filter or resolver
     * are stored.
     */
    public void loadUsage(String filter, String billId, ContentResolver resolver, boolean nextPage, boolean useCache, boolean nextBill) {
        Endpoint endpoint = Endpoint.GET_ITEMISED_USAGE;

        // Returns with DEAUTHENTICATED before any field changes, so the previous filter, resolver
        // and loaded pages stay as they were.
        if (!AccountManager.selectedAccount.isAuthenticated()) {
                state.setValue(AccountState.DEAUTHENTICATED);
                return;
        }
        this.showingAll = true;
        this.filter = filter;
        this.contentResolver = resolver;
        String accountKey = AccountManager.selectedAccount.getAccountKey();

        // nextBill takes priority over billId. With both set, the next-bill path is used, and the
        // later {{billid}} replace finds nothing to change.
        String url = "/provider/v1/customers/{{id}}/itemised-usage?isBilledUsage=false&order=desc&page={{pageValue}}&pageSize={{pageSize}}&sort=date";
        if(nextBill){
            url = "/provider/v1/customers/{{id}}/nextbill-itemised-usage?order=desc&page={{pageValue}}&pageSize={{pageSize}}&sort=date";
        } else if(billId!=null && !billId.isEmpty()){
            url = "/provider/v1/customers/{{id}}/itemised-usage?isBilledUsage=true&billId={{billid}}&order=desc&page={{pageValue}}&pageSize={{pageSize}}&sort=date";
        }
        // Page size is fixed at 128 items; {{pageValue}} is left for the branch below, which knows
        // the page number.
        url = url.replace("{{id}}", accountKey).replace("{{pageSize}}", String.valueOf(128));
        if (billId != null && !billId.isEmpty())
            url = url.replace("{{billid}}", billId);

        // start again from the first page, discarding anything loaded so far
        if (usageMapper == null && currentUsage == null || !nextPage) {
            appending = false;
            // LOADING is shown only on the first load, not on a refresh from page 0.
            if (nextPage)
                state.setValue(AccountState.LOADING);
            // Takes the same lock as the worker thread in onGalsaNo, so the lists are not cleared
            // while a worker is building or extending them.
            synchronized (this) {
                if (this.usageMapper != null) {
                    usageMapper.allItems.clear();
                    usageMapper.dataItems.clear();
                    usageMapper.smsItems.clear();
                    usageMapper.voiceItems.clear();

                }
                this.currentUsage = null;
                this.usageMapper = null;
            }
            // Page 0 is requested here; onGalsaNo moves pageNumber to 1 when that response
            // arrives.
            this.pageNumber = 0;
            url = "https://api.network-provider.example" + url.replace("{{pageValue}}", Integer.toString(this.pageNumber));
            usageRequest.fetchGalsaNo(endpoint, url, useCache, accountKey );
        } else if (this.currentUsage.getIsNextPage()) {
            // fetch the next page and append it
            appending = true;
            // pageNumber already points past the last page received; after pages 0 and 1 it is 2.
            // When getIsNextPage is false, nothing is requested and no state changes.
            url = "https://api.network-provider.example" + url.replace("{{pageValue}}", Integer.toString(this.pageNumber));
            usageRequest.fetchGalsaNo(endpoint, url, useCache, accountKey);
        }
    }

    public boolean getShowingAll() {
        return this.showingAll;
    }

    /**
     * Runs on the worker thread, hence postValue rather than setValue. SHOW_CONTENT is posted even
     * when no mapping exists.
     */
    public void publishResults() {
        if (this.currentUsage != null) {
            hasNextPage = currentUsage.getIsNextPage();
        }
        if (usageMapper != null) {
            usageLiveData.postValue(usageMapper.getItemsByType(filter));
            summaryLiveData.postValue(usageMapper.usagePeriodHeader);
        }

        state.postValue(AccountState.SHOW_CONTENT);
    }

    public void setFiltered(boolean filter) {
        this.filtered = filter;
    }

    @Override
    public void onGalsaNo(Endpoint endpoint, GalsaNo galsaNo) {
        Log.logInfo("GalsaNoViewModel", "in provider response");
        // Counted before the mapping is built, so a following loadUsage asks for the next page
        // even if the worker has not finished yet.
        pageNumber++;
        this.currentUsage = galsaNo;

        // build or extend the usage mapping off the main thread
        Thread thread = new Thread(() -> {
            synchronized (this) {
                // The first response after a restart builds the mapping from the short and long
                // event-type config; later responses are added to it.
                if (this.usageMapper == null) {
                    Log.logInfo("GalsaNoViewModel", "Itemised usage is null - getting short and long mappings");
                    JSONObject eventShort = ConfigManager.getInstance().getEventTypeShort();
                    JSONObject eventLong = ConfigManager.getInstance().getEventTypeLong();
                    this.usageMapper = new GalsaNoPresentation(galsaNo, eventShort, eventLong, contentResolver);
                } else {
                    this.usageMapper.processUsage(galsaNo);
                }
                publishResults();
            }
        });
        thread.start();
    }

    /**
     * Stores the filter for later publishResults calls even when no mapping exists yet. It uses
     * setValue, so it must be called on the main thread.
     */
    public void applyFilter(String filter) {
        this.filter = filter;
        synchronized (this) {
            if (usageMapper != null) {
                this.showingAll = false;
                usageLiveData.setValue(usageMapper.getItemsByType(filter));
            }
        }
    }
}
