/*
 * Plays one video in a chromeless YouTube player and, once the player starts, counts 50 seconds of
 * foreground time before granting a diamond reward through RewardManager. Below the player, a
 * RecyclerView shows a header item built from the launch intent's extras, followed by trend rows
 * read in pages of 16 from the local global_trends.db. Scrolling to the end, or a page that adds
 * fewer than two rows, advances offset and loads the next page after a delay that grows by 500 ms
 * each time. The countdown fields and the paging fields are shared between lifecycle callbacks,
 * the tick runnable and loadTrendsPage.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VideoShortAdapter;
import app.database.TrendsDatabase;
import app.database.YoutuberDatabase;
import app.trending.TrendingFragment;
import app.ui.CrashHandler;
import app.ui.DialogHandler;
import app.ui.EndlessScrollListener;
import reward.RewardManager;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.tutorials.tutorial;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Extends YouTubeBaseActivity, which YouTubePlayerView needs as its host, and acts as its own
 * OnInitializedListener.
 */
public class video extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private RecyclerView recyclerView;
    private VideoShortAdapter adapter;
    private DatabaseReference databaseReference;
    /**
     * Holds the header item first and then the trend rows; the adapter is given this same list, so
     * additions appear after notifyDataSetChanged.
     */
    private List<videoGetSet> videoList;
    /**
     * Filled from the launch intent; addBottomHeader replaces null or empty values with a space.
     */
    String userName, title, viewCount, likeCount, dislikeCount, commentCount, channelBanner, videoUrl, timerString;
    private YouTubePlayerView playerView;
    private TextView timerText;
    private ProgressBar progressBar;
    /**
     * Shared state: showWatchedSnackbar sets it for the playing video, and loadTrendsPage
     * overwrites it for each row it reads.
     */
    boolean watched = false;
    Button backButton;
    public String logTag = "video: ";
    public String searchChannel;
    /**
     * Set at field initialisation, so it is the activity itself; both back handlers use it to
     * launch navigationMain.
     */
    final Context activityContext = this;

    /**
     * Returns the same mediaPlayer view as a Provider, so it can be re-initialised after the error
     * dialog.
     */
    private YouTubePlayer.Provider findPlayerView() {
        return (YouTubePlayerView) findViewById(R.id.mediaPlayer);
    }

    /**
     * Stays 0 until the player first starts; onResume checks this so the countdown cannot start
     * before playback.
     */
    private long startTime = 0L;
    /**
     * 0 while counting, 1 once the reward has been granted.
     */
    private int state = 0;
    String placeholderValue = "!";
    /**
     * elapsedMillis is the time since the latest startTime, accumulatedMillis sums the earlier
     * foreground stretches, and totalMillis is the two added together.
     */
    long elapsedMillis = 0;
    long accumulatedMillis = 0;
    long totalMillis = 0;
    /**
     * Delay in ms before each further page load; it starts at 2000 and grows by 500 after every
     * delayed load.
     */
    int timerDuration = 2000;
    /**
     * offset is the first row of the next query and pageSize is the number of rows per query.
     */
    public int offset = 0, pageSize = 16;
    String videoId = "!";

    YoutuberDatabase dbHelper = new YoutuberDatabase(this);

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Only a fresh start loads videoId and begins the countdown; a restored player posts no
        // tick from here.
        if (!wasRestored) {
            player.loadVideo(videoId);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setShowFullscreenButton(false);
            player.play();

            // Recording startTime makes it non-zero, which from now on lets onResume restart the
            // countdown.
            startTime = SystemClock.uptimeMillis();
            handler.postDelayed(tickRunnable, 0);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorResult) {
        // A recoverable error shows the library's dialog with request code 1, and onActivityResult
        // re-initialises the player for that code.
        if (errorResult.isUserRecoverableError()) {
            errorResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, "Error While Playing", Toast.LENGTH_LONG).show();
        }
    }


    String channelUser = "!";

    //bottom header
    public void addBottomHeader() {

        // Builds the single header item, of type "Bottom_head_detail", from the intent fields.
        // Each null or empty field first becomes a space, so trim() cannot fail and yields an
        // empty string. onCreate clears the list and calls this before the first page load, which
        // makes the header item 0.
        videoGetSet info_Banner = new videoGetSet();


        if (userName == null || userName.equals("")) {
            userName = " ";
        }
        if (videoUrl == null || videoUrl.equals("")) {
            videoUrl = " ";
        }
        if (title == null || title.equals("")) {
            title = " ";
        }
        if (likeCount == null || likeCount.equals("")) {
            likeCount = " ";
        }
        if (dislikeCount == null || dislikeCount.equals("")) {
            dislikeCount = " ";
        }
        if (channelBanner == null || channelBanner.equals("")) {
            channelBanner = " ";
        }
        if (commentCount == null || commentCount.equals("")) {
            commentCount = " ";
        }
        if (timerString == null || timerString.equals("")) {
            timerString = " ";
        }
        if (viewCount == null || viewCount.equals("")) {
            viewCount = " ";
        }


        info_Banner.setKey(userName.trim());
        info_Banner.setv(videoUrl.trim());
        info_Banner.sett(title.trim());
        info_Banner.setlc(likeCount.trim());
        info_Banner.setdc(dislikeCount.trim());
        info_Banner.setcb(channelBanner.trim());
        info_Banner.setcc(commentCount.trim());
        info_Banner.setw(timerString.trim());
        info_Banner.setvc(viewCount.trim());
        info_Banner.setType("Bottom_head_detail");
        videoList.addAll(Collections.singleton(info_Banner));
    }


    //Check wats user watched
    public void showWatchedSnackbar(Boolean bonous, String videoId, Context applicationContext, Context currentActivity) {
        // Decides the reward for videoId and hands it to RewardManager.addDiamonds together with a
        // freshly inflated snackbar_diamond view and the content root. The "Watched" preference
        // key is the trimmed user key followed by the trimmed videoId; for example, user "u1" and
        // video "abc" read key "u1abc". An already watched video gives 7; otherwise the grant is
        // 25 when bonous is true and 20 when it is false.
        SharedPreferences userPref = applicationContext.getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = userPref.getString("Always_User_Child", "!!!!");

        if (videoId == null || videoId.equals("")) {
            videoId = " ";
        }


        SharedPreferences watchedPref = applicationContext.getSharedPreferences("Watched", MODE_PRIVATE);
        watched = watchedPref.getBoolean(user_child.trim() + videoId.trim(), false);
        Log.i(logTag, " My Check Called -- Watched Read Successfully = " + " " + user_child.trim() + videoId.trim() + " : " + watched + " \n");

        String desc = " ";
        int amount = 0;
        if (watched) {
            desc = "Already Watched!";
            amount = 7;
        } else {
            if (bonous) {
                amount = 25;
            } else {
                amount = 20;
            }
            desc = "Watched Successfully!";


        }
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = getLayoutInflater().inflate(R.layout.snackbar_diamond, null);
        new RewardManager().addDiamonds(amount, desc, false, true, videoId, applicationContext, currentActivity, viewGroup, dialogView);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 belongs to the error dialog; initialising again with searchChannel retries the
        // player.
        if (requestCode == 1) {
            YouTubePlayer.Provider playerView = this.findPlayerView();
            playerView.initialize(this.searchChannel, this);
        }
    }

    /**
     * super is not called, so the default finish is skipped; navigationMain is opened at page "0"
     * instead.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
        DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.launchActivityWithPage("0", navigationMain.class, activityContext);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {

        super.onCreate(saveInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.trends_view);



        Context applicationContext = this.getApplicationContext();
        SharedPreferences appUserPref = applicationContext.getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = appUserPref.getString("Always_User_Child", "!!!!");
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext, tutorial.class));


        final SharedPreferences userPref = this.getSharedPreferences("Setting", MODE_PRIVATE);

        final boolean isPortraitChecker = userPref.getBoolean("rotate", false);
        if (isPortraitChecker) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        Intent intent = getIntent();
        // channelUser and userName both come from the "user_name" extra.
        channelUser = intent.getStringExtra("user_name");
        videoId = intent.getStringExtra("vedio");
        userName = intent.getStringExtra("user_name");
        title = intent.getStringExtra("Title");
        viewCount = intent.getStringExtra("viewCount");
        likeCount = intent.getStringExtra("likeCount");
        dislikeCount = intent.getStringExtra("dislikeCount");
        commentCount = intent.getStringExtra("commentCount");
        channelBanner = intent.getStringExtra("Channel_banner");
        videoUrl = intent.getStringExtra("Vedio_url");
        timerString = intent.getStringExtra("Timer_string");
        // The "ui_searchChannel_video" preference supplies the first argument of initialize, and
        // is empty when unset.
        searchChannel = userPref.getString("ui_searchChannel_video", "");


        timerText = findViewById(R.id.timering);


        backButton = findViewById(R.id.backing);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // finish() only marks the activity to close, so the launch below still runs.
                video.this.finish();

                Toast.makeText(getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
                DialogHandler dialogHandler = new DialogHandler();
                dialogHandler.launchActivityWithPage("0", navigationMain.class, activityContext);

            }

        });


        playerView = findViewById(R.id.mediaPlayer);
        // Initialisation is asynchronous; playback and the countdown begin in
        // onInitializationSuccess.
        playerView.initialize(searchChannel, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // GridLayoutManager extends LinearLayoutManager, so a one-span grid works as a vertical
        // list and fits the EndlessScrollListener constructor.
        LinearLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.requestLayout();
        recyclerView.setLayoutManager(layoutManager);

        progressBar = findViewById(R.id.progressBar);

        videoList = new ArrayList<videoGetSet>();
        databaseReference = FirebaseDatabase.getInstance().getReference().child("T");

        adapter = new VideoShortAdapter(this, videoList);

        recyclerView.setAdapter(adapter);

        // Each end-of-list event moves offset on by 16 and loads after timerDuration ms. For
        // example, with timerDuration at 2000, the first scroll loads offset 16 after 2 s and then
        // raises the delay to 2500 ms.
        recyclerView.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                progressBar.setVisibility(View.VISIBLE);
                offset = offset + 16;
                pageSize = 16;
                new CountDownTimer(timerDuration, 100) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        timerDuration = timerDuration + 500;
                        loadTrendsPage(offset, pageSize, getApplicationContext());
                    }

                }.start();

            }
        });


        // The order matters: the list is emptied, the header added, then page 0 loaded, so trend
        // rows come after the header.
        videoList.clear();
        addBottomHeader();
        loadTrendsPage(offset, pageSize, getApplicationContext());


    }


    /**
     * Banks the time counted in this stretch and stops ticking. For example, pausing at 12 s of
     * elapsed time leaves accumulatedMillis at 12000, so after resuming the display continues from
     * 12 s.
     */
    @Override
    public void onPause() {
        super.onPause();
        accumulatedMillis += elapsedMillis;
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Once the player has started the countdown, it goes on from where onPause left it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (startTime != 0 && state == 0) {
            // elapsedMillis is zeroed so the stretch already banked by onPause is not added a
            // second time.
            startTime = SystemClock.uptimeMillis();
            elapsedMillis = 0;
            handler.postDelayed(tickRunnable, 0);
        }
    }

    private Handler handler = new Handler();

    /**
     * While state is 0, this re-posts itself every 10 ms (with no delay the main loop never went
     * idle, so its clock could not move on). Example: totalMillis 12345 gives seconds 12 and
     * milliseconds 345, shown as "38:655".
     * Once seconds reaches 50, state becomes 1 and the loop stops, so the reward is granted only
     * once.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            if (state == 0) {
                elapsedMillis = SystemClock.uptimeMillis() - startTime;
                totalMillis = accumulatedMillis + elapsedMillis;
                int seconds = (int) (totalMillis / 1000) % 60;
                int milliseconds = (int) (totalMillis % 1000);

                // 1000 - milliseconds ranges from 1 to 1000, so this part shows three or four
                // digits; at totalMillis 50000 it would read "00:1000" before "Next" replaces it.
                String updatedTime = String.format("%02d", 50 - seconds) + ":" +
                        String.format("%02d", 1000 - milliseconds);

                timerText.setText(updatedTime);

                if (seconds >= 50) {
                    // Timer finished
                    state = 1;
                    timerText.setText("Next");

                    // bonous is TRUE here, so the grant is 25 diamonds, or 7 if the video was
                    // already watched.
                    showWatchedSnackbar(Boolean.TRUE, videoId.trim(), getApplicationContext(), video.this);
                }
                // Also runs on the finishing tick, but the next run sees state 1 and posts nothing
                // more.
                handler.postDelayed(this, 10);
            }
        }
    };


    /**
     * Appends one page of trend rows from global_trends.db to videoList, querying with the offset
     * and pageSize fields. A row is added only if the user has not watched it or its key equals
     * the user's own key, and only if its video value differs from the playing videoId. When fewer
     * than two rows were added and offset is between 1 and 74, offset moves on by 16 and the
     * method schedules itself again after timerDuration ms.
     */
    public void loadTrendsPage(int l_offset, int l_highest, Context context) {
        TrendsDatabase videoDatabase = new TrendsDatabase(context);
        boolean databaseFound = TrendingFragment.databaseExists(context, "global_trends.db");
        boolean tableFound = videoDatabase.hasTable("global_trends_list", true);
        int added = 0;
        if (databaseFound) {
            if (tableFound) {
                // Columns read below: 0 key, 1 title, 2 view count, 3 likes, 4 dislikes, 5 comment
                // count, 6 banner, 7 video, 8 time string.
                Cursor cursor = videoDatabase.queryLatestTrends(offset, pageSize);

                String v;
                String cc;
                String cb;
                String cTitel;
                String dislikes;
                String w;
                String like;
                String viewCount;

                while (cursor.moveToNext()) {
                    String cId = cursor.getString(0);
                    v = cursor.getString(7);
                    cTitel = cursor.getString(1);
                    like = cursor.getString(3);
                    dislikes = cursor.getString(4);
                    cb = cursor.getString(6);
                    cc = cursor.getString(5);
                    w = cursor.getString(8);
                    viewCount = cursor.getString(2);

                    // Null columns become "!!" so the trim() calls below cannot fail.
                    if (cId == null) cId = "!!";
                    if (cTitel == null) cTitel = "!!";
                    if (like == null) like = "!!";
                    if (dislikes == null) dislikes = "!!";
                    if (cb == null) cb = "!!";
                    if (cc == null) cc = "!!";
                    if (w == null) w = "!!";
                    if (viewCount == null) viewCount = "!!";
                    if (v == null) v = "!!";


                    String c_id = cId.trim();
                    String c_titel = cTitel.trim();
                    String c_viewCount = viewCount.trim();
                    String c_like = like.trim();
                    String c_dislike = dislikes.trim();
                    String c_commentCount = cc.trim();
                    String c_channelBanner = cb.trim();
                    String c_videoUrl = v.trim();
                    String c_timeString = w.trim();

                    videoGetSet info_Banner = new videoGetSet();

                    info_Banner.setKey(c_id);
                    info_Banner.setv(c_videoUrl);
                    info_Banner.sett(c_titel);
                    info_Banner.setlc(c_like);
                    info_Banner.setdc(c_dislike);
                    info_Banner.setcb(c_channelBanner);
                    info_Banner.setcc(c_commentCount);
                    info_Banner.setw(c_timeString);
                    info_Banner.setvc(c_viewCount);
                    info_Banner.setType("Small_Banner");

                    Log.v(logTag, c_id + "|::|" + c_videoUrl + "|::|" + c_titel + "|::|" +
                            c_like + "|::|" + c_dislike + "|::|" + c_channelBanner + "|::|" + c_commentCount + "|::|" + c_timeString + "|::|" + c_viewCount);


                    String user_child = context.getSharedPreferences("Setting", MODE_PRIVATE).getString("Always_User_Child", "!!!!");
                    // Uses the same "Watched" key scheme as showWatchedSnackbar, with column 7 in
                    // place of videoId, and overwrites the watched field for each row.
                    watched = context.getSharedPreferences("Watched", MODE_PRIVATE).getBoolean(user_child.trim() + c_videoUrl.trim(), false);
                    Boolean isOwnRow = c_id.trim().equals(user_child.trim());

                    Log.i(logTag, " My Check Called -- Watched Read Successfully =  " + user_child.trim() + c_videoUrl.trim() + " : " + watched + " \n");
                    // The user's own rows are shown even when watched, and the playing video is
                    // never listed under itself.
                    if (watched == false || isOwnRow == true) {
                        if (!(c_videoUrl.trim().equals(videoId.trim()))) {



                            videoList.addAll(Collections.singleton(info_Banner));
                            // The adapter is notified once per added row rather than once per
                            // page.
                            adapter.notifyDataSetChanged();
                            added = added + 1;


                        }

                    }


                }
                cursor.close();
                // The progress bar is hidden only on this path; the toast paths leave it as it
                // was.
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                Toast.makeText(context, " Table Trends List Not Exist !", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, " Table Trends Not Exist !", Toast.LENGTH_SHORT).show();
        }
        videoDatabase.close();


        // Sparse pages continue automatically. For example, a scroll loads offset 16 and adds one
        // row, so offset becomes 32 and another load follows. The chain ends after the load at
        // offset 80, because 80 is not below 75, and the first load at offset 0 never continues on
        // its own.
        if (added < 2 && offset < 75 && offset > 0) {
            progressBar.setVisibility(View.VISIBLE);
            offset = offset + 16;
            pageSize = 16;
            new CountDownTimer(timerDuration, 100) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    timerDuration = timerDuration + 500;
                    loadTrendsPage(offset, pageSize, getApplicationContext());
                }

            }.start();
        }


    }


}
