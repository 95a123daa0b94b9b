/*
 * Keeps two offline records for the signed-in user up to date, both keyed by the
 * "Always_User_Child" preference. The profile button reads node U/<user_child> once from Firebase
 * Realtime Database and needs all of "n", "a", "p" and "i". It writes them to the local
 * YoutuberDatabase, inserting first and updating if the insert fails. The channel button finds the
 * stored channel id in the local my_channel_snippet table and asks YcApi to fetch fresh data;
 * saveChannelSnippet takes such a result map and writes it back. A shared ProgressDialog covers
 * each run, and timed toasts then return to navigationMain at page "2".
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home;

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
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Refreshes the offline copies of the user's personal record and channel data. profileButton
 * (R.id.button_profile) runs the personal refresh, and channelButton (R.id.button_channel) the
 * channel refresh.
 */
public class update extends AppCompatActivity {
    /**
     * Replaced on every showProgressDialog call; callbacks and timers dismiss whichever dialog
     * this field holds at the moment they fire.
     */
    private ProgressDialog progressDialog;
    /**
     * Created during field initialisation with the activity itself as context; the profile flow
     * inserts and updates through this instance.
     */
    YoutuberDatabase offlineDatabase = new YoutuberDatabase(this);
    Button backButton,channelButton,profileButton;


    private  String logTag = "update: ";

    /**
     * Shows a new cancelable, non-indeterminate dialog and stores it in progressDialog. Every path
     * in this class that calls this either dismisses the dialog later or passes it to YcApi.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating notificationData... Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    /**
     * True when the named SQLite file already exists in the app's database directory;
     * getDatabasePath only builds the path, so the check does not create the file.
     */
    private static boolean databaseExists(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
    }


