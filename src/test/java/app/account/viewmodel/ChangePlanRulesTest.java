package app.account.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.changeplan.ui.PlanDetailsAdapter;
import app.dashboard.SmartCapPresentation;
import app.input.InputKind;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.changeplan.AvailablePackage;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import testing.TestApp;

/**
 * The rules the change-plan result and the smart-cap screen rest on: the copy of each refusal
 * code of a plan change, and the limits and advice of a new smart cap (remote defaults: presets
 * £5 / £10 (recommended) / £20, from £5 to £50).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePlanRulesTest {
    private ApiStubServer server;

    @Before
    public void signIn() {
        TestApp.freshProcess();
        server = TestApp.startServer();
        TestApp.signIn(server, TestApp.ALEX);
    }

    @After
    public void stop() {
        TestApp.stopServer(server);
    }

    private static PlusnetErrorResponse refusal(String code) {
        PlusnetErrorResponse error = new PlusnetErrorResponse();
        error.setErrorCode(code);
        error.setStatusCode(400);
        return error;
    }

    @Test
    public void eachRefusalCodeOfAPlanChangeHasItsCopy() {
        String[][] cases = {
                {"01", "We can't change this plan"},
                {"102", "A plan change is already in progress"},
                {"103", "A plan change is already in progress"},
                {"105", "Your smart cap is too low for this plan"},
                {"107", "You have a bill to pay"},
                {"999", "We couldn't change your plan"},
                {null, "We couldn't change your plan"},
        };
        for (String[] c : cases) {
            ChangePlanViewModel viewModel = new ChangePlanViewModel();
            viewModel.onError(Endpoint.SET_NEW_PLAN, refusal(c[0]), "");
            assertEquals(c[0], c[1], viewModel.errorHeader.getValue());
            assertEquals(c[0], Boolean.FALSE, viewModel.isLoading.getValue());
            // The result screen compares the code; an answer without one must still give a code.
            assertEquals(c[0] == null ? "0" : c[0], viewModel.errorCode.getValue());
        }
        assertFalse(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());

        // 106: the very change is already made, so it is recorded as a success would be.
        ChangePlanViewModel viewModel = new ChangePlanViewModel();
        viewModel.setPackageChangeType("CHANGE");
        viewModel.onError(Endpoint.SET_NEW_PLAN, refusal("106"), "");
        assertEquals("This plan change is already booked", viewModel.errorHeader.getValue());
        assertTrue(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());
        assertEquals("CHANGE", AccountManager.selectedAccount.getPackageChangeType());
    }

    @Test
    public void onlyA202AnswerIsAPlanChange() {
        ChangePlanViewModel viewModel = new ChangePlanViewModel();
        viewModel.onStatus(200);
        assertEquals(Boolean.FALSE, viewModel.isLoading.getValue());
        assertEquals("We couldn't change your plan", viewModel.errorHeader.getValue());
        assertFalse(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());

        viewModel.setPackageChangeType("UPGRADE");
        viewModel.onStatus(202);
        assertEquals(Boolean.TRUE, viewModel.isLoading.getValue());
        assertTrue(AccountManager.selectedAccount.getHasPlanChangedInThisBillingCycle());
        assertEquals("UPGRADE", AccountManager.selectedAccount.getPackageChangeType());
    }

    /** The screen's state after typing amount, from a current cap of £15. */
    private static SmartCapPresentation typed(String amount) {
        ChangeSmartCapViewModel viewModel = new ChangeSmartCapViewModel();
        viewModel.smartCap.setValue(new SmartCapPresentation(15.0, 20, 5, 10, 5, 50));
        viewModel.selectSmartCapOption(InputKind.INPUT_EDIT_TEXT);
        viewModel.applyInputValue(amount);
        return viewModel.smartCap.getValue();
    }

    @Test
    public void aNewSmartCapMustBeWithinTheLimits() {
        SmartCapPresentation belowMin = typed("4");
        assertEquals("That amount isn't allowed", belowMin.bannerHeader);
        assertEquals("Choose an amount from £5 to £50.", belowMin.bannerBody);
        assertFalse(belowMin.notifyChanged);

        SmartCapPresentation aboveMax = typed("51");
        assertEquals("That amount isn't allowed", aboveMax.bannerHeader);
        assertFalse(aboveMax.notifyChanged);

        SmartCapPresentation low = typed("7");
        assertEquals("This is below what we recommend", low.bannerHeader);
        assertTrue(low.notifyChanged);
        assertEquals(7, low.valueAmount);

        assertEquals("Our recommended smart cap", typed("10").bannerHeader);

        SmartCapPresentation inRange = typed("50");
        assertEquals(View.GONE, inRange.bannerVisibility);
        assertTrue(inRange.notifyChanged);
        assertEquals(50, inRange.valueAmount);

        // The current cap again is no change.
        assertFalse(typed("15").notifyChanged);
    }

    @Test
    public void aPlanWithoutTextsStillShowsItsMinutesInThePicker() {
        AvailablePackage plan = new Gson().fromJson("{\"contractLength\":\"P1M\",\"dataInMb\":4096,"
                + "\"minutes\":\"500\",\"price\":{\"value\":8.0}}", AvailablePackage.class);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new PlanDetailsAdapter(Collections.singletonList(plan), null, "P1M"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        PlanDetailsAdapter.PlanViewHolder row = (PlanDetailsAdapter.PlanViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertEquals(View.VISIBLE, row.minutesLayout.getVisibility());
        assertEquals("500 Minutes", row.minutesAmount.getText().toString());
        assertEquals(View.GONE, row.textsAmount.getVisibility());
    }
}
