/*
 * Holds the values of one payment record for a count-card stay: times and durations; the detail,
 * schedule, order and counting ids; and the amount. Each setter stores its argument as given, with
 * no checks across fields.
 */
package app.passcard2;

/** The payment records of pass card usage. */
public class PaymentRecordModel {

    /** One count-card stay that is over its time and waits for payment. */
    public static class Record {
        /**
         * The int fields start at 0 until they are set, so a 0 cannot be told apart from an unset
         * value.
         */
        private int duration;
        private String detailId;
        private String scheduleId;
        /**
         * The date is held both as these numeric parts and as the text fields below, and each is
         * set on its own.
         */
        private int year;
        private int month;
        private int day;
        private int hour;
        private String dateText;
        private boolean overtime;
        private String orderId;
        private String endTime;
        private String startTime;
        private int extraTime;
        private String startDate;
        private int bufferTime;
        private String recordType;
        private String countingId;
        /**
         * Boxed, so unlike the int fields the amount can also be null.
         */
        private Double amount;

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public void setOvertime(boolean overtime) {
            this.overtime = overtime;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setExtraTime(int extraTime) {
            this.extraTime = extraTime;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setBufferTime(int bufferTime) {
            this.bufferTime = bufferTime;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setCountingId(String countingId) {
            this.countingId = countingId;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }
    }
}
