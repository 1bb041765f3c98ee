/*
 * Shows a bottom sheet with two headers, two body paragraphs and a close button, each filled from
 * the shared config by a fixed key. The button label uses the same common close key as the account
 * info sheet. onCreateView inflates the layout into rootView, and onViewCreated, which the
 * fragment lifecycle calls afterwards, looks up the views through that field. Closing only calls
 * dismiss().
 */
package app.changeplan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.config.ConfigManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

public class CpiBottomSheet extends BottomSheetDialogFragment {

    /**
     * Null until onCreateView assigns the inflated layout.
     */
    public View rootView;

    public CpiBottomSheet() {
    }

    public void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.cpi_bottom_sheet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConfigModel config = ConfigManager.getInstance().getConfig();

        TextView tvHeader1 = rootView.findViewById(R.id.tv_header_1);
        TextView tvHeader2 = rootView.findViewById(R.id.tv_header_2);
        TextView tvBody1 = rootView.findViewById(R.id.tv_body_1);
        TextView tvBody2 = rootView.findViewById(R.id.tv_body_2);
        Button btnClose = rootView.findViewById(R.id.btn_close);

        tvHeader1.setText(config.getConfigString("change_plan_cpi_bottom_sheet_header_1"));
        tvHeader2.setText(config.getConfigString("change_plan_cpi_bottom_sheet_header_2"));
        tvBody1.setText(config.getConfigString("change_plan_cpi_bottom_sheet_body_1"));
        tvBody2.setText(config.getConfigString("change_plan_cpi_bottom_sheet_body_2"));
        btnClose.setText(config.getConfigString("button_title_common_close"));

        // The lambda forwards the clicked view to onCloseClicked, which ignores it and dismisses
        // the sheet.
        btnClose.setOnClickListener(v->{onCloseClicked(v);});
    }

}
