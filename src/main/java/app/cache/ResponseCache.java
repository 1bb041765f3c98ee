/*
 * Holds one shared, eagerly created map from string keys to CacheEntry objects.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class ResponseCache {

    public static final ResponseCache instance = new ResponseCache();

    public Map<String, CacheEntry> entries = new HashMap<>();
}
