/*
 * Immutable banner settings built through Builder; DEFAULT has a 5000 ms duration and the
 * builder's TOP position.
 */
package app.diagnostics;

public class BannerConfig {

    public static final BannerConfig DEFAULT = new Builder().durationInMilliseconds(5000L).build();

    /**
     * Duration for displaying the banner.
     */
    public final long durationInMilliseconds;

    /**
     * Position of the banner.
     */
    public final Position position;

    @Override
    public String toString() {
        return "DefaultBannerConfigurations{" +
            "durationInMilliseconds=" +
            durationInMilliseconds +
            "}";
    }

    private BannerConfig(Builder builder) {
        durationInMilliseconds = builder.durationInMilliseconds;
        position = builder.position;
    }

    public static class Builder {
        public long durationInMilliseconds = 5000L;
        /**
         * No setter method exists for this field, so callers change it by assigning it directly
         * before build().
         */
        public Position position = Position.TOP;

        /**
         * A null argument keeps the current duration, 5000 ms unless already set, so passing null
         * changes nothing instead of failing on unboxing.
         */
        public Builder durationInMilliseconds(Long value) {
            if (value != null) {
                durationInMilliseconds = value;
            }
            return this;
        }

        public BannerConfig build() {
            return new BannerConfig(this);
        }
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
