/*
 * Holds the latest bill's amount, date, payment status and late payment fees, read from JSON by
 * Gson field names. It is optional within UsageCustomer, so its check runs only when the object
 * was received. The check then appends three presence flags to the shared checker.
 */
package net.belbefen.plusnetmobile.network.datamodels.usage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

/**
 * Holds data that is used as part of the Latest Bill Info API.
 */
public class LatestBillInfo implements CheckMandatoryField {

    @SerializedName("paymentStatus")
    public String mPaymentStatus;

    @SerializedName("latePaymentFeesGbp")
    public Double mLatePaymentFeesGbp;

    @SerializedName("billDate")
    public String mBillDate;

    @SerializedName("billAmountInGbp")
    public Double mBillAmountInGbp;

    public Double getBillAmountInGbp() {
        return mBillAmountInGbp;
    }

    public String getBillDate() {
        return mBillDate;
    }

    public Double getLatePaymentFeesGbp() {
        return mLatePaymentFeesGbp;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> params = mandatoryFieldChecker.getFields();

        // The late payment fees are not required, so getLatePaymentFeesGbp may return null even
        // when every entry here passes.
        params.add(new MandatoryField("mBillAmountInGbp", mBillAmountInGbp != null));
        params.add(new MandatoryField("mBillDate", mBillDate != null));
        params.add(new MandatoryField("mPaymentStatus", mPaymentStatus != null));
        return mandatoryFieldChecker;
    }
}
