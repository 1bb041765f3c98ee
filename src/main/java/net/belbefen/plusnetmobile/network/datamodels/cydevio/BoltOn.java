/*
 * Carries one bolt-on option with an amount, cost and label, filled from JSON by Gson and exposed
 * through read-only getters.
 */
package net.belbefen.plusnetmobile.network.datamodels.cydevio;

import com.google.gson.annotations.SerializedName;

public class BoltOn {
    @SerializedName("amount")
    public Long mAmount;

    @SerializedName("cost")
    public Double mCost;

    @SerializedName("label")
    public String mLabel;

    public BoltOn() {

    }

    public Long getAmount() {
        return mAmount;
    }

    public Double getCost() {
        return mCost;
    }

    public String getLabel() {
        return mLabel;
    }

}
