/*
 * Shows the children of one help category, decoded from a Gson-serialised HelpItem passed in the
 * navigation arguments, with the screen title also taken from those arguments. Tapping a child
 * with children of its own opens another instance of this screen one level deeper, passing that
 * child as JSON again. Tapping a leaf opens its URL in the web-view destination. Each tap is
 * tracked as a card tap with its position.
 */
package net.belbefen.plusnetmobile.ui.help.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.analytics.AnalyticsTracker;
import app.decoration.DividerDecoration;
import app.ui.base.BaseFragment;
import app.help.adapter.HelpAdapter;
import app.help.args.HelpSubCategoryFragmentArgs;
import app.cydevio.ui.CommonUtils;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class HelpSubCategoryFragment extends BaseFragment implements HelpAdapter.ItemClickListener {
    public RecyclerView subCategoryRecyclerView;
    /**
     * Starts empty and is replaced by the argument title, then shown in the activity header on
     * each resume.
     */
    public String screenTitle = "";
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HelpItem item = null;
        if (getArguments() != null) {
            // Both values are read from the same arguments bundle. The item JSON is decoded back
            // into a HelpItem whose children fill the list.
            screenTitle = HelpSubCategoryFragmentArgs.fromBundle(getArguments()).getScreenTitle();
            item = new Gson().fromJson(HelpSubCategoryFragmentArgs.fromBundle(getArguments()).getHelpItem(), HelpItem.class);
        }
        rootView = inflater.inflate(R.layout.fragment_help_subcategories, container, false);
        this.screenName = "HelpList";

        FragmentActivity activity = getActivity();
        // The back button is shown on every sub-category screen, since it is always reached from a
        // parent list.
        if (activity != null) {
            ((NavigationActivity) getActivity()).showBackButton();
            this.subCategoryRecyclerView = rootView.findViewById(R.id.help_recycler_view_subcategory);

            if (isAdded() && getActivity() != null) {
                this.subCategoryRecyclerView = rootView.findViewById(R.id.help_recycler_view_subcategory);
                HelpAdapter adapter = new HelpAdapter(item.getChildren(), this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                DividerDecoration dividerDecoration = new DividerDecoration(AppCompatResources.getDrawable(getActivity(), R.drawable.divider));
                this.subCategoryRecyclerView.setLayoutManager(layoutManager);
                this.subCategoryRecyclerView.addItemDecoration(dividerDecoration);
                this.subCategoryRecyclerView.setAdapter(adapter);
                this.subCategoryRecyclerView.setNestedScrollingEnabled(false);
                this.subCategoryRecyclerView.setHasFixedSize(false);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).showHeader(screenTitle);
        }
        super.onResume();
    }

    @Override
    public void onItemClick(int position, HelpItem item) {
        if (isAdded()) {
            // Every tap is tracked the same way, using the item title and its list position.
            AnalyticsTracker.getInstance().trackCardTap(item.getTitle(), position);

            final int current = R.id.help_sub_category_dest;
            if (item.hasChildren()) {
                NavController navController = NavHostFragment.findNavController(this);

                // Navigates only while this sub-category screen is current, so a repeated tap does
                // not run the action from another destination.
                if (CommonUtils.isCurrentDestination(navController, current)) {
                    // Re-serialises the tapped child so the next instance of this screen can
                    // decode it the same way this one did.
                    navController.navigate(R.id.navigate_to_sub_category, HelpSubCategoryFragmentDirections.navigateToSubCategory(item.getTitle(), new Gson().toJson(item)).getArguments());
                }
            } else {
                final String url = item.getUrl();
                String title = item.getTitle();
                if (CommonUtils.isCurrentDestination(NavHostFragment.findNavController(this), current)) {
                    NavController navController = NavHostFragment.findNavController(this);
                    // Leaf items always go to the web-view destination here, with no WebView
                    // feature check.
                    navController.navigate(R.id.navigate_to_webview, HelpSubCategoryFragmentDirections.navigateToWebview(url, title).getArguments());
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
