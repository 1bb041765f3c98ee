/*
 * Holds one package offered in a plan-change response. Gson fills each public field from the JSON
 * key named in its @SerializedName annotation, and the no-argument constructor lets it create
 * instances before assigning them. Most values stay strings and pass unchanged through plain
 * getters and setters; the data amount is the only one converted when read.
 */
package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import com.google.gson.annotations.SerializedName;

public class AvailablePackage {
    @SerializedName("contractLength")
    public String contractLength;

    /**
     * Kept as the raw JSON string; getDataInMb parses it on every call instead of storing a
     * number.
     */
    @SerializedName("dataInMb")
    public String dataInMb;

    @SerializedName("description")
    public String description;

    @SerializedName("minutes")
    public String minutes;

    @SerializedName("packageChangeType")
    public String packageChangeType;

    @SerializedName("packageType")
    public String packageType;

    @SerializedName("price")
    public Price price;

    @SerializedName("retention")
    public Boolean retention;

    @SerializedName("text")
    public String text;

    public AvailablePackage() {
    }

    public String getContractLength() {
        return contractLength;
    }

    /**
     * Parses the stored text with Double.parseDouble, so "512" gives 512.0. A null field throws
     * NullPointerException and non-numeric text throws NumberFormatException, so callers need a
     * numeric value to be present.
     */
    public Double getDataInMb() {
        return Double.parseDouble(dataInMb);
    }

    public String getDescription() {
        return description;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getPackageChangeType() {
        return packageChangeType;
    }

    public String getPackageType() {
        return packageType;
    }

    public Price getPrice() {
        return price;
    }

    public Boolean getRetention() {
        return retention;
    }

    public String getText() {
        return text;
    }

    public void setContractLength(String contractLength) {
        this.contractLength = contractLength;
    }

    public void setDataInMb(String dataInMb) {
        this.dataInMb = dataInMb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setPackageChangeType(String packageChangeType) {
        this.packageChangeType = packageChangeType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public void setRetention(Boolean retention) {
        this.retention = retention;
    }

    public void setText(String text) {
        this.text = text;
    }



}
