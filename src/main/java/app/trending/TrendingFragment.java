/*
 * Shows a single-column list of trending videos, read page by page from a local SQLite trends
 * table, and lets the user spend diamonds to add their own video. onCreateView puts a heading
 * banner at the top of the list and loads the first page. Scroll events and sparse pages then
 * schedule further loads through CountDownTimers, which share the offset, pageSize and retryDelay
 * fields. Watched videos are hidden unless they belong to the user's own channel, whose key comes
 * from the "Setting" preferences. The add flow prices the video in diamonds and charges for it in
 * confirmAddVideo. sendBannerChannel hands the user's banner to YcApi, loadVideoStatistics unpacks
 * a map with the same keys into uploadVideo, and uploadVideo writes to Firebase and then, on
 * success, stores the row locally through saveTopList.
 */
package app.trending;

import app.api.YcApi;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CrashHandler;
import app.ui.DialogHandler;
import app.ui.EndlessScrollListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global.profileMain;
import ml.megamindcore.youtuberssub4sub20.R;

import app.database.TrendsDatabase;
import app.database.YoutuberDatabase;

import reward.RewardManager;

import app.adapters.VideoShortAdapter;

/**
 * Fragment for the trending tab; the list, its adapter and the paging fields live for as long as
 * the view does.
 */
public class TrendingFragment extends Fragment {

    /**
     * Button that opens the diamond-cost dialog for adding the user's own video.
     */
    Button addButton;
    private RecyclerView recycler;
    private VideoShortAdapter adapter;
    private ProgressBar progressBar;
    private DatabaseReference databaseRef;
    /**
     * Backing list shared with the adapter; rows are appended to it in place, so it must never be
     * reassigned after the adapter gets it.
     */
    private List<videoGetSet> videos;
    public String logTag = "bottomFragTrend: ";
    /**
     * Overwritten for every row in loadTrends; it holds only the last row's watched flag.
     */
    boolean watched = false;
    /**
     * Milliseconds before a scheduled load fires; every fired load adds 500, so successive waits
     * run 2000, 2500, 3000 and so on.
     */
    int retryDelay = 2000;
    /**
     * Row index where the next page starts; both load paths add 16 to it before their timer fires.
     */
    public int offset = 0;
    /**
     * Rows asked for per query; both load paths reset it to 16 before scheduling.
     */
    public int pageSize = 16;
    /** The delayed loads not yet run; onDestroyView cancels them, so none runs after the view has gone. */
    private final List<CountDownTimer> loadTimers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View vRoot = inflater.inflate(R.layout.bottom_frag_myworld, container, false);

        // This replaces the default handler for every thread in the process, not only this
        // fragment, and it is set again each time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));

        addButton = vRoot.findViewById(R.id.add_notice);
        addButton.setBackground(getActivity().getDrawable(R.drawable.ui_add_video_logo_240x240));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int availableDiamond;

                RewardManager rewardManager = new RewardManager();
                // Called with an amount of 0 so that the balance is not changed; its return value
                // is taken as the current diamond count.
                availableDiamond = rewardManager.addDiamonds(0, "!!", false,
                        false, "!!", getActivity(), getActivity(), null, null);

                // The starting value is always overwritten by the tier chain; for example, a
                // balance of 800 fails the first test, passes "<= 1000", and costs 200.
                int diamondCost = 150;

                Log.v(logTag, "----------------->Diamond Readed");

                // The cost of adding a video grows with the current diamond balance
                if (availableDiamond <= 200) {
                    diamondCost = 150;
                } else if (availableDiamond <= 1000) {
                    diamondCost = 200;
                } else if (availableDiamond <= 5000) {
                    diamondCost = 250;
                } else {
                    diamondCost = 300;
                }

                DialogHandler dialogHandler = new DialogHandler();
                Map<String, String> dialogData = new HashMap<>();
                // The map holds only strings, so the drawable resource id is passed as its decimal
                // text.
                dialogData.put("imageR", String.valueOf(R.drawable.ui_play_logo_96x96));
                dialogData.put("heading", "Add your Video");
                dialogData.put("message", "Required "
                        + String.valueOf(diamondCost) + " Diamonds");
                dialogData.put("unfocus_button", "Cancel");
                dialogData.put("unfocus_button_action", "removeDialog");
                dialogData.put("focus_button", "Confirm");
                // confirmAddVideo works out the same tier table again, so the two must be kept in
                // step or the price shown will differ from the price charged.
                dialogData.put("focus_button_action", "addVideo");


