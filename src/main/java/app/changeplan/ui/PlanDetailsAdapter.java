/*
 * Feeds a RecyclerView with plan cards for one contract length. The constructor sorts the given
 * packages into yearly ("P12M") and monthly ("P1M") lists, matching case-insensitively and
 * dropping any other length. getItemCount and onBindViewHolder both pick the list that matches
 * contractLength. onCreateViewHolder stores the parent's Context, which binding uses for strings
 * and colours, so binding relies on a holder having been created first. Each card shows data,
 * minutes, texts and price rows and gets a PlanSelectListener carrying the shown values and the
 * package.
 */
package app.changeplan.ui;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.dialog.Log;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;

public class PlanDetailsAdapter extends RecyclerView.Adapter {

    public final String tag = PlanDetailsAdapter.class.getSimpleName();
    /**
     * Matched case-insensitively against "P1M" and "P12M" to choose the list shown; any other
     * value makes the adapter empty.
     */
    public String contractLength;
    public Context context;
    /**
     * Only passed on to PlanSelectListener, which casts it to ChangePlanFragment.
     */
    public PlanListener listener;
    public List<AvailablePackage> plans;

    public List yearlyPlans = new ArrayList<>();
    public List monthlyPlans = new ArrayList<>();
    public String unlimitedLabel = "Unlimited";

    public ConfigModel config;


    public interface PlanListener {
    }
    public PlanDetailsAdapter(List plans, PlanListener listener, String contractLength) {
        this.listener = listener;
        this.contractLength = contractLength;
        this.plans = plans;
        // plans must be non-null, and each element must have a non-null contract length, since
        // both are dereferenced here and in the loop.
        Log.logInfo(tag, "ESCATEST Available plan list size = " + this.plans.size());
        for (int i = 0; i < this.plans.size(); i++) {
            // Built but not logged
            String planInfo = "ESCATEST Available plan:" + i + "= " + this.plans.get(i).getPrice().getValue() + "  TYPE = "+this.plans.get(i).getPackageChangeType();
            if (this.plans.get(i).getContractLength().equalsIgnoreCase("P12M")) {
                yearlyPlans.add(this.plans.get(i));
            } else if (this.plans.get(i).getContractLength().equalsIgnoreCase("P1M")) {
                monthlyPlans.add(this.plans.get(i));
            }
        }
        config = ConfigManager.getInstance().getConfig();
    }

