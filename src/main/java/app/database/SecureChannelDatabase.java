/*
 * Stores channel details in secureChannelData.db, one row per channelId in secureChannelDataList,
 * with eleven text columns. insertSecureChannel adds a channel, updateSecureChannel overwrites
 * every column of the row whose id matches, and queryAllSecureChannels returns all rows as a
 * cursor for the caller to close. The schema is made by onCreate on first open, and onUpgrade
 * drops it and starts again with an empty table when the version changes.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecureChannelDatabase extends SQLiteOpenHelper
{

	public SecureChannelDatabase(Context context) 
	{
		super(context, "secureChannelData.db", null, 1);
	}
	
		
	public Cursor queryAllSecureChannels(){
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		// There is no ORDER BY or LIMIT, so the whole table comes back in whatever order SQLite
		// gives.
		return sqliteDatabase.rawQuery("SELECT * FROM secureChannelDataList", null);
	}


	public boolean insertSecureChannel(String channelId, String channelName, String channelPublished, String channelBanner, String channelDescription, String channelLiveBroadcast, String channelCountry,
			                                   String channelViewCount, String channelSubscribersCount, String channelHiddenSubscribers, String channelVideoCount)
	{
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("channelId", channelId);
		cv.put("channelName", channelName);
		cv.put("channelPublished", channelPublished);
		cv.put("channelBanner", channelBanner);
		cv.put("channelDescription", channelDescription);
		cv.put("channelLiveBroadcast", channelLiveBroadcast);
		cv.put("channelCountry", channelCountry);
		cv.put("channelViewCount", channelViewCount);
		cv.put("channelSubscribersCount", channelSubscribersCount);
		cv.put("channelHiddenSubscribers",channelHiddenSubscribers);
		cv.put("channelVideoCount",channelVideoCount);
		
		// A channelId already in the table makes insert fail and return -1, so this returns false
		// and does not overwrite the stored row.
		return sqliteDatabase.insert("secureChannelDataList", null, cv) != -1;
	}

	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table secureChannelDataList(channelId TEXT PRIMARY KEY,channelName TEXT,channelPublished TEXT,channelBanner TEXT,channelDescription TEXT,"+
				              "channelLiveBroadcast TEXT,channelCountry TEXT,channelViewCount TEXT,channelSubscribersCount TEXT,channelHiddenSubscribers TEXT,channelVideoCount TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// onCreate cannot run until the old table is gone, because its CREATE TABLE has no IF NOT
		// EXISTS.
		db.execSQL("DROP TABLE IF EXISTS secureChannelDataList");
		onCreate(db);
	}
	
	/**
	 * Returns true when at least one row with the normalized id was rewritten.
	 */
	public boolean updateSecureChannel(String channelId, String channelName, String channelPublished, String channelBanner, String channelDescription, String channelLiveBroadcast, 
			               String channelCountry, String channelViewCount, String channelSubscribersCount, String channelHiddenSubscribers, String channelVideoCount)
	{
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("channelId", channelId);
		cv.put("channelName", channelName);
		cv.put("channelPublished", channelPublished);
		cv.put("channelBanner", channelBanner);
		cv.put("channelDescription", channelDescription);
		cv.put("channelLiveBroadcast", channelLiveBroadcast);
		cv.put("channelCountry", channelCountry);
		cv.put("channelViewCount", channelViewCount);
		cv.put("channelSubscribersCount", channelSubscribersCount);
		cv.put("channelHiddenSubscribers", channelHiddenSubscribers);
		cv.put("channelVideoCount", channelVideoCount);
		
		
		// a missing id is matched as an empty string
		channelId = ((channelId == null || channelId.equals(""))?" ":channelId).trim();
		// The values went into cv before channelId was trimmed, so the stored id keeps its spaces:
		// passing " abc " matches the row "abc" and writes " abc " back as its id.
		return sqliteDatabase.update("secureChannelDataList", cv, "channelId=?", new String[]{channelId}) > 0;
	}

}
