package app.mobile.core.network.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.BaseErrorCallback;
import app.callbacks.ErrorHandler;
import app.callbacks.ResponseCallback;
import app.callbacks.ResultCallback;
import app.network.endpoint.Endpoint;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.PlusnetErrorResponse;
import network.client.NetworkCall;

/**
 * Turns the downloaded content file into a ConfigModel for its owner. Sections the file lacks are
 * empty, so the owner can merge all three.
 */
public class ConfigCallback implements ResultCallback<String>, BaseErrorCallback, ErrorHandler {
    public final ResponseCallback listener;
    public final String tag;

    public ConfigCallback(ResponseCallback listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(String result, NetworkCall call, Endpoint endpoint, int responseCode) {
        ConfigModel model = null;
        try {
            JSONObject json = new JSONObject(result);
            model = new ConfigModel();
            model.setStringsObject(section(json, "strings"));
            model.setTokensObject(section(json, "tokens"));
            model.setURLsObject(section(json, "urls"));
        } catch (JSONException e) {
            // not a content file: the owner keeps what it has
        }
        listener.onSuccess(endpoint, model, call);
    }

    private static JSONObject section(JSONObject json, String name) {
        JSONObject section = json.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    @Override
    public void onFailure(BaseError baseError, NetworkCall call, Endpoint endpoint, String data) {
        PlusnetErrorResponse error = new PlusnetErrorResponse(baseError.getErrorType(), baseError.getStatusCode());
        listener.onFailure(endpoint, error);
    }

    @Override
    public void handleError(PlusnetErrorResponse error, Endpoint endpoint, String data) {
        listener.onErrorResponse(endpoint, error, data);
    }
}
