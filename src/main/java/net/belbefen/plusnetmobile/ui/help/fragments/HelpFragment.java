/*
 * Runs the help landing screen, which has a category list, a search box with its own results list,
 * and "message us" and "talk to us" sections, all labelled with strings from ConfigManager. Search
 * results come from an activity-scoped HelpSearchViewModel, and updateSearchResults draws them
 * only while bannerEventState reports dismissed. Touching the search field hides the body and
 * posts true to the pending event, which shows the cancel button, and onClearSearchClick undoes
 * all of that. Tapping an item opens a sub-category or a page, and onResume/onPause register and
 * unregister a receiver that refreshes the message-us button text.
 */
package net.belbefen.plusnetmobile.ui.help.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.ui.navigation.BooleanDefaults;
import app.analytics.AnalyticsTracker;
import app.config.ConfigManager;
import app.decoration.DividerDecoration;
import app.ui.base.BaseFragment;
import app.help.adapter.HelpAdapter;
import app.help.args.HelpFragmentArgs;
import app.help.args.HelpSearchWatcher;
import app.help.search.model.BannerEventState;
import app.help.search.model.HelpSearchViewModel;
import app.cydevio.ui.CommonUtils;
import app.dialog.LinkUtils;
import app.dialog.Log;

import java.util.List;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class HelpFragment extends BaseFragment implements View.OnClickListener, HelpAdapter.ItemClickListener, View.OnTouchListener {

    /**
     * Fetched in onCreateView and read by onResume, updateSearchResults and the receiver, so
     * onCreateView must have run before any of those.
     */
    public ConfigModel config;

    public EditText searchField;
    public TextView cancelButton;
    /**
     * Obtained from the activity's ViewModelProvider, so the instance, its items and its last
     * query are shared with other fragments of the same activity.
     */
    public HelpSearchViewModel searchViewModel;
    public TextView noResultsText;
    public LinearLayout noResultsContainer;
    public RelativeLayout bodyLayout;
    public RelativeLayout talkToUsLayout;
    public TextView talkToUsTitle;
    public TextView talkToUsBody;
    public ImageView clearIcon;
    /**
     * Scoped to this fragment. Its pending event drives cancel-button visibility, and its
     * dismissed flag decides whether search results are drawn and how item taps are tracked.
     */
    public BannerEventState bannerEventState;
    public RecyclerView helpRecyclerView;
    public RecyclerView searchRecyclerView;
    public Button messageUsButton;
    /**
     * Read from the navigation arguments, and used in onResume to decide between showing and
     * hiding the activity's back button.
     */
    public boolean fromSubCategory = false;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both observers use this fragment as the lifecycle owner, so they are delivered only
        // while it is at least started. If the activity is null, neither view model is set.
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            this.searchViewModel = new ViewModelProvider(getActivity()).get(HelpSearchViewModel.class);
            this.searchViewModel.getResults().observe(this, this::updateSearchResults);

            this.bannerEventState = new ViewModelProvider(this).get(BannerEventState.class);
            this.bannerEventState.getPendingEvent().observe(this, this::setCancelVisible);
        }
    }

    /**
     * Observer for the pending event. True shows the cancel button and false removes it from
     * layout.
     */
    public final void setCancelVisible(boolean flag) {
        if (flag) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Results are drawn only while bannerEventState is dismissed. Because onClearSearchClick
     * resets that flag, results posted after a cancel leave the screen untouched.
     */
    public final void updateSearchResults(List<HelpItem> result) {
        Log.logInfo(tag, "updating ui with search result");
        if (bannerEventState.getDismissed()) {
            String lastQuery = searchViewModel.getLastQuery();
            // The no-results message needs a query to quote. An empty list with a null query falls
            // to the else branch and shows just an empty results list.
            if (lastQuery != null && result.size() == 0) {
                // Still installs the empty list (and makes the list visible) before the next line
                // hides it, so stale results don't remain attached.
                showSearchResults(result);
                noResultsContainer.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
                TextView noResultsText = this.noResultsText;
                // The search-term token plus its trailing full stop is swapped for the bolded
                // query. The query is HTML-escaped first, e.g. "a<b" becomes "a&lt;b", so typed
                // text cannot add markup when passed to Html.fromHtml.
                String message = config.getConfigString("help_search_no_results_found").replace(config.getConfigToken("search_term") + ".", "<b>" + TextUtils.htmlEncode(lastQuery) + ".</b> <br/><br/>");
                noResultsText.setText(Html.fromHtml(message));
            } else {
                // Non-empty results hide the no-results panel, and showSearchResults makes the
                // list visible with a fresh adapter.
                noResultsContainer.setVisibility(View.GONE);
                showSearchResults(result);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        this.screenName = "Help";
        if (getArguments() != null) {
            // True when the fragment was opened from a sub-category flow, so onResume shows a back
            // button instead of hiding it.
            fromSubCategory = HelpFragmentArgs.fromBundle(getArguments()).getHasOpenedFromGalsaNoFaqs();
        }
        this.noResultsContainer = rootView.findViewById(R.id.container_noresults);
        this.noResultsText = rootView.findViewById(R.id.tv_noresults);
        this.clearIcon = rootView.findViewById(R.id.img_clear_search_key);
        this.messageUsButton = rootView.findViewById(R.id.btn_message_us);
        this.messageUsButton.setOnClickListener(this);
        this.talkToUsLayout = rootView.findViewById(R.id.talk_to_us_layout);
        this.talkToUsLayout.setOnClickListener(this);
        this.searchField = rootView.findViewById(R.id.et_search);
        this.helpRecyclerView = rootView.findViewById(R.id.my_help_recycler_view);
        this.searchRecyclerView = rootView.findViewById(R.id.help_search_recycler_view);
        this.cancelButton = rootView.findViewById(R.id.tv_cancel);
        this.bodyLayout = rootView.findViewById(R.id.container_body);

        this.config = ConfigManager.getInstance().getConfig();
        TextView headerMsgTeam = rootView.findViewById(R.id.tv_header_msg_team);
        TextView bodyMsgTeam = rootView.findViewById(R.id.tv_body_msg_team);
        TextView headerNeedHelpWith = rootView.findViewById(R.id.tv_header_need_help_with);
        TextView headerStillNeedHelp = rootView.findViewById(R.id.tv_header_still_need_help);
        TextView talkToUsTitle = talkToUsLayout.findViewById(R.id.tv_title);
        this.talkToUsTitle = talkToUsTitle;
        TextView talkToUsBody = talkToUsLayout.findViewById(R.id.tv_body);
        this.talkToUsBody = talkToUsBody;

        this.cancelButton.setText(this.config.getConfigString("button_title_common_cancel").toUpperCase());
        this.talkToUsTitle.setText(this.config.getConfigString("help_talk_to_us_title"));
        this.talkToUsBody.setText(this.config.getConfigString("help_talk_to_us_sub_title"));
        headerMsgTeam.setText(this.config.getConfigString("help_message_us_section_header"));
        bodyMsgTeam.setText(this.config.getConfigString("help_message_us_body"));
        headerNeedHelpWith.setText(this.config.getConfigString("help_categories_section_header"));
        headerStillNeedHelp.setText(this.config.getConfigString("help_talk_us_section_header"));
        this.searchField.setHint(this.config.getConfigString("help_search_placeholder_hint"));

        // The messaging section shows only when the remote-config flag and
        // BooleanDefaults.falseValue are both true. Otherwise the section and its header are
        // removed from layout.
        boolean messageUsEnabled = FirebaseRemoteConfig.getInstance().getBoolean("bool_live_chat_enabled") && BooleanDefaults.falseValue;
        if (!messageUsEnabled) {
            // HIDE Message us
            ((LinearLayout) rootView.findViewById(R.id.ll_message_us)).setVisibility(View.GONE);
            headerMsgTeam.setVisibility(View.GONE);
        }

        if (isAdded() && getActivity() != null) {
            // If the shared view model has no items yet, the category list gets no adapter and
            // stays empty.
            if (searchViewModel.getAllItems() != null) {
                Log.logInfo(tag, "Adding all the categories");
                final List<HelpItem> allItems = searchViewModel.getAllItems();
                HelpAdapter adapter;
                // a single preferred category is shown by its children directly
                if (allItems.size() == 1 && allItems.get(0).getTitle().equalsIgnoreCase(FirebaseRemoteConfig.getInstance().getString("conf_preferred_help_category_title"))) {
                    adapter = new HelpAdapter(allItems.get(0).getChildren(), this);
                } else {
                    adapter = new HelpAdapter(allItems, this);
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                // Each onCreateView inflates a fresh RecyclerView, so adding the divider here does
                // not stack decorations.
                DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                this.helpRecyclerView.setLayoutManager(layoutManager);
                this.helpRecyclerView.addItemDecoration(dividerDecoration);
                this.helpRecyclerView.setAdapter(adapter);
                this.helpRecyclerView.setNestedScrollingEnabled(false);
                this.helpRecyclerView.setHasFixedSize(false);
            }
        }

        ((ImageView) talkToUsLayout.findViewById(R.id.icon)).setImageDrawable(AppCompatResources.getDrawable(getActivity(), R.drawable.ic_contactphone_pink_50dp));

        updateMessageUsButtonText();

        this.searchField.setOnTouchListener(this);
        // The search IME action is only tracked. Returning true consumes it so the editor's
        // default handling does not run. Filtering itself is driven by HelpSearchWatcher on text
        // changes.
        this.searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AnalyticsTracker.getInstance().trackSearchSubmit(v.getText().toString());
                return true;
            }

            return false;
        });
        this.searchField.addTextChangedListener(new HelpSearchWatcher(this));
        this.cancelButton.setOnClickListener(this::onClearSearchClick);
        // Clears only the query and the results. The body stays hidden and the cancel button stays
        // visible, so the user remains in search mode, unlike with cancel.
        this.clearIcon.setOnClickListener(v -> {
            searchField.setText("");
            noResultsContainer.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.GONE);
        });

        // Gaining focus and clicking both report a search tap, one through each listener.
        this.searchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                AnalyticsTracker.getInstance().trackSearchTap();
            }
        });

        this.searchField.setOnClickListener(v -> AnalyticsTracker.getInstance().trackSearchTap());

        this.clearIcon.setContentDescription(config.getConfigString("accessibility_label_button_clear_android"));
        this.cancelButton.setContentDescription(config.getConfigString("accessibility_label_button_cancel_android"));

        return rootView;
    }

    /**
     * Leaves search mode. Dismissed is cleared before the text is emptied, so results produced by
     * that text change are ignored by updateSearchResults. Setting the pending event to false
     * hides the cancel button through setCancelVisible.
     */
    public void onClearSearchClick(View view) {
        this.bannerEventState.setDismissed(false);
        this.clearIcon.setVisibility(View.GONE);
        this.bodyLayout.setVisibility(View.VISIBLE);
        this.noResultsContainer.setVisibility(View.GONE);
        this.bannerEventState.getPendingEvent().setValue(false);
        this.searchRecyclerView.setVisibility(View.GONE);
        this.searchField.setText("");

        final FragmentActivity activity = getActivity();
        // Restores the leading search icon that onTouch removed when search mode was entered.
        Drawable drawable = AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.ic_search_24dp);
        searchField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (fromSubCategory) {
            ((NavigationActivity) getActivity()).showBackButton();
        } else {
            ((NavigationActivity) getActivity()).hideBackButton();
        }
        ((NavigationActivity) getActivity()).hidePhoneNumber();
        ((NavigationActivity) getActivity()).showHeader(this.config.getConfigString("screen_title_help"));
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts are handled only
        // while the screen is in the foreground.
        getActivity().registerReceiver(unreadReceiver, new IntentFilter("NUMBER_OF_UNREAD_MESSAGES_UPDATED"));
        // Refreshes the button in case a broadcast arrived while the receiver was unregistered.
        updateMessageUsButtonText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch on the search field enters search mode. It hides the category body,
        // posts true so the cancel button appears, and drops the leading icon.
        if (v instanceof EditText) {
            bodyLayout.setVisibility(View.GONE);
            bannerEventState.getPendingEvent().setValue(true);
            searchField.setCursorVisible(true);
            searchField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Returning false lets the EditText handle the touch itself, so it still takes focus and
        // places the cursor.
        return false;
    }

    @Override
    public void onItemClick(int position, HelpItem item) {
        if (isAdded() && getActivity() != null) {
            // An empty category is reported as "Root" in analytics.
            String title = searchViewModel.titleForItem(item.getTitle());
            String category = searchViewModel.categoryForItem(title);

            if (category.length() <= 0) {
                category = "Root";
            }

            // While search results are active (dismissed is true), a tap counts as picking a
            // search suggestion. Otherwise it counts as a card tap at its list position.
            if (bannerEventState.getDismissed()) {
                AnalyticsTracker.getInstance().trackSearchSuggestionSelect(title, category);
            } else {
                AnalyticsTracker.getInstance().trackCardTap(title, position);
            }
            NavController navController = NavHostFragment.findNavController(this);

            if (item.hasChildren()) {
                final int current = R.id.help_dest;
                // The action runs only while the help screen is the current destination, which
                // keeps a second quick tap from navigating again from the wrong destination.
                if (CommonUtils.isCurrentDestination(navController, current)) {
                    // The whole item travels as Gson JSON in the arguments, and
                    // HelpSubCategoryFragment decodes it to list its children.
                    navController.navigate(R.id.navigate_to_sub_category, HelpFragmentDirections.navigateToSubCategory(item.getTitle(), new Gson().toJson(item)).getArguments());
                }
            } else {
                final String url = item.getUrl();
                String finalTitle = item.getTitle();
                final int current = R.id.help_dest;
                if (CommonUtils.isCurrentDestination(navController, current)) {
                    // Tracking
                    AnalyticsTracker.getInstance().trackLinkTap(url);
                    // Leaf items open in the in-app web view when the device supports WebView.
                    // Otherwise the URL is handed to LinkUtils.openUrl.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
                        navController.navigate(R.id.navigate_to_webview, HelpFragmentDirections.navigateToWebview(url, finalTitle).getArguments());
                    } else {
                        LinkUtils.openUrl(getActivity(), url);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // The message-us button is only tracked here and does not navigate.
        if (view.equals(this.messageUsButton)) {
            // Tracking
            tracker.trackCtaTap(this.messageUsButton.getText().toString(), "HelpLandingMessageUs");
        } else if (view.equals(this.talkToUsLayout)) {
            NavController navController = NavHostFragment.findNavController(this);
            final int current = R.id.help_dest;
            if (CommonUtils.isCurrentDestination(navController, current)) {
                // Tracking
                tracker.trackCardTap(this.talkToUsTitle.getText().toString() + " " + this.talkToUsBody.getText().toString(), 0);
                navController.navigate(R.id.navigate_to_talk_to_us, new Bundle());
            }
        }
    }

    /**
     * Builds a new adapter for every result set. The search list outlives these calls, so the
     * divider is added only when none is present, which keeps dividers from stacking on repeated
     * searches.
     */
    public final void showSearchResults(final List<HelpItem> result) {
        if (isAdded() && getActivity() != null) {
            searchRecyclerView.setVisibility(View.VISIBLE);
            HelpAdapter adapter = new HelpAdapter(result, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
            this.searchRecyclerView.setLayoutManager(layoutManager);
            if (this.searchRecyclerView.getItemDecorationCount() == 0) {
                this.searchRecyclerView.addItemDecoration(dividerDecoration);
            }
            this.searchRecyclerView.setAdapter(adapter);
            this.searchRecyclerView.setNestedScrollingEnabled(false);
            this.searchRecyclerView.setHasFixedSize(false);
        }
    }

    @Override
    public void onPause() {
        if (getActivity() != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver isn't
                // registered, so that case is logged instead of crashing the pause.
                getActivity().unregisterReceiver(unreadReceiver);
            } catch (IllegalArgumentException e) {
                Log.logError(this.tag, "IllegalArgumentException", e);
            }
        }
        super.onPause();
    }

    /**
     * Reacts to the unread-messages broadcast that onResume registers for. The intent's contents
     * are not read.
     */
    public BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.logInfo("HelpFragment", "Updating button text");
            updateMessageUsButtonText();
        }
    };

    /**
     * Always sets the same config string, so the label doesn't depend on an unread count.
     */
    public final void updateMessageUsButtonText() {
        messageUsButton.setText(config.getConfigString("button_title_help_message_us_unread_messages"));
    }
}
