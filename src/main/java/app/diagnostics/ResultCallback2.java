/*
 * Task listener that starts the host for the stored key on success and removes the request from
 * TaskManager by its id on failure.
 */
package app.diagnostics;

public class ResultCallback2 implements TaskManager.Listener
{
    public final Configuration request;

    public final CollectorHost host;

    public final String key;

    public ResultCallback2(final CollectorHost host, final String key, final Configuration request)
    {
        this.host = host;
        this.key = key;
        this.request = request;
    }

    @Override
    public void onFailure()
    {
        TaskManager.getInstance().remove(request.id);
    }

    @Override
    public void onSuccess(Object result)
    {
        this.host.start(key);
    }
}
