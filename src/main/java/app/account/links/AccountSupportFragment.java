/*
 * Shows four confirmation dialogs (feedback, e-mail, rating and logout) for the account section
 * and wires this fragment into a feedback SDK. onCreate creates a fragment-scoped
 * ToggleStateViewModel and observes four Boolean LiveData fields. Setting one of them to true, as
 * requestFeedback and requestLogout do, makes the matching show method build a MaterialDialog from
 * ConfigManager strings. Each dialog is kept in a field so onPause can dismiss whatever is still
 * showing. onCreate also registers form, feedback and intercept listeners with the SDK session,
 * and showForm asks the session's form controller to display a form by id, reporting failures to a
 * logging callback.
 */
package app.account.links;

import com.afollestad.materialdialogs.MaterialDialog;
import android.os.Bundle;
import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.config.ConfigManager;
import app.dialog.ClearAccountFlagOnCancel;
import app.dialog.DialogCancelAction;
import app.dialog.DialogCancelCallback;
import app.dialog.DialogCancelListener;
import app.dialog.DialogCanceller;
import app.dialog.Log;
import app.ui.base.BaseFragment;
import app.account.viewmodel.ToggleStateViewModel;
import app.cydevio.ui.CommonUtils;
import app.ui.callbacks.ItemListener;
import app.ui.callbacks.ResultCallback;

import app.diagnostics.ApiResponse;
import app.diagnostics.ConfigListener;
import app.diagnostics.EventDispatcher;
import app.diagnostics.FeatureRegistry;
import app.diagnostics.FeedbackSdk;
import app.diagnostics.FormController;
import app.diagnostics.InterceptListener;
import app.diagnostics.Logger;
import app.diagnostics.SessionManager;
import app.diagnostics.ThankYouPrompt;
import app.diagnostics.TriggerType;

import dialogactions.EmailDialogActions;
import dialogactions.FeedbackDialogActions;
import dialogactions.LogoutDialogActions;
import dialogactions.RateDialogActions;

import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;

/**
 * Fragment that shows the feedback, e-mail, rating and logout dialogs
 */
public class AccountSupportFragment extends BaseFragment implements ResultCallback, ItemListener {
    /**
     * Null until onCreate runs; requestFeedback and requestLogout dereference it, so they must
     * only be called after onCreate.
     */
    public ToggleStateViewModel viewModel2;
    /**
     * Each show method stores its newest dialog in its field, and onPause dismisses the ones still
     * showing.
     */
    public MaterialDialog feedbackDialog;
    public MaterialDialog logoutDialog;
    public MaterialDialog emailDialog;
    public MaterialDialog rateDialog;
    /**
     * Set by onUiStateIdle rather than by an observer.
     */
    public MaterialDialog loadingDialog;

    /**
     * Called to request feedback
     */
    public void requestFeedback() {
        // setValue must run on the main thread and notifies observers even when the value is
        // already TRUE, so every call reaches showFeedbackDialog again once the fragment is
        // started.
        if (getActivity() != null && !getActivity().isFinishing()) {
            viewModel2.isEligible.setValue(Boolean.TRUE);
        }
    }

