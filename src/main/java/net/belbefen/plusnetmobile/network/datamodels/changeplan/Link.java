package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import com.google.gson.annotations.SerializedName;

/**
 * A link of the package list answer; kept as received.
 */
public class Link {
    @SerializedName("rel")
    public String rel;
    @SerializedName("href")
    public String href;
}
