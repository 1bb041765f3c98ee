package app.diagnostics;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Talks to the feedback service: fetches the configuration with the access token.
 */
public class ApiClient {

    public static ApiClient instance;

    public RequestSender sender = new RequestSender(3, 60000);

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Sets the request timeout, the retries and how long answers count as fresh. The headers, retry
     * delay, cache size and thread count are taken as given by the service and not used here.
     */
    public void configure(int timeout, int retryCount, HashMap<String, String> headers, long cacheDurationMillis,
                          long retryDelayMillis, int cacheSize, int threads) {
        sender = new RequestSender(retryCount, timeout);
        sender.cacheDurationMillis = cacheDurationMillis;
    }

    /** Fetches the configuration for the given configuration version and keeps a local copy of it. */
    public void fetchConfiguration(final String version, final ResultCallback<Configuration> callback) {
        final TaskQueue queue = new TaskQueue(sender);
        queue.enqueue(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                AccessToken token = ComponentHolder.getInstance().secondaryService;
                if (TextUtils.isEmpty(token.configUrl)) {
                    callback.onError(new InternalErrorResult(ErrorMessages.ErrorCode.GET_CONFIG_EMPTY_ENDPOINT));
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("version", version);
                sender.get(token.configUrl, params, queue.getHeader(AuthType.TokenType.ACCESS_TOKEN), new RequestSender.RequestCallback() {
                    @Override
                    public void onSuccess(ResultPayload payload) {
                        Configuration configuration = JsonHelper.getInstance().parseConfiguration(payload.body);
                        if (configuration == null) {
                            callback.onError(new InternalErrorResult(ErrorMessages.ErrorCode.CONFIGURATION));
                            return;
                        }
                        ConfigStorage.clearLocal(false);
                        new LocalConfigSaveTask(false, payload.body).run();
                        callback.onSuccess(configuration);
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        callback.onError(new InternalErrorResult(ErrorMessages.ErrorCode.GET_CONFIG_ERROR));
                    }
                });
            }

            @Override
            public void onError(ErrorMessages error) {
                callback.onError(error);
            }
        });
    }
}
