package app.diagnostics;

import android.app.Application;

import java.io.File;

/**
 * Where the SDK keeps its crash reports.
 */
public class CrashStore {

    public File directory;

    /** The named directory under the app's files, made when missing. */
    public File createDirectory(String name, Application application) {
        File dir = new File(application.getFilesDir(), name);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.warn("Could not create " + dir);
        }
        return dir;
    }
}
