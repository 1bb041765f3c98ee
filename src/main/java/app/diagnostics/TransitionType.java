/*
 * Maps form transition animation labels to enum constants.
 */
package app.diagnostics;

public enum TransitionType {
    Fade("fade"),
    SlideDown("slideDown"),
    SlideUp("slideUp"),
    SlideLeft("slideLeft"),
    SlideRight("slideRight"),
    None("none");

    public String label;

    TransitionType(String label) {
        this.label = label;
    }

    /**
     * Matching is exact and case-sensitive. A null or unknown label falls back to Fade, and only
     * the unknown case logs a warning.
     */
    public static TransitionType fromLabel(String label) {
        if (label == null)
            return TransitionType.Fade;

        for(TransitionType item : TransitionType.values()) {
            if (item.label.equals(label)) return item;
        }

        Logger.warn("Unsupported transition type");
        return TransitionType.Fade;
    }
}
