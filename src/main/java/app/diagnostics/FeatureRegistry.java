/*
 * Maps each Feature to a ReceiverRegistration handler and routes calls to them by feature.
 * registerFeatures queues this registry on the ActionQueue and then registers all five handlers in
 * a fixed order; unregisterFeatures and dispatchEvent reach the same handlers. The handlers are
 * created once in the constructor, so later register and unregister calls act on the same
 * instances. reset simply repeats registerFeatures.
 */
package app.diagnostics;

import java.util.HashMap;

public class FeatureRegistry implements ActionQueue.QueuedAction {

    public enum Feature {
        Form,
        Intercept,
        UserJourneyAction,
        Feedback,
        Localization
    }

    public HashMap<Feature, ReceiverRegistration> featureHandlers = new HashMap<>();

    public FeatureRegistry() {
        featureHandlers.put(Feature.Form, new FormCallbackHolder());
        featureHandlers.put(Feature.Feedback, new FeedbackRegistration());
        featureHandlers.put(Feature.Intercept, new InterceptHandler());
        featureHandlers.put(Feature.UserJourneyAction, new UserJourneyActionRegistration());
        featureHandlers.put(Feature.Localization, new LocalizationRegistration());
    }

    /**
     * Forwards the event to the feature's handler; a feature with no handler is ignored without
     * error.
     */
    public void dispatchEvent(Feature feature, Object event) {
        if (featureHandlers == null) return;
        ReceiverRegistration receiver = featureHandlers.get(feature);
        if (receiver == null) return;
        receiver.handle(event);
    }

    /**
     * The registry is queued on the ActionQueue before any handler registers, and each call adds
     * it to the queue again.
     */
    public void registerFeatures() {
        ActionQueue.getInstance().addAction(this);
        registerFeature(Feature.Form);
        registerFeature(Feature.Feedback);
        registerFeature(Feature.Intercept);
        registerFeature(Feature.UserJourneyAction);
        registerFeature(Feature.Localization);
    }

    public final void registerFeature(Feature feature) {
        if (featureHandlers == null) return;
        ReceiverRegistration receiver = featureHandlers.get(feature);
        if (receiver == null) return;
        receiver.register();
    }

    @Override
    public void unregisterFeatures() {
        unregisterFeature(Feature.Form);
        unregisterFeature(Feature.Feedback);
        unregisterFeature(Feature.Intercept);
        unregisterFeature(Feature.UserJourneyAction);
        unregisterFeature(Feature.Localization);
    }

    public final void unregisterFeature(Feature feature) {
        if (featureHandlers == null) return;
        ReceiverRegistration receiver = featureHandlers.get(feature);
        if (receiver == null) return;
        receiver.unregister();
    }

    /**
     * Re-registers every handler and queues this registry on the ActionQueue once more.
     */
    @Override
    public void reset() {
        registerFeatures();
    }
}
