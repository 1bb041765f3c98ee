/*
 * Base screen that switches four view groups (main content, error layout, deauthenticated layout
 * and progress bar) according to AccountState values posted to the view model's LiveData.
 * Maintenance, ceased-user and logout states are routed to other activities. Before any show
 * method runs, rootView must be set and bindDeauthenticatedViews called, so the view fields are
 * found. observeUiState then feeds each state into handleUiState. Pull-to-refresh runs through
 * refreshListener, which passes refreshRequested to the overridable onRefresh hook and then clears
 * it. onCreate binds an activity-scoped maintenance view model, and onResume reports the screen to
 * analytics and resets tab back stacks using flags held in AccountManager.
 */
package app.ui.base;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.accounts.AccountManager;
import app.analytics.AnalyticsTracker;
import app.cydevio.ui.CommonUtils;
import app.config.ConfigManager;
import app.dialog.Log;
import app.dialog.StyledTypefaceSpan;

import app.ui.navigation.AccountDirections;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import net.belbefen.plusnetmobile.ui.NavigationActivity;

public class BaseFragment extends Fragment {
  /**
   * Passed to the analytics tracker on every resume; it stays null unless assigned.
   */
  public String screenName;
  /**
   * Every findViewById lookup here starts from this view, so it must be set before
   * bindDeauthenticatedViews, setupSwipeRefresh, showError or showLoading run.
   */
  public View rootView;
  public View errorLayout;
  public ProgressBar progressBar;
  public View mainContent;
  public SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Created by setupSwipeRefresh together with swipeRefreshLayout; refreshView does nothing while
   * this is null.
   */
  public SwipeRefreshLayout.OnRefreshListener refreshListener;
  /**
   * Supplies the state LiveData and lastError. observeUiState and isStateEmpty accept null here,
   * but showError reads lastError from it directly.
   */
  public AccountStateViewModel viewModel;
  /**
   * Obtained from the activity's ViewModelProvider in onCreate, so all fragments of one activity
   * share the same instance.
   */
  public AccountSwitcherViewModel maintenanceViewModel;
  public View deauthenticatedLayout;
  //TODO: check if this is the best way to access config
  public ConfigModel configModel;
  /**
   * Runtime simple name, so log lines name the concrete subclass rather than this class.
   */
  public String tag = getClass().getSimpleName();
  /**
   * Set to true only by refreshView, just before the listener runs. The listener hands the value
   * to onRefresh and resets it, so onRefresh sees true for a code-triggered refresh and false for
   * a user swipe.
   */
  public boolean refreshRequested = false;

  /**
   * Styles the first occurrence of a piece of text within the SpannableString with the bold pink
   * heading style.
   *
   * @param spannable       the whole string you want to edit a bit of
   * @param originalMessage the plain text of the spannable, used to locate the piece
   * @param replacementText the piece you want to target
   */
  public void highlightText(SpannableString spannable, String originalMessage,
      String replacementText) {
    // The bold font is loaded from assets on every call.
    Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
        "fonts/plusnet_font_bold.otf");
    int headingSize =
        getResources().getDimensionPixelSize(R.dimen.heading_text_size);

