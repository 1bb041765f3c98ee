package net.belbefen.plusnetmobile.ui.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.ui.base.BaseFragment;
import app.account.viewmodel.AboutLandingViewModel;
import app.cydevio.ui.CommonUtils;

import java.io.File;
import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class AboutTheAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept in a field so that onResume can change the accessibility importance of the same root
     * view that onCreateView inflated.
     */
    public View aboutRootView;

    public ConstraintLayout endUserAgreementItem;
    public ConstraintLayout privacyStatementItem;
    public ConstraintLayout exportLogsItem;
    public TextView endUserAgreementText;
    public TextView privacyStatementText;
    public TextView exportLogsText;
    /**
     * Config snapshot taken once in onCreateView. onResume reads the screen title from this
     * object, not from a fresh ConfigManager lookup.
     */
    public ConfigModel aboutConfig;
    public AboutLandingViewModel aboutViewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        aboutRootView = inflater.inflate(R.layout.fragment_about_the_app, container, false);
        screenName = "About";
        // ViewModelProvider(this) scopes the view model to this fragment, so its LiveData values
        // persist across view re-creation while the fragment lives.
        aboutViewModel = new ViewModelProvider(this).get(AboutLandingViewModel.class);

        ((NavigationActivity) getActivity()).showBackButton();

        aboutConfig = ConfigManager.getInstance().getConfig();

        endUserAgreementItem = aboutRootView.findViewById(R.id.end_user_agreement_menu_item);
        endUserAgreementItem.setOnClickListener(this);

        privacyStatementItem = aboutRootView.findViewById(R.id.app_privacy_statement_menu_item);
        privacyStatementItem.setOnClickListener(this);

        exportLogsItem = aboutRootView.findViewById(R.id.export_debug_logs);
        exportLogsItem.setOnClickListener(this);

        // Each observer uses the view lifecycle owner, so it is removed when the view is destroyed
        // and never writes to views from an earlier inflation. For this item the emitted Integer
        // goes straight to setVisibility.
        aboutViewModel.exportDebugLogsVisibility.observe(getViewLifecycleOwner(), exportLogsItem::setVisibility);

        TextView appVersionHeaderView = aboutRootView.findViewById(R.id.tv_app_version_header);
        aboutViewModel.appVersionHeader.observe(getViewLifecycleOwner(), appVersionHeaderView::setText);

        TextView appVersionView = aboutRootView.findViewById(R.id.tv_app_version);
        aboutViewModel.appVersion.observe(getViewLifecycleOwner(), appVersionView::setText);

        TextView copyrightView = aboutRootView.findViewById(R.id.tv_copyright);
        aboutViewModel.copyrightText.observe(getViewLifecycleOwner(), copyrightView::setText);

        // All three menu items contain a child with the same id tv_menu_item_text. Each lookup is
        // scoped to its own item layout, not to the root, so it gets the right label.
        endUserAgreementText = endUserAgreementItem.findViewById(R.id.tv_menu_item_text);
        aboutViewModel.userAgreementLink.observe(getViewLifecycleOwner(), endUserAgreementText::setText);

        privacyStatementText = privacyStatementItem.findViewById(R.id.tv_menu_item_text);
        aboutViewModel.privacyStatementLink.observe(getViewLifecycleOwner(), privacyStatementText::setText);

        exportLogsText = exportLogsItem.findViewById(R.id.tv_menu_item_text);
        aboutViewModel.exportDebugLogsLink.observe(getViewLifecycleOwner(), exportLogsText::setText);


        return aboutRootView;
    }

    @Override
    public void onResume() {
        aboutRootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        ((NavigationActivity) getActivity()).showBackButton();
        ((NavigationActivity) getActivity()).showHeader(aboutConfig.getConfigString("screen_title_about"));
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        final AnalyticsTracker analytics = AnalyticsTracker.getInstance();
        // Dispatch depends on which of the three registered items was tapped. Any other view falls
        // through and does nothing.
        if (view.equals(endUserAgreementItem)) {
            NavController navController = NavHostFragment.findNavController(AboutTheAppFragment.this);
            // Navigation and tracking run only while CommonUtils reports the About destination as
            // current, so a tap arriving after navigation has already left this screen is ignored.
            if (CommonUtils.isCurrentDestination(navController, R.id.about_the_app_dest)) {
                HashMap<String, String> data = new HashMap<>();
                // The map always holds this one key, so the bundle below always carries legal_type
                // "eua_statement". The privacy branch differs only in the value
                // "privacy_statement".
                data.put("legal_type", "eua_statement");

                Bundle arguments = new Bundle();
                if (data.containsKey("legal_type")) {
                    arguments.putString("legal_type", data.get("legal_type"));
                }
                navController.navigate(R.id.navigate_to_legal_information, arguments);

                // The tracked name is the label text currently shown, which is the latest value
                // from userAgreementLink.
                analytics.trackCardTap(endUserAgreementText.getText().toString(), 0);
            }
        } else if (view.equals(privacyStatementItem)) {
            NavController navController = NavHostFragment.findNavController(AboutTheAppFragment.this);
            if (CommonUtils.isCurrentDestination(navController, R.id.about_the_app_dest)) {
                HashMap<String, String> data = new HashMap<>();
                data.put("legal_type", "privacy_statement");

                Bundle arguments = new Bundle();
                if (data.containsKey("legal_type")) {
                    arguments.putString("legal_type", data.get("legal_type"));
                }
                navController.navigate(R.id.navigate_to_legal_information, arguments);

                analytics.trackCardTap(privacyStatementText.getText().toString(), 0);
            }
        } else if (view.equals(exportLogsItem)) {
            final Activity activity = getActivity();
            String supportEmail = ConfigManager.getInstance().getConfig().getConfigURL("support_and_feedback_email");
            // The config value may carry a "mailto:" prefix. It is removed because EXTRA_EMAIL
            // expects bare addresses, so "mailto:abc" becomes "abc".
            supportEmail = supportEmail.replace("mailto:", "");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/octet-stream");
            File file;
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on the Android Brightline app");
            // The two leading newlines leave blank space above the device details, where the user
            // can type before them.
            String messageBody = "\n\n" + "App: " + CommonUtils.appVersionName(activity) + "\n" +
                    "Android Version: " + Build.VERSION.RELEASE + "\n" +
                    "Device: " + Build.MANUFACTURER + " " + Build.MODEL;
            intent.putExtra(Intent.EXTRA_TEXT, messageBody);
            File root;
            // Below API 23 the log folder sits under the shared external storage root. From API 23
            // on it sits under this app's own external files directory.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                root = new File(Environment.getExternalStorageDirectory() + "/Plusnet-Logs/");
            } else {
                root = new File(activity.getExternalFilesDir(null).getAbsolutePath() + "/Plusnet-Logs/");
            }

            file = new File(root, "plusnet_logs.txt");

            // If the log file is missing or unreadable, the tap does nothing: no intent is sent
            // and no dialog is shown.
            if (file.exists() && file.canRead()) {
                // FileProvider turns the file into a content URI for the receiving app. The
                // authority string must match the authority of a provider declared for this app.
                Uri resourceLink = FileProvider.getUriForFile(activity, "net.belbefen.plusnetmobile.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, resourceLink);

                try {
                    // A null resolveActivity means no installed app handles ACTION_SEND for this
                    // type, so the config-driven "not supported" dialog is shown instead of the
                    // chooser.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(Intent.createChooser(intent, "Pick an Email provider"));
                    } else {
                        if (!activity.isFinishing()) {
                            CommonUtils.createInfoDialog(activity, ConfigManager.getInstance().getConfig()
                                    .getConfigString("error_device_does_not_support_feature"), null).show();
                        }
                    }

                } catch (Exception e) {
                    // Any exception while starting the chooser leads to the same dialog. The
                    // isFinishing check keeps a dialog from being shown on an activity that is
                    // closing.
                    if (!activity.isFinishing()) {
                        CommonUtils.createInfoDialog(activity, ConfigManager.getInstance().getConfig()
                                .getConfigString("error_device_does_not_support_feature"), null).show();
                    }
                }
            }

        }
    }
}
