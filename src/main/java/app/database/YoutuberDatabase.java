/*
 * Holds nine independent local SQLite tables, each made of TEXT columns with a string primary key.
 * Their names cover channel snippet and statistics, personal data, active, news, vedio, vedio
 * snippet, timers and subscribed. SQLiteOpenHelper builds every table in onCreate on first open
 * and rebuilds them all empty in onUpgrade. Each record type has an insert method that fails on an
 * existing key and an update method that only changes an existing row, so callers choose which one
 * to call. Query methods hand back cursors that the caller must close, and hasTable looks a table
 * name up in sqlite_master.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YoutuberDatabase extends SQLiteOpenHelper {
    public YoutuberDatabase(Context context) {
        // The last argument is the schema version. Raising it triggers onUpgrade, which drops all
        // stored data in every table.
        super(context, "youtubers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Only ID is constrained on this table; the remaining columns accept any text or null.
        db.execSQL("create table my_channel_snippet (ID TEXT PRIMARY KEY," +
                "Channel_name TEXT," +
                "Channel_id TEXT," +
                "Channel_description TEXT," +
                "Channel_banner TEXT," +
                "Channel_published TEXT," +
                "Channel_liveBroadcastContent TEXT," +
                "Country TEXT)");

        db.execSQL("create table my_personal (ID TEXT PRIMARY KEY," +
                "image TEXT," +
                "name TEXT," +
                "age TEXT," +
                "phone_no TEXT)");

        db.execSQL("create table my_channel_statistics (ID TEXT PRIMARY KEY, viewCount TEXT,subscriberCount TEXT,hiddenSubscriberCount TEXT,videoCount TEXT)");

        db.execSQL("create table my_active (ID TEXT PRIMARY KEY, Timer TEXT,Watched TEXT,Subscribed TEXT,Clan TEXT)");

        db.execSQL("create table my_news (ID TEXT PRIMARY KEY, Heading TEXT,Details TEXT,Image TEXT,Extra TEXT)");

        // my_vedio and my_vedio_snippet are keyed by Vedio and VedioID rather than ID, so lookups
        // and where clauses against them must use those column names.
        db.execSQL("create table my_vedio(Vedio TEXT PRIMARY KEY, Timer TEXT)");

        db.execSQL("create table my_vedio_snippet(VedioID TEXT PRIMARY KEY, Name TEXT,CreatedOn TEXT,banner TEXT,Channel TEXT)");

        db.execSQL("create table my_timers (ID TEXT PRIMARY KEY, LongTimer TEXT)");

        // This table is keyed by the Subscribed value, not by ID. One ID may appear on many rows,
        // but each Subscribed value can appear only once.
        db.execSQL("create table my_subcribed (Subscribed TEXT PRIMARY KEY, ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All nine tables are dropped before onCreate runs. A table added to onCreate must also be
        // dropped here, or its plain create table statement fails on the leftover table.
        db.execSQL("DROP TABLE IF EXISTS my_channel_snippet");
        db.execSQL("DROP TABLE IF EXISTS my_personal");
        db.execSQL("DROP TABLE IF EXISTS my_channel_statistics");
        db.execSQL("DROP TABLE IF EXISTS my_active");
        db.execSQL("DROP TABLE IF EXISTS my_news");
        db.execSQL("DROP TABLE IF EXISTS my_vedio");
        db.execSQL("DROP TABLE IF EXISTS my_vedio_snippet");
        db.execSQL("DROP TABLE IF EXISTS my_timers");
        db.execSQL("DROP TABLE IF EXISTS my_subcribed");
        onCreate(db);
    }

    /**
     * Returns true when sqlite_master lists a table with exactly this name. The comparison is
     * case-sensitive, so "My_personal" does not find my_personal. When newConnection is set, a
     * connection that is not read-only is closed and a new one is taken from the helper before the
     * query runs.
     */
    public boolean hasTable(String tableName, boolean newConnection) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (newConnection) {
            if (db == null || !db.isOpen()) {
                db = this.getReadableDatabase();
            }

            if (!db.isReadOnly()) {
                // Opening new database in read only mode for check
                db.close();
                db = this.getReadableDatabase();
            }
        }

        // A TEXT primary key gives each table an automatic index whose sqlite_master row carries
        // the same tbl_name. For my_personal both the table row and the index row match, and
        // DISTINCT folds them into one, so the count check only needs to be above zero.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        // The cursor is closed on both the found and the not-found paths before returning.
        if(cursor != null) {
            if(cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public boolean insertChannelSnippet(String id,
                                        String channel_name,
                                        String channel_id,
                                        String channel_description,
                                        String channel_banner,
                                        String channel_published,
                                        String channel_liveBroadcastContent,
                                        String country) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("Channel_name",channel_name);
        contentValues.put("Channel_id",channel_id);
        contentValues.put("Channel_description",channel_description);
        contentValues.put("Channel_banner",channel_banner);
        contentValues.put("Channel_published",channel_published);
        contentValues.put("Channel_liveBroadcastContent",channel_liveBroadcastContent);
        contentValues.put("Country",country);
        // A duplicate ID makes insert return -1, so the method reports false instead of replacing
        // the existing row.
        long result = db.insert("my_channel_snippet", null, contentValues);
        return result != -1;
    }

    // Update table
    public boolean updateChannelSnippet(String id,
                                        String channel_name,
                                        String channel_id,
                                        String channel_description,
                                        String channel_banner,
                                        String channel_published,
                                        String channel_liveBroadcastContent,
                                        String country) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("Channel_name",channel_name);
        contentValues.put("Channel_id",channel_id);
        contentValues.put("Channel_description",channel_description);
        contentValues.put("Channel_banner",channel_banner);
        contentValues.put("Channel_published",channel_published);
        contentValues.put("Channel_liveBroadcastContent",channel_liveBroadcastContent);
        contentValues.put("Country",country);
        // The where clause "id= ?" matches the ID column because SQLite column names are
        // case-insensitive. ID is rewritten with the same value along with every other column.
        long result = db.update("my_channel_snippet", contentValues,"id= ?",new String[]{String.valueOf(id)});
        return result > 0;
    }

    // View data
    public Cursor queryChannelSnippet() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all channel snippet rows; the caller must close the cursor.
        return db.rawQuery("SELECT * FROM my_channel_snippet", null);
    }

    public boolean insertPersonal(String ID, String image, String name, String age, String phone_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",ID);
        contentValues.put("image",image);
        contentValues.put("name",name);
        contentValues.put("age",age);
        contentValues.put("phone_no",phone_no);
        long result = db.insert("my_personal", null, contentValues);
        return result != -1;
    }

    // Update table
    public boolean updatePersonal(String id, String image, String name, String age, String phone_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("image",image);
        contentValues.put("name",name);
        contentValues.put("age",age);
        contentValues.put("phone_no",phone_no);
        // Matches on ID the same way as updateChannelSnippet, and returns false when no personal
        // row exists yet for that id.
        long result = db.update("my_personal", contentValues,"id= ?",new String[]{String.valueOf(id)});
        return result > 0;
    }

    // View data
    public Cursor queryPersonal() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every personal row; the cursor is left open for the caller to close.
        return db.rawQuery("SELECT * FROM my_personal", null);
    }

    public boolean insertChannelStatistics(String ID, String viewCount, String subscriberCount, String hiddenSubscriberCount, String videoCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",ID);
        contentValues.put("viewCount",viewCount);
        contentValues.put("subscriberCount",subscriberCount);
        contentValues.put("hiddenSubscriberCount",hiddenSubscriberCount);
        contentValues.put("videoCount",videoCount);
        // Returns false when statistics for this ID already exist; updateChannelStatistics must be
        // used to change them.
        long result = db.insert("my_channel_statistics", null, contentValues);
        return result != -1;
    }

    // Update table
    public boolean updateChannelStatistics(String id, String viewCount, String subscriberCount, String hiddenSubscriberCount, String videoCount) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("viewCount",viewCount);
        contentValues.put("subscriberCount",subscriberCount);
        contentValues.put("hiddenSubscriberCount",hiddenSubscriberCount);
        contentValues.put("videoCount",videoCount);
        // The counts are stored as text, so a view count of 1500 is kept as "1500" and would sort
        // as text against other rows.
        long result = db.update("my_channel_statistics", contentValues,"id= ?",new String[]{String.valueOf(id)});
        return result > 0;
    }

    public boolean insertActive(String id, String timer, String watched, String subscribed, String clan) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("Timer",timer);
        contentValues.put("Watched",watched);
        contentValues.put("Subscribed",subscribed);
        contentValues.put("Clan",clan);
        long result = db.insert("my_active", null, contentValues);
        // Returns false on an existing ID, because the insert cannot overwrite the row.
        return result != -1;
    }

    // Update table
    public boolean updateActive(String id, String timer, String watched, String subscribed, String clan) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID",id);
        contentValues.put("Timer",timer);
        contentValues.put("Watched",watched);
        contentValues.put("Subscribed",subscribed);
        contentValues.put("Clan",clan);
        // Only an existing my_active row with this ID is changed. A result of 0 rows, and so
        // false, means nothing was stored.
        long result = db.update("my_active", contentValues,"id= ?",new String[]{String.valueOf(id)});
        return result > 0;
    }

    public boolean insertVideoSnippet(String id, String name, String created, String banner, String channel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("VedioID",id);
        contentValues.put("Name",name);
        contentValues.put("CreatedOn",created);
        contentValues.put("banner",banner);
        contentValues.put("Channel",channel);
        long result = db.insert("my_vedio_snippet", null, contentValues);
        // Keyed by VedioID, so inserting the same video id twice returns false the second time.
        return result != -1;
    }

    // Update table
    public boolean updateVideoSnippet(String id, String name, String created, String banner, String channel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("VedioID",id);
        contentValues.put("Name",name);
        contentValues.put("CreatedOn",created);
        contentValues.put("banner",banner);
        contentValues.put("Channel",channel);
        // The row is matched on VedioID, the key column of this table, rather than on ID.
        long result = db.update("my_vedio_snippet", contentValues,"VedioID= ?",new String[]{String.valueOf(id)});
        return result > 0;
    }

    // Delete data
    public void clearVideoSnippet() {
        // Removes every row but keeps the table and its schema.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from my_vedio_snippet");
        // Closing shuts the helper's shared connection. Any cursor still open from a query method
        // on this helper can no longer be read, and the next get*Database call opens a new
        // connection.
        db.close();
    }

    // View data
    public Cursor queryVideoSnippet() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns every video snippet row; the caller must close the cursor.
        return db.rawQuery("SELECT * FROM my_vedio_snippet", null);
    }

    public boolean insertSubscribed(String subscribed, String ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Subscribed",subscribed);
        contentValues.put("ID",ID);
        // A Subscribed value that is already stored makes this return false, whatever ID is
        // passed.
        long result = db.insert("my_subcribed", null, contentValues);
        return result != -1;
    }

    public boolean updateSubscribed(String Subscribed, String ID){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Subscribed",Subscribed);
        contentValues.put("ID",ID);
        // The where clause uses the Subscribed key, so this can only change the ID paired with an
        // existing Subscribed value. A new Subscribed value updates nothing and returns false.
        long result = db.update("my_subcribed", contentValues,"Subscribed= ?",new String[]{String.valueOf(Subscribed)});
        return result > 0;
    }
}
