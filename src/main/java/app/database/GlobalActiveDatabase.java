/*
 * Keeps a local SQLite copy of a list of user records in one table, global_active_list, keyed by
 * the Keys column with every field stored as text. Callers fill it with insertActive, refresh an
 * existing row with updateActive, empty it with clearActive, and page through it with the query
 * methods, which return open cursors that the caller must close. Each method gets its database
 * from SQLiteOpenHelper, which creates the table through onCreate on first use and drops and
 * rebuilds it through onUpgrade when the version passed to the constructor changes.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GlobalActiveDatabase extends SQLiteOpenHelper
{

	public GlobalActiveDatabase(Context context) {
		// Version 1 here; raising it runs onUpgrade, which discards every stored row.
		super(context, "global_active.db", null, 1);
	}
	
	/**
	 * LIMIT current,last is SQLite's offset,count form: current=20 and last=10 return rows 21 to
	 * 30 of the list ordered by LastTime, newest first.
	 */
	public Cursor queryLatestActive(int current,int last,String by){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		return sqliteDatabase.rawQuery("select * from global_active_list Order By LastTime Desc "+" LIMIT "+current+","+last+" ", null);
	}
	
	public Cursor queryOldestActive(int current,int last,String by){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		return sqliteDatabase.rawQuery("select * from global_active_list Order By LastTime"+" LIMIT "+current+","+last+" ", null);
	}
	
	public Cursor queryRandomActive(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// RANDOM() is evaluated afresh on each call, so pages fetched with offsets 0 and 10 come
		// from two separate shuffles and can share rows.
		return sqliteDatabase.rawQuery("select * from global_active_list Order BY RANDOM() "+" LIMIT "+current+","+last+" ", null);
	}
	
	public void clearActive(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		sqliteDatabase.execSQL("delete from global_active_list");
		// SQLiteOpenHelper opens the file again on the next getWritableDatabase call, so inserts
		// made after this close still work.
		sqliteDatabase.close();
	}
	
	public boolean insertActive(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Keys", key);
		cv.put("Name", name);
		cv.put("Image", image);
		cv.put("Tdiamond", tdiamond);
		cv.put("Vedio", vedio);
		cv.put("Age", age);
		cv.put("Phone", phone);
		cv.put("Channel", channel);
		cv.put("Email", email);
		cv.put("LastTime", LastTime);
		// insert returns -1 on failure, including a row whose Keys value is already present, so a
		// duplicate key yields false rather than an exception; existing keys go through
		// updateActive.
		return sqliteDatabase.insert("global_active_list", null, cv) != -1;
	}
	

	/**
	 * Looks up tableName in sqlite_master and returns true when at least one entry matches; with
	 * canReInit set, a handle that is not read-only is closed and fetched again before the lookup.
	 */
	public boolean hasTable(String tableName, boolean canReInit) {
		SQLiteDatabase db = this.getReadableDatabase();
		if (canReInit) {
			if (db == null || !db.isOpen()) {
				db = this.getReadableDatabase();
			}
			if (!db.isReadOnly()) {
				db.close();
				db = this.getReadableDatabase();
			}
		}
		String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table global_active_list(Keys TEXT PRIMARY KEY,Name TEXT,Image TEXT,Tdiamond TEXT,Vedio TEXT,Age TEXT,Phone TEXT,Channel TEXT,Email TEXT,LastTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The drop must come before onCreate, because the CREATE TABLE there fails if
		// global_active_list still exists.
		db.execSQL("DROP TABLE IF EXISTS global_active_list");
		
		onCreate(db);
	}
	
	public boolean updateActive(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Keys", key);
		cv.put("Name", name);
		cv.put("Image", image);
		cv.put("Tdiamond", tdiamond);
		cv.put("Vedio", vedio);
		cv.put("Age", age);
		cv.put("Phone", phone);
		cv.put("Channel", channel);
		cv.put("Email", email);
		cv.put("LastTime", LastTime);
		// update returns the number of matched rows, so false means no row has this key; a null
		// key becomes the string "null" through String.valueOf.
		return sqliteDatabase.update("global_active_list", cv, "Keys= ?", new String[]{String.valueOf(key)}) > 0;
	}


}
