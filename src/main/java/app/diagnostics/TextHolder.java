/*
 * Holds one mutable string, which may be null, in a public field.
 */
package app.diagnostics;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
