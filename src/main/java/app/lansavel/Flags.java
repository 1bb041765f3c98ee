/*
 * Holds a single global switch, false until some code sets enabled.
 */
package app.lansavel;

public final class Flags {
    public static boolean enabled;
}
