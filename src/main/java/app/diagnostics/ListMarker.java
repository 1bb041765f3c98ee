package app.diagnostics;

import java.util.ArrayList;

/**
 * The files downloaded so far.
 */
public class ListMarker {

    public static ListMarker instance;

    public final ArrayList<DownloadFile> files = new ArrayList<>();

    public static synchronized ListMarker getInstance() {
        if (instance == null) {
            instance = new ListMarker();
        }
        return instance;
    }

    public synchronized void add(DownloadFile file) {
        files.add(file);
    }
}
