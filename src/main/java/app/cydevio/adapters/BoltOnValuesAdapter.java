/*
 * Lists purchasable bolt-on options, each row showing a label and a GBP-formatted cost, and passes
 * a tap on a row on to the listener. Items sit in a raw List and are cast to BoltOn each time a
 * row is bound. Binding also stores the amount as a string on the holder, so the click handler can
 * send the row's position, the label and cost text currently shown, and that amount.
 */
package app.cydevio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cydevio.ui.CommonUtils;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.cydevio.BoltOn;
import net.belbefen.plusnetmobile.ui.cydevio.fragments.CydevioValuesFragment;

public class BoltOnValuesAdapter extends RecyclerView.Adapter<BoltOnValuesAdapter.BoltOnValuesViewHolder> {

    /**
     * A raw list whose elements must all be BoltOn, or binding throws ClassCastException.
     */
    public List cydeVio;
    /**
     * Must be a CydevioValuesFragment, because onBoltOnClicked casts it to one.
     */
    public final BoltOnValuesListener listener;

    public interface BoltOnValuesListener{
        /**
         * Receives the row position with the label text, the formatted cost text and the amount
         * string of the tapped option.
         */
        void navigateToBoltOnConfirmation(int boltOnLocation, String product, String cost, String amount);
    }

    public BoltOnValuesAdapter(List cydevio, BoltOnValuesListener listener) {
        this.cydeVio = cydevio;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cydeVio.size();
    }

    @NonNull
    @Override
    public BoltOnValuesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RelativeLayout view = (RelativeLayout) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_bolt_on_values, parent, false);
        return new BoltOnValuesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoltOnValuesViewHolder holder, int position) {
        int positionViaHolder = holder.getAdapterPosition();
        holder.amountView.setText(((BoltOn) cydeVio.get(positionViaHolder)).getLabel());
        holder.costView.setText(CommonUtils.formatCurrencyGbp(((BoltOn)cydeVio.get(position)).getCost().doubleValue()));
        // Amount must be non-null; its string form is kept on the holder for the click handler.
        holder.amount = ((BoltOn) cydeVio.get(positionViaHolder)).getAmount().toString();
        // The lambda captures the position read at bind time; a new listener replaces it whenever
        // the holder is bound again.
        holder.container.setOnClickListener(view -> onBoltOnClicked(positionViaHolder,holder,view));
    }

    /**
     * The cost sent on is the text as displayed, already formatted as currency, not the numeric
     * cost.
     */
    public void onBoltOnClicked(int position, BoltOnValuesViewHolder holder,View view){
        ((CydevioValuesFragment) listener).navigateToBoltOnConfirmation(position,
                holder.amountView.getText().toString(),
                holder.costView.getText().toString(),
                holder.amount
        );
    }

    public static class BoltOnValuesViewHolder extends RecyclerView.ViewHolder {

        public String amount;
        public TextView amountView, costView;
        public RelativeLayout container;

        public BoltOnValuesViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tv_amount);
            costView = itemView.findViewById(R.id.tv_cost);
            container = itemView.findViewById(R.id.container_bolt_on_values);
        }
    }
}
