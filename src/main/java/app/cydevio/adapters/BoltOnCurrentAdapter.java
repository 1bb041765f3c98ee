/*
 * Binds a list of current add-ons to cards, each showing an icon and title chosen by the add-on's
 * type plus a body line with its start date and price. onCreateViewHolder inflates the card and
 * the view holder looks up its three child views once. onBindViewHolder then reads the item at the
 * holder's adapter position and fills those views, using the stored Context for drawables and
 * formatted strings. The items list is read directly on every count and bind, so changes to it
 * only show once the adapter is notified.
 */
package app.cydevio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cydevio.ui.CommonUtils;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOnCurrent.AddOn;

public class BoltOnCurrentAdapter extends RecyclerView.Adapter<BoltOnCurrentAdapter.CurrentBoltOnViewHolder> {
    /**
     * Read on every bind, so its order decides the order of the cards.
     */
    public List<AddOn> items;
    /**
     * Used to resolve drawables and format strings when binding, not when inflating.
     */
    public Context context;

    public BoltOnCurrentAdapter(List<AddOn> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CurrentBoltOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the card layout must be a RelativeLayout or this cast throws; the view is
        // not attached here because RecyclerView adds it itself.
        RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_current_bolt_ons_card, parent, false);
        return new CurrentBoltOnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrentBoltOnViewHolder holder, int position) {
        // The item index comes from the holder's current adapter position rather than the position
        // argument.
        int positionViaHolder = holder.getAdapterPosition();
        AddOn item = items.get(positionViaHolder);

        // Types are matched ignoring case, so "SMS" and "sms" both select this branch; a type
        // matching none of the three branches sets no icon or title, leaving whatever a recycled
        // holder last showed.
        if(item.getType().equalsIgnoreCase("sms")) {
            holder.iconView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_text_grey));
            // A null usage limit means the add-on is unlimited; otherwise intValue drops any
            // fraction, so 250.7 texts shows as 250.
            if (item.getUsageLimit() != null) {
                holder.titleView.setText(context.getString(R.string.number_of_texts, item.getUsageLimit().intValue()));
            } else {
                holder.titleView.setText(context.getString(R.string.unlimited_texts));
            }
        } else if(item.getType().equalsIgnoreCase("voice")) {
            holder.iconView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_calls_grey));
            if (item.getUsageLimit() != null) {
                holder.titleView.setText(context.getString(R.string.number_of_minutes, item.getUsageLimit().intValue()));
            } else {
                holder.titleView.setText(context.getString(R.string.unlimited_minutes));
            }
        } else if(item.getType().equalsIgnoreCase("data")) {
            holder.iconView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_data_boosts_grey));
            if (item.getUsageLimit() != null) {
                // The limit is converted to bytes using the item's unit, and the cast to long
                // truncates any fractional byte before the size is formatted.
                double usageLimitInBytes = CommonUtils.convertToBytes(item.getUsageLimit().doubleValue(), item.getUnit());
                holder.titleView.setText(context.getString(R.string.amount_of_data, CommonUtils.formatDataSize((long) usageLimitInBytes)));
            } else {
                holder.titleView.setText(context.getString(R.string.unlimited_data));
            }
        }

        // The body is set for every item, whatever its type, so start date and price must be
        // present; a null price would throw on doubleValue.
        holder.bodyView.setText(context.getString(
                R.string.current_bolt_ons_added_text,
                CommonUtils.formatDayMonth(item.getStartDate()),
                CommonUtils.formatCurrencyGbp(item.getPriceInGbp().doubleValue())));
    }

    /**
     * Caches the title, body and icon views so binding does no lookups.
     */
    public static class CurrentBoltOnViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;

        public CurrentBoltOnViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            bodyView = itemView.findViewById(R.id.tv_body);
            iconView = itemView.findViewById(R.id.icon);
        }
    }
}
