package app.ui.base;

import app.base.q_2;

public class SessionViewModel extends AccountStateViewModel {
    public q_2<Boolean> enabled = new q_2<>();
    public SessionViewModel() {
        // Every new instance starts with enabled set to false.
        enabled.k(false);
    }
}
