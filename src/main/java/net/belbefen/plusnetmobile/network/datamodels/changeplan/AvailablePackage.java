package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import b.e.c.r.b_2;

/**
 * Counts are held as strings. Only dataInMb has a getter that converts its value to a number.
 */
public class AvailablePackage {
    @b_2("contractLength")
    public String contractLength;

    @b_2("dataInMb")
    public String dataInMb;

    @b_2("description")
    public String description;

    @b_2("minutes")
    public String minutes;

    @b_2("packageChangeType")
    public String packageChangeType;

    @b_2("packageType")
    public String packageType;

    @b_2("price")
    public Price price;

    @b_2("retention")
    public Boolean retention;

    @b_2("text")
    public String text;

    public AvailablePackage() {
    }

    public String getContractLength() {
        return contractLength;
    }

    /**
     * Parses the stored text on every call, so "500" gives 500.0. A null value throws
     * NullPointerException, and non-numeric text throws NumberFormatException.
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
