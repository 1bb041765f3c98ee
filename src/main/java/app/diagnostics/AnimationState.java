package app.diagnostics;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animations and heights used to animate a view.
 */
public final class AnimationState {

    public Animation inAnimation;
    public Animation outAnimation;
    public int startHeight;
    public int height;

    /**
     * Checks if a view matches the current height
     *
     * @param content view whose height to check.
     * @return true if it matches the height of the current animation state.
     */
    public final boolean matchesHeight(View content) {
        // This uses the measured height, so it is only meaningful after the view has been
        // measured.
        return this.height == content.getMeasuredHeight();
    }

}
