/*
 * Holds notifications in global.db, next to two more tables, global_statistics and global_profile,
 * which this class creates and drops but never reads or writes. insertNotification adds one row
 * per Time value, and queryNotifications returns the 50 newest rows as a cursor that the caller
 * closes. A version change drops all three tables and rebuilds them empty.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GlobalDatabase extends SQLiteOpenHelper
{

	public GlobalDatabase(Context context) {
		super(context, "global.db", null, 1);
	}
	
	
	public Cursor queryNotifications(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// Rows come back in descending order of the Time strings, capped at 50, so older rows stay
		// stored but are not returned.
		return sqliteDatabase.rawQuery("select * from global_notification ORDER BY Time DESC limit 50", null);
	}

	
	public boolean insertNotification(String time, String content, String header, String com_img, String my_img){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Time",time);
		cv.put("Content",content);
		cv.put("Header",header);
		cv.put("Com_img",com_img);
		cv.put("My_img",my_img);
		// Time is the primary key, so a second notification with the same time string is rejected
		// and false is returned.
		return sqliteDatabase.insert("global_notification", null, cv) != -1;
	}

	/**
	 * Same sqlite_master lookup as the other helpers: true only when a table named tableName
	 * exists in global.db.
	 */
	public boolean hasTable(String tableName, boolean canReInit)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		if (canReInit)
		{
			if (db == null || !db.isOpen())
			{
				db = getReadableDatabase();
			}
			if (!db.isReadOnly())
			{
				db.close();
				db = getReadableDatabase();
			}
		}
		String sql = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(tableName)});
		if (cursor != null)
		{
			int count = cursor.getCount();

			cursor.close();

			if (count > 0)
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table global_statistics (ID TEXT PRIMARY KEY,Channel_id TEXT,Channel_Subscribers TEXT,Channel_Views TEXT,Channel_Videos TEXT,Timer TEXT)");
		db.execSQL("create table global_notification (Time TEXT PRIMARY KEY,Content TEXT,Header TEXT,Com_img TEXT,My_img TEXT)");
		db.execSQL("create table global_profile (Id TEXT PRIMARY KEY,Name TEXT,Image TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// All three tables are dropped before onCreate runs, since it creates them again without
		// IF NOT EXISTS.
		db.execSQL("DROP TABLE IF EXISTS global_statistics");
		db.execSQL("DROP TABLE IF EXISTS global_notification");
		db.execSQL("DROP TABLE IF EXISTS global_profile");
		onCreate(db);
	}
	
}
