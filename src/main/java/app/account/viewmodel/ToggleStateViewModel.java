package app.account.viewmodel;

import app.base.q_2;
import app.base.y;

/**
 * Holds four independent boolean flags. Nothing here sets them.
 */
public class ToggleStateViewModel extends y {
    public q_2<Boolean> isEligible = new q_2<>();
    public q_2<Boolean> isRequired = new q_2<>();
    public q_2<Boolean> isVisible = new q_2<>();
    public q_2<Boolean> isEnabled = new q_2<>();

    public ToggleStateViewModel() {
        new q_2<>();
    }
}
