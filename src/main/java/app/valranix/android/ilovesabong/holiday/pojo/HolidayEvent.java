/*
 * Holds the four string fields of one holiday read from JSON and turns them into an HTML fragment
 * for display.
 */
package app.valranix.android.ilovesabong.holiday.pojo;

public class HolidayEvent {

    String date;
    String day;
    String name;
    String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Fields are written in date, day, name, type order, one per line ending in "<br />", and any
     * null or blank field is left out; an event with all four empty still yields "<p></p>". Values
     * are appended as given, without escaping.
     */
    public String getEventForDisplay() {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>");
        if (date != null && date.trim().length() > 0) {
            sb.append(date).append("<br />");
        }
        if (day != null && day.trim().length() > 0) {
            sb.append(day).append("<br />");
        }
        if (name != null && name.trim().length() > 0) {
            sb.append(name).append("<br />");
        }
        if (type != null && type.trim().length() > 0) {
            sb.append(type).append("<br />");
        }
        sb.append("</p>");
        return sb.toString();
    }
}