    /**
     * Called by the isEligible observer; a false value, a detached fragment or a finishing
     * activity shows nothing.
     */
    public final void showFeedbackDialog(final boolean isEligible) {

        if (isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (isEligible) {
                    FragmentActivity activity = getActivity();
                    ConfigManager instance = ConfigManager.getInstance();
                    ConfigModel configModel = instance.getConfig();
                    // The title, the body and all three button labels are looked up by key in the
                    // current ConfigModel; the positive and negative buttons get
                    // FeedbackDialogActions with codes 0 and 1 plus the host activity.
                    final MaterialDialog dVar = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dVar.title(null, configModel.getConfigString("feedback_send_feedback_header"));
                    dVar.message(null, configModel.getConfigString("feedback_send_feedback_body"), null);
                    dVar.positiveButton(null, configModel.getConfigString("button_title_feedback_send_feedback_positive"), new FeedbackDialogActions(0, activity, this));
                    dVar.negativeButton(null, configModel.getConfigString("button_title_feedback_send_feedback_negative"), new FeedbackDialogActions(1, activity, this));
                    String configString = configModel.getConfigString("button_title_common_dismiss");
                    DialogCanceller dialogCanceller = DialogCanceller.INSTANCE;
                    // The shared canceller closes the dialog from the neutral button.
                    dVar.neutralButton(null, configString, dialogCanceller);
                    // Stored before show() so onPause can dismiss it even if the fragment pauses
                    // right after it opens.
                    this.feedbackDialog = dVar;
                    // A dismiss callback fires however the dialog closes, including the dismiss()
                    // calls made in onPause.
                    DialogCallbackExtKt.onDismiss(dVar, new ClearAccountFlagOnCancel(this));
                    dVar.show();
                }
            }
        }
    }

    /**
     * Shows form formId. When the SDK is stopped, killed or has no session, formCallback.onError
     * receives SDK_WAS_STOPPED, SDK_IS_KILLED or SDK_NOT_INITIALIZED respectively.
     */
    public final void showForm(String formId) {
        // The callback only logs the outcome with the form id; no fragment state changes.
        final ConfigListener formCallback = new ConfigListener() {
            @Override
            public void onError(ApiResponse error) {
                Log.logInfo(AccountSupportFragment.this.tag, "ESCATEST Failed to show form : " + formId + ", Reason : " + error.getMessage());
            }

            @Override
            public void onSuccess() {
                Log.logInfo(AccountSupportFragment.this.tag, "ESCATEST Successfully showed form : " + formId);
            }
        };

        // Default error, used when there is no session and for a session that is not initialised.
        ApiResponse.Status errorType = ApiResponse.Status.SDK_NOT_INITIALIZED;
        Logger.info("Show form was called");
        ApiResponse error;
        // The checks run in this order, so an SDK that is both stopped and killed reports
        // SDK_WAS_STOPPED; the session is consulted only when neither holds.
        if (FeedbackSdk.isStopped()) {
            error = new ApiResponse(ApiResponse.Status.SDK_WAS_STOPPED);
        } else if (FeedbackSdk.isKilled()) {
            error = new ApiResponse(ApiResponse.Status.SDK_IS_KILLED);
        } else {
            SessionManager session = FeedbackSdk.session;
            if (session != null) {
                // a blocked session reports the error through the callback
                if (session.isNotInitialised()) {
                    // Returns at once after respondError, skipping the Logger.error step at the
                    // end.
                    SessionManager.respondError(session, new ApiResponse(errorType), formCallback);
                    return;
                }
                FormController formHandler = session.formView;
                TriggerType trigger = TriggerType.CODE;
                // A missing form controller throws instead of reaching onError.
                if (formHandler == null) {
                    throw new NullPointerException();
                }
                EventDispatcher eventQueue = EventDispatcher.getInstance();
                eventQueue.logApiCall(EventDispatcher.PendingAction.showForm);
                ThankYouPrompt refresher = ThankYouPrompt.getInstance();
                // A visible thank-you prompt is dismissed and its handler's pending messages with
                // code 1 are removed before the form opens.
                if (refresher.view != null) {
                    refresher.dismiss();
                    Logger.info("Dismiss dialog after refresh session");
                    refresher.handler.removeMessages(1);
                }
                // The outcome arrives later through formCallback; the method itself returns
                // nothing in either case.
                formHandler.showForm(false, trigger, formId, formCallback);
                return;
            }
            error = new ApiResponse(errorType);
        }

        // Each failure that gets here is logged and then passed to onError; a stopped SDK, for
        // example, logs the SDK_WAS_STOPPED message, and the callback logs it again with the form
        // id.
        Logger.error(error.getMessage());
        formCallback.onError(error);
    }

    /**
     * Driven by the isRequired observer, with the same guards as showFeedbackDialog. The positive
     * button gets EmailDialogActions with code 0 and the activity, the negative button the shared
     * DialogCancelAction, and the dismiss callback code 1 with this fragment.
     */
    public void showEmailDialog(final boolean isRequired) {

        if (isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (isRequired) {
                    final FragmentActivity activity = getActivity();
                    ConfigManager instance = ConfigManager.getInstance();
                    final ConfigModel configModel = instance.getConfig();
                    final MaterialDialog dVar = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dVar.title(null, configModel.getConfigString("feedback_send_email_header"));
                    dVar.message(null, configModel.getConfigString("feedback_send_email_body"), null);
                    dVar.positiveButton(null, configModel.getConfigString("button_title_feedback_send_email"), new EmailDialogActions(0, activity));
                    dVar.negativeButton(null, configModel.getConfigString("button_title_common_not_now"), DialogCancelAction.INSTANCE);
                    this.emailDialog = dVar;
                    DialogCallbackExtKt.onDismiss(dVar, new EmailDialogActions(1, this));
                    dVar.show();
                }
            }
        }
    }

    /**
     * Driven by the isVisible observer and built like the e-mail dialog: RateDialogActions 0 for
     * the positive button, DialogCancelCallback for the negative one and RateDialogActions 1 on
     * dismiss.
     */
    public void showRateDialog(final boolean isVisible) {

        if (isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (isVisible) {
                    final FragmentActivity activity = getActivity();
                    ConfigManager instance = ConfigManager.getInstance();
                    final ConfigModel configModel = instance.getConfig();
                    final MaterialDialog dVar = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dVar.title(null, configModel.getConfigString("feedback_rate_on_app_store_header"));
                    dVar.message(null, configModel.getConfigString("feedback_rate_on_app_store_body_android"), null);
                    dVar.positiveButton(null, configModel.getConfigString("button_title_feedback_rate_the_app_android"), new RateDialogActions(0, activity));
                    dVar.negativeButton(null, configModel.getConfigString("button_title_common_not_now"), DialogCancelCallback.INSTANCE);
                    this.rateDialog = dVar;
                    DialogCallbackExtKt.onDismiss(dVar, new RateDialogActions(1, this));
                    dVar.show();
                }
            }
        }
    }

    /**
     * Called to request logout
     */
    public void requestLogout() {
        // Same activity guard as requestFeedback; setting isEnabled to TRUE reaches
        // showLogoutDialog through the observer registered in onCreate.
        if (getActivity() != null && !getActivity().isFinishing()) {
            viewModel2.isEnabled.setValue(Boolean.TRUE);
        }
    }

    /**
     * Driven by the isEnabled observer; a false value shows nothing.
     */
    public void showLogoutDialog(final boolean isEnabled) {

        if (isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (isEnabled) {
                    final FragmentActivity activity = getActivity();
                    final String str = configModel.getConfigString("account_landing_logout_confirmation");
                    ConfigManager instance = ConfigManager.getInstance();
                    ConfigModel configModel = instance.getConfig();
                    MaterialDialog dVar = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                    dVar.message(null, str, null);
                    // Not cancelable, so a back press or an outside tap cannot close it; only its
                    // buttons or onPause can.
                    dVar.cancelable(false);
                    dVar.negativeButton(null, configModel.getConfigString("button_title_common_cancel"), DialogCancelListener.INSTANCE);
                    final MaterialDialog dVar2 = dVar;
                    // LogoutDialogActions with code 0 handles the log-out button and code 1 the
                    // dismiss callback below; both receive this fragment.
                    dVar.positiveButton(null, configModel.getConfigString("button_title_common_log_out"), new LogoutDialogActions(0, this));
                    this.logoutDialog = dVar2;
                    DialogCallbackExtKt.onDismiss(dVar2, new LogoutDialogActions(1, this));
                    dVar2.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // and are shared by all four observers.
        viewModel2 = new ViewModelProvider(this).get(ToggleStateViewModel.class);

        // observe isEligible
        viewModel2.isEligible.observe(this, this::showFeedbackDialog);

        // observe isRequired
        viewModel2.isRequired.observe(this, this::showEmailDialog);

        // observe isVisible
        viewModel2.isVisible.observe(this, this::showRateDialog);

        // observe isEnabled
        viewModel2.isEnabled.observe(this, this::showLogoutDialog);


        // Prepared once and used only for log lines when a registration is skipped.
        final ApiResponse.Status errorType = ApiResponse.Status.SDK_IS_KILLED;
        final ApiResponse.Status errorType2 = ApiResponse.Status.SDK_WAS_STOPPED;

        // Form listener, registered unless the SDK was stopped or killed
        BlockedUrlListener eventListener = new BlockedUrlListener(this);
        // Each of the three registration blocks checks the SDK state afresh; a stopped or killed
        // SDK only logs "(code) message" and registers nothing.
        if (FeedbackSdk.isStopped()) {
            Logger.error("(" + errorType2.code + ") " + errorType2.message);
        } else if (FeedbackSdk.isKilled()) {
            Logger.error("(" + errorType.code + ") " + errorType.message);
        } else {
            // ensureSession runs before each registration, and FeedbackSdk.session is then read
            // directly.
            FeedbackSdk.ensureSession();
            SessionManager session = FeedbackSdk.session;
            // A null session after ensureSession() throws outside the try block, so it is not logged like
            // the other failures.
            if (session == null) {
                throw new NullPointerException();
            }
            try {
                // A session that is not initialised gets no listener.
                if (!session.isNotInitialised()) {
                    // The call is recorded with the event dispatcher only if registration returns
                    // without throwing.
                    session.featureRegistry.dispatchEvent(FeatureRegistry.Feature.Form, eventListener);
                    EventDispatcher.getInstance().logApiCall(EventDispatcher.PendingAction.setFormCallback);
                }
            } catch (Exception e) {
                // An exception is logged by its message only and does not stop the next
                // registration block.
                Logger.error(e.getMessage());
            }
        }


        // Feedback listener, registered unless the SDK was stopped or killed
        FeedbackSubmitListener eventListener2 = new FeedbackSubmitListener(this);
        if (FeedbackSdk.isStopped()) {
            Logger.error("(" + errorType2.code + ") " + errorType2.message);
        } else if (FeedbackSdk.isKilled()) {
            Logger.error("(" + errorType.code + ") " + errorType.message);
        } else {
            FeedbackSdk.ensureSession();
            SessionManager session = FeedbackSdk.session;
            if (session == null) {
                throw new NullPointerException();
            }
            try {
                if (!session.isNotInitialised()) {
                    // Same steps as the form block, for the Feedback feature with
                    // FeedbackSubmitListener.
                    session.featureRegistry.dispatchEvent(FeatureRegistry.Feature.Feedback, eventListener2);
                    EventDispatcher.getInstance().logApiCall(EventDispatcher.PendingAction.setFeedbackCallback);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        // Intercept listener, registered unless the SDK was stopped or killed
        SupportListener eventListener3 = new SupportListener(this);
        if (FeedbackSdk.isStopped()) {
            Logger.error("(" + errorType2.code + ") " + errorType2.message);
        } else if (FeedbackSdk.isKilled()) {
            Logger.error("(" + errorType.code + ") " + errorType.message);
        } else {
            FeedbackSdk.ensureSession();
            SessionManager session = FeedbackSdk.session;
            if (session == null) {
                throw new NullPointerException();
            }
            try {
                if (!session.isNotInitialised()) {
                    // Unlike the other two, this listener is wrapped in an InterceptListener
                    // before registration.
                    session.featureRegistry.dispatchEvent(FeatureRegistry.Feature.Intercept, new InterceptListener(eventListener3));
                    EventDispatcher.getInstance().logApiCall(EventDispatcher.PendingAction.setInterceptCallback);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        // Dismisses each stored dialog still showing before the base pause runs; the fields keep
        // their references, and the dismiss callbacks set in the show methods still fire.
        MaterialDialog dVar = feedbackDialog;
        if (dVar != null && dVar.isShowing()) {
            feedbackDialog.dismiss();
        }
        MaterialDialog dVar2 = logoutDialog;
        if (dVar2 != null && dVar2.isShowing()) {
            logoutDialog.dismiss();
        }
        MaterialDialog dVar3 = emailDialog;
        if (dVar3 != null && dVar3.isShowing()) {
            emailDialog.dismiss();
        }
        MaterialDialog dVar4 = rateDialog;
        if (dVar4 != null && dVar4.isShowing()) {
            rateDialog.dismiss();
        }
        MaterialDialog dVar5 = loadingDialog;
        if (dVar5 != null && dVar5.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onUiStateIdle() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Builds an info dialog from the base view model's errorMessage and errorDetails.
            loadingDialog = CommonUtils.createInfoDialog(getActivity(), viewModel.errorMessage, viewModel.errorDetails);
            // Retry runs only when the user cancels the dialog with a back press or an outside
            // tap; a dismiss() from onPause is not a cancel, so it does not retry.
            loadingDialog.setOnCancelListener(dialog -> retry());
            loadingDialog.show();
        }
    }
}
