/*
 * Empty type accepted as the last NavigateToGalsaNoDirections constructor argument.
 */
package app.usage.nav;

public class NoArgs {
}
