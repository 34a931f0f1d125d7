/*
 * Stores adverts in a single SQLite table named adverts, inside database wiad at version 2, and
 * maps rows to Advert objects and back. insertAdvert writes every Advert field plus state 1 and
 * the current local time. deactivateAdvert sets state 0 for matching ids; getActiveAdverts reads
 * only state 1 rows, while getAllAdverts reads every row. Each method opens its own database
 * handle and, except dropTable, closes it before returning. onCreate and onUpgrade build the same
 * schema, but an upgrade drops the table first, so all stored rows are lost.
 */
package mivodor.adverts;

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

public class AdvertDatabase extends SQLiteOpenHelper {
    /**
     * Column names are kept in fields so the schema, the insert values and the cursor lookups all
     * use the same strings; renaming one changes all three.
     */
    private String tableName = "adverts";
    private String idColumn = "id";
    private String advertIdColumn="advert_id";
    private String imageUrlColumn = "image_url";
    private String audioUrlColumn = "audio_url";
    private String videoUrlColumn = "video_url";
    private String animatedUrlColumn = "animated_url";
    private String textAdvertColumn = "text_advert";
    private String descriptionColumn = "description";
    private String moreUrlColumn = "more_url";
    private String hitUrlColumn = "hit_url";
    private String slotColumn = "slot";
    /**
     * The state column has no Advert field; only this class writes it: 1 on insert, 0 on
     * deactivate.
     */
    private String stateColumn = "state";
    private String telephoneColumn = "telephone";
    private String emailColumn = "email";


    private String locationsColumn = "locations";
    private String timestampColumn = "timestamp";
    private String titleColumn = "title";


    /**
     * The version 2 passed here decides when onUpgrade runs; raising it drops and rebuilds the
     * table.
     */
    public AdvertDatabase(Context context) {
        super(context, "wiad", null, 2);
    }

    /**
     * Formats the current moment in the device's default time zone as year-month-day
     * hours:minutes:seconds, a 19-character string with 24-hour hours.
     */
    private String currentTimestamp(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        String currentTimeStamp = sdf.format(new Date());
        return currentTimeStamp;

    }
    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. advert_id has
     * no uniqueness constraint, so inserting the same advert twice creates two rows, and getAdvert
     * then returns whichever row SQLite finds first.
     */
    public long insertAdvert(Advert advert){


        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(advertIdColumn, advert.getAdvertId());
        values.put(titleColumn, advert.getTitle());
        values.put(imageUrlColumn, advert.getImageUrl());
        values.put(audioUrlColumn, advert.getAudioUrl());
        values.put(videoUrlColumn, advert.getVideoUrl());
        values.put(animatedUrlColumn, advert.getAnimatedUrl());
        values.put(textAdvertColumn, advert.getTextAdvert());
        values.put(descriptionColumn, advert.getDescription());
        values.put(moreUrlColumn, advert.getMoreUrl());
        values.put(hitUrlColumn, advert.getHitUrl());
        // Telephone and email go through their getters, so a null field is stored as an empty
        // string rather than NULL.
        values.put(telephoneColumn, advert.getTelephone());
        values.put(emailColumn, advert.getEmail());

        values.put(slotColumn, advert.getSlot());
        // Every new row starts as active.
        values.put(stateColumn, 1);
        values.put(locationsColumn, advert.getLocations());
        values.put(timestampColumn, currentTimestamp());

        long inserted = database.insert(tableName, null, values);
        database.close();

        return inserted;

    }

    /**
     * Runs onCreate on a writable handle. Because the statement uses IF NOT EXISTS, it creates the
     * table only when it is missing, for instance after dropTable, and leaves existing rows alone.
     */
    public void recreateTables(){
        SQLiteDatabase database = this.getWritableDatabase();
        onCreate(database);
        database.close();

    }

    /**
     * Updates every row whose advert_id matches, so all duplicates are deactivated; an unknown id
     * changes nothing. The row stays in the table, and getAdvert still returns it.
     */
    public void deactivateAdvert(String advertId){
        ContentValues values = new ContentValues();
        values.put(stateColumn, 0);
        SQLiteDatabase database = this.getWritableDatabase();
        database.update(tableName, values, advertIdColumn + "=?", new String[]{String.valueOf(advertId)});
        database.close();

    }


