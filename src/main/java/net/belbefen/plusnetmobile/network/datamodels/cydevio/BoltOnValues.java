package net.belbefen.plusnetmobile.network.datamodels.cydevio;

import b.e.c.r.b_2;

import java.util.List;

/**
 * Any of the three lists may be null. Getters return the stored list itself, so changes to it show
 * up here.
 */
public class BoltOnValues {
    @b_2("data")
    public List<BoltOn> mData;

    @b_2("sms")
    public List<BoltOn> mSms;

    @b_2("voice")
    public List<BoltOn> mVoice;

    public BoltOnValues() {
    }

    public List<BoltOn> getData() {
        return mData;
    }

    public List<BoltOn> getSms() {
        return mSms;
    }

    public List<BoltOn> getVoice() {
        return mVoice;
    }
}
