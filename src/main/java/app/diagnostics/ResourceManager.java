package app.diagnostics;

import java.util.ArrayList;

/**
 * Loads a resource group and tells its listener when the group is done.
 */
public class ResourceManager {

    public final ResourceGroup group;
    public final ArrayList<UrlVersion> pending = new ArrayList<>();
    public final ResultCallback<ResourceGroup> listener;

    public ResourceManager(ResourceGroup group, ResultCallback<ResourceGroup> listener) {
        this.group = group;
        this.listener = listener;
        pending.addAll(group.resources);
    }

    /** Once nothing is pending, the group is ready unless a resource failed, and the listener hears so. */
    public void notifyGroup(ResourceGroup group) {
        if (!pending.isEmpty()) return;
        if (group.state != ResourceGroup.State.FAILED) group.state = ResourceGroup.State.READY;
        if (group.state == ResourceGroup.State.READY) listener.onSuccess(group);
        else listener.onError(new ErrorMessages(ErrorMessages.ErrorCode.GET_RESOURCE_ERROR));
    }
}
