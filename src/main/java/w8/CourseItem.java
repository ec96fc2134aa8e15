/*
 * Holds one course's schedule, entry window, name, room and identifiers as private fields with
 * getters only. All times are kept as strings, so any comparison needs parsing first. bookingIds
 * is a list, so a course may carry several bookings, and it is null when never filled.
 */
package w8;

import java.util.List;

/** One of today's booked courses that the member may enter. Times are "yyyy-MM-dd HH:mm:ss". */
public class CourseItem {
    private String startTime;
    private String endTime;
    private String entryStartTime;
    private String entryEndTime;
    private String name;
    private String room;
    private List<String> bookingIds;
    private String bookingOrderId;
    private String programId;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEntryStartTime() {
        return entryStartTime;
    }

    public String getEntryEndTime() {
        return entryEndTime;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }

    public List<String> getBookingIds() {
        return bookingIds;
    }

    public String getBookingOrderId() {
        return bookingOrderId;
    }

    public String getProgramId() {
        return programId;
    }
}