    // Offsets come from originalMessage but are applied to spannable, so both must hold the same
    // text. Example: message "Pay now" and piece "now" give start 4 and end 7.
    int startSpan = originalMessage.indexOf(replacementText);
    int endSpan = startSpan + replacementText.length();

    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primaryPink)),
        startSpan, endSpan, 0);
    spannable.setSpan(new AbsoluteSizeSpan(headingSize), startSpan, endSpan, 0);
    spannable.setSpan(new StyledTypefaceSpan("", typeface), startSpan, endSpan, 0);
  }

  public void observeUiState() {
    if (viewModel == null) {
      return;
    }
    Log.logInfo(tag, "Checking observer for UI state");

    // Observers owned by this fragment are dropped first, so calling this again does not stack a
    // second handleUiState observer.
    if (viewModel.state.hasObservers()) {
      viewModel.state.removeObservers(this);
    }

    // A newly added LiveData observer receives the current value, if one is set, once the fragment
    // is active.
    if (!viewModel.state.hasObservers()) {
      viewModel.state.observe(this, this::handleUiState);
    }
  }

  /**
   * Final, so subclasses change behaviour through the show methods and hooks it calls, not by
   * replacing this dispatch.
   */
  public final void handleUiState(AccountState state) {

    Log.logInfo(tag, "UI state: " + state);

    switch (state) {
      // The revoke-token error only calls the onUiStateIdle hook, which is empty here.
      case ERROR_DIALOG_REVOKE_TOKEN:
        onUiStateIdle();
        break;

      case SHOW_CONTENT:
        // showContent null-checks each view; the following call also hides the progress bar and
        // stops and re-enables the refresh spinner.
        showContent();
        showContentAndStopRefresh();
        break;

      case MAINTENANCE_MODE:

        // The fragment must be attached with a host activity before navigating; otherwise the
        // state is ignored.
        if (isAdded() && getActivity() != null) {
          // The cast requires the host activity to be a NavigationActivity.
          NavigationActivity navigationActivity = (NavigationActivity) getActivity();
          // When the flag is already set, no further maintenance screen is opened.
          if (!navigationActivity.maintenanceMode) {
            Log.logInfo(navigationActivity.tag, "Setting maintenance mode to true");
            navigationActivity.maintenanceMode = true;
          } else {
            Log.logInfo(navigationActivity.tag,
                "We're already in maintenance mode - don't add another activity");
            break;
          }
          NavController navController = NavHostFragment.findNavController(BaseFragment.this);
          HashMap<String, Object> eventsMap = new HashMap<>();
          eventsMap.put("maintenance_is_post_login", true);
          eventsMap.put("maintenance_next_screen", "");

          // The maintenance activity receives post-login true and an empty next-screen value.
          Bundle action1 = new Bundle();
          if (eventsMap.containsKey("maintenance_is_post_login")) {
            action1.putBoolean("maintenance_is_post_login",
                (boolean) eventsMap.get("maintenance_is_post_login"));
          }
          if (eventsMap.containsKey("maintenance_next_screen")) {
            action1.putString("maintenance_next_screen",
                (java.lang.String) eventsMap.get("maintenance_next_screen"));
          }
          navController.navigate(R.id.navigate_to_maintenance_activity, action1);
        }
        break;

      case CEASED_USER:

        // Opens the navigation activity with the multi-account sheet turned off, then finishes the
        // current activity so back does not return to it.
        if (isAdded() && getActivity() != null) {

          NavController navController = NavHostFragment.findNavController(BaseFragment.this);
          HashMap<String, Object> eventsMap = new HashMap<>();
          eventsMap.put("navigation_display_multi_acc_sheet", false);
          Bundle action1 = new Bundle();
          if (eventsMap.containsKey("navigation_display_multi_acc_sheet")) {
            action1.putBoolean("navigation_display_multi_acc_sheet",
                (java.lang.Boolean) eventsMap.get("navigation_display_multi_acc_sheet"));
          }

          navController.navigate(R.id.navigate_to_navigation_activity, action1);
          getActivity().finish();
        }

        break;

      case LOADING:
        showLoading();
        break;

      case ERROR:
        showError();
        break;

      case DEAUTHENTICATED:
        showDeauthenticatedError();
        break;

      case LOGOUT:

        if (isAdded() && getActivity() != null) {
          // With at least one stored account, it navigates with the account-added direction;
          // otherwise it opens the login activity. Both paths finish the current activity.
          if (AccountManager.INSTANCE.accounts.size() > 0) {
            //handle this on multi account screen
            NavHostFragment.findNavController(BaseFragment.this)
                .navigate(AccountDirections.navigateAfterAccountAdded(true));
            getActivity().finish();
          } else {
            NavHostFragment.findNavController(BaseFragment.this).navigate(
                R.id.navigate_to_login_activity, null);

            getActivity().finish();
          }

        }

        break;

    }
  }

  public void showContent() {

    // A detached fragment is left untouched.
    if (!isAdded()) {
      return;
    }
    if (errorLayout != null) {
      errorLayout.setVisibility(View.GONE);
    }
    if (deauthenticatedLayout != null) {
      deauthenticatedLayout.setVisibility(View.GONE);
    }
    if (mainContent != null) {
      mainContent.setVisibility(View.VISIBLE);
    }
  }

  public void showContentAndStopRefresh() {
    // Every step sits inside the errorLayout check; deauthenticatedLayout, mainContent and
    // rootView are then used without null checks, so bindDeauthenticatedViews must have bound
    // them.
    if (isAdded()) {
      if (errorLayout != null) {
        errorLayout.setVisibility(View.GONE);

        deauthenticatedLayout.setVisibility(View.GONE);
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }

        mainContent.setVisibility(View.VISIBLE);

        // Look the swipe container up again, stop its spinner and re-enable pull-to-refresh
        swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);

        if (swipeRefreshLayout != null) {
          if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
          }
          // Re-enables pull-to-refresh, which showLoading turns off.
          swipeRefreshLayout.setEnabled(true);
        }
      }
    }
  }

  /**
   * Hook for the revoke-token error state; empty by default.
   */
  public void onUiStateIdle() {
  }

  /**
   * Observer of maintenanceChanged; false values are ignored. On true, the subclass refresh hook
   * runs first, then the shared view model is told maintenance is inactive.
   */
  public final void onMaintenanceChanged(boolean shouldRefresh) {
    if (shouldRefresh) {
      Log.logInfo(tag, "Refreshing UI after maintenance mode!");
      refreshAfterMaintenance();
      maintenanceViewModel.setMaintenanceActive(false);
    }
  }

  /**
   * Hook run when maintenance ends; empty by default.
   */
  public void refreshAfterMaintenance() {

  }

  public void refreshView() {
    Log.logInfo(tag, "Refreshing view - base fragment");
    if (refreshListener != null) {
      // Posting defers the spinner and listener until the layout's queued work has run. The flag
      // is set before the listener so onRefresh receives true.
      swipeRefreshLayout.post(() -> {
        swipeRefreshLayout.setRefreshing(true);
        refreshRequested = true;
        refreshListener.onRefresh();
      });
    }
  }

  /**
   * Hook called by refreshListener with the refreshRequested value; empty by default.
   */
  public void onRefresh(boolean refreshRequested) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is scoped to the activity, so the maintenance and refresh signals reach every
    // fragment hosted there.
    if (getActivity() != null) {
      Log.logInfo(tag, "In base fragment - setting up maintenance end view model");
      ViewModelProvider viewModelProvider =
          new ViewModelProvider(getActivity());
      maintenanceViewModel = viewModelProvider.get(AccountSwitcherViewModel.class);
    }

    // If there is no activity at this point, maintenanceViewModel is still null when these
    // observers are registered.
    maintenanceViewModel.maintenanceChanged.observe(this, this::onMaintenanceChanged);
    maintenanceViewModel.refreshState.observe(this, this::onRefreshStateChanged);

    // Screen-view tracking is enabled only on a fresh creation and disabled when the fragment is
    // restored from saved state.
    AnalyticsTracker.screenViewEnabled = savedInstanceState == null;
  }

  /**
   * Hook for refreshState changes; empty by default.
   */
  public void onRefreshStateChanged(boolean startRefresh) {
  }

  @Override
  public void onResume() {

    super.onResume();
    Log.logInfo(tag, "in on resume in base fragment");
    // The cast again requires a NavigationActivity host.
    String tabName = ((NavigationActivity) getActivity()).getSelectedTabName();

    AnalyticsTracker.getInstance().setCurrentScreen(screenName, tabName);
    AnalyticsTracker.getInstance().trackScreenView(getActivity());

    NavController navController = NavHostFragment.findNavController(this);
    // For each tab, when its reset flag is set and the previous destination differs, the stack is
    // popped back to the tab's own destination. Inclusive false keeps that destination. Once the
    // tab's first screen is shown, its flag is cleared.
    int currentDestinationId = navController.getGraph().getStartDestination();
    if (navController.getCurrentDestination() != null) {
      int previousDestinationId = navController.getCurrentDestination().getId();

      if (currentDestinationId == R.id.home_dest) {
        if (AccountManager.INSTANCE.resetHomeTab &&
            previousDestinationId != currentDestinationId) {

          navController.popBackStack(currentDestinationId, false);
        } else {
          AccountManager.INSTANCE.resetHomeTab = false;
        }
      }

      // Example: the graph starts at bills_dest, the current screen is a detail page and
      // resetBillsTab is true, so the stack pops back to bills_dest. On the next resume at
      // bills_dest itself, the else branch clears the flag.
      if (currentDestinationId == R.id.bills_dest) {
        if (AccountManager.INSTANCE.resetBillsTab
            && previousDestinationId != currentDestinationId) {

          navController.popBackStack(currentDestinationId, false);
        } else {
          AccountManager.INSTANCE.resetBillsTab = false;
        }
      }

      if (currentDestinationId == R.id.account_dest) {
        if (AccountManager.INSTANCE.resetAccountTab
            && previousDestinationId != currentDestinationId) {

          navController.popBackStack(currentDestinationId, false);
        } else {
          AccountManager.INSTANCE.resetAccountTab = false;
        }
      }

      if (currentDestinationId == R.id.bolt_ons_landing_dest) {
        if (AccountManager.INSTANCE.resetCydeVioTab
            && previousDestinationId != currentDestinationId) {

          navController.popBackStack(currentDestinationId, false);
        } else {
          AccountManager.INSTANCE.resetCydeVioTab = false;
        }
      }

    }
  }

  /**
   * Sets the error header and icon for a screen key. An unknown key leaves both views unchanged,
   * and errorLayout and configModel must already be bound.
   */
  public void showErrorForScreen(String currentScreen) {

    if (getActivity() != null) {
      TextView tv_error_header = errorLayout.findViewById(R.id.tv_error_header);

      ImageView error_icon = errorLayout.findViewById(R.id.error_icon);

      switch (currentScreen) {
        case "HOME":

          tv_error_header.setText(configModel.getConfigString("error_header_usage_summary"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icn_alert_home_error));
          break;

        case "BILLS_SUMMARY":
        case "BILLS_LANDING":

          tv_error_header.setText(configModel.getConfigString("error_header_bill_overview"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icn_alert_bill));
          break;

        case "ITEMISED_USAGE":

          tv_error_header.setText(configModel.getConfigString("error_header_itemised_usage"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icn_alert_bill));
          break;

        case "CHANGE_PLAN":

          tv_error_header.setText(configModel.getConfigString("error_header_change_plan"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_red_cross_large));
          break;

        // Only this case also replaces the body text.
        case "CHANGE_SMART_CAP":

          TextView tv_error_body =
              (TextView) errorLayout.findViewById(R.id.tv_error_body);

          tv_error_header.setText(
              configModel.getConfigString("error_change_smart_cap_change_smart_cap_failed_header"));
          tv_error_body.setText(
              configModel.getConfigString("error_change_smart_cap_change_smart_cap_failed_body"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_red_cross_large));
          break;

        case "NEW_PLAN":

          tv_error_header.setText(
              configModel.getConfigString("error_change_plan_change_plan_failed_header"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_red_cross_large));
          break;

        case "CYDEVIO":
        case "BOLT_ON_VALUES":

          tv_error_header.setText(configModel.getConfigString("error_header_bolt_ons"));
          error_icon.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_icn_alert_bolt_on));
          break;

        case "CONTACT_PREFERENCES":
        case "SMART_CAP":

          tv_error_header.setText(configModel.getConfigString("error_header_customer_details"));
          error_icon.setImageDrawable(AppCompatResources.getDrawable(getActivity(),
              R.drawable.ic_account_empty_state_duo));
          break;

      }
    }
  }

  public void setupSwipeRefresh() {

    // Skipped when the fragment is detached, leaving refreshListener unset.
    if (!isAdded() || getActivity() == null) {
      return;
    }
    swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);

    if (swipeRefreshLayout != null) {
      // A user swipe reaches onRefresh with false; a refresh started by refreshView reaches it
      // with true. Either way the flag is cleared afterwards.
      refreshListener = () -> {
        onRefresh(refreshRequested);
        refreshRequested = false;
      };
      swipeRefreshLayout.setColorSchemeColors(
          ContextCompat.getColor(getActivity(), R.color.primaryMaroon));
      swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }
  }

  public boolean isStateEmpty() {
    // True when there is no view model or it has not posted a state yet.
    return viewModel == null || viewModel.state.getValue() == null;
  }

  public void showDeauthenticatedError() {

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    // errorLayout, mainContent, deauthenticatedLayout and configModel are used without null
    // checks, so bindDeauthenticatedViews must have bound them.
    errorLayout.setVisibility(View.GONE);
    mainContent.setVisibility(View.GONE);

    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }

    Button login_button = deauthenticatedLayout.findViewById(R.id.login_button);

    String buttonText = configModel.getConfigString("button_title_deauthenticated_log_in_with_phone_number");

    // The button shows the selected account's phone number as stored, while the layout body from
    // bindDeauthenticatedViews shows it nationally formatted.
    buttonText = buttonText.replace(configModel.getConfigToken("phone_number"),
        AccountManager.INSTANCE.selectedAccount.getPhoneNumber());
    login_button.setText(buttonText);

    login_button.setOnClickListener(this::onLoginClicked);

    deauthenticatedLayout.setVisibility(View.VISIBLE);
  }

  public void showError() {

    BaseError lastError = viewModel.lastError;

    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }

    TextView errorBodyTv = errorLayout.findViewById(R.id.tv_error_body);
    TextView errorHeaderTv = errorLayout.findViewById(R.id.tv_error_subheader);

    // The body text is chosen in order: the long message when verbose errors are enabled in Remote
    // Config, then the logging detail of a PlusnetErrorResponse, then a code picked by error type.
    if (FirebaseRemoteConfig.getInstance().getBoolean("bool_show_verbose_error_messages") &&
        lastError != null && lastError.getLongErrorMessage() != null
        && !lastError.getLongErrorMessage().isEmpty()) {

      errorBodyTv.setText(lastError.getLongErrorMessage());
    } else if (FirebaseRemoteConfig.getInstance()
        .getBoolean("bool_show_verbose_error_messages")
        && lastError != null
        && (lastError.getLongErrorMessage() == null || lastError.getLongErrorMessage().isEmpty())
        && lastError instanceof PlusnetErrorResponse
        && ((PlusnetErrorResponse) lastError).getErrorDetailForErrorLogging() != null
        && !((PlusnetErrorResponse) lastError).getErrorDetailForErrorLogging().isEmpty()) {
      PlusnetErrorResponse lastErrorDetail = (PlusnetErrorResponse) lastError;
      errorBodyTv.setText(lastErrorDetail.getErrorDetailForErrorLogging());
    } else {

      // With no last error, the body is set to this empty string.
      String error = "";

      if (lastError != null && lastError.getErrorType() != null) {
        switch (lastError.getErrorType()) {
          case PARSE_ERROR:
            error = "Error:110";
            break;
          case AUTHENTICATION_ERROR:
            error = "Error:050";
            break;
          case REQUEST_CANCELLED:
            error = "Error:040";
            break;
          case NETWORK_ERROR:
            error = "Error:120";
            break;
          case TIMEOUT_ERROR:
            error = "Error:010";
            break;
          case NO_INTERNET_ERROR:
            error = "Error:The internet connection appears to be offline";
            break;
          case INVALID_REQUEST_ERROR:
            error = "Error:060";
            break;
          case RESOURCE_NOT_FOUND:
            error = "Error:070";
            break;
          case INVALID_PLAN_CODE:
            error = "Error:080";
            break;
          case SERVER_ERROR:
            error = "Error:090";
            break;
          case BAD_RESPONSE_STATUS_CODE:
            // Example: status 503 gives "Response status code was unacceptable: 503".
            error = "Response status code was unacceptable: " + lastError.getStatusCode();
            break;
          case TOO_MANY_REQUESTS:
          case BAD_REQUEST:
          default:
            // The third declared error type has its own code
            error = lastError.getErrorType().ordinal() == 2 ? "Error:030"
                : "Response status code was unacceptable: " + lastError.getStatusCode();
            break;
        }
      } else if (lastError != null) {
        error = "Response status code was unacceptable: " + lastError.getStatusCode();
      }

      errorBodyTv.setText(error);
    }

    // The subheader is chosen separately from the body. Timeout and no-internet errors have their
    // own config keys; every other type, and a missing error, use the generic fallback.
    String errorSubheaderText = "";
    // The local copy fetched from ConfigManager hides the configModel field for the rest of this
    // method.
    ConfigModel configModel = ConfigManager.getInstance().getConfig();
    ErrorType errorType = lastError != null ? lastError.getErrorType() : null;
    if (errorType != null) {
      switch (errorType) {
        case TIMEOUT_ERROR:
          errorSubheaderText = configModel.getConfigString("error_network_request_timed_out");
          break;
        case NO_INTERNET_ERROR:
          errorSubheaderText =
              configModel.getConfigString("error_network_no_internet_connection");
          break;
        default:
          errorSubheaderText = configModel.getConfigString("error_generic_fallback");
          break;
      }
    } else {
      errorSubheaderText = configModel.getConfigString("error_generic_fallback");
    }
    errorHeaderTv.setText(errorSubheaderText);

    // Only the error view is left visible; the refresh spinner is stopped so it does not keep
    // spinning over the error.
    errorLayout.setVisibility(View.VISIBLE);
    mainContent.setVisibility(View.GONE);
    // Hide the deauthenticated view and stop any running refresh spinner
    swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
    deauthenticatedLayout.setVisibility(View.GONE);

    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  public void showLoading() {
    // A detached fragment is left untouched.
    if (!isAdded()) {
      return;
    }
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
    if (mainContent != null) {
      mainContent.setVisibility(View.GONE);
    }
    if (errorLayout != null) {
      errorLayout.setVisibility(View.GONE);
    }
    if (deauthenticatedLayout != null) {
      deauthenticatedLayout.setVisibility(View.GONE);
    }

    // Pull-to-refresh stays disabled while loading
    swipeRefreshLayout = rootView.findViewById(R.id.swipeContainer);
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setEnabled(false);
    }
  }

  /**
   * Looks up the shared views from rootView and fills in the deauthenticated texts. It must run
   * after rootView is set and before any show method.
   */
  public void bindDeauthenticatedViews() {
    // The config is fetched here and kept in the field used by the show methods.
    configModel = ConfigManager.getInstance().getConfig();
    errorLayout = rootView.findViewById(R.id.error_layout);
    progressBar = rootView.findViewById(R.id.progress_bar);
    mainContent = rootView.findViewById(R.id.main_content);
    deauthenticatedLayout = rootView.findViewById(R.id.deauthenticated_error_layout);

    if (getActivity() != null) {

      if (deauthenticatedLayout != null) {
        ImageView imageView = deauthenticatedLayout.findViewById(R.id.error_icon);

        if (imageView != null) {
          imageView.setImageDrawable(
              AppCompatResources.getDrawable(getActivity(), R.drawable.ic_account_empty_state_duo));
        }

        TextView errorHeaderTv = deauthenticatedLayout.findViewById(R.id.tv_error_header);
        errorHeaderTv.setText(configModel.getConfigString("error_header_login_deauthenticated"));
        TextView errorBodyTv = deauthenticatedLayout.findViewById(R.id.tv_error_subheader);
        String bodyText = configModel.getConfigString("error_login_deauthenticated_verbose_block_01");
        // The phone-number token in the config text is replaced with the selected account's number
        // in national format.
        bodyText = bodyText.replace(configModel.getConfigToken("phone_number"),
            CommonUtils.formatPhoneNational(
                AccountManager.INSTANCE.selectedAccount.getPhoneNumber()));
        errorBodyTv.setText(bodyText);

        TextView secondTv = deauthenticatedLayout.findViewById(R.id.body_text);

        if (secondTv != null) {
          secondTv.setText(configModel.getConfigString("error_login_deauthenticated_verbose_block_02"));
        }
      }

      // progressBar is used without a null check, so the layout must contain progress_bar.
      ProgressBar bar = progressBar;

      int color = ContextCompat.getColor(getActivity(), R.color.mediumGrey);

      // MULTIPLY blends the mediumGrey colour into the indeterminate spinner drawable.
      bar.getIndeterminateDrawable()
          .setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
  }

  public void onLoginClicked(View view) {

    // The CTA tap is recorded before the login modal opens with true and the selected account's
    // phone number.
    AnalyticsTracker.getInstance().trackCtaTap("Log in", "DeauthenticatedLogIn");

    NavHostFragment.findNavController(BaseFragment.this).navigate(AccountDirections.openLoginModal(true,
        AccountManager.INSTANCE.selectedAccount.getPhoneNumber()));
  }
}
