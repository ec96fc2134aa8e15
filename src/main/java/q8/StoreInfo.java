/*
 * Holds one store's profile as private fields with getters only: identity, logo, links and contact
 * strings, today's Hours, per-weekday DaySlots, a memo and a flag. The only logic is
 * Hours.validate together with isOpenToday. Callers that show today's times run validate first,
 * since without it open and close may be null.
 */
package q8;

import java.util.List;

/** A store of the brand, as the API's store list gives it. */
public class StoreInfo {
    private String id;
    private String name;
    /**
     * A nested object rather than a plain URL string, so getLogo may be null, and then there is no
     * getUrl to call.
     */
    private Logo logo;
    private String facebook;
    private String youtube;
    private String instagram;
    private String line;
    private String website;
    private String phone;
    private String address;
    // Today's hours, and the hours of each weekday.
    private Hours hours;
    private DaySlots daySlots;
    private String memo;
    // Whether the store's booking mode is sign-in.
    private boolean bookingEnabled;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getLine() {
        return line;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public Hours getHours() {
        return hours;
    }

    public DaySlots getDaySlots() {
        return daySlots;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isBookingEnabled() {
        return bookingEnabled;
    }

    public static class Logo {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** A time of day. */
    public static class Time {
        /**
         * Both ints default to 0, so a Time created empty is midnight.
         */
        private int hour;
        private int minute;

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    /** Today's hours: a day on which the store does not open has no open and close times. */
    public static class Hours {
        private Time open;
        private Time close;
        /**
         * Transient, so Gson and Java serialization skip it; it becomes true only inside validate.
         */
        private transient boolean closedToday;

        /** Marks a day without times as closed and gives it 00:00 times, so that they can be shown. */
        public void validate() {
            // Example: a day with open 09:00 and no close gets closedToday true. Both times, the
            // given open included, then become new empty Times.
            if (open == null || close == null) {
                closedToday = true;
                open = new Time();
                close = new Time();
            }
        }

        public boolean isOpenToday() {
            // validate makes both times non-null, so this flag is what keeps a validated closed
            // day from reading as open. Without validate, a missing time also gives false.
            return !closedToday && open != null && close != null;
        }

        public Time getOpen() {
            return open;
        }

        public Time getClose() {
            return close;
        }
    }

    /** The hours of each weekday the store opens on. */
    public static class DaySlots {
        /**
         * No initializer, so slots is null when never filled.
         */
        private List<Slot> slots;

        public List<Slot> getSlots() {
            return slots;
        }
    }

    public static class Slot {
        // "MONDAY" .. "SUNDAY"
        private String day;
        /**
         * Same Time type as today's hours, but Slot has no validate, so these may be null.
         */
        private Time open;
        private Time close;

        public String getDay() {
            return day;
        }

        public Time getOpen() {
            return open;
        }

        public Time getClose() {
            return close;
        }
    }
}
