package app.diagnostics;

/**
 * A file to download, by name, with where its download stands.
 */
public class DownloadTask {

    public enum Status {
        PENDING,
        DONE,
        FAILED
    }

    public String name;
    public Status status = Status.PENDING;
    public long updatedAt;

    public DownloadTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Records that the status changed now. */
    public void update() {
        updatedAt = System.currentTimeMillis();
    }
}
