/*
 * Lists videos from the current user's channel and lets the user pick one to send to Firebase.
 * onCreate calls checkUpdateTimer, which reads the local youtubers.db cache when the last online
 * load was at most 30 seconds ago and otherwise asks YcApi for the channel's content details.
 * displayPlaylistItems shows a list passed to it and rewrites the cache with it. Searching by URL
 * or id also goes through YcApi, while onVideoClick and loadVideoStatistics both open a
 * DialogHandler confirmation whose focus action is videoListConfirm. uploadVideoId writes the
 * chosen id under U/<user>/v, then opens the tutorial or refreshingData. Most preference keys here
 * are prefixed with a user value, so this state is kept per user.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home;

import app.adapters.VideoSearchAdapter;
import app.api.YcApi;
import app.database.YoutuberDatabase;
import app.ui.CrashHandler;
import app.ui.DialogHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycVideoListGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.tutorials.tutorial;
import ml.megamindcore.youtuberssub4sub20.R;

public class favourate extends AppCompatActivity implements VideoSearchAdapter.VideoClickListener {

    private String logTag = "favourate: ";

    private RecyclerView recyclerView;
    /**
     * Filled only by loadOfflineVideos from the cache; displayPlaylistItems shows a copy of the
     * list passed to it and leaves this field alone.
     */
    private ArrayList<ycVideoListGetSet> videoList;
    private VideoSearchAdapter adapter;
    EditText searchInput;
    Button searchButton;
    private ProgressBar progressBar;
    /**
     * Replaced on every showProgressDialog call and handed to the YcApi requests; it stays null
     * until the first such call.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds "!" until loadChannelOnline finds the current user's row, then holds the trimmed
     * channel id read from column 2.
     */
    String channelId = "!";

    /** show dialog*/
    private void showProgressDialog(String message, Context context)
    {
        // A new dialog is built on each call and replaces the field, so later dismiss calls reach
        // only the newest one; setCancelable(true) lets the user close it with back.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private static boolean databaseExists(Context context, String dbName)
    {
        // Checks for the file in the app's database directory without opening it through
        // YoutuberDatabase.
        return context.getDatabasePath(dbName).exists();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView because Android throws when it is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.search_channel);

        SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String AlwaysUser = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");

        // Process-wide handler, so an uncaught exception on any thread goes to CrashHandler along
        // with splash.class.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), splash.class));


        boolean rotate = settings.getBoolean("rotate", false);

        if (rotate) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SharedPreferences.Editor editor = settings.edit();
        // Marks this screen as visited for the current user; apply writes the change in the
        // background and does not report failure.
        editor.putBoolean(AlwaysUser + "firstFavourate", false);
        editor.apply();

        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        videoList = new ArrayList<ycVideoListGetSet>();

        searchInput = findViewById(R.id.search);
        searchInput.setHint("Search Video Using Url");

        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showProgressDialog("Loading....", favourate.this);
                Map<String, String> notificationData = new HashMap<String, String>();
                notificationData.put("called", "favourate");
                notificationData.put("videoId", searchInput.getText().toString().trim());
                // rId 9 marks a request started by the button, and rId 10 below marks one started
                // by the keyboard's Go action; the rest of the request is identical.
                notificationData.put("rId", "9");

                YcApi youtubeApi = new YcApi();
                youtubeApi.fetchVideoStatisticsSnippet(notificationData, null, progressDialog, favourate.this);
            }
        });



        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Go action is handled; returning false for any other action lets the
                // EditText apply its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    showProgressDialog("Loading....", favourate.this);
                    Map<String, String> notificationData = new HashMap<String, String>();
                    notificationData.put("called", "favourate");
                    notificationData.put("videoId", searchInput.getText().toString().trim());
                    notificationData.put("rId", "10");

                    YcApi youtubeApi = new YcApi();
                    youtubeApi.fetchVideoStatisticsSnippet(notificationData, null, progressDialog, favourate.this);

                    return true;
                }

                return false;
            }
        });


        checkUpdateTimer(AlwaysUser);

    }  // end of main onCreate



    public void checkUpdateTimer(String AlwaysUser)
    {

        Log.v(logTag, "Checking Timer \n");
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);

        // Both stamps are whole seconds since the epoch, narrowed to int.
        int timeStamp = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // A missing stamp reads as 0, which makes the difference far larger than 30, so a user's
        // first visit always loads online.
        int TimerStamp = settings.getInt(AlwaysUser +"videoLastUpdate", 0);
        int Timer_r = (timeStamp - TimerStamp);

        Log.v(logTag, "Checking Timer timeStamp-Timer_r:" + Timer_r + " \n");

        // Example: a stored 1000 and a current 1025 give 25, so the cache is used; a current 1031
        // gives 31, so the data is fetched again. A difference of exactly 30 still counts as
        // fresh.
        if (Timer_r > 30)
        { // if more than 30 seconds have passed, data is loaded from the internet instead of the database
            loadChannelOnline();


        } else
        {
            loadOfflineVideos();

        }


    }

    public void loadChannelOnline()
    {
        Log.v(logTag, "LoadChannelUUID online \n");

        String AlwaysUser = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");

        // The stamp is written before the request is made, whatever its outcome, so reopening the
        // screen within 30 seconds reads the cache.
        saveVideoUpdateTime();

        Cursor c = null;
        YoutuberDatabase youtuberDatabase = new YoutuberDatabase(getApplicationContext());

        boolean databaseFound = databaseExists(getApplicationContext(), "youtubers.db");
        boolean exists_my_channel_snippet = youtuberDatabase.hasTable("my_channel_snippet", true);


        if (databaseFound) {

            if (exists_my_channel_snippet) {

                c = youtuberDatabase.queryChannelSnippet();  // get data from database

                // Column 0 holds the user value and column 2 the channel id; each row whose user
                // matches starts its own request, so several matching rows produce several
                // requests.
                while (c.moveToNext()) {

                    String user_child = c.getString(0);
                    // Null or empty becomes a space, which trims to "", so neither the trim nor
                    // the comparison below is ever applied to null.
                    if (user_child == null || user_child.equals("")) {
                        user_child = " ";
                    }

                    user_child = user_child.trim();
                    if (user_child.equals(AlwaysUser.trim())) {

                        channelId = c.getString(2);
                        if (channelId == null || channelId.equals("")) {
                            channelId = " ";
                        }

                        channelId = channelId.trim();


                        Map<String, String> notificationData = new HashMap<String, String>();
                        notificationData.put("channelId", channelId);
                        // rId 11 tags the channel request; the progress bar, dialog and recycler
                        // view go to YcApi along with it.
                        notificationData.put("rId", "11");

                        YcApi youtubeApi = new YcApi();
                        youtubeApi.fetchChannelsContentDetails(notificationData, progressBar, progressDialog, recyclerView, favourate.this);


                    } // end AlwaysUser

                }
                c.close();
            } else {
                // When the file exists but the channel table does not, only a toast is shown and
                // no request is made.
                Toast.makeText(getApplicationContext(), " Offline channel data empty ", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Offline database failed! ", Toast.LENGTH_SHORT).show();
        }
        // The helper is closed on every path, after the cursor in the branch that opened one.
        youtuberDatabase.close();
    }

    @Override
    public void onVideoClick(int position, ArrayList<ycVideoListGetSet> videoList, Context context)
    {
        // Reads the item at position from the list passed in rather than from the videoList field.
        ycVideoListGetSet getSet = videoList.get(position);
        Log.i(logTag, "Click item\n");

        String videoName = getSet.getVideoName();
        String videoId = getSet.getVideoId();
        String videoDescription = getSet.getVideoDescription();
        String videoPublished = getSet.getVideoPublished();
        String videoThumbnails = getSet.getVideoThumbnails();
        String videoChannelName = getSet.getVideoChannelName();

        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String AlwaysUser = settings.getString("Always_User_Child", "!!!!");

        // image, heading, message and the two button labels describe the dialog; the button
        // actions, user_child taken from the stored user, and the video fields travel in the same
        // map.
        Map<String, String> notificationData = new HashMap<String, String>();
        notificationData.put("image", videoThumbnails);
        notificationData.put("heading", videoName);
        notificationData.put("message", videoId);
        notificationData.put("unfocus_button", "Cancel");
        notificationData.put("unfocus_button_action", "removeDialog");
        notificationData.put("focus_button", "Confirm");
        notificationData.put("focus_button_action", "videoListConfirm");
        notificationData.put("user_child", AlwaysUser);
        notificationData.put("videoName", videoName);
        notificationData.put("videoId", videoId);
        notificationData.put("videoDescription", videoDescription);
        notificationData.put("videoPublished", videoPublished);
        notificationData.put("videoThumbnails", videoThumbnails);
        notificationData.put("videoChannelName", videoChannelName);

        final DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.showDialog(notificationData, false, context);

    }

    public void saveVideoUpdateTime() {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String AlwaysUser = settings.getString("Always_User_Child", "!!!!");
        final SharedPreferences.Editor editor = settings.edit();
        // Seconds since the epoch narrowed to int, the same unit checkUpdateTimer subtracts from
        // the current time.
        int timeStamp = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        editor.putInt(AlwaysUser + "videoLastUpdate", timeStamp);
        editor.apply();
    }

    public void loadChannelStatistics(Map<String, String> notificationData, ProgressBar progressBar, RecyclerView recyclerView, Context context) {

        Log.v(logTag, "loadChannelsStatistics notificationData \n");
        // Only channelsUploadId is forwarded from the incoming map, in a fresh request tagged rId
        // 12 that also carries the activity's current progressDialog.
        String channelsUploadId = notificationData.get("channelsUploadId");
        Log.v(logTag, "channelsUploadId : " + channelsUploadId + "\n");

        Map<String, String> playlistData = new HashMap<String, String>();
        playlistData.put("channelsUploadId", channelsUploadId);
        playlistData.put("rId", "12");
        YcApi youtubeApi = new YcApi();
        youtubeApi.fetchPlaylistItems(playlistData, progressBar, progressDialog, recyclerView, context);

    }


    public void loadVideoStatistics(Map<String, String> notificationData, Context context) {

        Log.v(logTag, "loadVideoStatisticsSnippet notificationData \n");

        // The video fields are only read and logged here; the incoming map is later reused as the
        // dialog data, so every key the caller put stays in it.
        String videoName = notificationData.get("videoName");
        String videoDescription = notificationData.get("videoDescription");
        String videoThumbnails = notificationData.get("videoThumbnails");
        String videoPublished = notificationData.get("videoPublished");
        String videoCategoryId = notificationData.get("videoCategoryId");
        String videoLiveBroadcast = notificationData.get("videoLiveBroadcast");
        String videoChannelName = notificationData.get("videoChannelName");
        String videoChannelId = notificationData.get("videoChannelId");
        String videoViewCount = notificationData.get("videoViewCount");
        String videoLikeCount = notificationData.get("videoLikeCount");
        String videoFavoriteCount = notificationData.get("videoFavoriteCount");
        String videoCommentCount = notificationData.get("videoCommentCount");
        String videoId = notificationData.get("videoId");

        Log.v(logTag, "videoId : " + videoId + "\n");
        Log.v(logTag, "videoName : " + videoName + "\n");
        Log.v(logTag, "videoDescription : " + videoDescription + "\n");
        Log.v(logTag, "videoThumbnails : " + videoThumbnails + "\n");
        Log.v(logTag, "videoPublished : " + videoPublished + "\n");
        Log.v(logTag, "videoCategoryId : " + videoCategoryId + "\n");
        Log.v(logTag, "videoLiveBroadcast : " + videoLiveBroadcast + "\n");
        Log.v(logTag, "videoChannelName : " + videoChannelName + "\n");
        Log.v(logTag, "videoChannelId : " + videoChannelId + "\n");
        Log.v(logTag, "videoViewCount : " + videoViewCount + "\n");
        Log.v(logTag, "videoLikeCount : " + videoLikeCount + "\n");
        Log.v(logTag, "videoFavoriteCount : " + videoFavoriteCount + "\n");
        Log.v(logTag, "videoCommentCount : " + videoCommentCount + "\n");

        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String AlwaysUser = settings.getString("Always_User_Child", "!!!!");

        // The thumbnail, name and id become image, heading and message, and are added to the same
        // map in place; a missing video field leaves its dialog key null.
        notificationData.put("image", videoThumbnails);
        notificationData.put("heading", videoName);
        notificationData.put("message", videoId);
        notificationData.put("unfocus_button", "Cancel");
        notificationData.put("unfocus_button_action", "removeDialog");
        notificationData.put("focus_button", "Confirm");
        notificationData.put("focus_button_action", "videoListConfirm");
        notificationData.put("user_child", AlwaysUser);


        final DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.showDialog(notificationData, false, context);


    }

    public void loadOfflineVideos() {
        Log.v(logTag, "LoadChannelUUID offline \n");

        Cursor c = null;
        YoutuberDatabase youtuberDatabase = new YoutuberDatabase(getApplicationContext());

        // If the file or the video table is missing, the else branches fall back to
        // loadChannelOnline and show a toast naming which one was absent.
        if (databaseExists(getApplicationContext(), "youtubers.db")) {

            if (youtuberDatabase.hasTable("my_vedio_snippet", true)) {

                // The list is cleared before refilling so that a repeated call does not duplicate
                // rows.
                videoList.clear();
                c = youtuberDatabase.queryVideoSnippet();

                while (c.moveToNext()) {

                    ycVideoListGetSet video = new ycVideoListGetSet();


                    // Columns 0 to 4 are id, name, published, thumbnails and channel name; each
                    // null or empty value becomes a space and then trims to "", so the setters
                    // never receive null.
                    String videoId = c.getString(0);
                    if (videoId == null || videoId.equals("")) {
                        videoId = " ";
                    }
                    videoId = videoId.trim();
                    String videoName = c.getString(1);
                    if (videoName == null || videoName.equals("")) {
                        videoName = " ";
                    }

                    videoName = videoName.trim();

                    String videoPublished = c.getString(2);
                    if (videoPublished == null || videoPublished.equals("")) {
                        videoPublished = " ";
                    }

                    videoPublished = videoPublished.trim();

                    String videoThumbnails = c.getString(3);
                    if (videoThumbnails == null || videoThumbnails.equals("")) {
                        videoThumbnails = " ";
                    }
                    videoThumbnails = videoThumbnails.trim();

                    String videoChannelName = c.getString(4);
                    if (videoChannelName == null || videoChannelName.equals("")) {
                        videoChannelName = " ";
                    }
                    videoChannelName = videoChannelName.trim();


                    video.setVideoId(videoId);
                    video.setVideoName(videoName);
                    video.setVideoPublished(videoPublished);
                    video.setVideoThumbnails(videoThumbnails);
                    video.setVideoChannelName(videoChannelName);
                    videoList.add(video);
                    // A new adapter is set after each row, so once the loop ends the view holds
                    // the full list; with no rows no adapter is set and the view keeps whatever it
                    // showed before.
                    adapter = new VideoSearchAdapter(favourate.this, videoList);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(favourate.this);
                    progressBar.setVisibility(View.INVISIBLE);

                }
                c.close();
            }else {loadChannelOnline(); progressBar.setVisibility(View.INVISIBLE); Toast.makeText(getApplicationContext(), " Offline data empty ", Toast.LENGTH_SHORT).show(); }
        }else {loadChannelOnline(); progressBar.setVisibility(View.INVISIBLE); Toast.makeText( getApplicationContext(), " Offline data not found! ", Toast.LENGTH_SHORT).show(); }
        youtuberDatabase.close();
        // Hidden on every path, the fallback ones included.
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void displayPlaylistItems(ArrayList<ycVideoListGetSet> videoList, ProgressBar progressBar, RecyclerView recyclerView, Context context)
    {
        Log.v(logTag, "Displaying playlistItems \n");

        // The adapter gets its own copy of the list, so later changes the caller makes to the list
        // it passed do not reach the view.
        ArrayList<ycVideoListGetSet> displayVideoList = new ArrayList<ycVideoListGetSet>(videoList);
        VideoSearchAdapter adapter = new VideoSearchAdapter(context, displayVideoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(favourate.this);
        progressBar.setVisibility(View.INVISIBLE);

        // The adapter is still set for an empty list, so the view is emptied and a toast explains
        // why.
        if (videoList.size() == 0)
        {Toast.makeText(context, "No Video found!", Toast.LENGTH_SHORT).show();}
        Log.i(logTag, "Displayed playlistItems successfully \n");

        YoutuberDatabase youtuberDatabase = new YoutuberDatabase(context);
        // The cache table is emptied before it is rewritten, so afterwards it holds only this
        // list; the helper is closed and a new one is opened for the inserts.
        youtuberDatabase.clearVideoSnippet();
        youtuberDatabase.close();

        youtuberDatabase = new YoutuberDatabase(context);
        for (int i = 0; i < displayVideoList.size(); i++) {
            // Insert is tried first; when it returns false, an update with the same fields is
            // tried, and when that fails too the row is skipped with a toast and the loop moves
            // on.
            boolean isInserted = youtuberDatabase.insertVideoSnippet(displayVideoList.get(i).getVideoId(), displayVideoList.get(i).getVideoName(), displayVideoList.get(i).getVideoPublished(), displayVideoList.get(i).getVideoThumbnails(), displayVideoList.get(i).getVideoChannelName());
            if (isInserted == true) {
                Log.i(logTag, "successfully insert_Vedio_Snippet \n");
            } else {
                boolean isUpdate = youtuberDatabase.updateVideoSnippet(displayVideoList.get(i).getVideoId(), displayVideoList.get(i).getVideoName(), displayVideoList.get(i).getVideoPublished(), displayVideoList.get(i).getVideoThumbnails(), displayVideoList.get(i).getVideoChannelName());
                if (isUpdate == true) {
                    Log.i(logTag, "successfully update_Vedio_Snippet \n");
                } else {
                    Toast.makeText(context, " Vedio data update failed ! ", Toast.LENGTH_SHORT).show();
                    continue;
                }
            }
        }
        youtuberDatabase.close();

    }


    public void uploadVideoId(Map<String, String> notificationData, Context context)
    {

        // The dialog shown here is dismissed by either Firebase callback below, through the
        // progressDialog field as it stands when the callback runs.
        showProgressDialog("Loading....", context);
        Log.v(logTag, "Uploading data \n");

        String user_child = notificationData.get("user_child");
        String videoId = notificationData.get("videoId");

        Log.v(logTag, "user_child  =" + user_child + "\n");
        Log.v(logTag, "videoId  =" + videoId + "\n");


        // Null or empty becomes a space; Firebase gets the trimmed value while the preference
        // below stores finalVideoId untrimmed, so "  abc " is written as "abc" remotely and "  abc
        // " locally.
        if (videoId == null || videoId.equals("")) {
            videoId = " ";
        }

        final String finalVideoId = videoId;
        // The id is stored at U/<user_child>/v, and setValue replaces whatever was at that path.
        FirebaseDatabase.getInstance().getReference().child("U").child(user_child).child("v").setValue(videoId.trim())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = settings.edit();
                        // Saved under user_child + "VideoID" only once Firebase reports success.
                        editor.putString(user_child + "VideoID", finalVideoId);
                        editor.apply();

                        progressDialog.dismiss();
                        Toast.makeText(context, "Vedio ID Updated", Toast.LENGTH_SHORT).show();

                        final DialogHandler dialogHandler = new DialogHandler();
                        SharedPreferences Ref1 = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                        String AlwaysUser = Ref1.getString("Always_User_Child", "!!!!");
                        // firstTutorial defaults to true, so a user with no stored flag is sent to
                        // the tutorial; otherwise refreshingData is opened.
                        boolean firstTutorial = Ref1.getBoolean(AlwaysUser +"firstTutorial", true);
                        if (firstTutorial == true) {
                            dialogHandler.launchActivity(tutorial.class, true, context);
                        } else {
                            dialogHandler.launchActivity(refreshingData.class, true, context);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener()
                {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure nothing is stored locally and no activity is launched; only
                        // the dialog closes and a toast appears.
                        progressDialog.dismiss();
                        Toast.makeText(context, " Soory, Update failed! ", Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
