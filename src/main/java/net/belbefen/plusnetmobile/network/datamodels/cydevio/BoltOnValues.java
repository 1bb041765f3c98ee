/*
 * Groups available bolt-on options into data, SMS and voice lists of BoltOn, each filled by Gson
 * from its JSON key and left null when that key is missing.
 */
package net.belbefen.plusnetmobile.network.datamodels.cydevio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoltOnValues {
    @SerializedName("data")
    public List<BoltOn> mData;

    @SerializedName("sms")
    public List<BoltOn> mSms;

    @SerializedName("voice")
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
