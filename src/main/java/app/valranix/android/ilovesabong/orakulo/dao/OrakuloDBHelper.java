/*
 * Creates a SQLite database of four color tables, leg, leg2, feather and feather2, and fills them
 * from CSV files in the app assets. onCreate builds each table through a ColorReader and then
 * loads the rows. onUpgrade and onDowngrade drop all four tables and run onCreate again, so any
 * version change throws away stored rows and reloads the assets. The context used for asset access
 * is set through setContext, not the constructor, so it must be set before the database is first
 * opened.
 */
package app.valranix.android.ilovesabong.orakulo.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class OrakuloDBHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Orakulo.db";
    /**
     * Only populateTables reads this, and it stays null until setContext is called.
     */
    private Context context;

    public OrakuloDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ColorReader legEntry1 = new ColorReader("leg");
        ColorReader legEntry2 = new ColorReader("leg2");
        db.execSQL(legEntry1.getCreateTableSQL());
        db.execSQL(legEntry2.getCreateTableSQL());

        ColorReader featherEntry1 = new ColorReader("feather");
        ColorReader featherEntry2 = new ColorReader("feather2");
        db.execSQL(featherEntry1.getCreateTableSQL());
        db.execSQL(featherEntry2.getCreateTableSQL());

        // Rows are loaded only after all four tables exist, since each insert targets one of them.
        populateTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop all tables and recreate them from the bundled assets
        ColorReader legEntry1 = new ColorReader("leg");
        ColorReader legEntry2 = new ColorReader("leg2");
        db.execSQL(legEntry1.getDeleteTableSQL());
        db.execSQL(legEntry2.getDeleteTableSQL());

        ColorReader featherEntry1 = new ColorReader("feather");
        ColorReader featherEntry2 = new ColorReader("feather2");
        db.execSQL(featherEntry1.getDeleteTableSQL());
        db.execSQL(featherEntry2.getDeleteTableSQL());
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws on a version decrease; here a downgrade
        // rebuilds the tables the same way an upgrade does.
        onUpgrade(db, oldVersion, newVersion);
    }

    //Method to populate the tables
    private void populateTables(SQLiteDatabase db){
        AssetManager am = context.getAssets();

        List<ContentValues> legVal = getValuesFromFile(am, "leg.csv");

        for(ContentValues val : legVal){
            db.insert("leg", null, val);
        }

        List<ContentValues> featherVal = getValuesFromFile(am, "feather.csv");

        for(ContentValues val : featherVal){
            db.insert("feather", null, val);
        }

        List<ContentValues> legVal2 = getValuesFromFile(am, "leg2.csv");

        for(ContentValues val : legVal2){
            db.insert("leg2", null, val);
        }

        List<ContentValues> featherVal2 = getValuesFromFile(am, "feather2.csv");

        for(ContentValues val : featherVal2){
            db.insert("feather2", null, val);
        }
    }

    /**
     * Maps the first three comma-separated fields of each line to color, moonType and rating, so a
     * line "yellow,m1,3" gives a row with color yellow, moonType m1 and rating "3". Fields past
     * the third are ignored. A line with fewer than three fields throws
     * ArrayIndexOutOfBoundsException, which is not caught. On IOException, such as a missing
     * asset, the rows read so far are returned, possibly none.
     */
    private List<ContentValues> getValuesFromFile(AssetManager am, String fileName) {
        List<ContentValues> valList = new ArrayList<>();
        String line;
        InputStream inputStream = null;
        try {
            inputStream = am.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                String [] fields = line.split(",");

                final ContentValues val = new ContentValues();
                val.put(ColorReader.ColorEntry.COLOR, fields[0]);
                val.put(ColorReader.ColorEntry.MOON_TYPE, fields[1]);
                // The rating is stored as text exactly as it appears in the file, including any
                // surrounding spaces, since split does not trim.
                val.put(ColorReader.ColorEntry.RATING, fields[2]);

                valList.add(val);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal and the failing path; closeQuietly accepts null, which
            // covers an open that failed.
            IOUtils.closeQuietly(inputStream);
        }
        return valList;
    }
}
