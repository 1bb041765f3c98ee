package app.help.search.model;

import app.base.q_2;
import app.base.y;

/**
 * Holds the banner's dismissed flag and a pending Boolean event.
 */
public class BannerEventState extends y {

    /**
     * Starts false, so a new instance counts the banner as not dismissed.
     */
    public boolean dismissed = false;
    public q_2<Boolean> pendingEvent = new q_2<>();
}
