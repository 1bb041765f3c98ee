package app.diagnostics;

/**
 * How an intercept was shown, and why it was deferred if it was.
 */
public class InterceptOptions {

    public boolean stickyMode;
    public boolean actionButtonsEnabled;
    public boolean deferred;
    public String deferredReason;
}
