package app.diagnostics;

/**
 * Ends init with the fetched configuration, or with the error that stopped it.
 */
public class ConfigCallback implements ResultCallback<Configuration> {

    public final SessionManager session;
    public final ConfigListener listener;

    public ConfigCallback(SessionManager session, ConfigListener listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Configuration configuration) {
        session.onConfiguration(configuration);
        SessionManager.respondSuccess(session, listener);
    }

    @Override
    public void onError(ErrorMessages error) {
        session.onInitFailed();
        SessionManager.respondFailure(session, error, listener);
    }
}
