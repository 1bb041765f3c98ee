/*
 * Memberless type, passed as the unused second argument of the navigation action constructor.
 */
package app.account.links;

public class EmptyArgs {
}
