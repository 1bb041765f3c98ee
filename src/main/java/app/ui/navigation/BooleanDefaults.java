/*
 * Holds a shared boxed false that serves as a default Boolean.
 */
package app.ui.navigation;

public final class BooleanDefaults {

  public static final Boolean falseValue = Boolean.FALSE;

  public static final Boolean defaultValue = BooleanDefaults.falseValue;
}
