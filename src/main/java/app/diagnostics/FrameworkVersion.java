package app.diagnostics;

/**
 * The app framework the SDK runs in, and its version.
 */
public class FrameworkVersion {

    public final String name;
    public final String version;

    public FrameworkVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
