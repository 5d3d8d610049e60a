/*
 * Plain holder of one titled group of derby entries, such as "Champion" with its entries; both
 * fields stay null until their setters are called.
 */
package app.valranix.android.ilovesabong.sabongrecords.pojo;

import java.util.List;

public class Champions {
    private String title;
    private List<EntryDetails> entries;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EntryDetails> getEntries() {
        return entries;
    }

    public void setEntries(List<EntryDetails> entries) {
        this.entries = entries;
    }
}
