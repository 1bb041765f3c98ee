package app.ui.bills;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.cydevio.ui.CommonUtils;

import java.util.List;
import java.util.Locale;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.bills.BillSummaryCost;

/**
 * Shows one card per bill cost line, with its name and a GBP amount. Only the Data, Minutes and
 * Texts lines become tappable. For those, binding stores a usage type (data, voice or sms) on the
 * holder and attaches a BillSummaryClickListener. The click listener reads that usage type when
 * tapped and navigates to itemised usage.
 */
public class BillSummaryAdapter extends RecyclerView.Adapter {
    public static class BillSummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView amountText;
        public ImageView icon;
        public ConstraintLayout card;

        /**
         * Set on every bind: data, voice or sms for the tappable lines, otherwise null. The click
         * listener reads it at tap time, not at bind time.
         */
        public String usageType;

        public BillSummaryViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_item_name);
            this.amountText = itemView.findViewById(R.id.tv_item_amount);
            this.icon = itemView.findViewById(R.id.img_go_to);
            this.card = itemView.findViewById(R.id.bill_costs_card);
        }
    }

    /**
     * Has no methods. BillSummaryClickListener casts the object passed here to
     * BillsSummaryFragment, so callers must pass that fragment.
     */
    public interface BillSummaryListener {
    }

    public final BillSummaryListener listener;

    /**
     * An untyped list. onBindViewHolder casts each element to BillSummaryCost, so any other
     * element type fails when it is bound.
     */
    public List items;

    public BillSummaryAdapter(List billCostList, BillSummaryListener listener) {
        this.items = billCostList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillSummaryViewHolder itemHolder = (BillSummaryViewHolder) holder;
        // The item is looked up by the holder's adapter position, not by the position argument.
        // That index is also the one the click listener reports.
        final int index = itemHolder.getAdapterPosition();
        BillSummaryCost billSummaryCost = (BillSummaryCost) this.items.get(index);

        itemHolder.nameText.setText(billSummaryCost.getDiscountName());

        double amount = billSummaryCost.getDiscountAmount().doubleValue();
        itemHolder.amountText.setText(CommonUtils.formatCurrencyGbp(amount));

        // The match ignores case, so "DATA" or "texts" also qualify. Any other name takes the else
        // branch.
        if(billSummaryCost.getDiscountName().equalsIgnoreCase("Data")
                || billSummaryCost.getDiscountName().equalsIgnoreCase("Minutes")
                || billSummaryCost.getDiscountName().equalsIgnoreCase("Texts")
        ){
            itemHolder.icon.setVisibility(View.VISIBLE);

            switch (billSummaryCost.getDiscountName().toLowerCase(Locale.ROOT)){
                // default shares the data branch, so a lowercased name that matches neither
                // "minutes" nor "texts" is given "data".
                default:
                case "data":
                    itemHolder.usageType = "data";
                    break;
                case "minutes":
                    itemHolder.usageType = "voice";
                    break;
                case "texts":
                    itemHolder.usageType = "sms";
                    break;
            }

            itemHolder.card.setOnClickListener(new BillSummaryClickListener(this, index, itemHolder));
        } else {
            // Holders are recycled, so every field a tappable binding may have set is reset here.
            // setOnClickListener(null) does not clear clickability, which is why
            // setClickable(false) follows it.
            itemHolder.icon.setVisibility(View.GONE);
            itemHolder.usageType = null;
            itemHolder.card.setOnClickListener(null);
            itemHolder.card.setClickable(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bill_summary_card, parent, false);
        // The cast requires the root of layout_bill_summary_card to be a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        BillSummaryViewHolder holder = new BillSummaryViewHolder(constraintLayout);
        return holder;
    }
}
