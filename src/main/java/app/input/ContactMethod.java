/*
 * Declares four constants, EMAIL, PHONE, TEXT and POST, without fields or methods.
 */
package app.input;

public enum ContactMethod {
    EMAIL, PHONE, TEXT, POST
}
