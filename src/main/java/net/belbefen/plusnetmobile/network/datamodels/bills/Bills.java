/*
 * Wraps a list of bills plus the next bill date, read by Gson, and checks the list and then every
 * bill in it with the same checker.
 */
package net.belbefen.plusnetmobile.network.datamodels.bills;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.belbefen.plusnetmobile.network.mandatoryfield.CheckMandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryField;
import net.belbefen.plusnetmobile.network.mandatoryfield.MandatoryFieldChecker;

public class Bills implements CheckMandatoryField {
    @SerializedName("bills")
    public List<Bill> mBills;
    @SerializedName("nextBillDate")
    public String mNextBillDate;

    public List<Bill> getBills() {
        return mBills;
    }

    public String getNextBillDate() {
        return mNextBillDate;
    }

    @Override
    public MandatoryFieldChecker performMandatoryFieldCheck(MandatoryFieldChecker mandatoryFieldChecker) {
        ArrayList<MandatoryField> fields = mandatoryFieldChecker.getFields();

        fields.add(new MandatoryField("mBills", mBills != null));

        // An empty list with no next date is treated as missing. Besides the mBills true entry
        // above, it adds mBills false and mNextBillDate false, so the results hold both a pass and
        // a fail under mBills.
        if (mBills != null && mBills.size() == 0 && mNextBillDate == null) {
            fields.add(new MandatoryField("mBills", false));
            fields.add(new MandatoryField("mNextBillDate", mNextBillDate != null));
        }

        // A null list was already recorded as false; returning here skips the loop, which would
        // otherwise throw NullPointerException.
        if (mBills == null) {
            return mandatoryFieldChecker;
        }

        for (Bill bill : mBills) {
            bill.performMandatoryFieldCheck(mandatoryFieldChecker);
        }
        return mandatoryFieldChecker;
    }
}
