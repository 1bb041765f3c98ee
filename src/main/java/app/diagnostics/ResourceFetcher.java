/*
 * Downloads one resource as raw bytes and saves it to a file under the SDK path. onSuccess first
 * checks that an access token and a resource key exist, and otherwise reports an
 * InternalErrorResult through the callback. It then sends a GET and, on response, writes the bytes
 * and hands the File to the callback. Network failures go to handleError, and parseError turns
 * them into InternalErrorResult objects, each of which also reports itself on construction.
 */
package app.diagnostics;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ResourceFetcher extends RequestTask<File> {

    /** Told when one resource of a group has loaded or failed. */
    public interface Callback {
        void onSuccess(UrlVersion resource);

        void onFailure(UrlVersion resource);
    }

    /**
     * Relative path resolved through SdkUtils.sdkPath; when it is empty, the bytes are not saved.
     */
    public String filePath;
    public boolean useCache;

    public ResourceFetcher(RequestSender context, RequestParams taskQueue, String filePath, ResultCallback<File> callback, boolean useCache) {
        super(context, taskQueue, callback);
        this.filePath = filePath;
        this.useCache = useCache;
        // The same flag drives the base task's cacheEnabled and whether access-token headers are
        // sent.
        this.cacheEnabled=useCache;
    }

    @Override
    public ErrorMessages parseError(NetworkError error) {
        InternalErrorResult errorResult;
        if (NetworkError.ErrorType.NO_CONNECTION.equals(error.type))
            errorResult = new InternalErrorResult(ErrorMessages.ErrorCode.AUTH_NETWORK_ERROR);
        else if (NetworkError.ErrorType.TIMEOUT.equals(error.type))
            errorResult = new InternalErrorResult(ErrorMessages.ErrorCode.GET_RESOURCE_TIMEOUT);
        else
            errorResult = new InternalErrorResult(ErrorMessages.ErrorCode.GET_RESOURCE_ERROR);
        Logger.error(errorResult.getMessage());
        return errorResult;
    }

    @Override
    public void onSuccess() {
        ErrorMessages.ErrorCode emptyEndpoint = ErrorMessages.ErrorCode.RESOURCE_EMPTY_ENDPOINT;
        ErrorMessages.ErrorCode emptyToken = ErrorMessages.ErrorCode.ACCESS_TOKEN_EMPTY;
        AccessToken accessToken = ComponentHolder.getInstance().secondaryService;
        InternalErrorResult error;
        // The token is checked first, so when both the token and the key are missing only the
        // token error is reported, and no request is sent.
        if (accessToken == null) {
            Logger.error(emptyToken.message);
            error = new InternalErrorResult(emptyToken);
        } else if (TextUtils.isEmpty(networkConfig.key)) {
            Logger.error(emptyEndpoint.message);
            error = new InternalErrorResult(emptyEndpoint);
        } else {
            error = null;
        }
        if (null != error) {
            if (callback != null) callback.onError(error);
            return;
        }
        HashMap<String, String> headers = null;
        // Headers stay null unless useCache is set, so without it the request carries no
        // access-token header.
        if (useCache)
            headers = taskQueue.getHeader(AuthType.TokenType.ACCESS_TOKEN);
        context.send(RequestSender.BodyType.BYTES, BaseTask.HttpMethod.GET, SdkUtils.resourceUrl(networkConfig.key, true), headers, null, null, new RequestSender.RequestCallback() {
            @Override
            public void onSuccess(ResultPayload data) {
                Logger.info("getResource - success");
                File file = null;
                // Holding the SdkUtils class lock serialises these writes across all
                // fetcher instances.
                synchronized (SdkUtils.class) {
                    if (!TextUtils.isEmpty(filePath) && data.bytes != null) {
                        String absPath = SdkUtils.sdkPath(filePath);
                        file = new File(absPath);
                        try {
                            // The mkdirs result is only logged; if it fails, opening the stream
                            // below throws IOException.
                            if (!file.getParentFile().exists())
                                Logger.debug("Directory for file was created = " + file.getParentFile().mkdirs());
                            // FileOutputStream truncates an existing file, so a new download
                            // replaces the old content.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            try {
                                bos.write(data.bytes);
                                bos.flush();
                            } finally {
                                bos.close();
                            }
                        } catch (IOException e) {
                            // A failed write yields null rather than a partly written File.
                            file = null;
                        }
                    }

                }
                // onSuccess is called even with a null file, which happens for an empty filePath,
                // missing bytes or a write error.
                if (callback != null) callback.onSuccess(file);
            }

            @Override
            public void onFailure(NetworkError error) {
                handleError(error);
            }
        });
    }

}
