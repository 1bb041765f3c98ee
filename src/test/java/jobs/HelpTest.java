package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiStubServer;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.account.fragments.TalkToUsFragment;
import net.belbefen.plusnetmobile.ui.help.fragments.HelpFragment;
import net.belbefen.plusnetmobile.ui.help.fragments.HelpSubCategoryFragment;
import net.belbefen.plusnetmobile.ui.home.fragments.HomeFragment;
import net.belbefen.plusnetmobile.ui.usage.fragments.AdditionalUsageDetailFragment;
import net.belbefen.plusnetmobile.ui.usage.fragments.GalsaNoFragment;
import net.belbefen.plusnetmobile.ui.webviews.activity.fragment.WebFragment;
import testing.TestApp;

/** The Help tab with alex signed in: categories, sub-categories, articles, search, talk to us. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private ApiStubServer server;
    private NavigationActivity activity;

    @Before
    public void setUp() {
        // the phone has a WebView, so articles open in the app
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true);
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
        activity = TestApp.startMain();
        TestApp.selectTab(activity, R.id.help_navigation);
        Screens.await(() -> shown() instanceof HelpFragment && rowTitles(((HelpFragment) shown()).helpRecyclerView).size() > 0);
    }

    @After
    public void tearDown() {
        TestApp.stopServer(server);
    }

    @Test
    public void theHelpTabListsTheCategories() {
        HelpFragment help = (HelpFragment) shown();
        assertEquals(Arrays.asList("Your account", "Bills and payments", "Roaming in Europe"), rowTitles(help.helpRecyclerView));
        assertEquals("Help", Screens.text(activity.getWindow().getDecorView(), R.id.custom_actionbar_header));
        assertTrue(Screens.shown(activity, R.id.talk_to_us_layout));
    }

    @Test
    public void aCategoryOpensItsSubCategories() {
        tapRow(((HelpFragment) shown()).helpRecyclerView, "Your account");
        Screens.await(() -> shown() instanceof HelpSubCategoryFragment);
        HelpSubCategoryFragment sub = (HelpSubCategoryFragment) shown();
        Screens.await(() -> rowTitles(sub.subCategoryRecyclerView).size() > 0);
        assertEquals(Arrays.asList("Logging in", "Changing your details"), rowTitles(sub.subCategoryRecyclerView));
        assertEquals("Your account", Screens.text(activity.getWindow().getDecorView(), R.id.custom_actionbar_header));
    }

    @Test
    public void anArticleOpensInTheWebPageOfTheTab() {
        tapRow(((HelpFragment) shown()).helpRecyclerView, "Your account");
        Screens.await(() -> shown() instanceof HelpSubCategoryFragment
                && rowTitles(((HelpSubCategoryFragment) shown()).subCategoryRecyclerView).size() > 0);
        tapRow(((HelpSubCategoryFragment) shown()).subCategoryRecyclerView, "Changing your details");
        Screens.await(() -> shown() instanceof WebFragment);
        WebView page = ((WebFragment) shown()).webView;
        assertEquals("https://www.isp.example/help/change-details", shadowOf(page).getLastLoadedUrl());
        assertEquals("Changing your details", Screens.text(activity.getWindow().getDecorView(), R.id.custom_actionbar_header));
    }

    @Test
    public void searchListsMatchesAsTypedOrSaysThereAreNoneAndAResultOpens() {
        HelpFragment help = (HelpFragment) shown();
        EditText search = help.searchField;
        search.setText("passw");
        Screens.await(() -> rowTitles(help.searchRecyclerView).size() > 0);
        // "Logging in" matches by its description ("Passwords and codes")
        assertEquals(Arrays.asList("Forgotten your password", "Logging in"), rowTitles(help.searchRecyclerView));
        assertEquals(View.GONE, help.bodyLayout.getVisibility());

        search.setText("zebra");
        Screens.await(() -> help.noResultsContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, help.searchRecyclerView.getVisibility());
        assertTrue(help.noResultsText.getText().toString().startsWith("Sorry, we found no results for zebra."));

        search.setText("roaming");
        Screens.await(() -> rowTitles(help.searchRecyclerView).equals(Arrays.asList("Roaming in Europe")));
        assertEquals(1, help.searchRecyclerView.getItemDecorationCount());
        tapRow(help.searchRecyclerView, "Roaming in Europe");
        Screens.await(() -> shown() instanceof WebFragment);
        assertEquals("https://www.isp.example/help/roaming-europe", shadowOf(((WebFragment) shown()).webView).getLastLoadedUrl());
    }

    @Test
    public void theTalkToUsCardOpensTalkToUs() {
        Screens.tap(activity.findViewById(R.id.talk_to_us_layout));
        Screens.await(() -> shown() instanceof TalkToUsFragment);
        assertTrue(Screens.at(helpNav(), R.id.talk_to_us_dest));
    }

    @Test
    public void helpOpenedFromAUsageItemsFaqCardHasABackButtonAndItsOwnPages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestApp.selectTab(activity, R.id.home_navigation);
        HomeFlow.waitForContent(activity);
        ((HomeFragment) HomeFlow.shown(activity)).nextBillLayout.performClick();
        Screens.await(() -> HomeFlow.shown(activity) instanceof GalsaNoFragment && ((GalsaNoFragment) HomeFlow.shown(activity)).adapter != null);
        GalsaNoFragment itemised = (GalsaNoFragment) HomeFlow.shown(activity);
        int row = 0;
        while (itemised.adapter.items.get(row) == null || itemised.adapter.items.get(row).getCostInGbp() <= 0) {
            row++;
        }
        itemised.recyclerView.scrollToPosition(row);
        TestApp.idleFor(200);
        Screens.tap(itemised.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemised_usage_row_item));
        Screens.await(() -> HomeFlow.shown(activity) instanceof AdditionalUsageDetailFragment);
        Screens.tap(((AdditionalUsageDetailFragment) HomeFlow.shown(activity)).faqCard);

        Screens.await(() -> HomeFlow.shown(activity) instanceof HelpFragment
                && rowTitles(((HelpFragment) HomeFlow.shown(activity)).helpRecyclerView).size() > 0);
        assertTrue(Screens.shown(activity, R.id.img_back));
        tapRow(((HelpFragment) HomeFlow.shown(activity)).helpRecyclerView, "Bills and payments");
        Screens.await(() -> HomeFlow.shown(activity) instanceof HelpSubCategoryFragment);
        Screens.tap(activity.findViewById(R.id.img_back));
        Screens.tap(activity.findViewById(R.id.img_back));
        Screens.await(() -> HomeFlow.shown(activity) instanceof AdditionalUsageDetailFragment);
    }

    /** The page the Help tab shows. */
    private Fragment shown() {
        NavHostFragment host = helpHost();
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController helpNav() {
        return helpHost().getNavController();
    }

    private NavHostFragment helpHost() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment && fragment.isVisible()
                    && ((NavHostFragment) fragment).getNavController().getGraph().getId() == R.id.help_navigation) {
                return (NavHostFragment) fragment;
            }
        }
        return null;
    }

    static List<String> rowTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(Screens.text(list.getChildAt(i), R.id.tv_card_title));
        }
        return titles;
    }

    static void tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i), R.id.tv_card_title).equals(title)) {
                Screens.tap(list.getChildAt(i).findViewById(R.id.container_help_card));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
