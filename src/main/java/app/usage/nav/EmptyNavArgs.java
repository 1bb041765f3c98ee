/*
 * Empty type accepted as the last NavigateToNextBillDirections constructor argument.
 */
package app.usage.nav;

public class EmptyNavArgs {
}
