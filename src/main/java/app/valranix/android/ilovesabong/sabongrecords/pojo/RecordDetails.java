/*
 * Holds one derby with its champion groups, as deserialized from JSON, and turns them into an HTML
 * fragment for display.
 */
package app.valranix.android.ilovesabong.sabongrecords.pojo;

import java.util.List;

public class RecordDetails {
    private String derbyName;
    private List<Champions> champions;

    public String getDerbyName() {
        return derbyName;
    }

    public void setDerbyName(String derbyName) {
        this.derbyName = derbyName;
    }

    public List<Champions> getChampions() {
        return champions;
    }

    public void setChampions(List<Champions> champions) {
        this.champions = champions;
    }

    /**
     * For each champion group, writes a bold title line and then one line per entry, with a blank
     * break after the group. For example, entry A with owner B and score 5 gives "<b>A</b> : B -
     * 5<br />". Both champions and each group's entries must be non-null.
     */
    public String getAppDisplay() {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>");
        sb.append("<h2>").append(derbyName).append("</h2>");

        for (Champions c : champions) {
            sb.append("<b>").append(c.getTitle()).append("</b><br />");
            for (EntryDetails ed : c.getEntries()) {
                sb.append("<b>").append(ed.getEntryName()).append("</b> :");
                sb.append(" ").append(ed.getOwner()).append(" -");
                sb.append(" ").append(ed.getScore()).append("<br />");
            }
            sb.append("<br />");
        }
        sb.append("</p>");
        return sb.toString();
    }
}