    @Override
    public int getItemCount() {
        // Example: contractLength "p12m" returns yearlyPlans.size(), while "P6M" returns 0, so
        // RecyclerView never asks for a bind.
        return (contractLength.equalsIgnoreCase("P1M")) ? monthlyPlans.size() : (contractLength.equalsIgnoreCase("P12M")) ? yearlyPlans.size() : 0;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder vh = (PlanViewHolder) holder;
        // The list index comes from the holder's adapter position, while the click listener below
        // is given the position argument.
        int itemPosition = vh.getAdapterPosition();
        List listToProcess = new ArrayList();
        if (contractLength.equalsIgnoreCase("P1M")) {
            listToProcess = monthlyPlans;
        } else if (contractLength.equalsIgnoreCase("P12M")) {
            listToProcess = yearlyPlans;
        }
        AvailablePackage plan = (AvailablePackage) listToProcess.get(itemPosition);
        var price = CommonUtils.formatCurrencyGbp(plan.getPrice().getValue());
        // Megabytes are converted to bytes with the "mb" unit, truncated to long, then formatted.
        var dataSize = CommonUtils.formatDataSize((long) CommonUtils.convertToBytes(plan.getDataInMb(), "mb"));
        var mins = plan.getMinutes();
        // "UNL" in any letter case becomes the localized unlimited string; null and other values
        // pass through unchanged.
        if (mins != null && mins.equalsIgnoreCase("UNL")) mins = context.getString(R.string.unlimited);
        var texts = plan.getText();
        if (texts != null && texts.equalsIgnoreCase("UNL")) texts = context.getString(R.string.unlimited);

        vh.dataLayout.setVisibility(View.VISIBLE);
        // The data row is hidden when formatting yields null or an empty string.
        if (dataSize == null || dataSize.isEmpty()) {
            vh.dataLayout.setVisibility(View.GONE);
        } else {
            vh.dataLayout.setVisibility(View.VISIBLE);
            vh.dataAmount.setText(dataSize);
            vh.dataLabel.setText(context.getString(R.string.account_data));

            vh.dataAmount.setTextColor(ContextCompat.getColor(context, R.color.heading_text_with_colour));
            vh.dataLabel.setTextColor(ContextCompat.getColor(context, R.color.heading_text_with_colour));
        }

        vh.minutesLayout.setVisibility(View.VISIBLE);
        if (mins == null || mins.isEmpty()) { // show Unlimited for empty mins
        	vh.minutesLayout.setVisibility(View.VISIBLE);
            // The shown text is the unlimited string plus the minutes label, and the null or empty
            // mins goes to highlightText as the part to colour.
            SpannableString minSpan = CommonUtils.highlightText(context.getString(R.string.unlimited) + " " + context.getString(R.string.account_minutes), mins, context.getResources().getColor(R.color.body_text_colour));
            vh.minutesAmount.setText(minSpan);
        } else {
            vh.minutesLayout.setVisibility(View.VISIBLE);
            // Example: mins "500" gives "500 " plus the minutes label, with "500" passed to
            // highlightText in body_text_colour.
            SpannableString minSpan = CommonUtils.highlightText(mins + " " + context.getString(R.string.account_minutes), mins, context.getResources().getColor(R.color.body_text_colour));
            vh.minutesAmount.setText(minSpan);
        }

        vh.textsAmount.setVisibility(View.VISIBLE);
        if (texts == null || texts.isEmpty()) {
            // Only the texts TextView is hidden, not its row, because textsLayout is the same view
            // as minutesLayout.
            vh.textsAmount.setVisibility(View.GONE);
        } else {
            vh.textsLayout.setVisibility(View.VISIBLE);
            SpannableString textSpan = CommonUtils.highlightText(texts + " " + context.getString(R.string.account_text), texts, context.getResources().getColor(R.color.body_text_colour));
            vh.textsAmount.setText(textSpan);
        }

        vh.textLayout.setVisibility(View.VISIBLE);
        // This row shows the monthly price and its cost-period label; it disappears if the
        // formatted price is null or empty.
        if (price == null || price.isEmpty()) {
            vh.textLayout.setVisibility(View.GONE);
        } else {
            vh.textLayout.setVisibility(View.VISIBLE);
            vh.textAmount.setText(price);
            vh.textLabel.setText(config.getConfigString("change_plan_plan_picker_cost_period_monthly"));

            vh.textAmount.setTextColor(context.getResources().getColor(R.color.primaryPink));
            vh.textLabel.setTextColor(context.getResources().getColor(R.color.primaryPink));
        }
        // Arguments bind by position: the listener's price field gets dataSize and its texts field
        // gets price.
        vh.container.setOnClickListener(new PlanSelectListener(this,position,dataSize,price,plan));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which reads strings and colours through it.
        context = parent.getContext();
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_change_plan_details, parent, false);
        return new PlanViewHolder(layout);
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;

        public View dataLayout;
        public TextView dataAmount;
        public TextView dataLabel;

        public View minutesLayout;
        public TextView minutesAmount;

        public View textsLayout;
        public TextView textsAmount;

        public View textLayout;
        public TextView textAmount;
        public TextView textLabel;

        public PlanViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.layout_container);

            dataLayout = view.findViewById(R.id.account_data_layout);
            dataAmount = dataLayout.findViewById(R.id.tv_allowance_amount_text);
            dataLabel = dataLayout.findViewById(R.id.tv_allowance_type_label);

            minutesLayout = view.findViewById(R.id.account_minutes_layout);
            minutesAmount = minutesLayout.findViewById(R.id.tv_allowance_amount_text);

            // Looked up by the same id as minutesLayout, so both fields hold the same view, and
            // texts go into its second amount TextView.
            textsLayout = view.findViewById(R.id.account_minutes_layout);
            textsAmount = textsLayout.findViewById(R.id.tv_allowance_amount_text_2);

            textLayout = view.findViewById(R.id.account_text_layout);
            textAmount = textLayout.findViewById(R.id.tv_allowance_amount_text);
            textLabel = textLayout.findViewById(R.id.tv_allowance_type_label);
        }
    }
}
