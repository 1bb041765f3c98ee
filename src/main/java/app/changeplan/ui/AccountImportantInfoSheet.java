/*
 * Shows a bottom sheet whose title, two sub-headers, two body paragraphs and close-button label
 * are all strings looked up by fixed keys in the shared config. onCreateView inflates the layout
 * and keeps it in rootView. onViewCreated then finds every view through rootView, so it depends on
 * onCreateView having run first; Android's fragment lifecycle calls them in that order. The close
 * button dismisses the sheet.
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

public class AccountImportantInfoSheet extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView and null until then; onViewCreated reads its views from this field
     * rather than from its view parameter.
     */
    public View rootView;

    public AccountImportantInfoSheet() {
    }

    public void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.account_important_info_bottom_sheet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched from the ConfigManager singleton each time the view is created rather than kept
        // in a field.
        ConfigModel config = ConfigManager.getInstance().getConfig();
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvHeader1 = rootView.findViewById(R.id.tv_header_1);
        TextView tvHeader2 = rootView.findViewById(R.id.tv_header_2);
        TextView tvBody1 = rootView.findViewById(R.id.tv_body_1);
        TextView tvBody2 = rootView.findViewById(R.id.tv_body_2);
        Button btnClose = rootView.findViewById(R.id.btn_close);

        tvTitle.setText(config.getConfigString("account_important_info_title"));
        tvHeader1.setText(config.getConfigString("account_important_info_sub_header1"));
        tvHeader2.setText(config.getConfigString("account_important_info_sub_header2"));
        tvBody1.setText(config.getConfigString("account_important_info_body1"));
        tvBody2.setText(config.getConfigString("account_important_info_body2"));
        btnClose.setText(config.getConfigString("button_title_common_close"));

        btnClose.setOnClickListener(v->{onCloseClicked(v);});
    }
}
