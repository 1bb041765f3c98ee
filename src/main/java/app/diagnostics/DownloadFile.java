package app.diagnostics;

/**
 * A downloaded file: where it is and its name.
 */
public class DownloadFile {

    public final String path;
    public final String name;

    public DownloadFile(String path, String name) {
        this.path = path;
        this.name = name;
    }
}
