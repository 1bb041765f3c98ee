package app.ui.base;

import app.base.q_2;
import app.base.y;

/**
 * Holds one Boolean flag field and nothing else.
 */
public class FlagViewModel extends y {
    public q_2<Boolean> flag = new q_2<>();
}
