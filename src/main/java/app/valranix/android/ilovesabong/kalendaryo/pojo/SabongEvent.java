/*
 * Holds one event's text fields with getters and setters, and getAppDisplay turns them into an
 * HTML fragment for KalendaryoActivity to join and render.
 */
package app.valranix.android.ilovesabong.kalendaryo.pojo;

public class SabongEvent {

    /**
     * Every field is a plain string shown as-is; none is parsed as a number or a date.
     */
    String title;
    String prize;
    String location;
    String date;
    String promoter;
    String potMoney;
    String minBet;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public String getPotMoney() {
        return potMoney;
    }

    public void setPotMoney(String potMoney) {
        this.potMoney = potMoney;
    }

    public String getMinBet() {
        return minBet;
    }

    public void setMinBet(String minBet) {
        this.minBet = minBet;
    }

    /**
     * Builds a paragraph in a fixed field order: the title as an h2, then each other field
     * followed by a line break. Any field that is null or only whitespace is skipped. For example,
     * title "Derby" and date "May 1" with all other fields null give "<p><h2>Derby</h2>May 1<br
     * /></p>". Values are appended without escaping, so any markup inside a field reaches
     * Html.fromHtml unchanged.
     */
    public String getAppDisplay() {
        StringBuilder sb = new StringBuilder();

        sb.append("<p>");
        if (this.title != null && this.title.trim().length() > 0) {
            sb.append("<h2>").append(this.title).append("</h2>");
        }
        if (this.prize != null && this.prize.trim().length() > 0) {
            sb.append(this.prize).append("<br />");
        }
        if (this.location != null && this.location.trim().length() > 0) {
            sb.append(this.location).append("<br />");
        }
        if (this.date != null && this.date.trim().length() > 0) {
            sb.append(this.date).append("<br />");
        }
        if (this.promoter != null && this.promoter.trim().length() > 0) {
            sb.append(this.promoter).append("<br />");
        }
        if (this.potMoney != null && this.potMoney.trim().length() > 0) {
            sb.append(this.potMoney).append("<br />");
        }
        if (this.minBet != null && this.minBet.trim().length() > 0) {
            sb.append(this.minBet).append("<br />");
        }
        // With every field empty, the result is just "<p></p>".
        sb.append("</p>");

        return sb.toString();
    }
}
