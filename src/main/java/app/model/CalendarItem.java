/*
 * An immutable day cell whose key identifies the day for selection and marking, and whose label is
 * the text shown in it.
 */
package app.model;

/** A day cell of the calendar: its key (such as "yyyy/MM/dd") and the text it shows. */
public class CalendarItem {
    private String key;
    private String label;

    public CalendarItem(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
