package app.diagnostics;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Runs requests that need the access token: a task runs at once while the stored access token is
 * valid, otherwise after the auth gateway has issued a new one for the API token.
 */
public class TaskQueue {

    public final RequestSender sender;

    public TaskQueue(RequestSender sender) {
        this.sender = sender;
    }

    public void enqueue(final ResultCallback<Void> task) {
        final ComponentHolder tokens = ComponentHolder.getInstance();
        String stored = PreferenceStore.getInstance().getString(PreferenceStore.Key.ACCESS_TOKEN, null);
        if (stored != null && (tokens.secondaryService == null || !stored.equals(tokens.secondaryService.text))) {
            tokens.secondaryService = JsonHelper.getInstance().parseAccessToken(stored);
        }
        AccessToken token = tokens.secondaryService;
        if (token != null && token.text != null && token.text.equals(stored)
                && token.createTime + token.ttl > System.currentTimeMillis()) {
            task.onSuccess(null);
            return;
        }
        if (tokens.primaryService == null || TextUtils.isEmpty(tokens.primaryService.authUrl)) {
            task.onError(new InternalErrorResult(ErrorMessages.ErrorCode.EMPTY_AUTH_GW));
            return;
        }
        sender.post(tokens.primaryService.authUrl, null, getHeader(AuthType.TokenType.API_TOKEN), null, new RequestSender.RequestCallback() {
            @Override
            public void onSuccess(ResultPayload payload) {
                AccessToken accessToken = JsonHelper.getInstance().parseAccessToken(payload.body);
                if (accessToken == null) {
                    task.onError(new InternalErrorResult(ErrorMessages.ErrorCode.ACCESS_TOKEN_PARSE));
                    return;
                }
                tokens.secondaryService = accessToken;
                PreferenceStore.getInstance().putString(PreferenceStore.Key.ACCESS_TOKEN, accessToken.text);
                task.onSuccess(null);
            }

            @Override
            public void onFailure(NetworkError error) {
                task.onError(new InternalErrorResult(error.type == NetworkError.ErrorType.OTHER
                        ? ErrorMessages.ErrorCode.AUTH_ERROR : ErrorMessages.ErrorCode.AUTH_NETWORK_ERROR));
            }
        });
    }

    /** The Authorization header carrying the given token, or no header while that token is missing. */
    public HashMap<String, String> getHeader(AuthType.TokenType type) {
        ComponentHolder tokens = ComponentHolder.getInstance();
        TextHolder token = type == AuthType.TokenType.API_TOKEN ? tokens.primaryService : tokens.secondaryService;
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && token.text != null) {
            headers.put("Authorization", "Bearer " + token.text);
        }
        return headers;
    }
}
