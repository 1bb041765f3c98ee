/*
 * Declares four constants: three numbered inputs and one edit-text kind.
 */
package app.input;

public enum InputKind {
    INPUT_ONE, INPUT_TWO, INPUT_THREE, INPUT_EDIT_TEXT
}
