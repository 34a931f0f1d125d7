/*
 * Keeps bug reports in a SQLite table named bug, each row holding an autoincrement id, the report
 * text and a local-time timestamp. Most methods open the database, run one statement and close it
 * again. getBugs turns rows into Bug objects and returns null rather than an empty list when the
 * table is empty or reading fails, so callers must check for null.
 */
package mivodor.bugs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BugDatabase extends SQLiteOpenHelper {

    private String tableName = "bug";
    private String idColumn = "id";
    private String textColumn = "bug";
    private String timestampColumn = "timestamp";

    public BugDatabase(Context context) {
        // The file name wiad and version 2 match HitDatabase, so both helpers share one SQLite
        // file. SQLiteOpenHelper calls onCreate only when that file is first made, and
        // recreateTable runs the same IF NOT EXISTS create on demand.
        super(context, "wiad", null, 2);
    }

    private String currentTimestamp() {

        // Produces local time to the second in the form yyyy-MM-dd HH:mm:ss, stored as text in the
        // DATETIME column.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf.format(new Date());
        return date;
    }

    public long insertBug(String text) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(textColumn, text);
        values.put(timestampColumn, this.currentTimestamp());
        // The id column is left unset so AUTOINCREMENT assigns it; insert returns the new row id,
        // or -1 if SQLite rejects the row.
        long rowId = db.insert(tableName, null, values);
        db.close();
        return rowId;
    }

    public void recreateTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Reuses onCreate's CREATE TABLE IF NOT EXISTS, so calling this while the table exists
        // changes nothing.
        this.onCreate(db);
        db.close();

    }

    public void dropTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + this.tableName);

    }

    public void deleteBug(String id) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            // The id is bound through the ? placeholder, and any exception here, such as a missing
            // table, is swallowed, so the caller cannot tell whether a row was removed.
            db.delete(this.tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
            db.close();

        } catch (Exception e) {
        }

    }

    public List getBugs() {
        List allBugs = new ArrayList();
        // Select All Query
        String query = "SELECT * " + " FROM " + this.tableName + " ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        try {

            // An empty table takes the else branch and yields null, not an empty list.
            if ((cursor != null) && (cursor.getCount() != 0) && cursor.moveToFirst()) {

                do {
                    Bug bug = new Bug();
                    bug.setId(cursor.getInt(cursor.getColumnIndex(this.idColumn)));
                    bug.setText(cursor.getString(cursor.getColumnIndex(this.textColumn)));
                    bug.setTimestamp(cursor.getString(cursor.getColumnIndex(this.timestampColumn)));
                    allBugs.add(bug);
                } while (cursor.moveToNext());

                cursor.close();
                db.close();

            } else {

                cursor.close();
                db.close();
                allBugs = null;
            }

        } catch (Exception e) {

            // A failure while reading also yields null, the same value as an empty table.
            allBugs = null;

        }

        return allBugs;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + this.tableName + "(" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                this.textColumn + " TEXT," + this.timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version change drops the bug table and rebuilds it empty, losing every stored report
        // while leaving the file's other tables alone.
        String DROP_TABLE = "DROP TABLE IF EXISTS " + this.tableName;
        db.execSQL(DROP_TABLE);

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + this.tableName + "(" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                this.textColumn + " TEXT," + this.timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE);

    }

}
