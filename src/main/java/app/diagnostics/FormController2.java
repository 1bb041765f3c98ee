/*
 * Drives a wrapped FormController from lifecycle callbacks. On start it resets the controller and
 * shows a form-not-exists-or-not-published error on its form. On stop it either resets and shows
 * the form or animates it with the controller's stored animations.
 */
package app.diagnostics;

/**
 * Shows the form or its error on the form view.
 */
public class FormController2 implements Lifecycle {

    public final FormController session;
    public final Configuration form;

    public FormController2(final FormController session, final Configuration form) {
        this.session = session;
        this.form = form;
    }


    @Override
    public void onStart() {
        session.reset();
        session.showError(new ApiResponse(ApiResponse.Status.FORM_NOT_EXISTS_OR_NOT_PUBLISH), session.form);
    }

    @Override
    public void onStop() {
        // The branch depends on whether the controller reports the held Configuration as ready;
        // otherwise the in and out animations from the controller's animationState are passed to
        // animate with true.
        if (session.isReady(form)) {
            session.reset();
            session.show();
        }
        else {
            session.animate(true, session.animationState.inAnimation, session.animationState.outAnimation, session.form);
        }
    }
}
