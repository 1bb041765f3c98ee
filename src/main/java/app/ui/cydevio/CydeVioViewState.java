package app.ui.cydevio;

import app.dashboard.BoltOnConfirmation;
import app.dashboard.BoltOnHeader;
import app.ui.base.AccountStateViewModel;

import app.base.q_2;

/**
 * Holds bolt-on confirmations, bolt-on headers and a loading flag for the screen.
 */
public class CydeVioViewState extends AccountStateViewModel {
    public q_2<BoltOnConfirmation> items = new q_2<>();
    public q_2<BoltOnHeader> events = new q_2<>();
    public boolean loading = false;
}
