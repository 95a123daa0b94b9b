/*
 * Caches trending video entries in global_trends.db. Two tables are created: global_trends_list,
 * with only Keys and Vedio, and new_global_trends_list, which holds a title, counts, a banner, a
 * video URL and a Timer_string for each Keys_user. Inserts, updates and both paging queries use
 * only new_global_trends_list, while clearTrends empties both tables and onUpgrade drops and
 * recreates both. The cursors returned by the queries stay open until the caller closes them.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrendsDatabase extends SQLiteOpenHelper 
{

	public TrendsDatabase(Context context ) {
		super(context, "global_trends.db", null, 1);
	}
	
	public Cursor queryLatestTrends(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Newest first by Timer_string; with current=0 and last=25 the first 25 entries come back,
		// and current=25 gives the next 25.
		return sqliteDatabase.rawQuery("select * from new_global_trends_list Order By Timer_string Desc "+" LIMIT "+current+","+last+" ", null);
	}
	
	public Cursor queryRandomTrends(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Each call shuffles again, so pages at increasing offsets can repeat or miss entries.
		return sqliteDatabase.rawQuery("select * from new_global_trends_list Order BY RANDOM() "+" LIMIT "+current+","+last+" ", null);
	}
	
	public void clearTrends(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Both tables are emptied on the same handle before it is closed; a later
		// getWritableDatabase call opens the file again.
		sqliteDatabase.execSQL("delete from global_trends_list");
		sqliteDatabase.execSQL("delete from new_global_trends_list");
		sqliteDatabase.close();
	}
	
	public boolean insertTrend(String key, String title, String viewCount, String likeCount, String dislikeCount, String commentCount, String channel_banner, String vedio_url, String timer_str){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Keys_user", key);
		cv.put("Title", title);
		cv.put("viewCount", viewCount);
		cv.put("likeCount", likeCount);
		cv.put("dislikeCount", dislikeCount);
		cv.put("commentCount", commentCount);
		cv.put("Channel_banner", channel_banner);
		cv.put("Vedio_url", vedio_url);
		cv.put("Timer_string", timer_str);
		// Keys_user is the primary key, so inserting an existing key returns false; updateTrend
		// covers that case.
		return sqliteDatabase.insert("new_global_trends_list", null, cv) != -1;
	}
	

	/**
	 * Returns true when sqlite_master lists a table named tableName; canReInit closes a writable
	 * handle and obtains it again first.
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
		db.execSQL("create table global_trends_list(Keys TEXT PRIMARY KEY,Vedio TEXT)");
		// onUpgrade drops exactly these two tables before calling onCreate, so any table added
		// here also needs a matching drop there, or its CREATE fails on upgrade.
		db.execSQL("create table new_global_trends_list(Keys_user TEXT PRIMARY KEY,Title TEXT,viewCount TEXT,likeCount TEXT,dislikeCount TEXT,commentCount TEXT,Channel_banner TEXT,Vedio_url TEXT,Timer_string TEXT)");	
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS global_trends_list");
		db.execSQL("DROP TABLE IF EXISTS new_global_trends_list");
		
		onCreate(db);
	}
	
	
	public boolean updateTrend(String key, String title, String viewCount, String likeCount, String dislikeCount, String commentCount, String channel_banner, String vedio_url, String timer_str){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Keys_user", key);
		cv.put("Title", title);
		cv.put("viewCount", viewCount);
		cv.put("likeCount", likeCount);
		cv.put("dislikeCount", dislikeCount);
		cv.put("commentCount", commentCount);
		cv.put("Channel_banner", channel_banner);
		cv.put("Vedio_url", vedio_url);
		cv.put("Timer_string", timer_str);
		// Matches on Keys_user and overwrites all nine columns; true means a row with this key was
		// found.
		return sqliteDatabase.update("new_global_trends_list", cv, "Keys_user= ?", new String[]{String.valueOf(key)}) > 0;
	}
	

}
