package app.bills.args;

/**
 * Parameter type of the GalsaNoDirections constructor.
 */
public class BillsArgsBuilder {
}
