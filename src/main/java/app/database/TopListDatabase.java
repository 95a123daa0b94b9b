/*
 * Caches a ranked list of user records in global_top.db, in a table keyed by Keys with the same
 * ten text columns as the active and premium lists. Records are added with insertTop, rewritten
 * with updateTop and removed with clearTop, while queryTopByDiamond and queryLowestByDiamond page
 * through them ordered by the Tdiamond column. Query results are open cursors that the caller
 * closes. onCreate makes the table on first open, and onUpgrade makes it again, empty, on a
 * version change.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TopListDatabase extends SQLiteOpenHelper
{

	public TopListDatabase(Context context) {
		super(context, "global_top.db", null, 1);
	}
	
	public Cursor queryTopByDiamond(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// LIMIT offset,count: current=10 and last=10 give the 11th to 20th rows in descending
		// Tdiamond order.
		return sqliteDatabase.rawQuery("select * from global_top_list Order By Tdiamond Desc "+" LIMIT "+current+","+last+" ", null);
	}
	
	public Cursor queryLowestByDiamond(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Ascending Tdiamond, so the same offset and count walk the list from the other end.
		return sqliteDatabase.rawQuery("select * from global_top_list Order By Tdiamond"+" LIMIT "+current+","+last+" ", null);
	}
	
	public void clearTop(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		sqliteDatabase.execSQL("delete from global_top_list");
		// SQLiteOpenHelper opens the file again on the next getWritableDatabase call, so later
		// inserts still succeed.
		sqliteDatabase.close();
	}
	
	public boolean insertTop(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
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
		// A key that is already stored makes insert return -1, so this reports false; updateTop
		// handles existing keys.
		return sqliteDatabase.insert("global_top_list", null, cv) != -1;
	}
	

	/**
	 * Queries sqlite_master for tableName and returns true on any match; canReInit first swaps a
	 * writable handle for a freshly obtained one.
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
		db.execSQL("create table global_top_list(Keys TEXT PRIMARY KEY,Name TEXT,Image TEXT,Tdiamond TEXT,Vedio TEXT,Age TEXT,Phone TEXT,Channel TEXT,Email TEXT,LastTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The table is dropped before onCreate because its CREATE TABLE would fail on an existing
		// table.
		db.execSQL("DROP TABLE IF EXISTS global_top_list");
		
		onCreate(db);
	}
	
	public boolean updateTop(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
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
		// Selects by Keys and rewrites all ten columns; false means no stored row carries this
		// key.
		return sqliteDatabase.update("global_top_list", cv, "Keys= ?", new String[]{String.valueOf(key)}) > 0;
	}

}
