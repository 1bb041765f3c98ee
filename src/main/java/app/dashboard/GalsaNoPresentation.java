/*
 * Prepares itemised usage records for display and keeps four lists of them: every item, and the
 * data, voice and sms items. processUsage rewrites each item in place. It swaps the number for an
 * address-book name where one matches, resolves usage-type labels from the two JSON maps, and
 * fills the time, friendly date, amount and cost text. It then passes the items through
 * filterItems, which hands each list to appendItems. The lists grow across calls, so a later page
 * sent through processUsage lands after the earlier items. A trailing null marks that another page
 * exists and is removed before the next append.
 */
package app.dashboard;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.dialog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNo;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNoItem;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class GalsaNoPresentation {
    public GalsaNo usage;
    public ContentResolver resolver;
    /**
     * Built once from the device contacts. Keys are numbers run through formatPhoneE164, so they
     * match the terminating numbers that are normalised the same way during processing.
     */
    public HashMap<String, String> contactNames = new HashMap<String, String>();
    public List<GalsaNoItem> allItems = new ArrayList<GalsaNoItem>();
    public List<GalsaNoItem> dataItems = new ArrayList<GalsaNoItem>();
    public List<GalsaNoItem> voiceItems = new ArrayList<GalsaNoItem>();
    public List<GalsaNoItem> smsItems = new ArrayList<GalsaNoItem>();

    public String usagePeriodHeader;
    public JSONObject shortUsageTypes;
    public JSONObject longUsageTypes;
    public ConfigModel configModel = ConfigManager.getInstance().getConfig();

    /**
     * Constructor for itemised usage
     *
     * @param usage            GalsaNo object
     * @param shortUsageTypes  shortUsageTypes JSONObject
     * @param longUsageTypes   longUsageTypes JSONObject
     * @param resolver         content resolver
     */
    public GalsaNoPresentation (GalsaNo usage, JSONObject shortUsageTypes,
                                      JSONObject longUsageTypes, ContentResolver resolver) {
        this.resolver = resolver;
        this.shortUsageTypes = shortUsageTypes;
        this.longUsageTypes = longUsageTypes;

        String usagePeriodStart = usage.getUsagePeriodStart();
        String usagePeriodEnd = usage.getUsagePeriodEnd();

        // If either date yields an empty string, the header is left empty instead of showing a
        // half-filled template.
        String formattedStartDate = CommonUtils.formatDayMonthSafe(usagePeriodStart);
        String formattedEndDate = CommonUtils.formatDayMonthSafe(usagePeriodEnd);

        if (formattedStartDate.isEmpty() || formattedEndDate.isEmpty()) {
            usagePeriodHeader = "";
        } else {
            usagePeriodHeader = configModel.getConfigString("itemised_usage_usage_period_header")
                    .replace(configModel.getConfigToken("start_date"), formattedStartDate)
                    .replace(configModel.getConfigToken("end_date"), formattedEndDate);
        }

        // Runs last, so the resolver and both type maps are set before any item is processed.
        processUsage(usage);
    }

    /**
     * Removes null value if exists, appends items to list, and updates the dates
     *
     * @param oldList       old list
     * @param updatedList   new list
     */
    public final void appendItems(List<GalsaNoItem> oldList, List<GalsaNoItem> updatedList) {
        //remove null at end of list if exists
        if (!oldList.isEmpty() && oldList.get(oldList.size()-1) == null) {
            // The null is the more-pages marker left by an earlier call. Dropping it keeps the
            // real items contiguous.
            oldList.remove(oldList.size()-1);
            Log.logInfo("GalsaNoPresentation", "removing null from texts");
        }
        // Only entries from this index onward have their date flag recomputed, and earlier items
        // keep theirs. Example: [A, null] plus [B, C] becomes [A, B, C] with posToUpdate 1, so B
        // hides its date when it shares A's day and C shows its date when the day differs.
        int posToUpdate = oldList.size();
        oldList.addAll(updatedList);
        Log.logInfo("GalsaNoPresentation", "updating dates: list size " + oldList.size() + " position: " + posToUpdate);
        if (!oldList.isEmpty()) {

            for (int i = posToUpdate; i < oldList.size(); i++) {
                if (i == 0) {
                    oldList.get(0).setShowDateAboveItem(true);
                } else if (oldList.get(i - 1) == null) {
                    // An item right after a null has no neighbour to compare with, so it gets no
                    // date heading.
                    oldList.get(i).setShowDateAboveItem(false);
                } else if (oldList.get(i) == null){
                    //do nothing
                } else if (CommonUtils.formatDateWithMonthAbbrev(oldList.get(i-1).getDate())
                        .equals(CommonUtils.formatDateWithMonthAbbrev(oldList.get(i).getDate()))) {
                    oldList.get(i).setShowDateAboveItem(false);
                } else {
                    oldList.get(i).setShowDateAboveItem(true);
                }
            }
        }

        // Reads the usage field, so processUsage must store the new page before it calls
        // filterItems.
        if (usage.getIsNextPage()) {
            oldList.add(null);
        }
    }

    /**
     * Filter items based on type
     *
     * @param type      type of usage event
     * @param allItems  to be filtered
     */
    public final void filterItems(String type, List<GalsaNoItem> allItems) {
        List<GalsaNoItem> filteredList = new ArrayList<GalsaNoItem>();
        // For "all" the filtered list stays empty, and the default branch appends the caller's
        // list as it is.
        if (!type.equalsIgnoreCase("all")) {

            for (GalsaNoItem item : allItems) {
                if (item.getType().equalsIgnoreCase(type)) {
                    filteredList.add(item.getNewCopy());
                }
            }
        }
        // Matching here is exact and case-sensitive, while the filter above ignores case. Any
        // string other than data, voice or sms appends the full list to allItems.
        switch (type) {
            case "data":
                appendItems(dataItems, filteredList);
                break;
            case "voice":
                appendItems(voiceItems, filteredList);
                break;
            case "sms":
                appendItems(smsItems, filteredList);
                break;
            default:
                appendItems(this.allItems, allItems);
        }
    }

    /**
     * Returns list of items for a given type
     *
     * @param type      type of usage event
     * @return the itemised list of that type
     */
    public List<GalsaNoItem> getItemsByType(String type) {
        switch (type) {
            case "data":
                return dataItems;
            case "voice":
                return voiceItems;
            case "sms":
                return smsItems;
            default:
                // Any unknown type, including "all", returns the full list.
                return allItems;
        }
    }

    /**
     * Formats values in the GalsaNoItem
     *
     * @param usage new usage object
     */
    public void processUsage(GalsaNo usage) {
        this.usage = usage;
        // Contacts are read only when a resolver exists and the map is still empty, so later pages
        // reuse the first lookup. An address book with no numbers is queried again on each call.
        if (resolver==null || !contactNames.isEmpty()) {
            //do nothing
        } else {
            // Get a cursor over all phone numbers stored in the user's address book.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

            // Iterate over each contact, formatting it's number and adding it to
            // the hashmap containing number:name pairs.
            while (cursor != null && cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contactNames.put(CommonUtils.formatPhoneE164(phone), name);
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        for (GalsaNoItem item : usage.getGalsaNo()) {
            item.setTerminatingNumber(CommonUtils.formatPhoneE164(item.getTerminatingNumber()));
            String number = item.getTerminatingNumber();
            String contactName = contactNames.get(number);

            // An empty or missing name leaves the normalised number in place.
            if (contactName != null && !contactName.equalsIgnoreCase("")) {
                item.setTerminatingNumber(contactName);
            } else {
                item.setTerminatingNumber(number);
            }

            // Event types are lower-cased before the label lookup. optString gives an empty string
            // for a missing key, and the checks below replace that with the item's type.
            item.setShortUsageType(shortUsageTypes.optString(item.getEventType().toLowerCase()));
            item.setLongUsageType(longUsageTypes.optString(item.getEventType().toLowerCase()));
            if (item.getShortUsageType().isEmpty()) {
                item.setShortUsageType(item.getType());
            }
            if (item.getLongUsageType().isEmpty()) {
                item.setLongUsageType(item.getType());
            }

            String dateString = item.getDate();
            String formattedTime = "";

            if (dateString != null && !dateString.equals("")) {
                DateTime dateTime = DateTime.parse(dateString);
                // Joda-Time pattern letters give a 24-hour time such as 09:05. Items without a
                // date get empty time and date text.
                formattedTime = dateTime.toString("HH") + ":" + dateTime.toString("mm");
            }
            item.setTime(formattedTime);

            dateString = item.getDate();
            String formattedDate = "";

            if (dateString != null && !dateString.equals("")) {
                DateTime dateTime = DateTime.parse(dateString);
                // The weekday and month names come from Joda-Time formatting in the default
                // locale.
                String day = dateTime.toString("EEEE");
                String month = dateTime.toString("MMMM");
                int dayNum = dateTime.getDayOfMonth();
                formattedDate = day + " " + CommonUtils.ordinalDay(dayNum) + " " + month;
            }
            item.setFriendlyDate(formattedDate);

            String r = "";
            switch (item.getType()) {
                case "data":
                    // The value and unit are converted to bytes, then truncated to a whole long
                    // before formatting.
                    long convertedValue = (long) CommonUtils.convertToBytes(item.getValue(), item.getUnit());
                    item.setUsageAmount(CommonUtils.formatDataSize(convertedValue));
                    break;
                case "voice":
                    long val = item.getValue().longValue();

                    // The value is treated as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds,
                    // shown as 1:02:05. Zero or negative values leave the amount empty.
                    if (val > 0) {
                        long hours = val / 3600;
                        long minutes = (val % 3600) / 60;
                        long seconds = val % 60;
                        r = String.format(Locale.UK, "%01d:%02d:%02d", hours, minutes, seconds);
                    }

                    item.setUsageAmount(r);
                    break;
                default:
                    // Other types, such as sms, show the value truncated to an integer.
                    item.setUsageAmount(Integer.toString(item.getValue().intValue()));
            }

            item.setFriendlyCost(CommonUtils.formatCurrencyGbp(item.getCostInGbp()));
        }

        // Each of the four calls appends this page to a different list, so every list gains its
        // own trailing null when another page exists.
        filterItems("all", usage.getGalsaNo());
        filterItems("data", usage.getGalsaNo());
        filterItems("voice", usage.getGalsaNo());
        filterItems("sms", usage.getGalsaNo());
    }
}
