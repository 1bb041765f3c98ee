package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import com.google.gson.annotations.SerializedName;

public class Link {

    @SerializedName("rel")
    public String rel;

    @SerializedName("href")
    public String href;
}
