/*
 * Pairs a cached value with a long timestamp; both fields are public and mutable.
 */
package app.cache;

public class CacheEntry
{

    public long timestamp;

    public Object value;

    public CacheEntry(long timestamp, Object value)
    {
        this.timestamp = timestamp;
        this.value = value;
    }
}
