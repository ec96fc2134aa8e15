/*
 * Wraps a list of UsageItem records, each a flat set of identifiers, time strings and minute
 * counts exposed through getters only. items has no initializer, so it is null rather than empty
 * when never filled.
 */
package w8;

import java.util.List;

/** The member's count-card stays that have not exited yet (getPasscardUsing). */
public class PasscardUsageResponse {
    private List<UsageItem> items;

    public List<UsageItem> getItems() {
        return items;
    }

    /**
     * One stay: entered at startDate, allowed duration minutes (or until endTime) plus extraTime
     * and bufferTime minutes; amount is the buffer-exit charge, null when none.
     */
    public static class UsageItem {
        private String detailId;
        private String countingId;
        private String startDate;
        /**
         * The int minute fields default to 0 when never filled, so an absent value reads as 0
         * minutes, not as missing.
         */
        private int duration;
        private String endTime;
        private String startTime;
        private int extraTime;
        private int bufferTime;
        /**
         * Boxed, so callers must check for null before unboxing; a plain double could not hold
         * that case.
         */
        private Double amount;
        private String scheduleId;
        private String orderId;
        private String recordType;

        public String getDetailId() {
            return detailId;
        }

        public String getCountingId() {
            return countingId;
        }

        public String getStartDate() {
            return startDate;
        }

        public int getDuration() {
            return duration;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getExtraTime() {
            return extraTime;
        }

        public int getBufferTime() {
            return bufferTime;
        }

        public Double getAmount() {
            return amount;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRecordType() {
            return recordType;
        }
    }
}
