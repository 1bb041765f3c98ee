/*
 * Defines the comparison operators and maps their text names, written in camelCase or upper snake
 * case, to enum constants.
 */
package app.diagnostics;

public enum Operator {
    GREATER_THAN,
    SMALLER_THAN,
    EQUALS,
    MATCH,
    CONTAINS,
    HAS_VALUE,
    END_WITH,
    START_WITH,
    NOT_CONTAINS,
    NOT_EQUALS,
    DIFF;

    /**
     * For example, "greaterThan" becomes "greater_Than" and then "GREATER_THAN", while
     * "GREATER_THAN" and "equals" pass the regex unchanged before upper-casing.
     */
    public static Operator fromName(final String opStr)
    {
        if (opStr == null) {
            return null;
        }
        // camelCase names are converted to UPPER_SNAKE_CASE before matching
        switch (opStr.replaceAll("([a-z])([A-Z]+)", "$1_$2").toUpperCase()){
            case "GREATER_THAN":
                return GREATER_THAN;
            case "SMALLER_THAN":
                return SMALLER_THAN;
            case "EQUALS":
                return EQUALS;
            case "MATCH":
                return MATCH;
            case "CONTAINS":
                return CONTAINS;
            case "HAS_VALUE":
                return HAS_VALUE;
            case "END_WITH":
                return END_WITH;
            case "START_WITH":
                return START_WITH;
            case "NOT_CONTAINS":
                return NOT_CONTAINS;
            case "NOT_EQUALS":
                return NOT_EQUALS;
            case "DIFF":
                return DIFF;
            // Unknown names give null instead of the exception valueOf would throw, so callers
            // must check for null.
            default:
                return null;
        }
    }
}
