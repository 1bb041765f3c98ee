package app.diagnostics;

import java.util.ArrayList;

/**
 * The files downloaded so far.
 */
public class DownloadedFiles {

    public static DownloadedFiles instance;

    public final ArrayList<DownloadFile> files = new ArrayList<>();

    public static synchronized DownloadedFiles getInstance() {
        if (instance == null) {
            instance = new DownloadedFiles();
        }
        return instance;
    }

    public synchronized void add(DownloadFile file) {
        files.add(file);
    }
}