                // The dialog receives action names rather than callbacks; the "addVideo" string is
                // the only link from this button to the next step.
                dialogHandler.showDialog(dialogData, false, getActivity());


            }
        });
        recycler = vRoot.findViewById(R.id.recyclerView);
        // Row changes never resize the RecyclerView itself, so adding rows does not trigger a full
        // re-measure.
        recycler.setHasFixedSize(true);

        // A grid with one span behaves as a vertical list; it is typed as LinearLayoutManager
        // because EndlessScrollListener takes that type.
        final LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.requestLayout();
        recycler.setLayoutManager(layoutManager);

        progressBar = vRoot.findViewById(R.id.progressBar);


        videos = new ArrayList<>();
        databaseRef = FirebaseDatabase.getInstance().getReference().child("T");
         // The adapter keeps a reference to videos, so later add calls followed by
         // notifyDataSetChanged are what make new rows appear.
         adapter = new VideoShortAdapter(getActivity(), videos);
        recycler.setAdapter(adapter);

        recycler.setOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {

                progressBar.setVisibility(View.VISIBLE);
                // The offset moves on at once, but the timer reads the fields only when it fires,
                // so several quick scroll events each add 16 before any load runs.
                offset += 16;
                pageSize = 16;

                // Delays the load by retryDelay milliseconds; the 100 ms tick does nothing, and
                // the timer is kept so that it can be cancelled.
                loadTimers.add(new CountDownTimer(retryDelay, 100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        // Lengthens the next wait before loading, so repeated scrolls back off by
                        // 500 ms each time.
                        retryDelay += 500;

                        loadTrends(offset, pageSize, getActivity());
                    }
                }.start());


            }
        });
        // Clears first so the heading banner is always at index 0, ahead of every loaded row, and
        // the pages start again from the first.
        videos.clear();
        offset = 0;
        addHeadingBanner();

        // The first page uses offset 0, and the auto-retry at the end of loadTrends needs offset
        // above 0, so an initial sparse page triggers no follow-up load.
        loadTrends(offset, pageSize, getActivity());
        return vRoot;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling both scroll and retry timers stops a callback from running loadTrends against
        // a view that has been destroyed.
        for (CountDownTimer timer : loadTimers) timer.cancel();
        loadTimers.clear();
    }

    /**
     * Only checks that the database file exists under the app's database path; it does not open
     * the file or look inside it.
     */
    public static boolean databaseExists(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Adds the single "Heading_Banner" row; onCreateView calls it just after clearing, so it lands
     * at index 0.
     */
    public void addHeadingBanner() {
        videoGetSet videoData = new videoGetSet();
        videoData.setKey("Key");
        videoData.setv("MCWARON");
        videoData.setType("Heading_Banner");
        videos.addAll(Collections.singleton(videoData));
    }

    /**
     * Reads one page of trends and appends the rows that pass the watched check, then schedules
     * the next page itself if fewer than two were added. The query takes the fields offset and
     * this.pageSize, not the parameters.
     */
    public void loadTrends(int pageOffset, int pageSize, Context c) {
        Cursor cursor = null;
        String title = " ";
        String likeCount = " ";
        String dislikeCount = " ";
        String commentCount = " ";
        String viewCount = " ";
        String banner = " ";
        String videoId = " ";
        String channelKey = " ";
        String rewardDiamond = " ";

        String my_channelKey;

        videoGetSet videoData = null;
        // Counts only the rows actually appended, not the rows read, so a page of watched videos
        // counts as zero.
        int videoAddCount = 0;
        TrendsDatabase database = new TrendsDatabase(c);

        // Both checks must pass before the query runs; otherwise a toast says which one failed and
        // nothing is added.
        boolean isDbExists = databaseExists(c, "global_trends.db");
        boolean isTableExist = database.hasTable("global_trends_list", true);

        if (isDbExists) {
            if (isTableExist) {
                cursor = database.queryLatestTrends(offset, this.pageSize);
                while (cursor.moveToNext()) {
                    // Cursor columns are 0 channel key, 1 title, 2 views, 3 likes, 4 dislikes, 5
                    // comments, 6 banner, 7 video id and 8 the value passed to setw.
                    viewCount = cursor.getString(2);
                    title = cursor.getString(1);
                    likeCount = cursor.getString(3);
                    dislikeCount = cursor.getString(4);
                    commentCount = cursor.getString(5);
                    banner = cursor.getString(6);
                    videoId = cursor.getString(7);
                    channelKey = cursor.getString(0);
                    rewardDiamond = cursor.getString(8);
                    // Null columns become "!!" so that the trim calls below cannot throw; a fully
                    // null row therefore shows as a row of "!!".
                    if (viewCount == null) {
                        viewCount = "!!";
                    }
                    if (title == null) {
                        title = "!!";
                    }
                    if (likeCount == null) {
                        likeCount = "!!";
                    }
                    if (dislikeCount == null) {
                        dislikeCount = "!!";
                    }
                    if (commentCount == null) {
                        commentCount = "!!";
                    }
                    if (banner == null) {
                        banner = "!!";
                    }
                    if (videoId == null) {
                        videoId = "!!";
                    }
                    if (channelKey == null) {
                        channelKey = "!!";
                    }
                    if (rewardDiamond == null) {
                        rewardDiamond = "!!";
                    }


                    channelKey = channelKey.trim();
                    title = title.trim();
                    videoId = videoId.trim();
                    likeCount = likeCount.trim();
                    dislikeCount = dislikeCount.trim();
                    commentCount = commentCount.trim();
                    banner = banner.trim();
                    rewardDiamond = rewardDiamond.trim();
                    viewCount = viewCount.trim();

                    // A fresh object is built for each row because the list keeps each one;
                    // reusing one would make every row show the last values.
                    videoData = new videoGetSet();
                    videoData.setKey(channelKey);
                    videoData.setv(videoId);
                    videoData.sett(title);
                    videoData.setlc(likeCount);
                    videoData.setdc(dislikeCount);
                    videoData.setcb(banner);
                    videoData.setcc(commentCount);
                    videoData.setw(rewardDiamond);
                    videoData.setvc(viewCount);
                    // "Big_Banner" marks a video row, as opposed to the "Heading_Banner" at the
                    // top.
                    videoData.setType("Big_Banner");
                    Log.v(logTag, channelKey + "|::|" + videoId + "|::|" + title + "|::|" + likeCount + "|::|" + dislikeCount + "|::|"
                            + banner + "|::|" + commentCount + "|::|" + rewardDiamond + "|::|" + viewCount);


                    // Re-read for every row; when the preference is missing, the key is "!!!!",
                    // which no stored channel key is likely to equal.
                    my_channelKey = c.getSharedPreferences("Setting", Context.MODE_PRIVATE)
                            .getString("Always_User_Child", "!!!!");
                    // The watched flag is keyed by the own channel key joined directly to the
                    // video id; for example, own key "abc" and video "xyz" give "abcxyz",
                    // defaulting to false.
                    watched = c.getSharedPreferences("Watched", Context.MODE_PRIVATE)
                            .getBoolean(my_channelKey.trim() + videoId.trim(), false);
                    Log.i(logTag, " My Check Called -- Watched Read Successfully =  " + my_channelKey.trim() + videoId.trim() + " : " + watched + " \n");

                    boolean sameChannel = channelKey.trim().equals(my_channelKey.trim());
                    Log.v(logTag, " My Check Called -- Watched Read Successfully =  " + my_channelKey.trim() + videoId.trim() + " : " + watched + " \n");
                    // Own videos are always listed, others only until watched
                    if (!watched || sameChannel) {
                        // notifyDataSetChanged runs after every single add, so the whole list is
                        // rebound once per accepted row.
                        videos.addAll(Collections.singleton(videoData));
                        videoAddCount += 1;
                        adapter.notifyDataSetChanged();
                    }


                }
                cursor.close();
                // Hidden only on the path where the table was read; if either check failed, a
                // spinner shown by a scroll or retry stays visible.
                progressBar.setVisibility(View.INVISIBLE);

            } else {
                Toast.makeText(c, " Table Trends List Not Exist !", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(c, " Table Trends Not Exist !", Toast.LENGTH_SHORT).show();
        }
        // Closed on every path, including when the database or table was missing.
        database.close();
        // Too few new videos on this page: load the next one after a growing delay
        if (videoAddCount < 2) {
            // Auto-paging runs only between the first page and offset 75; for example, a sparse
            // page at offset 16 schedules 32, then 48, 64 and 80, and at 80 it stops.
            if (offset < 75 && offset > 0) {

                progressBar.setVisibility(View.VISIBLE);
                // Advanced now, before the timer, so the scheduled call and any scroll load that
                // follows both see the new page start.
                offset += 16;
                this.pageSize = 16;
                // Same delayed pattern as the scroll path; this timer also goes into loadTimers so
                // that onDestroyView can cancel it.
                loadTimers.add(new CountDownTimer(retryDelay, 100) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        retryDelay += 500;
                        loadTrends(offset, TrendingFragment.this.pageSize, getActivity());
                    }
                }.start());
            }
        }


    }

    /**
     * Finds the user's own channel among the stored channel snippets and sends its banner,
     * together with the video id, timer and diamond total, to YcApi. A request is sent for every
     * matching row, so duplicate rows produce duplicate requests.
     */
    public void sendBannerChannel(String videoId, String timer, int totalDiamond,
                                  Context c) {
        String my_channelKey = c.getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .getString("Always_User_Child", "!!!!");
        String channelKey = " ";
        String banner = " ";

        // As in loadTrends, the file and table checks decide which toast appears when nothing can
        // be read.
        boolean isDatabaseExists = databaseExists(c, "youtubers.db");
        final YoutuberDatabase database = new YoutuberDatabase(c);
        Cursor cursor = null;
        boolean isTableExits = database.hasTable("my_channel_snippet", true);

        if (isDatabaseExists) {
            if (isTableExits) {

                cursor = database.queryChannelSnippet();
                while (cursor.moveToNext()) {
                    // Column 0 holds the channel key and column 4 the banner.
                    channelKey = cursor.getString(0);
                    banner = cursor.getString(4);

                    // Null and empty keys both become " ", which trims to ""; such a row matches
                    // only if the own key also trims to "".
                    if (channelKey == null) {
                        channelKey = " ";
                    } else if (channelKey.equals("")) {
                        channelKey = " ";
                    }
                    if (channelKey.trim().equals(my_channelKey.trim())) {

                        if (banner == null) {
                            banner = " ";
                        } else if (banner.equals("")) {
                            banner = " ";
                        }
                        banner = banner.trim();

                        Log.v(logTag, "-------------------> Read Banner Channel!");
                        // These four keys are the same ones loadVideoStatistics reads back,
                        // besides the video statistics fields.
                        Map<String, String> networkData = new HashMap<>();
                        networkData.put("channelBanner", banner);
                        networkData.put("videoId", videoId.trim());
                        networkData.put("timer", timer);
                        // The diamond total travels as text and is parsed back to an int in
                        // loadVideoStatistics.
                        networkData.put("net_value", String.valueOf(totalDiamond).trim());
                        networkData.put("rId", "14");


                        YcApi main = new YcApi();
                        main.fetchVideoStatisticsSnippet(networkData, null, null, c);

                    }
                }
                cursor.close();

            } else {

                Toast.makeText(c, " You Channel table are no more in offline! ", Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(c, "Offline database failed! ", Toast.LENGTH_SHORT).show();
        }
        database.close();
    }

    /**
     * Unpacks a statistics map into the arguments for uploadVideo; only videoName, the view, like
     * and comment counts, channelBanner, videoId, timer and net_value are forwarded, and the other
     * fields are just logged.
     */
    public void loadVideoStatistics(Map<String, String> notificationData, Context c) {

        Log.v(logTag, "loadVideoStatisticsSnippet notificationData " + "\n");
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

        String channelBanner = notificationData.get("channelBanner");
        String videoId = notificationData.get("videoId");
        String timer = notificationData.get("timer");
        // A missing "net_value" key throws NullPointerException, and non-numeric text throws
        // NumberFormatException, before anything is uploaded.
        int netValue = Integer.parseInt(Objects.requireNonNull(notificationData.get("net_value")).trim());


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
        Log.v(logTag, "channelBanner : " + channelBanner + "\n");
        Log.v(logTag, "videoId : " + videoId + "\n");
        Log.v(logTag, "timer : " + timer + "\n");
        Log.v(logTag, "net_value : " + netValue + "\n");


        // The dislike count is always sent as "0", and channelBanner is passed in the imageUrl
        // slot.
        uploadVideo(videoName, videoViewCount, videoLikeCount, "0", videoCommentCount, channelBanner, videoId, timer, netValue, c);
    }

    /**
     * Writes the video's fields under the user's own channel node in Firebase; only after the last
     * write succeeds does it save the row locally and show the success dialog.
     */
    public void uploadVideo(String name, String viewCount, String likeCount, String dislikeCount, String commentCount, String imageUrl,
                            String videoId, String timer, int diamond,
                            Context c) {
        final Context context = c;

        Log.v(logTag, "------------------->Video Realtime Insert  start");

        final String my_channelKey = context.getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .getString("Always_User_Child", "!!!!");
        // The node path uses the own channel key, so each channel has a single entry and a new
        // upload overwrites the previous one.
        DatabaseReference databaseRef = FirebaseDatabase.getInstance().getReference().child("Tn").child(my_channelKey);
        // Null and empty values become " "; after the trim below, they are stored in Firebase as
        // empty strings.
        if (name == null) {
            name = " ";
        } else if (name.equals("")) {
            name = " ";
        }
        if (viewCount == null) {
            viewCount = " ";
        } else if (viewCount.equals("")) {
            viewCount = " ";
        }

        if (likeCount == null) {
            likeCount = " ";
        } else if (likeCount.equals("")) {
            likeCount = " ";
        }

        if (dislikeCount == null) {
            dislikeCount = " ";
        } else if (dislikeCount.equals("")) {
            dislikeCount = " ";
        }

        if (commentCount == null) {
            commentCount = " ";
        } else if (commentCount.equals("")) {
            commentCount = " ";
        }

        if (imageUrl == null) {
            imageUrl = " ";
        } else if (imageUrl.equals("")) {
            imageUrl = " ";
        }

        if (timer == null) {
            timer = " ";
        } else if (timer.equals("")) {
            timer = " ";
        }
        if (videoId == null) {
            videoId = " ";
        } else if (videoId.equals("")) {
            videoId = " ";
        }

        // The final copies keep the untrimmed values, so saveTopList receives " " where Firebase
        // got "".
        final String finalName = name;
        final String finalView = viewCount;
        final String finalLike = likeCount;
        final String finalDislike = dislikeCount;
        final String finalComment = commentCount;
        final String finalBanner = imageUrl;
        final String finalVideoId = videoId;
        final String finalTimer = timer;


        // The seven earlier writes run without listeners; their success or failure is not checked.
        databaseRef.child("t").setValue(name.trim());
        databaseRef.child("vc").setValue(viewCount.trim());
        databaseRef.child("lc").setValue(likeCount.trim());
        databaseRef.child("dc").setValue(dislikeCount.trim());
        databaseRef.child("cc").setValue(commentCount.trim());
        databaseRef.child("cb").setValue(imageUrl.trim());
        databaseRef.child("v").setValue(videoId.trim());
        // Success and failure are judged only by the write of the timer value, the last one
        // issued.
        databaseRef.child("w").setValue(timer.trim()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {


                Toast.makeText(context, " Uploaded Successfully ",
                        Toast.LENGTH_SHORT).show();
                Log.i(logTag, "------------------->Video Realtime Insert successfully");

                Log.v(logTag, "Realtime Updated");

                // The local save happens only after Firebase confirms, so a failed upload leaves
                // the local table unchanged.
                saveTopList(finalName, finalView, finalLike, finalDislike,
                        finalComment, finalBanner, finalVideoId, finalTimer,
                        my_channelKey, context);

                Log.v(logTag, "local Database Updated");
                DialogHandler dialogHandler = new DialogHandler();
                Map<String, String> dialogData = new HashMap<>();
                dialogData.put("imageR", String.valueOf(R.drawable.ui_play_logo_96x96));
                dialogData.put("heading", "Successfully added your Video");
                dialogData.put("message", "May take 30 minutes to update");
                dialogData.put("unfocus_button", "x");
                dialogData.put("unfocus_button_action", "successAddVideo");
                dialogData.put("focus_button", "Ok");
                dialogData.put("focus_button_action", "successAddVideo");


                dialogHandler.showDialog(dialogData, false, context);
                Log.i(logTag, "Dialog showing successfully ");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {


                Log.e(logTag, "Dialog showing failed ");

                Toast.makeText(context, "  Your Trending Failed ! ",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores one trend row locally, first by inserting and then, if that fails, by updating; a
     * toast appears only when both attempts fail. Null arguments are stored as "!!", the same
     * marker that loadTrends substitutes for null columns.
     */
    public void saveTopList(String name, String viewCount, String likeCount, String dislikeCount, String commentCount, String imageUrl,
                            String videoId, String timer, String channelKey,
                            Context c) {
        final Context context = c;

        if (name == null) {
            name = "!!";
        }
        if (viewCount == null) {
            viewCount = "!!";
        }

        if (likeCount == null) {
            likeCount = "!!";
        }

        if (dislikeCount == null) {
            dislikeCount = "!!";
        }

        if (commentCount == null) {
            commentCount = "!!";
        }

        if (imageUrl == null) {
            imageUrl = "!!";
        }

        if (timer == null) {
            timer = "!!";
        }
        if (videoId == null) {
            videoId = "!!";
        }
        if (channelKey == null) {
            channelKey = "!!";
        }


        TrendsDatabase database = new TrendsDatabase(context);
        // The arguments follow the column order that insertTrend and updateTrend take, which
        // places the channel key first and the timer last.
        boolean isInserted = database.insertTrend(channelKey, name, viewCount, likeCount, dislikeCount,
                commentCount, imageUrl, videoId, timer);

        // Fall back to updating an existing row when the insert fails
        if (!isInserted) {
            if (!database.updateTrend(channelKey, name, viewCount, likeCount, dislikeCount,
                    commentCount, imageUrl, videoId, timer)) {
                Toast.makeText(context, "Top  List inserted :: Failed",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Charges the tiered cost for adding a video when the balance covers it and then calls
     * openVideo; otherwise it shows how many diamonds are missing. The tiers match the ones used
     * by the add button in onCreateView.
     */
    public void confirmAddVideo(Map<String, String> notificationData, Context c) {

        final Context context = c;
        RewardManager rewardManager = new RewardManager();


        DialogHandler dialogHandler = new DialogHandler();
        int availableDiamond;

        Log.v(logTag, "onConfirmAddVideo notificationData " + "\n");
        String userEmail = notificationData.get("user_email");

        Log.v(logTag, "----------------->Dialog Confirm");
        final String claimKey = (context.getSharedPreferences("Setting", Context.MODE_PRIVATE)
                .getString("Always_User_Child", "!!!!"));

        // Reads the balance by adding 0, as the add button does.
        availableDiamond = rewardManager.addDiamonds(0, "Checking", false,
                false, "!!", context, context, null, null);
        Log.v(logTag, "----------------->Diamond Readed");
        int diamondCost = 150;

        // Example: a balance of 180 is at most 200, so the cost is 150; a balance of 6000 passes
        // every test and costs 300.
        if (availableDiamond <= 200) {
            diamondCost = 150;
        } else if (availableDiamond <= 1000) {
            diamondCost = 200;
        } else if (availableDiamond <= 5000) {
            diamondCost = 250;
        } else {
            diamondCost = 300;
        }
        // A balance exactly equal to the cost is enough; for example, 150 against a cost of 150 is
        // charged.
        if (availableDiamond >= diamondCost) {
            // A negative amount lowers the balance; the return value is taken as the new balance.
            int newDiamond = rewardManager.addDiamonds(
                    -diamondCost, "!!", false,
                    false, "!!", context, context, null, null);
            Log.v(logTag, "----------------->My Diamond reduced");
            Intent checkActivity = new Intent(context, profileMain.class);

            // Passes the change in balance, new minus old, which is -diamondCost if the charge
            // went through in full.
            rewardManager.openVideo(newDiamond - availableDiamond, null, "bottomFragTrend", context);
        } else {
            Map<String, String> dialogData = new HashMap<>();
            dialogData.put("imageR", String.valueOf(R.drawable.ui_play_logo_96x96));
            dialogData.put("heading", "Not sufficient diamonds");
            // Example: a balance of 120 costs 150, so the dialog asks for 30 more.
            dialogData.put("message", "Need More " + String.valueOf(diamondCost - availableDiamond) + " Diamond");
            dialogData.put("unfocus_button", "x");
            dialogData.put("unfocus_button_action", "removeDialog");
            dialogData.put("focus_button", "Ok");
            dialogData.put("focus_button_action", "removeDialog");


            dialogHandler.showDialog(dialogData, false, context);


        }

    }


}
