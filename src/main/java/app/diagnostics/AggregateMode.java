/*
 * Four aggregation modes, OR, AND, MIN and MAX, as enum constants.
 */
package app.diagnostics;

public enum AggregateMode {
    OR,
    AND,
    MIN,
    MAX
}
