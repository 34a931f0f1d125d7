/*
 * Keeps hits in a SQLite table named hits, each row holding an autoincrement id, a URL and a
 * local-time timestamp. It shares the file wiad and version 2 with BugDatabase, and onUpgrade
 * drops and rebuilds only this table. getHits first deletes rows stamped with yesterday's date,
 * then returns every remaining row as a Hit. It returns null rather than an empty list when
 * nothing is left.
 */
package mivodor.hits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HitDatabase extends SQLiteOpenHelper {

    private String tableName = "hits";
    private String idColumn = "id";
    private String urlColumn = "url";
    private String timestampColumn = "timestamp";

    public HitDatabase(Context context) {
        super(context, "wiad", null, 2);
    }

    private void deleteOldHits() {

        String yesterday = this.yesterdayDate();
        // Timestamps are stored as yyyy-MM-dd HH:mm:ss, so a yyyy-MM-dd prefix with % matches
        // every time of that one day. Rows from today or from two or more days back do not match
        // and stay.
        String dropQuery = "DELETE FROM " + this.tableName + " WHERE " + this.timestampColumn + " LIKE '" + yesterday + "%'";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(dropQuery);

        db.close();

    }

    private String currentTimestamp() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sdf.format(new Date());
        return date;
    }

    private String yesterdayDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first day of a month this
        // gives the last day of the previous month.
        cal.add(Calendar.DATE, -1);

        return sdf.format(cal.getTime());

    }

    public long insertHit(String url) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(this.urlColumn, url);
        values.put(this.timestampColumn, this.currentTimestamp());
        // The id is left to AUTOINCREMENT; the return value is the new row id, or -1 if the insert
        // fails.
        long rowId = db.insert(this.tableName, null, values);
        db.close();

        return rowId;

    }

    public void recreateTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Reuses onCreate's CREATE TABLE IF NOT EXISTS, so this is harmless when the table already
        // exists.
        this.onCreate(db);
        db.close();

    }

    public void dropTable() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
    }

    public void deleteHit(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound through the ? placeholder. Unlike BugDatabase.deleteBug, any exception
        // here reaches the caller.
        db.delete(this.tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    public List getHits() {

        // The delete runs before the select, so rows stamped yesterday are never returned, and
        // each read also removes them from storage.
        this.deleteOldHits();

        List allHits = new ArrayList();
        // Select All Query
        String query = "SELECT *  FROM " + this.tableName + " ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // An empty table takes the else branch and returns null; HitManager.syncHits stops on
        // null.
        if ((cursor != null) && (cursor.getCount() != 0) && cursor.moveToFirst()) {

            do {
                Hit hit = new Hit();
                hit.setId(cursor.getInt(cursor.getColumnIndex(this.idColumn)));
                hit.setUrl(cursor.getString(cursor.getColumnIndex(this.urlColumn)));
                hit.setTimestamp(cursor.getString(cursor.getColumnIndex(this.timestampColumn)));
                allHits.add(hit);
            } while (cursor.moveToNext());

            cursor.close();
            db.close();

        } else {

            cursor.close();
            db.close();
            allHits = null;
        }

        return allHits;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + this.tableName + "(" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                this.urlColumn + " TEXT," + this.timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A version change drops the hits table and rebuilds it empty, losing pending hits while
        // leaving the file's other tables alone.
        String DROP_TABLE = "DROP TABLE IF EXISTS " + this.tableName;
        db.execSQL(DROP_TABLE);

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + this.tableName + "(" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                this.urlColumn + " TEXT," + this.timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE);

    }

}
