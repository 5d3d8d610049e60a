package app.valranix.android.ilovesabong.orakulo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrakuloDAO {

    /**
     * Returns one JSON object per feather row of the moon type. Each holds the feather colour and,
     * per leg colour, that leg rating plus the feather rating.
     */
    public static JSONArray getOrakuloByMoonPhase(SQLiteDatabase db, String moonType, int orakuloType) {
        String legTableName = "leg";
        String featherTableName = "feather";

        // Type 1 reads the "2" tables. Every other value reads the base tables.
        if(orakuloType == 1){
            legTableName = "leg2";
            featherTableName = "feather2";
        }

// Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                ColorReader.ColorEntry.COLOR,
                ColorReader.ColorEntry.MOON_TYPE,
                ColorReader.ColorEntry.RATING
        };

// Filter results by moon type
        String selection = ColorReader.ColorEntry.MOON_TYPE + " = ?";
        String[] selectionArgs = { moonType };

        // These stay 0 when no leg row has that colour, so the output then carries the bare
        // feather rating.
        long yellowLegRating = 0;
        long whiteLegRating = 0;
        long greenLegRating = 0;
        long blackLegRating = 0;

        Cursor cursorLegs = db.query(
                legTableName,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );
        while(cursorLegs.moveToNext()) {
            String color = cursorLegs.getString(
                    cursorLegs.getColumnIndexOrThrow(ColorReader.ColorEntry.COLOR));
            long rating = cursorLegs.getLong(
                    cursorLegs.getColumnIndexOrThrow(ColorReader.ColorEntry.RATING));

            // Colours other than these four are ignored. When several rows share a colour, the
            // last one read is kept.
            switch (color) {
                case "yellow":
                    yellowLegRating = rating;
                    break;
                case "white":
                    whiteLegRating = rating;
                    break;
                case "green":
                    greenLegRating = rating;
                    break;
                case "black":
                    blackLegRating = rating;
                    break;
            }
        }
        cursorLegs.close();

//// RETRIEVE THE FEATHER
        Cursor cursorFeather = db.query(
                featherTableName,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                "CAST(" + ColorReader.ColorEntry.RATING + " AS INTEGER) DESC"   // The sort order
        );

        // The array keeps the cursor's order, RATING descending. RATING is a TEXT column, so it
        // is sorted as a number, and "10" comes ahead of "9".
        JSONArray resultSet = new JSONArray();
        // Add all feather color result and their leg ratings sum
        while(cursorFeather.moveToNext()) {
            String color = cursorFeather.getString(
                    cursorFeather.getColumnIndexOrThrow(ColorReader.ColorEntry.COLOR));

            long rating = cursorFeather.getLong(
                    cursorFeather.getColumnIndexOrThrow(ColorReader.ColorEntry.RATING));

            JSONObject object = new JSONObject();
            try {
                object.put("color", color);
                // Example: a yellow leg rating of 3 and a feather rating of 5 give "yellow": 8.
                object.put("yellow",yellowLegRating + rating);
                object.put("white",whiteLegRating + rating);
                object.put("green",greenLegRating + rating);
                object.put("black",blackLegRating + rating);
                resultSet.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursorFeather.close();
        return resultSet;
    }
}
