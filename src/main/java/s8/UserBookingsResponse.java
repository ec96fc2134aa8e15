/*
 * Holds a list of Booking entries, each only a date string. bookings has no initializer, so it is
 * null when never filled.
 */
package s8;

import java.util.List;

/** The member's bookings (getCourseScheduleByDate_userInfo): the day each is on. */
public class UserBookingsResponse {
    private List<Booking> bookings;

    public List<Booking> getBookings() {
        return bookings;
    }

    public static class Booking {
        // "yyyy-MM-dd"
        private String date;

        public String getDate() {
            return date;
        }
    }
}
