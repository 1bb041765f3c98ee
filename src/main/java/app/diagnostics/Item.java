package app.diagnostics;

/**
 * A value of a targeting rule.
 */
public abstract class Item<T> {

    public T value;
}
