package app.diagnostics;

import java.util.ArrayList;

/**
 * A form on its way to the screen: which form, why it shows, and its downloaded template.
 */
public class FormData {

    public final FormController owner;
    public final String formId;
    public final TriggerType triggerType;
    public final String templatePath;
    /** The form's custom parameters (JSON text) handed to the page. */
    public final String paramName;
    public final ArrayList<String> allowedUrls;
    public final boolean useTrueValue;

    public FormData(FormController owner, Form form, TriggerType triggerType, String templatePath) {
        this.owner = owner;
        this.formId = form.formId;
        this.triggerType = triggerType;
        this.templatePath = templatePath;
        this.paramName = form.customParams;
        this.allowedUrls = new ArrayList<>();
        this.useTrueValue = Boolean.TRUE.equals(form.isPreloaded);
    }

    /** The template's path without the leading slash, as the file:/// URL takes it. */
    public String getUrl() {
        return templatePath.startsWith("/") ? templatePath.substring(1) : templatePath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FormData)) return false;
        FormData that = (FormData) o;
        return formId.equals(that.formId) && triggerType == that.triggerType && templatePath.equals(that.templatePath);
    }

    @Override
    public int hashCode() {
        return formId.hashCode();
    }
}
