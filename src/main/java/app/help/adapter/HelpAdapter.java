/*
 * Shows a list of HelpItem entries in a RecyclerView, one card per item, and passes taps back to
 * the caller. onCreateViewHolder inflates the card layout into a HelpItemViewHolder, which looks
 * up its title and container views once. onBindViewHolder then fills that holder from the shared
 * items list and sends container clicks to the ItemClickListener given at construction. The list
 * is kept by reference, so getItemCount follows whatever list the caller passed.
 */
package app.help.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;

public class HelpAdapter extends RecyclerView.Adapter {

    /**
     * Callback for a tapped card, given the row position and the item bound to it.
     */
    public interface ItemClickListener {
        public void onItemClick(int position, HelpItem item);
    }

    public List<HelpItem> items;
    public ItemClickListener listener;

    public HelpAdapter(List<HelpItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HelpItemViewHolder holder = (HelpItemViewHolder) viewHolder;
        // The click lambda captures this position and the holder, so a tap reports the row as it
        // was when last bound.
        final int adpPos = holder.getAdapterPosition();
        holder.titleView.setText(items.get(adpPos).getTitle());
        holder.item = items.get(adpPos);
        holder.container.setOnClickListener(v -> {
            this.listener.onItemClick(adpPos, holder.item);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout vg = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_help_content_card, parent, false);
        HelpItemViewHolder viewHolder = new HelpItemViewHolder(vg);
        return viewHolder;
    }

    public static class HelpItemViewHolder extends RecyclerView.ViewHolder {

        public HelpItem item;
        public TextView titleView;

        public RelativeLayout container;

        public HelpItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_card_title);
            container = itemView.findViewById(R.id.container_help_card);
        }
    }
}
