/*
 * Runs the actions held by an ActionQueue in list order when executed as an SdkTask, skipping null
 * entries and doing nothing if the queue has no list.
 */
package app.diagnostics;

import java.util.ArrayList;

public class ActionRunner extends SdkTask {

    public final ActionQueue queue;

    public ActionRunner(ActionQueue queue) {
        this.queue = queue;
    }

    @Override
    public void execute() {
        ArrayList<ActionQueue.QueuedAction> actions = queue.actions;
        if (actions != null) {
            for (ActionQueue.QueuedAction action : actions) {
                if (action != null) {
                    action.run();
                }
            }
        }
    }
}
