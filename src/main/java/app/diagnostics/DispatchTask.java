/*
 * Waits for a form web view to finish loading, then asks the controller to show the named form
 * with the stored prompt settings. Cancellation does nothing.
 */
package app.diagnostics;

public class DispatchTask implements FormWebView.WebViewListener {

    public final FormController controller;
    public final String formName;
    public final PromptType settings;

    public DispatchTask(FormController controller, String formName, PromptType settings) {
        this.controller = controller;
        this.formName = formName;
        this.settings = settings;
    }

    @Override
    public void onLoad() {
        this.controller.show(formName, settings);
    }

    @Override
    public void onCancel() {

    }
}
