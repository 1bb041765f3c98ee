package app.diagnostics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.File;
import java.util.Locale;

/**
 * Shows forms: fetches the form's template, opens it in a form web view and, once the page has
 * loaded, puts the view over the current activity and tells the page to show the form. It mirrors
 * the session's init state.
 */
public class FormController {

    public final SessionManager session;
    public boolean initialized;
    public boolean initInProgress;
    public Configuration configuration;
    public FormData form;
    public AnimationState animationState = new AnimationState();
    public ConfigListener pendingListener;

    public FormController(SessionManager session) {
        this.session = session;
    }

    /** Opens form formId; the listener hears whether it could be opened. */
    public void showForm(final boolean preload, final TriggerType trigger, final String formId, final ConfigListener listener) {
        if (!initialized) {
            SessionManager.respondError(session, new ApiResponse(initInProgress
                    ? ApiResponse.Status.SDK_INITIALIZATION_IN_PROGRESS : ApiResponse.Status.SDK_NOT_INITIALIZED), listener);
            return;
        }
        final Form found = configuration == null ? null : configuration.findForm(formId);
        if (found == null || found.templateRemoteUrl == null) {
            SessionManager.respondError(session, new ApiResponse(ApiResponse.Status.FORM_NOT_EXISTS_OR_NOT_PUBLISH), listener);
            return;
        }
        pendingListener = listener;
        new ResourceFetcher(ApiClient.getInstance().sender, new RequestParams(found.templateRemoteUrl), "forms/" + formId + "/template.html", new ResultCallback<File>() {
            @Override
            public void onSuccess(File template) {
                if (template == null) {
                    showError(new ApiResponse(ApiResponse.Status.FORM_NOT_EXISTS_OR_NOT_PUBLISH), null);
                    return;
                }
                form = new FormData(FormController.this, found, trigger, template.getAbsolutePath());
                WebViewPool.getInstance().openView(form, new DispatchTask(FormController.this, formId, PromptType.form),
                        preload ? FormWebView.ViewType.preload : FormWebView.ViewType.full);
                pendingListener = null;
                SessionManager.respondSuccess(session, listener);
            }

            @Override
            public void onError(ErrorMessages error) {
                pendingListener = null;
                SessionManager.respondFailure(session, error, listener);
            }
        }, true).load();
    }

    /** The loaded form goes over the current activity and the page is told to show it. */
    public void show(String formId, PromptType type) {
        FormWebView view = activeView();
        Context base = AppContextHolder.getInstance().contextWrapper.getBaseContext();
        if (view == null || !(base instanceof Activity)) {
            Logger.warn("No activity to show " + type + " " + formId + " on");
            return;
        }
        if (view.getParent() == null) {
            ((Activity) base).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.trigger = view.data;
        view.setVisibility(View.VISIBLE);
        if (animationState.inAnimation != null) view.startAnimation(animationState.inAnimation);
        new ShowFormTask(view).run();
        String locale = Locale.getDefault().toString();
        new FormEventTask(formCallbacks(), FormEvent.formDisplayed, formId, view.data.triggerType, 0L, view.type,
                System.currentTimeMillis() - view.loadStartTime, locale, locale, false, false).run();
    }

    public void show() {
        if (form != null) show(form.formId, PromptType.form);
    }

    /** Takes the form off the screen, lets its web view go and reports why it closed. */
    public void close(FormWebView view, FormEvent event) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        new FormEventTask(formCallbacks(), event, view.data.formId, view.data.triggerType, System.currentTimeMillis(), view.type,
                0L, null, null, event == FormEvent.formClosed, false).run();
        WebViewPool.getInstance().destroyView(view, false);
    }

    public void reset() {
        FormWebView view = activeView();
        if (view != null) view.clearAnimation();
    }

    public void showError(ApiResponse error, FormData form) {
        SessionManager.respondError(session, error, pendingListener);
        pendingListener = null;
    }

    public boolean isReady(Configuration configuration) {
        return initialized && configuration != null && configuration == this.configuration && form != null;
    }

    public void animate(boolean in, Animation inAnimation, Animation outAnimation, FormData form) {
        FormWebView view = activeView();
        Animation animation = in ? inAnimation : outAnimation;
        if (view != null && animation != null) view.startAnimation(animation);
    }

    public FormWebView activeView() {
        WebViewPool pool = WebViewPool.getInstance();
        return pool.views.get(pool.activeType);
    }

    public FormCallbackHolder formCallbacks() {
        return (FormCallbackHolder) session.featureRegistry.featureHandlers.get(FeatureRegistry.Feature.Form);
    }
}
