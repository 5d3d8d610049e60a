/*
 * Plain holder of one records entry: its name, owner and score, all kept as text, so a score such
 * as "5 wins" stays as given; every field is null until set.
 */
package app.valranix.android.ilovesabong.sabongrecords.pojo;

public class EntryDetails {
    private String entryName;
    private String owner;
    private String score;

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
