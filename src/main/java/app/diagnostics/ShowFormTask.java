/*
 * Tells the loaded form page to display itself by running a JavaScript call in the form's web
 * view, passing the current trigger type. Nothing happens when the view has no trigger.
 */
package app.diagnostics;

public class ShowFormTask extends SdkTask {

    public final FormWebView webView;

    public ShowFormTask(FormWebView webView) {
        this.webView = webView;
    }

    @Override
    public void execute() {

        if (webView.trigger == null)
            return;

        // asks the loaded form page to show itself for the current trigger
        String script =
                "(function(){" +
                    "NebulaForm.show({" +
                        "\"triggerType\": \"" + webView.trigger.triggerType + "\"" +
                    "}); " +
                "})();";

        webView.evaluateJavascript(script, null);
    }
}
