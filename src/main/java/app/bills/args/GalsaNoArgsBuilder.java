package app.bills.args;

/**
 * Parameter type of the GalsaNoNavigation constructor.
 */
public class GalsaNoArgsBuilder {
}
