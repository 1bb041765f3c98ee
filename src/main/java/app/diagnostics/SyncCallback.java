/*
 * Keeps a ResourceManager's group in step with fetch results. Each result is first removed from
 * the owner's pending set. A success replaces the group's entry that has the same URL, and a
 * failure marks the group FAILED and refreshes it. Both paths then notify the owner with the
 * group.
 */
package app.diagnostics;

/**
 * Updates a resource group when one of its resources has loaded or failed.
 */
public class SyncCallback implements ResourceFetcher.Callback {

    public final ResourceManager owner;

    public SyncCallback(ResourceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(final UrlVersion resource) {
        owner.pending.remove(resource);

        // Replace resource with latest
        for (int i = 0; i < owner.group.resources.size(); i++) {
            // Only the first entry with a matching URL is replaced. If no URL matches, the group
            // is left unchanged but is still notified.
            if (owner.group.resources.get(i).url.equals(resource.url)) {
                owner.group.resources.set(i, resource);
                break;
            }
        }

        owner.notifyGroup(owner.group);
    }

    @Override
    public void onFailure(final UrlVersion resource) {
        owner.pending.remove(resource);
        owner.group.state = ResourceGroup.State.FAILED;
        owner.group.refresh();
        owner.notifyGroup(owner.group);
    }
}
