/*
 * Models one entry of a bills response, read by Gson, and reports which of its five fields
 * arrived. The check appends one MandatoryField per field to the list the given checker returns
 * from getFields, marking each true when the field is non-null. It then returns that same checker,
 * and Bills calls it once for each bill in its list.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Bill implements CheckMandatoryField {
    @SerializedName("billAmountGbp")
    public Double mBillAmountGbp;
    @SerializedName("billDate")
    public String mBillDate;
    @SerializedName("billId")
    public Long mBillId;
    @SerializedName("invoiceNo")
    public String mInvoiceNo;
    @SerializedName("paymentStatus")
    public String mPaymentStatus;

    public Double getBillAmountGbp() {
        return mBillAmountGbp;
    }

    public String getBillDate() {
        return mBillDate;
    }

    public Long getBillId() {
        return mBillId;
    }

    public String getInvoiceNo() {
        return mInvoiceNo;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mBillId", mBillId != null));
        fields.add(new MandatoryField("mInvoiceNo", mInvoiceNo != null));
        fields.add(new MandatoryField("mPaymentStatus", mPaymentStatus != null));
        fields.add(new MandatoryField("mBillAmountGbp", mBillAmountGbp != null));
        fields.add(new MandatoryField("mBillDate", mBillDate != null));

        return mandatoryFieldChecker;
    }
}
