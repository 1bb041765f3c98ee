/*
 * Feeds a RecyclerView listing itemised usage records, ending in a row that shows either a
 * load-more label or a spinner. A null entry in items stands for that row, and every other entry
 * becomes an item row with date, type, contact, time, amount and cost. Tapping a charged row opens
 * a detail screen through the fragment. Paging is driven by the loadingMore flag and the saved
 * loadMoreHolder, which onBindViewHolder and setLoadingMore both read and change. Every call back
 * to the hosting screen casts listener to GalsaNoFragment.
 */
package usage.itemised.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.dialog.Log;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNoItem;
import net.belbefen.plusnetmobile.ui.usage.fragments.GalsaNoFragment;

public class GalsaNoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as the empty callback interface, but cast to GalsaNoFragment at every use. Any
     * other implementation fails with ClassCastException.
     */
    public final GalsaNoCallback listener;

    /**
     * A null element is bound as the progress row rather than as an item row.
     */
    public List<GalsaNoItem> items;
    public Context context;
    public String filterType;
    public ConfigModel config;
    /**
     * When true, the progress row shows a tappable load-more label. When false, it shows a
     * spinner, and binding the last position asks the fragment to load.
     */
    public boolean loadingMore;

    /**
     * Holds the last progress row bound, so setLoadingMore can update it in place without a
     * rebind. It stays null until such a row is bound.
     */
    public ProgressHolder loadMoreHolder;

    public GalsaNoAdapter(List<GalsaNoItem> items, GalsaNoCallback listener, Context context, String filterType) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.filterType = filterType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null ? 1 : 0); // 1 for an item row, 0 for the progress row
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.logInfo("GalsaNoAdapter", "Calling on bind view holder");
        // The item is looked up by the holder's current adapter position, while the end-of-list
        // check below uses the position argument.
        int holderPosition = holder.getAdapterPosition();
        // Config is refreshed on each bind, and setLoadingMore reuses the value stored here.
        config = ConfigManager.getInstance().getConfig();
        final GalsaNoItem item = items.get(holderPosition);
        if (holder instanceof ItemRowHolder) {
            ItemRowHolder rowHolder = (ItemRowHolder)holder;
            // Only items whose showDateAboveItem is true show the date. Visibility is set in both
            // branches because holders are recycled.
            if (item.showDateAboveItem()) {
                rowHolder.dateText.setText(item.getFriendlyDate());
                rowHolder.dateText.setVisibility(View.VISIBLE);
            } else {
                rowHolder.dateText.setVisibility(View.GONE);
            }
            rowHolder.typeText.setText(item.getShortUsageType());
            rowHolder.timeText.setText(item.getTime());

            // Non-data items show the contact number and the time
            if (!item.getType().equalsIgnoreCase("data")) {
                rowHolder.contactText.setVisibility(View.VISIBLE);
                rowHolder.timeText.setVisibility(View.VISIBLE);
                rowHolder.contactText.setText(item.getTerminatingNumber());

            } else {
                // Data items hide contact and time; they only take up space when the filter is not data
                if (filterType.equalsIgnoreCase("data")){
                    rowHolder.contactText.setVisibility(View.GONE);
                    rowHolder.timeText.setVisibility(View.GONE);
                } else {
                    rowHolder.contactText.setVisibility(View.INVISIBLE);
                    rowHolder.timeText.setVisibility(View.INVISIBLE);
                }
            }

            rowHolder.amountText.setText(item.getUsageAmount());
            rowHolder.costText.setText(item.getFriendlyCost());
            rowHolder.friendlyDate = item.getFriendlyDate();
            rowHolder.longUsageType = item.getLongUsageType();
            rowHolder.usageType = item.getType();

            // Only rows with a positive cost get the highlight colour, the chevron and a click
            // handler. For example, a cost of 0 leaves the row plain and not clickable.
            if (item.getCostInGbp() > 0) {
                rowHolder.costText.setTextColor(ContextCompat.getColor(context, R.color.primaryPink));
                rowHolder.chevron.setVisibility(View.VISIBLE);

                // The lambda captures holderPosition as it was at bind time.
                rowHolder.rowLayout.setOnClickListener(v -> onItemClick((ItemRowHolder) holder, holderPosition, v));
            } else {
                rowHolder.costText.setTextColor(ContextCompat.getColor(context, R.color.body_text_colour));
                rowHolder.chevron.setVisibility(View.INVISIBLE);

                rowHolder.rowLayout.setClickable(false);
            }
        } else { // load-more row
            loadMoreHolder = (ProgressHolder) holder;
            // In load-more mode the label replaces the spinner. A tap clears the flag, swaps the
            // label for the spinner and asks the fragment for the next page.
            if (loadingMore) {
                loadMoreHolder.loadMoreText.setText(config.getConfigString("button_title_itemised_usage_load_more_records"));
                loadMoreHolder.loadMoreText.setVisibility(View.VISIBLE);
                loadMoreHolder.progressBar.setVisibility(View.GONE);
                loadMoreHolder.spinnerContainer.setOnClickListener((v) -> {

                    // Track button
                    AnalyticsTracker.getInstance().trackBillingCardTap(((ProgressHolder) holder).loadMoreText.getText().toString(), holder.getAdapterPosition(),"");

                    // Cleared so that later binds of this row show the spinner until
                    // setLoadingMore(true) brings the label back.
                    loadingMore = false;
                    ((ProgressHolder)holder).loadMoreText.setVisibility(View.GONE);
                    ((ProgressHolder)holder).progressBar.setVisibility(View.VISIBLE);
                    ((GalsaNoFragment) listener).requestLoad();

                });
            } else {
                // Otherwise the row is a grey indeterminate spinner with no click handler, so a
                // recycled holder cannot keep an old load-more action.
                loadMoreHolder.progressBar.setIndeterminate(true);
                loadMoreHolder.spinnerContainer.setOnClickListener(null);
                loadMoreHolder.loadMoreText.setVisibility(View.GONE);
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                loadMoreHolder
                        .progressBar
                        .getIndeterminateDrawable()
                        .setColorFilter(ContextCompat.getColor(context, R.color.mediumGrey),
                                PorterDuff.Mode.MULTIPLY);
            }

        }
        // Binding the final position while not in load-more mode asks the fragment to load.
        // loadUsageIfNeeded is a fragment method that is not part of GalsaNoCallback.
        if ((position == items.size() - 1) && !loadingMore) {
            ((GalsaNoFragment) listener).loadUsageIfNeeded();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // View type 1 inflates an item row, and any other value inflates the progress row.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itemised_usage_row, parent, false);
            vh = new ItemRowHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_progress_bar, parent, false);
            vh = new ProgressHolder(v);
        }
        return vh;
    }

    public void onItemClick(ItemRowHolder holder, int holderPosition, View v) {
        String phoneNumber;
        // 0 is View.VISIBLE, so only rows showing the contact pass a phone number. Data rows,
        // whose contact is hidden, pass an empty string.
        if (holder.contactText.getVisibility() == 0) {
            phoneNumber = holder.contactText.getText().toString();
        } else {
            phoneNumber = "";
        }
        // Cost, time and amount are read back from the bound views, and the rest comes from fields
        // stored on the holder at bind time, so no item lookup is needed.
        String cost = holder.costText.getText().toString();
        String friendlyTime = holder.timeText.getText().toString();
        String usageAmount = holder.amountText.getText().toString();
        String friendlyDate = holder.friendlyDate;
        String longUsageType = holder.longUsageType;
        String usageType = holder.usageType;

        ((GalsaNoFragment) listener).navigateToUsageItem(holderPosition, cost, phoneNumber, friendlyTime, usageAmount, friendlyDate, longUsageType, usageType);
    }

    /**
     * Setting true on a bound progress row switches it to the load-more label at once. Setting
     * false only stores the flag, which takes effect at the next bind.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        Log.logInfo("GalsaNoAdapter","checking if holder is null  " + this.loadMoreHolder);

        if (loadMoreHolder != null && this.loadingMore) {

            loadMoreHolder.loadMoreText.setText(config.getConfigString("button_title_itemised_usage_load_more_records"));
            loadMoreHolder.loadMoreText.setVisibility(View.VISIBLE);
            loadMoreHolder.progressBar.setVisibility(View.INVISIBLE);
            loadMoreHolder.spinnerContainer.setOnClickListener((v) -> {

                // Track button
                AnalyticsTracker.getInstance().trackBillingCardTap(loadMoreHolder.loadMoreText.getText().toString(), loadMoreHolder.getAdapterPosition(),"");

                this.loadingMore = false;
                loadMoreHolder.loadMoreText.setVisibility(View.GONE);
                loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
                ((GalsaNoFragment) listener).requestLoad();
            });

        }
    }

    /**
     * The adapter reaches these methods through a GalsaNoFragment cast rather than through this
     * type.
     */
    public interface GalsaNoCallback {

        void requestLoad();

        void navigateToUsageItem(int position, String cost, String phoneNumber, String time, String amount, String friendlyDate, String longUsageType, String usageType);
    }

    /**
     * Caches the row's views plus the extra strings onItemClick needs, all filled in by
     * onBindViewHolder.
     */
    public static class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView costText;
        public TextView contactText;
        public TextView timeText;
        public TextView dateText;
        public TextView amountText;
        public LinearLayout rowLayout;
        public ImageView chevron;
        public String friendlyDate;
        public String longUsageType;
        public String usageType;

        public ItemRowHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_type);
            amountText = itemView.findViewById(R.id.tv_amount);
            timeText = itemView.findViewById(R.id.tv_time);
            contactText = itemView.findViewById(R.id.tv_contact);
            costText = itemView.findViewById(R.id.tv_cost);
            dateText = itemView.findViewById(R.id.tv_date_itemised_usage);
            rowLayout = itemView.findViewById(R.id.itemised_usage_row_item);
            chevron = itemView.findViewById(R.id.img_chevron);
        }
    }

    /**
     * Holds the trailing row: a load-more label and a spinner inside a clickable container.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadMoreText;
        public RelativeLayout spinnerContainer;

        public ProgressHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.itemProgressbar);
            loadMoreText = v.findViewById(R.id.tv_load_more);
            spinnerContainer = v.findViewById(R.id.spinner_container);
        }
    }
}
