/*
 * Six lifecycle event names used as plain constants, with no fields or behaviour.
 */
package app.diagnostics;

public enum LifecycleEvent {
    sdkInit,
    updateConfiguration,
    enableIntercept,
    backToForeground,
    customParameters,
    evaluationTimer
}
