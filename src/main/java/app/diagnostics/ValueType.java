package app.diagnostics;

/**
 * Available value types.
 */
public enum ValueType {
    /**
     * Only these five kinds of value are supported.
     */
    TypeString, TypeInteger, TypeDouble, TypeLong, TypeBoolean
}
