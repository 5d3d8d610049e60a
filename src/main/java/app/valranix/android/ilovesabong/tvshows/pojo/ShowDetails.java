/*
 * Holds one TV show and turns it into HTML. getAppDisplay reads the three fields as they are at
 * the call, so it must run after they are filled.
 */
package app.valranix.android.ilovesabong.tvshows.pojo;

/**
 * Genson fills this class through its setters, so property names have to match the JSON keys.
 */
public class ShowDetails {

    /**
     * Package-private, so code in this package can also set them without the setters.
     */
    String title;
    String schedule;
    String details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Builds one HTML paragraph with the title as a heading, then the schedule and the details.
     * Null, empty or whitespace-only fields are left out.
     */
    public String getAppDisplay() {
        StringBuilder sb = new StringBuilder();

        sb.append("<p>");
        // The trim only decides whether a field is shown; the value is appended untrimmed.
        // Example: title "Sabong Weekly", schedule null and details "Highlights" give
        // "<p><h2>Sabong Weekly</h2>Highlights<br /></p>"; all three empty give "<p></p>".
        if (this.title != null && this.title.trim().length() > 0) {
            sb.append("<h2>").append(this.title).append("</h2>");
        }
        if (this.schedule != null && this.schedule.trim().length() > 0) {
            sb.append(this.schedule).append("<br />");
        }
        if (this.details != null && this.details.trim().length() > 0) {
            sb.append(this.details).append("<br />");
        }
        sb.append("</p>");

        return sb.toString();
    }
}
