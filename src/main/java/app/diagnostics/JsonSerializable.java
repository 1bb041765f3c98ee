package app.diagnostics;

/**
 * A model that writes itself as JSON text.
 */
public interface JsonSerializable {

    String toJson();
}
