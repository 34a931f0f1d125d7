/*
 * Keeps server settings as rows of type, value and timestamp. addItem appends rather than
 * replaces, so getItem returns the newest row of a type by id. The table lives in a file shared
 * with other helpers, so besides the helper's create and upgrade hooks it has its own methods to
 * clear, recreate or drop the table.
 */
package mivodor.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the server's settings (ConfigItem rows) in table "storage" of the "wiad" file at version 2,
 * shared with the other helpers.
 */
public class StorageDatabase extends SQLiteOpenHelper {

    private String tableName = "storage";
    private String idColumn = "id";
    private String typeColumn = "type";
    private String valueColumn = "value";
    private String timestampColumn = "timestamp";

    public StorageDatabase(Context context) {
        super(context, "wiad", null, 2);
    }

    private String currentTimestamp() {

        // Local time in the default locale, stored as text in the DATETIME column.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    public long addItem(ConfigItem item) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(this.typeColumn, item.getType());
        values.put(this.valueColumn, item.getValue());
        values.put(this.timestampColumn, this.currentTimestamp());
        // SQLiteDatabase.insert returns -1 when the row could not be written, and that value is
        // passed back to the caller.
        long rowId = db.insert(this.tableName, null, values);
        db.close();

        return rowId;
    }

    /**
     * The value last stored for this type, or null when none is stored.
     */
    public String getItem(int type) {

        String value = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The type is bound as a parameter; with type 2 rows id 3 "a" and id 7 "b", getItem(2)
        // returns "b".
        Cursor cursor = db.rawQuery("SELECT " + this.valueColumn + " FROM " + this.tableName + " WHERE " + this.typeColumn + " = ? ORDER BY " + this.idColumn + " DESC LIMIT 1", new String[]{String.valueOf(type)});
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        db.close();

        return value;
    }

    public void clearItems() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row of every type but keeps the table.
        db.execSQL("DELETE FROM " + this.tableName);
        db.close();
    }

    public void recreateTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        // The create statement uses IF NOT EXISTS, so this only has an effect once the table has
        // been dropped.
        this.onCreate(db);
        db.close();
    }

    public void dropTable() {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT keeps each new id above all earlier ones, deleted ones included, so the
        // newest row of a type has its highest id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + this.tableName + "(" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                this.typeColumn + " INTEGER," + this.valueColumn + " TEXT," + this.timestampColumn + " DATETIME" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every stored setting is lost when the file's version rises.
        db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
        this.onCreate(db);
    }

}
