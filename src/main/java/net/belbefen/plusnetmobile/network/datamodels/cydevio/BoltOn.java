package net.belbefen.plusnetmobile.network.datamodels.cydevio;

import b.e.c.r.b_2;

/**
 * Every field is a boxed type, so any of them may be null, and getters pass that null straight
 * through.
 */
public class BoltOn {
    @b_2("amount")
    public Long mAmount;

    @b_2("cost")
    public Double mCost;

    @b_2("label")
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
