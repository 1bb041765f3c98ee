/*
 * Two no-argument callbacks that an implementer supplies: onStart and onStop.
 */
package app.diagnostics;

public interface Lifecycle {

    void onStart();

    void onStop();
}
