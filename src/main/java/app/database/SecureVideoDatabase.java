/*
 * Keeps one row of string-valued metadata per video in a local SQLite table keyed by videoId.
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and onUpgrade when
 * the version passed to the constructor is higher than the stored one. insertVideo, updateVideo
 * and queryVideos all go through the helper's shared connection. Counts and flags are stored as
 * TEXT, so callers must convert them to numbers or booleans themselves.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SecureVideoDatabase extends SQLiteOpenHelper {
    public SecureVideoDatabase(Context context) {
        // The last argument is the schema version. Raising it makes the framework call onUpgrade,
        // which empties the table rather than migrating its rows.
        super(context, "secureVideoData.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Every column is TEXT and only videoId is constrained. As the PRIMARY KEY it rejects a
        // second row with the same id, which is what makes insertVideo return false for a
        // duplicate.
        db.execSQL("create table secureVideoDataList" +
                "(videoId TEXT PRIMARY KEY," +
                "videoName TEXT," +
                "videoDescription TEXT," +
                "videoThumbnails TEXT," +
                "videoPublished TEXT," +
                "videoCategoryId TEXT," +
                "videoLiveBroadcast TEXT," +
                "videoChannelName TEXT," +
                "videoChannelId TEXT," +
                "videoViewCount TEXT," +
                "videoLikeCount TEXT," +
                "videoFavoriteCount TEXT," +
                "videoCommentCount TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before onCreate rebuilds it, so every cached video is discarded on
        // upgrade instead of being converted.
        db.execSQL("DROP TABLE IF EXISTS secureVideoDataList");
        onCreate(db);
    }

    public boolean insertVideo(String videoId, String videoName, String videoDescription, String videoThumbnails, String videoPublished, String videoCategoryId, String videoLiveBroadcast, String videoChannelName, String videoChannelId, String videoViewCount, String videoLikeCount, String videoFavoriteCount, String videoCommentCount) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoId", videoId);
        contentValues.put("videoName", videoName);
        contentValues.put("videoDescription", videoDescription);
        contentValues.put("videoThumbnails", videoThumbnails);
        contentValues.put("videoPublished", videoPublished);
        contentValues.put("videoCategoryId", videoCategoryId);
        contentValues.put("videoLiveBroadcast", videoLiveBroadcast);
        contentValues.put("videoChannelName", videoChannelName);
        contentValues.put("videoChannelId", videoChannelId);
        contentValues.put("videoViewCount", videoViewCount);
        contentValues.put("videoLikeCount", videoLikeCount);
        contentValues.put("videoFavoriteCount", videoFavoriteCount);
        contentValues.put("videoCommentCount", videoCommentCount);
        // SQLiteDatabase.insert catches constraint errors and returns -1 instead of throwing, so
        // an existing videoId yields false here; on success it returns the new row id.
        long result = db.insert("secureVideoDataList", null, contentValues);
        return result != -1;
    }

    public boolean updateVideo(String videoId, String videoName, String videoDescription, String videoThumbnails, String videoPublished, String videoCategoryId, String videoLiveBroadcast, String videoChannelName, String videoChannelId, String videoViewCount, String videoLikeCount, String videoFavoriteCount, String videoCommentCount) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoId", videoId);
        contentValues.put("videoName", videoName);
        contentValues.put("videoDescription", videoDescription);
        contentValues.put("videoThumbnails", videoThumbnails);
        contentValues.put("videoPublished", videoPublished);
        contentValues.put("videoCategoryId", videoCategoryId);
        contentValues.put("videoLiveBroadcast", videoLiveBroadcast);
        contentValues.put("videoChannelName", videoChannelName);
        contentValues.put("videoChannelId", videoChannelId);
        contentValues.put("videoViewCount", videoViewCount);
        contentValues.put("videoLikeCount", videoLikeCount);
        contentValues.put("videoFavoriteCount", videoFavoriteCount);
        contentValues.put("videoCommentCount", videoCommentCount);
        // Matches on videoId through a bound argument and overwrites all other columns, storing
        // null wherever a null argument was passed. A null videoId becomes the text "null" through
        // String.valueOf, which matches no row unless one was stored under that text. The method
        // returns false when no row has the id, for example when it is called before insertVideo.
        long result = db.update("secureVideoDataList", contentValues,"videoId=?",new String[]{String.valueOf(videoId)});
        return result > 0;
    }

    public Cursor queryVideos() {
        SQLiteDatabase db = getWritableDatabase();
        // Returns an open cursor over every row, with no ordering. The caller owns the cursor and
        // must close it.
        return db.rawQuery("SELECT * FROM secureVideoDataList", null);
    }
}
