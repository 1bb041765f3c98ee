package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import com.google.gson.annotations.SerializedName;

/**
 * The monthly price of an available package, in pounds.
 */
public class Price {
    @SerializedName("value")
    public Double value;

    public Double getValue() {
        return value;
    }
}
