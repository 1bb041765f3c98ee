/*
 * Binds one card per bill. The first card gets a config-driven latest-bill header and a body with
 * the date filled in. Later cards show only a long-form date header. Each card shows a GBP amount,
 * an accessibility label and, when conditions allow, a paid stamp. Binding copies the bill id,
 * date and a derived payment status into the holder, where BillsLandingClickListener reads them on
 * a tap.
 */
package app.ui.bills;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.bills.Bill;

public class PreviousBillsAdapter extends RecyclerView.Adapter {
    public static class PreviousBillViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;
        public TextView bodyText;
        public TextView amountText;
        public ConstraintLayout card;
        public ImageView paidStamp;

        /**
         * These three fields are filled on every bind and read by the click listener.
         * paymentStatus is "paid" when the stamp shows, otherwise the bill's raw status.
         */
        public Long billId;
        public String billDate;
        public String paymentStatus;

        public PreviousBillViewHolder(View itemView) {
            super(itemView);
            this.headerText = itemView.findViewById(R.id.tv_previous_bill_header);
            this.bodyText = itemView.findViewById(R.id.tv_previous_bill_body);
            this.amountText = itemView.findViewById(R.id.tv_previous_bill_amount);
            this.card = itemView.findViewById(R.id.previous_bills_layout);
            this.paidStamp = itemView.findViewById(R.id.paid_label);
        }
    }

    public interface PreviousBillsListener {
    }

    public final PreviousBillsListener listener;

    public List<Bill> bills;

    public PreviousBillsAdapter(List<Bill> bills, PreviousBillsListener listener) {
        this.bills = bills;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.bills.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviousBillViewHolder itemHolder = (PreviousBillViewHolder) holder;

        // This index selects the bill and is captured by the click listener. The header choice
        // below uses the position argument instead.
        int index = itemHolder.getAdapterPosition();

        // The config is fetched on every bind, so config changes show up the next time a card is
        // bound.
        ConfigModel config = ConfigManager.getInstance().getConfig();

        Bill bill = this.bills.get(index);

        if (position == 0) {
            itemHolder.headerText.setText(config.getConfigString("bills_landing_latest_bill_header"));
            itemHolder.bodyText.setVisibility(View.VISIBLE);
            // Every occurrence of the config's date token in the body text is replaced with the
            // bill date in the month-abbreviated format.
            itemHolder.bodyText.setText(config.getConfigString("bills_landing_latest_bill_body")
                    .replace(config.getConfigToken("date"), CommonUtils.formatDateWithMonthAbbrev(bill.getBillDate())));
        }
        else {
            itemHolder.headerText.setText(CommonUtils.formatLongDate(bill.getBillDate()));
            itemHolder.bodyText.setVisibility(View.GONE);
        }

        Double amount = bill.getBillAmountGbp();
        itemHolder.amountText.setText(CommonUtils.formatCurrencyGbp(amount.doubleValue()));

        // For a bill whose status is "success" in any case, the label reads as the formatted
        // amount followed by " bills paid". Otherwise it is the amount alone.
        String label = CommonUtils.formatCurrencyGbp(bill.getBillAmountGbp())
                + ("success".equalsIgnoreCase(bill.getPaymentStatus()) ? " bills paid" : "");
        itemHolder.amountText.setContentDescription(label);

        String paidDescriptionLabel = config.getConfigString("accessibility_label_bill_payment_status_paid");
        itemHolder.paidStamp.setContentDescription(paidDescriptionLabel);

        // The stamp needs both a "success" status and the remote config flag. If either is
        // missing, the else branch applies and the raw status is kept for analytics.
        if( bill.getPaymentStatus().equalsIgnoreCase("success") &&
            FirebaseRemoteConfig.getInstance().getBoolean("bool_show_bill_payment_status_stamp")
        ){
            itemHolder.paidStamp.setVisibility(View.VISIBLE);

            itemHolder.paymentStatus = "paid";
        }
        else{
            // INVISIBLE rather than GONE, so the stamp keeps its space and the card layout does
            // not shift between bills.
            itemHolder.paidStamp.setVisibility(View.INVISIBLE);

            itemHolder.paymentStatus = bill.getPaymentStatus();
        }


        itemHolder.billId = bill.getBillId();
        itemHolder.billDate = bill.getBillDate();


        // A new listener is attached on every bind. It replaces the one from a recycled holder's
        // previous bill.
        itemHolder.card.setOnClickListener(new BillsLandingClickListener(this, index, itemHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_previous_bill_card, parent, false);
        // The cast requires the root of layout_previous_bill_card to be a ConstraintLayout.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        PreviousBillViewHolder holder = new PreviousBillViewHolder(constraintLayout);
        return holder;
    }
}
