package app.mobile.core.network.callbacks;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResponseCallback;
import app.callbacks.ResultCallback;
import app.config.HelpItemListType;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import network.client.NetworkCall;

/**
 * Turns the downloaded help index into help items for its owner; an unreadable index counts as an
 * error response.
 */
public class HelpItemsCallback implements ResultCallback<String>, BaseErrorCallback, ErrorHandler {
    public final ResponseCallback<Object> listener;
    public final String tag;

    public HelpItemsCallback(ResponseCallback<Object> listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onResult(String result, NetworkCall call, Endpoint endpoint, int responseCode) {
        List<HelpItem> items;
        try {
            items = new Gson().fromJson(result, new HelpItemListType().getType());
        } catch (JsonParseException e) {
            listener.onErrorResponse(endpoint, null, "");
            return;
        }
        listener.onSuccess(endpoint, items, call);
    }

    @Override
    public void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String data) {
        listener.onFailure(endpoint, new PlusnetErrorResponse(baseError.getErrorType(), baseError.getStatusCode()));
    }

    @Override
    public void handleError(PlusnetErrorResponse error, Endpoint endpoint, String data) {
        listener.onErrorResponse(endpoint, error, data);
    }
}
