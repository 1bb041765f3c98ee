/*
 * Plain name-and-amount pair set by the constructor and read back through its two getters; unlike
 * its neighbours, it has no JSON mapping and no mandatory check.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

public class BillSummaryCost {

    public String mName;
    public Double mAmount;

    public BillSummaryCost(String name, Double amount) {
        mName = name;
        mAmount = amount;
    }

    public Double getDiscountAmount() {
        return mAmount;
    }

    public String getDiscountName() {
        return mName;
    }
}
