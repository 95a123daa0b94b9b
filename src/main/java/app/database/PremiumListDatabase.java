/*
 * Caches a list of premium user records in global_premium.db, one row per Keys value, with all
 * columns stored as text. Rows are added by insertPremium, have all their fields replaced by
 * updatePremium, and are removed all together by clearPremium. queryLatestPremium and
 * queryOldestPremium read them a page at a time, ordered by LastTime. The table is made on first
 * open by onCreate and is dropped and made again by onUpgrade when the version changes.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PremiumListDatabase extends SQLiteOpenHelper
{

	public PremiumListDatabase(Context context) {
		super(context, "global_premium.db", null, 1);
	}
	
	/**
	 * Offset then count: current=0 and last=15 return the 15 rows with the greatest LastTime.
	 */
	public Cursor queryLatestPremium(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		return sqliteDatabase.rawQuery("select * from global_premium_list Order By LastTime Desc "+" LIMIT "+current+","+last+" ", null);
	}
	
	/**
	 * Same paging as queryLatestPremium but ascending, so offset 0 starts at the smallest
	 * LastTime.
	 */
	public Cursor queryOldestPremium(int current,int last){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		return sqliteDatabase.rawQuery("select * from global_premium_list Order By LastTime"+" LIMIT "+current+","+last+" ", null);
	}


	
	public void clearPremium(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		sqliteDatabase.execSQL("delete from global_premium_list");
		// The next getWritableDatabase call opens the file again, so the helper stays usable after
		// this close.
		sqliteDatabase.close();
	}

	
	public boolean insertPremium(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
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
		// Returns false when the insert fails, for example because key is already stored; such
		// keys need updatePremium.
		return sqliteDatabase.insert("global_premium_list", null, cv) != -1;
	}
	
	public boolean hasTable(String tableName, boolean canReInit) {
		SQLiteDatabase db = this.getReadableDatabase();
		if (canReInit) {
			if (db == null || !db.isOpen()) {
				db = this.getReadableDatabase();
			}
			// When canReInit is true and the handle is writable, it is closed and obtained again
			// before sqlite_master is queried for tableName.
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
		db.execSQL("create table global_premium_list(Keys TEXT PRIMARY KEY,Name TEXT,Image TEXT,Tdiamond TEXT,Vedio TEXT,Age TEXT,Phone TEXT,Channel TEXT,Email TEXT,LastTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Dropping first lets onCreate's plain CREATE TABLE succeed; every cached row is lost on a
		// version change.
		db.execSQL("DROP TABLE IF EXISTS global_premium_list");
		
		onCreate(db);
	}
	
	public boolean updatePremium(String key, String name, String image, String tdiamond, String vedio, String age, String phone, String channel, String email, String LastTime){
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
		// Matches on Keys and rewrites every column, Keys included with the same value; true means
		// at least one row existed.
		return sqliteDatabase.update("global_premium_list", cv, "Keys= ?", new String[]{String.valueOf(key)}) > 0;
	}
}
