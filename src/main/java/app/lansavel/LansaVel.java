/*
 * Turns a path-like name into a lowercase identifier prefixed with "joda_". It also holds a
 * concurrent map from each class to a map of strings to integers.
 */
package app.lansavel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LansaVel {
    public static Map<Class<?>, Map<String, Integer>> classFieldCache = new ConcurrentHashMap<>();

    public static String buildJodaName(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append("joda_");

        File currentFile = new File(name);
        ArrayList<String> elements = new ArrayList<String>();
        // Collects path components from the leaf upward. An absolute path adds an empty root name,
        // and the join below skips it because no separator is added while the buffer is still
        // empty.
        do {
            elements.add(currentFile.getName());
            currentFile = currentFile.getParentFile();
        } while (currentFile != null);

        StringBuffer buffer = new StringBuffer();
        int i = elements.size();
        while (--i >= 0) {
            if (buffer.length() > 0) {
                buffer.append("_");
            }
            buffer.append(elements.get(i));
        }
        String pathString = buffer.toString();


        // Example: "America/Port-au-Prince" joins to "America_Port-au-Prince", becomes
        // "america_port_au_prince" and returns "joda_america_port_au_prince"; "Etc/GMT+5" gives
        // "joda_etc_gmtplus5".
        pathString = pathString.replace('-', '_');
        pathString = pathString.replace("+", "plus");
        // Locale.US keeps the mapping of 'I' to 'i' independent of the device language.
        pathString = pathString.toLowerCase(Locale.US);
        builder.append(pathString);
        return builder.toString();
    }

}
