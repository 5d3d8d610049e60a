/*
 * Builds the CREATE and DROP statements for one color table, whose rows hold a color, a moon type
 * and a rating, all TEXT, under an integer _id key.
 */
package app.valranix.android.ilovesabong.orakulo.dao;

import android.provider.BaseColumns;

public class ColorReader {

    private String SQL_CREATE_TABLE = null;
    private String SQL_DELETE_TABLE = null;

    public static class ColorEntry implements BaseColumns {
        public static final String COLOR = "color";
        public static final String MOON_TYPE = "moonType";
        public static final String RATING = "rating";
    }

    /**
     * The name goes into both statements as written, with no quoting, so it must be a plain SQL
     * identifier; IF NOT EXISTS and IF EXISTS make either statement a no-op when it is run twice.
     */
    public ColorReader(String tableName) {
        SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +  tableName + " (" +
                ColorEntry._ID              + " INTEGER PRIMARY KEY," +
                ColorEntry.COLOR            + " TEXT," +
                ColorEntry.MOON_TYPE        + " TEXT," +
                ColorEntry.RATING           + " TEXT)";

        SQL_DELETE_TABLE = "DROP TABLE IF EXISTS " +  tableName;
    }

    protected String getCreateTableSQL() {
        return SQL_CREATE_TABLE;
    }

    protected String getDeleteTableSQL() {
        return SQL_DELETE_TABLE;
    }

}