    /**
     * Returns null when no row matches; both branches close the cursor and the database before
     * returning. The id is bound as text, but the column's integer affinity makes SQLite convert
     * numeric text, so an id such as "42" matches a stored 42.
     */
    public Advert getAdvert(String advertId){
        Advert result = null;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + advertIdColumn + " = ? LIMIT 1 " , new String[]{String.valueOf(advertId)});
        // moveToFirst returns false on an empty result, which sends control to the else branch.
        if(cursor.moveToFirst() && cursor != null){
            result = new Advert();
            // Each column is looked up by name through getColumnIndex, so the column order in the
            // table does not matter.
            result.setRowId(cursor.getInt(cursor.getColumnIndex(idColumn)));
            result.setAdvertId(cursor.getString(cursor.getColumnIndex(advertIdColumn)));
            result.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));

            result.setImageUrl(cursor.getString(cursor.getColumnIndex(imageUrlColumn)));
            result.setAudioUrl(cursor.getString(cursor.getColumnIndex(audioUrlColumn)));
            result.setVideoUrl(cursor.getString(cursor.getColumnIndex(videoUrlColumn)));
            result.setAnimatedUrl(cursor.getString(cursor.getColumnIndex(animatedUrlColumn)));
            result.setTextAdvert(cursor.getString(cursor.getColumnIndex(textAdvertColumn)));
            result.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
            result.setMoreUrl(cursor.getString(cursor.getColumnIndex(moreUrlColumn)));
            result.setHitUrl(cursor.getString(cursor.getColumnIndex(hitUrlColumn)));
            result.setTelephone((cursor.getString(cursor.getColumnIndex(telephoneColumn))));
            result.setEmail(cursor.getString(cursor.getColumnIndex(emailColumn)));
            result.setSlot(cursor.getString(cursor.getColumnIndex(slotColumn)));
            result.setLocations(cursor.getString(cursor.getColumnIndex(locationsColumn)));
            result.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));
            cursor.close();
            database.close();
        }else{
            cursor.close();
            database.close();
        }
        return result;
    }



    /**
     * Leaves the handle open. Until recreateTables or onCreate builds the table again, queries on
     * it throw SQLiteException because the table no longer exists.
     */
    public void dropTable(){

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }
    /**
     * Removes every row but keeps the table; AUTOINCREMENT ids are not reused, so later rows
     * continue numbering from the old maximum.
     */
    public void clearAdverts(){

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL("DELETE FROM "+tableName);
        database.close();
    }

    /**
     * Returns a raw List of Advert objects, or null rather than an empty list when the table has
     * no rows, so callers must check for null.
     */
    public List getAllAdverts(){
        List result = new ArrayList();
        String selectQuery = "SELECT *  FROM " + tableName + " ";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        // An empty table falls through to the else branch, which replaces the list with null.
        if(cursor != null && cursor.getCount() != 0 &&cursor.moveToFirst()){
            do{
                Advert  advert = new Advert();
                advert.setRowId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                advert.setAdvertId(cursor.getString(cursor.getColumnIndex(advertIdColumn)));
                advert.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                advert.setImageUrl(cursor.getString(cursor.getColumnIndex(imageUrlColumn)));
                advert.setAudioUrl(cursor.getString(cursor.getColumnIndex(audioUrlColumn)));
                advert.setVideoUrl(cursor.getString(cursor.getColumnIndex(videoUrlColumn)));
                advert.setAnimatedUrl(cursor.getString(cursor.getColumnIndex(animatedUrlColumn)));
                advert.setTextAdvert(cursor.getString(cursor.getColumnIndex(textAdvertColumn)));
                advert.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                advert.setMoreUrl(cursor.getString(cursor.getColumnIndex(moreUrlColumn)));
                advert.setTelephone((cursor.getString(cursor.getColumnIndex(telephoneColumn))));
                advert.setEmail(cursor.getString(cursor.getColumnIndex(emailColumn)));
                advert.setHitUrl(cursor.getString(cursor.getColumnIndex(hitUrlColumn)));
                advert.setSlot(cursor.getString(cursor.getColumnIndex(slotColumn)));
                advert.setLocations(cursor.getString(cursor.getColumnIndex(locationsColumn)));
                advert.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));
                result.add(advert);
            }while(cursor.moveToNext());
            cursor.close();
            database.close();
        }else{
            cursor.close();
            database.close();
            result = null;
        }

        return result;
    }


    /**
     * Uses the same row mapping as getAllAdverts, filtered to state 1, meaning rows not passed to
     * deactivateAdvert; returns null when none are active.
     */
    public List getActiveAdverts(){
        List result = new ArrayList();
        String selectQuery = "SELECT * FROM " + tableName + " WHERE "+ stateColumn +" = 1 " ;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, null);
        if(cursor != null && cursor.getCount() != 0 &&cursor.moveToFirst()){
            do{
                Advert  advert = new Advert();
                advert.setRowId(cursor.getInt(cursor.getColumnIndex(idColumn)));
                advert.setAdvertId(cursor.getString(cursor.getColumnIndex(advertIdColumn)));
                advert.setTitle(cursor.getString(cursor.getColumnIndex(titleColumn)));
                advert.setImageUrl(cursor.getString(cursor.getColumnIndex(imageUrlColumn)));
                advert.setAudioUrl(cursor.getString(cursor.getColumnIndex(audioUrlColumn)));
                advert.setVideoUrl(cursor.getString(cursor.getColumnIndex(videoUrlColumn)));
                advert.setAnimatedUrl(cursor.getString(cursor.getColumnIndex(animatedUrlColumn)));
                advert.setTextAdvert(cursor.getString(cursor.getColumnIndex(textAdvertColumn)));
                advert.setDescription(cursor.getString(cursor.getColumnIndex(descriptionColumn)));
                advert.setMoreUrl(cursor.getString(cursor.getColumnIndex(moreUrlColumn)));
                advert.setHitUrl(cursor.getString(cursor.getColumnIndex(hitUrlColumn)));
                advert.setTelephone((cursor.getString(cursor.getColumnIndex(telephoneColumn))));
                advert.setEmail(cursor.getString(cursor.getColumnIndex(emailColumn)));
                advert.setSlot(cursor.getString(cursor.getColumnIndex(slotColumn)));
                advert.setLocations(cursor.getString(cursor.getColumnIndex(locationsColumn)));
                advert.setTimestamp(cursor.getString(cursor.getColumnIndex(timestampColumn)));
                result.add(advert);
            }while(cursor.moveToNext());
            cursor.close();
            database.close();

        }else{
            cursor.close();
            database.close();
            result = null;
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // SQLite accepts the type names UNSIGNED BIG INT(11) and UNSIGNED INT(2), gives them
        // integer affinity and ignores the sizes. AUTOINCREMENT keeps row ids from being reused
        // after deletes.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" + idColumn  + " INTEGER PRIMARY KEY AUTOINCREMENT," + advertIdColumn +" UNSIGNED BIG INT(11),"+ titleColumn +" TEXT,"+ imageUrlColumn + " TEXT,"+ audioUrlColumn + " TEXT,"+ videoUrlColumn + " TEXT,"+ animatedUrlColumn + " TEXT,"+ textAdvertColumn +" TEXT,"+ descriptionColumn +" TEXT,"+ moreUrlColumn +" TEXT,"+ hitUrlColumn +" TEXT,"+ telephoneColumn +" TEXT,"+ emailColumn +" TEXT,"+slotColumn +" TEXT,"+ stateColumn + " UNSIGNED INT(2)," + locationsColumn + " TEXT," + timestampColumn + " DATETIME)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops every stored advert; the CREATE statement that follows must
        // match the one in onCreate so both paths produce the same schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" + idColumn  + " INTEGER PRIMARY KEY AUTOINCREMENT," + advertIdColumn +" UNSIGNED BIG INT(11),"+ titleColumn +" TEXT,"+ imageUrlColumn + " TEXT,"+ audioUrlColumn + " TEXT,"+ videoUrlColumn + " TEXT,"+ animatedUrlColumn + " TEXT,"+ textAdvertColumn +" TEXT,"+ descriptionColumn +" TEXT,"+ moreUrlColumn +" TEXT,"+ hitUrlColumn +" TEXT,"+ telephoneColumn +" TEXT,"+ emailColumn +" TEXT,"+slotColumn +" TEXT,"+ stateColumn + " UNSIGNED INT(2)," + locationsColumn + " TEXT," + timestampColumn + " DATETIME)");

    }
}
