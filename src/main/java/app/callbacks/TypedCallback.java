package app.callbacks;

/**
 * Declares no methods; T only parameterises the type for implementers.
 */
public interface TypedCallback<T>
{

}
