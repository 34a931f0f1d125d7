/*
 * Stores redeemable rewards in one SQLite table named rewards inside the database wiad, through
 * SQLiteOpenHelper. insertReward stamps each row with the current local time and lets SQLite
 * assign the id, while findReward and findByType rebuild Reward objects from rows. Each public
 * method opens the database itself, and most close it before returning. AirtimeActivity relies on
 * findByType returning null rather than an empty list when nothing matches.
 */
package mivodor.rewards;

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

public class RewardDatabase extends SQLiteOpenHelper {
    private String table = "rewards";
    private String idColumn = "id";
    private String typeColumn = "type";
    private String valueColumn = "value";
    private String urlColumn = "url";
    private String timestampColumn = "timestamp";


    /**
     * Class Constructor
     * @param context
     */
    public RewardDatabase(Context context) {
        // Version 2 is the schema version; when an installed database has an older one,
        // SQLiteOpenHelper calls onUpgrade, which discards the stored rows.
        super(context, "wiad", null, 2);
    }

    /**
     * Generates Time stamp for current Transaction
     * @return current time stamp
     */
    private String currentTimestamp() {
        // A new formatter is built on each call; the pattern uses 24-hour hours, the device's time
        // zone and its default locale, which can change the digit characters.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    public long insertReward(Reward reward) {
        SQLiteDatabase db = this.getWritableDatabase();
        long inserted;//-1 indicates insertion has failed

        ContentValues values = new ContentValues();
        values.put(valueColumn, reward.getValue());
        values.put(typeColumn, reward.getType());
        values.put(urlColumn, reward.getUrl());
        values.put(timestampColumn, this.currentTimestamp());
        // insert row
        inserted = db.insert(table, null, values);//returns the new row id, -1 if insertion has failed

        db.close(); // Closing database connection

        return inserted;
    }

    /**
     * Get a reward by Id
     * @param id ID of reward
     * @return Reward Object if found,null if not
     */
    public Reward findReward(String id){
        Reward obj = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows are matched on the integer primary key, so LIMIT 1 yields at most the single row
        // with that id.
        String selectQuery = "SELECT * FROM " + table + " WHERE "+idColumn+" = ? LIMIT 1 ";
        // The id is bound as a parameter rather than pasted into the SQL, so any text is treated
        // as a value.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst() && cursor != null) {

            obj = new Reward();
            // Columns are looked up by name; getInt narrows the stored 64-bit id to an int.
            obj.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
            obj.setValue(cursor.getString(cursor.getColumnIndex(valueColumn)));
            obj.setType(cursor.getString(cursor.getColumnIndex(typeColumn)));
            obj.setUrl(cursor.getString(cursor.getColumnIndex(urlColumn)));
            obj.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));

            // closing connection
            cursor.close();
            db.close();
        } else {
            cursor.close();
            db.close();
        }

        return obj;
    }
    /**
     * onCreate uses CREATE TABLE IF NOT EXISTS, so an existing table and its rows are kept; only
     * after dropTable does this make a fresh, empty table.
     */
    public void recreateTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        onCreate(db);
        db.close();
    }
    /**
     * Returns All Rewards based on Type
     * @return list of matching rewards, null if none found
     */
    public List findByType(String type) {

        List list=new ArrayList();
        //select rewards whose type contains the given text
        String selectQuery = "SELECT * FROM " + table + " WHERE "+typeColumn+" LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%"+type+"%"});
        // getCount is checked so that an empty result goes to the else branch and returns null.
        if (cursor != null && cursor.getCount()!=0 && cursor.moveToFirst()){
            do {
                Reward obj = new Reward();
                obj.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                obj.setValue(cursor.getString(cursor.getColumnIndex(valueColumn)));
                obj.setType(cursor.getString(cursor.getColumnIndex(typeColumn)));
                obj.setUrl(cursor.getString(cursor.getColumnIndex(urlColumn)));
                obj.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));
                // adding every row to list
                list.add(obj);
            } while (cursor.moveToNext());
            // closing connection
            cursor.close();
            db.close();
        } else {
            // closing connection
            cursor.close();
            db.close();
            list=null;
        }
        return list;
    }
    /**
     * Drops Reward Database Table
     */
    public void dropTable() {
        // Removes the table and all its rows; queries fail until recreateTable or onCreate creates
        // it again.
        SQLiteDatabase db = this.getWritableDatabase();

        String dropTable = "DROP TABLE IF EXISTS " + table;
        db.execSQL(dropTable);
    }

    /**
     * Deletes all rewards
     */
    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes the rows but keeps the table; under AUTOINCREMENT, SQLite does not reuse the
        // removed ids, so new rows continue the numbering.
        db.execSQL("DELETE FROM " + table);
        db.close(); // Closing database connection
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file is first created; recreateTable
     * also calls it directly.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE_ALL = "CREATE TABLE IF NOT EXISTS " + table +
                "(" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +// Define a primary key
                valueColumn + " TEXT," +
                typeColumn + " TEXT," +
                urlColumn + " TEXT" + "," +
                timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE_ALL);
    }

    /**
     * Both version numbers are ignored: any upgrade drops the table, losing all stored rewards,
     * and recreates the same schema that onCreate builds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older  table if existed
        db.execSQL("DROP TABLE IF EXISTS " + table);
        String CREATE_TABLE_ALL = "CREATE TABLE IF NOT EXISTS " + table +
                "(" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +// Define a primary key
                valueColumn + " TEXT," +
                typeColumn + " TEXT," +
                urlColumn + " TEXT" + "," +
                timestampColumn + " DATETIME" + ")";

        db.execSQL(CREATE_TABLE_ALL);
    }
}
