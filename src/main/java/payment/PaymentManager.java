/*
 * Keeps the overtime payment items and one payment record in static fields, so a single value of
 * each is shared process-wide. Each setter replaces the last value and keeps the caller's object
 * by reference.
 */
package payment;

import java.util.ArrayList;

import app.passcard2.PaymentRecordModel;
import w8.OvertimePaymentInfo;

/** Holds the overtime payment that the payment screen settles: the payable items and the stay. */
public class PaymentManager {
    private static ArrayList<OvertimePaymentInfo> additionalInfo;
    private static PaymentRecordModel.Record record;

    public static void setAdditionalInfo(ArrayList<OvertimePaymentInfo> info) {
        additionalInfo = info;
    }

    public static void setRecord(PaymentRecordModel.Record record) {
        PaymentManager.record = record;
    }
}