    /**
     * Writes one channel result map into YoutuberDatabase, using the map's "user_child" value as
     * the row key for both the statistics update and the snippet update. Both updates run before
     * either result is checked, so one failing does not stop the other. Only when both return true
     * does it wait 3 s, then open navigationMain at page "2" and toast success; otherwise a
     * failure toast appears after 4 s. A key missing from the map is passed on as null.
     */
    public void saveChannelSnippet(Map<String, String> channelsSnippet, final Context context) {

        Log.v(logTag, "channelsStatisticsSnippet notificationData " + "\n");


        String publishedAt = channelsSnippet.get("channelPublished");
        String channelTitle = channelsSnippet.get("channelName");
        String channelId = channelsSnippet.get("channelId");
        String thumbnailsHigh = channelsSnippet.get("channelBanner");
        String description = channelsSnippet.get("channelDescription");
        String snippetCountryCode = channelsSnippet.get("channelCountry");
        String viewCount = channelsSnippet.get("channelViewCount");
        String subscriberCount = channelsSnippet.get("channelSubscribersCount");
        String hiddenSubscriberCount = channelsSnippet.get("channelHiddenSubscribers");
        String videoCount = channelsSnippet.get("channelVideoCount");
        String user_child = channelsSnippet.get("user_child");
        YoutuberDatabase db = new YoutuberDatabase(context);


        boolean confirmInsertS = db.updateChannelStatistics(user_child, viewCount, subscriberCount, hiddenSubscriberCount, videoCount);
        boolean confirmInsertC = db.updateChannelSnippet(user_child, channelTitle, channelId, description, thumbnailsHigh, publishedAt, "none", snippetCountryCode);
        CountDownTimer countDownTimer;
        if (confirmInsertC && confirmInsertS) {
            // onTick is empty; the timer serves only as a delay before onFinish.
            countDownTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    new DialogHandler().launchActivityWithPage("2", navigationMain.class, context);
                    Toast.makeText(context, " Channel offline updated Successfully! ", Toast.LENGTH_SHORT).show();
                }
            };
            countDownTimer.start();

        } else {
            countDownTimer = new CountDownTimer(4000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Toast.makeText(context, " Channel offline updated Failed ! ", Toast.LENGTH_SHORT).show();
                }
            };
            countDownTimer.start();
        }


    }
    /**
     * Starts a remote refresh of the user's channel from the id saved offline. The progress dialog
     * is shown first. Each early exit (no database file, no my_channel_snippet table, no matching
     * row) dismisses it and toasts the reason, while a match hands the dialog to
     * fetchChannelsStatisticsSnippet instead.
     */
    public void updateMyChannelData(String user_child) {

        showProgressDialog();



        YoutuberDatabase db = new YoutuberDatabase(this.getApplicationContext());
        boolean databaseFound = databaseExists(this.getApplicationContext(), "youtubers.db");
        // hasTable is queried before the file check, but its answer is used only when the file
        // exists.
        boolean tableFound = db.hasTable("my_channel_snippet", true);

        if (databaseFound) {

            if (tableFound) {


                Cursor cursor = db.queryChannelSnippet();
                String user_channelfound;
                String channel_id;
                boolean fetching = false;

                // Every row whose column 0 matches user_child after trimming starts its own fetch,
                // so duplicate rows produce duplicate requests.
                while (cursor.moveToNext()) {

                    user_channelfound = cursor.getString(0);
                    // A null or empty owner becomes a single space so trim() cannot fail; after
                    // trimming it then matches only a user_child that trims to empty.
                    if (user_channelfound == null || user_channelfound.equals("")) {
                        user_channelfound = " ";
                    }

                    if (user_channelfound.trim().equals(user_child.trim())) {

                        // Column 2 holds the channel id; the same blank-to-space guard applies, so
                        // an empty id is sent as an empty string after trim().
                        channel_id = cursor.getString(2);
                        if (channel_id == null || channel_id.equals("")) {
                            channel_id = " ";
                        }
                        String channel = channel_id.trim();

                        Map<String, String> information = new HashMap<>();

                        // The values "update" and "13" are fixed here, while user_child and the
                        // trimmed channel id identify the row to refresh.
                        information.put("called", "update");
                        information.put("user_child", user_child);
                        information.put("channelId", channel);
                        information.put("rId", "13");
                        // The fetch is not awaited; the dialog is passed along and stays open
                        // after this method returns.
                        new YcApi().fetchChannelsStatisticsSnippet(information, null, progressDialog, update.this);
                        fetching = true;


                    }
                }
                cursor.close();
                // fetching stays false only when no row matched, and only then is the dialog
                // closed here.
                if (!fetching) {
                    progressDialog.dismiss();
                    Toast.makeText(this.getApplicationContext(), " Your Channel is not in offline data! ", Toast.LENGTH_SHORT).show();
                }

            } else {
                progressDialog.dismiss();
                Toast.makeText(this.getApplicationContext(), " You Channel table are no more in offline! ", Toast.LENGTH_SHORT).show();

            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(this.getApplicationContext(), " Offline database not found! ", Toast.LENGTH_SHORT).show();
        }
        // Closed on every path, including after fetches have been started.
        db.close();
    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {

        super.onCreate(saveInstanceState);
        // Window features are requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.h_update);
        SharedPreferences userPref = getSharedPreferences("Setting", MODE_PRIVATE);


        Context contexts = this.getApplicationContext();
        SharedPreferences appUserPref = contexts.getSharedPreferences("Setting", MODE_PRIVATE);
        // Read once for the channel button; falls back to "!!!!" when the preference is unset.
        String user_child = appUserPref.getString("Always_User_Child", "!!!!");


        // The "rotate" setting can only lock portrait; when it is false, the orientation is left
        // as declared.
        boolean isPortraitChecker = userPref.getBoolean("rotate", false);
        if (isPortraitChecker) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Replaces the process-wide default handler, so an uncaught exception on any thread goes
        // to CrashHandler, with navigationMain passed along.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));


        channelButton = findViewById(R.id.button_channel);
        profileButton = findViewById(R.id.button_profile);
        backButton = findViewById(R.id.backing);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only closes this screen; nothing is saved.
                update.this.finish();
            }

        });


        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference mDatabaseReference = mFirebaseDatabase.getReference();
                // addListenerForSingleValueEvent reads the node once and then detaches, so later
                // remote changes do not re-run this flow.
                Query dataQuery = mDatabaseReference.child("U").child(user_child);
                dataQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // A missing or childless record leaves the screen as it is, with no dialog
                        // and no toast.
                        if (!dataSnapshot.exists() || dataSnapshot.getChildrenCount() <= 0) {

                        } else {
                            // For an object node, getValue returns a Map from child keys to
                            // values.
                            Map<String, Object> childs = (Map<String, Object>) dataSnapshot.getValue();


                            // The dialog appears only after data has arrived, so onCancelled has
                            // no dialog to close.
                            showProgressDialog();

                            boolean isName = childs.get("n") != null;
                            boolean isAddress = childs.get("a") != null;
                            boolean isPhone = childs.get("p") != null;
                            boolean isImage = childs.get("i") != null;

                            // The non-short-circuit & is still true only if all four keys are
                            // present; any absent key takes the failure branch.
                            boolean status = isName & isAddress & isPhone  & isImage;

                            if (status) {




                                String personalName = childs.get("n").toString();
                                String personalToken = childs.get("i").toString();
                                String personalAddress = childs.get("a").toString();
                                String personalPhone = childs.get("p").toString();
                                // Reads the same "Always_User_Child" preference again instead of
                                // using the outer user_child.
                                String user_child = getSharedPreferences("Setting", MODE_PRIVATE).getString("Always_User_Child", "!!!!");

                                // The download URL embeds user_child in the object path
                                // U/<user_child>/p, with %2F for each slash, and uses the "i"
                                // value as its token.
                                String personalPic = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/U%2F" + user_child + "%2Fp?alt=media&token=" + personalToken;


                                // Insert is tried first; a false result falls through to
                                // updatePersonal for the same user_child.
                                boolean confirmInsert = offlineDatabase.insertPersonal(user_child, personalPic, personalName, personalAddress, personalPhone);

                                final CountDownTimer countDownTimer;
                                if (confirmInsert) {
                                    // On success it waits 2 s, then dismisses the dialog, toasts
                                    // and opens navigationMain at page "2".
                                    countDownTimer = new CountDownTimer(2000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        public void onFinish() {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "offline data inserted", Toast.LENGTH_SHORT).show();


                                            new DialogHandler().launchActivityWithPage("2", navigationMain.class, update.this);
                                        }
                                    };
                                    countDownTimer.start();

                                } else {


                                    boolean confirmUpdate = offlineDatabase.updatePersonal(user_child, personalPic, personalName, personalAddress, personalPhone);


                                    if (confirmUpdate) {
                                        countDownTimer = new CountDownTimer(4000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {
                                                Toast.makeText(getApplicationContext(), "offline data Updated", Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();


                                                new DialogHandler().launchActivityWithPage("2", navigationMain.class, update.this);
                                            }
                                        };
                                        countDownTimer.start();

                                    } else {
                                        // When both insert and update fail, the dialog closes
                                        // after 4 s and the screen stays open.
                                        countDownTimer = new CountDownTimer(4000, 1000) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {
                                                Toast.makeText(getApplicationContext(), "offline data Failed", Toast.LENGTH_SHORT).show();
                                                progressDialog.dismiss();


                                            }
                                        };
                                        countDownTimer.start();

                                    }
                                }


                            } else {
                                // At least one of n, a, p or i was null, so nothing is written.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "offline data Failed", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                        Toast.makeText(getApplicationContext(), "offline data Failed", Toast.LENGTH_SHORT).show();
                    }
                });
                offlineDatabase.close();


            }

        });


        channelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the channel flow with the key read in onCreate.
                updateMyChannelData(user_child);
            }

        });
    }

}
