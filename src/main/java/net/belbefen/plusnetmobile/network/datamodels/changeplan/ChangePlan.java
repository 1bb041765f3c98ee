/*
 * Models the list of packages a customer can move to, with an account reference, a flag and
 * related links, all mapped from JSON by Gson through @SerializedName. Reads of the package list
 * go through a filtering getter, while the other fields are returned as stored.
 */
package net.belbefen.plusnetmobile.network.datamodels.changeplan;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChangePlan {

    /**
     * Stays null when the JSON has no such key, because Gson only replaces it when the key is
     * present.
     */
    @SerializedName("availablePackages")
    public List<AvailablePackage> availablePackages = null;

    @SerializedName("customerRef")
    public String customerRef;

    @SerializedName("eufExempt")
    public Boolean eufExempt;

    @SerializedName("links")
    public List<Link> links = null;

    @SerializedName("msisdn")
    public String msisdn;

    public ChangePlan() {

    }

    /**
     * Builds a new list on each call, so changes to the result do not reach the stored field; for
     * [a, null, b] it yields [a, b]. A null field is returned as null, not as an empty list.
     */
    public List<AvailablePackage> getAvailablePackages() {
        if(availablePackages != null){
            // copy without null entries
            List<AvailablePackage> nonNullPackages = new ArrayList<>();
            for (AvailablePackage availablePackage : availablePackages) {
                if (availablePackage != null) {
                    nonNullPackages.add(availablePackage);
                }
            }
            return nonNullPackages;
        }else{
            return availablePackages;
        }

    }

    public String getCustomerRef() {
        return customerRef;
    }

    public Boolean getEufExempt() {
        return eufExempt;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setAvailablePackages(List<AvailablePackage> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setEufExempt(Boolean eufExempt) {
        this.eufExempt = eufExempt;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
