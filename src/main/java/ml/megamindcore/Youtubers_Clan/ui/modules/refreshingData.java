/*
 * Shows a full-screen progress page that refreshes cached data and then opens navigationMain
 * through DialogHandler. In onCreate it may start a Realtime Database read of the user's diamond
 * value and, separately, a Firestore read of one document holding four delimited user lists. Each
 * is gated by a seconds timestamp in the "Setting" preferences and is skipped within 2700 seconds
 * of that time. When the list refresh runs, a background thread counts progress from 0 to 100 and
 * posts each step to the main thread. The Firestore success path fills four local databases,
 * stores membership flags and shortens each step so the launch comes sooner.
 */
package ml.megamindcore.Youtubers_Clan.ui.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.database.GlobalActiveDatabase;
import app.database.PremiumListDatabase;
import app.database.TopListDatabase;
import app.database.TrendsDatabase;
import app.ui.CrashHandler;
import app.ui.DialogHandler;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.refreshingGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

/**
 * Every field is set or read only from onCreate and from the callbacks and runnables it creates;
 * no other lifecycle method is overridden here.
 */
public class refreshingData extends AppCompatActivity {
    /**
     * Points at the user's node under the "U" child of the Realtime Database root. It is assigned
     * only when the diamond read is due, so it stays null otherwise.
     */
    private DatabaseReference userRef;

    /**
     * Firestore client obtained when the activity is constructed; it is used once, for the
     * Global/Read_1_2 document read in onCreate.
     */
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    String TAG = "Refreshing Data: ";

    private TextView txtProgress;
    private ProgressBar progressBar;
    /**
     * Percentage shown by the progress bar. The background thread increments it while main-thread
     * runnables read it, so a runnable may see a higher value than the one current when it was
     * posted.
     */
    private int progress = 0;

    public int pollInterval = 350;
    /**
     * Created with the no-argument constructor on the thread that builds the activity, which is
     * the main thread. Runnables posted to it from the background thread therefore run on the main
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Filled from the document's Upload_Timer field on a successful refresh; String.valueOf turns
     * a missing field into the text "null".
     */
    String uploadTimer = "00";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature has to come before setContentView, because Android rejects the
        // request once content is added. Together with the fullscreen flag, this hides the title
        // and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.refreshing_data);

        // save, perf, pref, Self_data and cc below all open the same private "Setting" file, so
        // values written through one handle are visible through the others.
        SharedPreferences save = getSharedPreferences("Setting", Context.MODE_PRIVATE);

// registering the exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), splash.class));
        // The stored user child prefixes most keys this screen reads and writes, so each user's
        // timestamps and flags stay apart. When nothing is stored, the literal "!!!!" becomes both
        // the prefix and the "U" child that is looked up.
        SharedPreferences perf = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        String User_child = perf.getString("Always_User_Child", "!!!!");

        // Portrait is forced only when the rotate setting is true; otherwise the orientation
        // request is left as it is.
        if (save.getBoolean("rotate", false)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //refresh the global lists from Firestore when the last refresh is old enough
        final refreshingGetSet progressSpeed = new refreshingGetSet();
        // Speed control is the sleep in milliseconds between progress steps. At 500, the 100 steps
        // take roughly 50 seconds, until the success path drops the value to 25.
        progressSpeed.setSpeed_control(500);
        // Current time in whole seconds since the epoch. It is compared with refreshing_time below
        // and saved as the new refreshing_time only after a successful Firestore read.
        long Currenttime_LongloginCheck = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences Self_data = getSharedPreferences("Setting", MODE_PRIVATE);
        // Both editors write to the same file. Changes go through apply, which updates the
        // in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor SELF_data__editor = Self_data.edit();
        SharedPreferences.Editor Self_global_status = pref.edit();


        int diamondReadTime = 0;
        long currentSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Seconds since the epoch are narrowed to int to match the int stored under
        // Last_Online_Diamond_process_time.
        diamondReadTime = (int) currentSeconds;
        // With no saved time, the default 0 makes the difference equal to the current seconds, far
        // above 2700, so a first run reads online. Example: saved 1000 and now 3800 gives 2800,
        // which triggers a read; now 3600 gives 2600, which does not.
        int sinceDiamondRead = diamondReadTime - save.getInt(User_child + "Last_Online_Diamond_process_time", 0);
        //diamonds are read online at most every 2700 seconds//
        if (sinceDiamondRead > 2700) {
            // The read time is saved before the request is made. A read that fails or returns no
            // "d" value therefore still starts a new 2700-second (45-minute) wait.
            SharedPreferences.Editor diamondTimeEditor = save.edit();
            diamondTimeEditor.putInt(User_child + "Last_Online_Diamond_process_time", diamondReadTime);
            diamondTimeEditor.apply();
            Log.v(TAG, " My Online Read Diamond Called -- Last_Online_Diamond_process_time Saved =  " + diamondReadTime + " \n");
            Log.v(TAG, " My Online Read Diamond Called -- User_child =  " + User_child + " \n");

            userRef = FirebaseDatabase.getInstance().getReference().child("U").child(User_child);
            // addValueEventListener delivers the current data and then each later change while the
            // listener stays registered. The stored diamond value can therefore be rewritten more
            // than once during the screen's life.
            userRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The node is read as a map from child names to values. A missing node gives
                    // null, which falls through to the error log below.
                    Map<String, Object> value = (Map<String, Object>) dataSnapshot.getValue();

                    if (value != null && value.get("d") != null) {
                        int encodedLength = value.get("d").toString().length();
                        String encOnlineDiamonds = value.get("d").toString();
                        if (encodedLength >= 1) {
                            // Only the characters after the first are decoded. Example: a stored
                            // "d" of "Xab" passes "ab" to RewardManager.parseBase81, and a
                            // one-character value leaves an empty string.
                            encOnlineDiamonds = encOnlineDiamonds.substring(1);//skip the first character
                        }
                        // The decoded value is kept under the trimmed user child plus
                        // Diamond_Online, which is the key the offline branch reads back.
                        Self_global_status.putInt(User_child.trim() + "Diamond_Online", RewardManager.parseBase81(encOnlineDiamonds.trim()));
                        Self_global_status.apply();
//for my offline use//
                        Log.i(TAG, "My Diamond Called online Read-- Online_Diamond_Value = " + RewardManager.parseBase81(encOnlineDiamonds.trim()) + " \n");

                    } else {

                        // Reached when the node or its "d" child is missing. Nothing is stored, so
                        // the offline branch later reads the last saved value, or 0.
                        Log.e(TAG, "Loading ERROR(Diamond)! \n");
                    }


                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Only a log line is written when the read is cancelled or refused. The saved
                    // read time still holds off a retry for 2700 seconds.
                    Log.e(TAG, "Loading ERROR(diamond)! \n " + " Please check your internet connection! \n");
                }
            });
        } else {
            int Online_Diamond_Value = 0;
            // Within the 2700-second window, the value saved by an earlier online read is only
            // logged; 0 is used when none has been saved.
            Online_Diamond_Value = pref.getInt(User_child.trim() + "Diamond_Online", 0);
            Log.v(TAG, " My Diamond Called offline Read-- Online_Diamond_Value =  " + Online_Diamond_Value + " \n");

        }
        // The list refresh has its own timestamp, stored as a long under the trimmed user child
        // plus refreshing_time. It is 0 when absent, so a first run refreshes.
        long Update_time = Self_data.getLong(User_child.trim() + "refreshing_time", 0);
        long difference = Currenttime_LongloginCheck - Update_time;
        // When more than 2700 seconds have passed since the last successful refresh, both the
        // Firestore read and the progress thread start. Otherwise the else branch opens the next
        // screen straight away.
        if (difference > 2700) {
            // Declared final so the Firestore callbacks can update it with the current step or a
            // failure message.
            final TextView statusText = (TextView) findViewById(R.id.new_refreshed);
            statusText.setText("Updating Database.....(10 Sec. Remaining)");
            // The whole refresh comes from a single document. The get is asynchronous, so onCreate
            // returns before any list is parsed.
            firestore.collection("Global").document("Read_1_2")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // An unsuccessful task does nothing here. The failure listener reports
                            // it, and the progress thread keeps its 500 ms steps until it launches
                            // the next screen.
                            if (task.isSuccessful()) {
                                String key_id_sent = "!!";
                                String pro_user = "!!";
                                String pre_user = "!!";
                                String ProPre_user = "!!";
                                // Each local database is opened writable before any insert and is
                                // closed after all four lists have been processed.
                                TopListDatabase top_db = new TopListDatabase(getApplicationContext());
                                top_db.getWritableDatabase();
                                TrendsDatabase trends_db = new TrendsDatabase(getApplicationContext());
                                trends_db.getWritableDatabase();
                                GlobalActiveDatabase active_db = new GlobalActiveDatabase(getApplicationContext());
                                active_db.getWritableDatabase();
                                PremiumListDatabase premium_db = new PremiumListDatabase(getApplicationContext());
                                premium_db.getWritableDatabase();
                                DocumentSnapshot document = task.getResult();

                                uploadTimer = String.valueOf(document.get("Upload_Timer"));

                                //premium total//
                                String premiumTotal = Objects.toString(document.get("Premium_Total_value"), "");
                                // The top list is read from fields G1 to G200 of the document.
                                // A field the document lacks holds no entry and is skipped.
                                for (int p = 1; p <= 200; p++) {
                                    String fieldKey = "G" + String.valueOf(p).trim();
                                    //Top list
                                    Objects.toString(document.get(fieldKey.trim()));
                                    if (document.get(fieldKey) == null) {
                                        continue;
                                    }

                                    // All ten values are reset for each entry, so a value not
                                    // found in this body stays "!!" instead of carrying over the
                                    // previous entry's value.
                                    key_id_sent = "!!";
                                    pro_user = "!!";
                                    pre_user = "!!";
                                    ProPre_user = "!!";
                                    String FU_Subscribed_own = "!!";
                                    String Total_Sub = "!!";
                                    String Key_id_name = "!!";
                                    String Key_id_thumbnail = "!!";
                                    String Stars_Code_index = "!!";

                                    // The body is the field's text form, trimmed at both ends. It
                                    // holds ten values joined by the four-character delimiter
                                    // |::|.
                                    String body = String.valueOf(document.get(fieldKey)).trim();
                                    int body_len = body.length();
                                    int point = 1;
                                    // Every start position from 0 to length minus 4 is tested, so
                                    // each four-character window is compared with the delimiter.
                                    // point counts the delimiters found so far and picks which
                                    // value the current one closes.
                                    for (int i = 0; i <= body_len - 4; i++) {
                                        String middle_body = String.valueOf(body.substring(i, i + 4)).trim();
                                        if (middle_body.equals("|::|")) {
                                            if (point == 1) {
                                                // The first value runs from the start of the body up
                                                // to the first delimiter.
                                                key_id_sent = body.substring(0, i);

                                            } else if (point == 2) {
                                                // Each later value starts just past the previous
                                                // delimiter: the sum of the earlier values' lengths
                                                // plus 4 for each delimiter already passed. Example:
                                                // in "ab|::|c|::|d", the key "ab" ends at 2, so the
                                                // second value starts at 2 + 4 = 6 and ends at the
                                                // next delimiter at 7, giving "c".
                                                pro_user = body.substring(key_id_sent.length() + "|::|".length(), i);

                                            } else if (point == 3) {
                                                // The third value starts after two values and two
                                                // delimiters. Continuing the example, 2 + 1 + 8 = 11
                                                // is where "d" begins.
                                                pre_user = body.substring((key_id_sent.length() + pro_user.length() + "|::|".length() + "|::|".length()), i);


                                            } else if (point == 4) {
                                                ProPre_user = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 5) {
                                                FU_Subscribed_own = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 6) {
                                                Total_Sub = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 7) {
                                                // The seventh value is stored as Key_id_thumbnail
                                                // and the eighth as Key_id_name.
                                                Key_id_thumbnail = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 8) {
                                                Key_id_name = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);
                                            } else if (point == 9) {
                                                // A tenth or later delimiter moves point past 9 and
                                                // sets nothing, so any further text stays inside the
                                                // last value.
                                                Stars_Code_index = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            }
                                            point++;
                                        }

                                    }
                                    // The last value is the rest of the body after the ninth
                                    // delimiter: nine value lengths plus 9 × 4 = 36. Example: if
                                    // the nine values total 50 characters, the last value starts
                                    // at 86. The offset counts all nine delimiters as found.
                                    String lastField = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + Stars_Code_index.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()));
                                    // The thumbnail and name are passed to the database as name
                                    // then thumbnail, the reverse of their order in the body. When
                                    // insertTop reports false, the same values go through
                                    // updateTop instead.
                                    if (top_db.insertTop(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                            Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                        // The status shows the G index just handled, so skipped
                                        // indices never appear.
                                        statusText.setText("Top Global Users Updating : " + String.valueOf(p));
                                        Log.i(TAG, "Top Global Users Updating :" + String.valueOf(true));

                                    } else {
                                        if (top_db.updateTop(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                                Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                            statusText.setText("Top Global Users Updating : " + String.valueOf(p));
                                            Log.i(TAG, "Top Global Users Updating :" + String.valueOf(true));

                                        } else {

                                            // When both insert and update fail, the failure is
                                            // only shown and logged, and the loop goes on with the
                                            // next index.
                                            statusText.setText("Top Global Users Updating : Failed");
                                            Log.e(TAG, "Top Global Users Updating : Failed");

                                        }

                                    }

                                }

                                // The active list uses keys A1 to A100, with the same ten-value
                                // layout and parsing as the top list.
                                for (int p = 1; p <= 100; p++) {
                                    String fieldKey = "A" + String.valueOf(p).trim();
                                    //Active list
                                    Objects.toString(document.get(fieldKey.trim()));
                                    if (document.get(fieldKey) == null) {
                                        continue;
                                    }

                                    key_id_sent = "!!";
                                    pro_user = "!!";
                                    pre_user = "!!";
                                    ProPre_user = "!!";
                                    String FU_Subscribed_own = "!!";
                                    String Total_Sub = "!!";
                                    String Key_id_name = "!!";
                                    String Key_id_thumbnail = "!!";
                                    String Stars_Code_index = "!!";

                                    String body = String.valueOf(document.get(fieldKey)).trim();
                                    int body_len = body.length();
                                    int point = 1;
                                    for (int i = 0; i <= body_len - 4; i++) {
                                        String middle_body = String.valueOf(body.substring(i, i + 4)).trim();
                                        if (middle_body.equals("|::|")) {
                                            if (point == 1) {
                                                key_id_sent = body.substring(0, i);

                                            } else if (point == 2) {
                                                pro_user = body.substring(key_id_sent.length() + "|::|".length(), i);

                                            } else if (point == 3) {
                                                pre_user = body.substring((key_id_sent.length() + pro_user.length() + "|::|".length() + "|::|".length()), i);


                                            } else if (point == 4) {
                                                ProPre_user = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 5) {
                                                FU_Subscribed_own = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 6) {
                                                Total_Sub = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 7) {
                                                Key_id_thumbnail = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 8) {
                                                Key_id_name = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);
                                            } else if (point == 9) {
                                                Stars_Code_index = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            }
                                            point++;
                                        }

                                    }
                                    String lastField = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + Stars_Code_index.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()));
                                    // As with the top list, the name goes before the thumbnail in
                                    // the call, and a false insert falls back to updateActive.
                                    if (active_db.insertActive(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                            Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                        statusText.setText("Active Global Users Updating : " + String.valueOf(p));
                                        Log.i(TAG, "Active Global Users Updating");
                                    } else {

                                        if (active_db.updateActive(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                                Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                            statusText.setText("Active Global Users Updating : " + String.valueOf(p));
                                            Log.i(TAG, "Active Global Users Updating");
                                        } else {
                                            statusText.setText("Active Global Users Updating : Failed");
                                            Log.e(TAG, "Active Global Users Updating: Failed");

                                        }
                                    }

                                }

                                // Trend entries use keys T1 to T100 and a nine-value layout: the
                                // key, a date, then the same user values as the other lists but
                                // without a thumbnail or star index.
                                for (int p = 1; p <= 100; p++) {
                                    String fieldKey = "T" + String.valueOf(p).trim();
                                    //Trends list
                                    Objects.toString(document.get(fieldKey.trim()));
                                    if (document.get(fieldKey) == null) {
                                        continue;
                                    }

                                    key_id_sent = "!!";
                                    pro_user = "!!";
                                    pre_user = "!!";
                                    ProPre_user = "!!";
                                    String FU_Subscribed_own = "!!";
                                    String Total_Sub = "!!";
                                    String Key_id_name = "!!";
                                    String trend_Date = "!!";

                                    String body = String.valueOf(document.get(fieldKey)).trim();
                                    int body_len = body.length();
                                    int point = 1;
                                    for (int i = 0; i <= body_len - 4; i++) {
                                        String middle_body = String.valueOf(body.substring(i, i + 4)).trim();
                                        if (middle_body.equals("|::|")) {
                                            if (point == 1) {
                                                key_id_sent = body.substring(0, i);

                                            } else if (point == 2) {
                                                // Here the second value is the date, so every later
                                                // offset includes the length of trend_Date.
                                                trend_Date = body.substring(key_id_sent.length() + "|::|".length(), i);

                                            } else if (point == 3) {
                                                pro_user = body.substring((key_id_sent.length() + trend_Date.length() + "|::|".length() + "|::|".length()), i);


                                            } else if (point == 4) {
                                                pre_user = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 5) {
                                                ProPre_user = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + pre_user.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 6) {
                                                FU_Subscribed_own = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 7) {
                                                Total_Sub = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 8) {
                                                // The eighth value is the name. There is no ninth
                                                // case, because the trend layout has only eight
                                                // delimiters before the last value.
                                                Key_id_name = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);
                                            }
                                            point++;
                                        }

                                    }
                                    // The last value follows the eighth delimiter: eight value
                                    // lengths plus 8 × 4 = 32.
                                    String lastField = body.substring((key_id_sent.length() + trend_Date.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_name.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()));
                                    if (lastField == null) {
                                        lastField = "!!";
                                    }
                                    // The trend call passes trend_Date where the other lists pass
                                    // the thumbnail and star index, with the same
                                    // insert-then-update fallback.
                                    if (trends_db.insertTrend(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                            Total_Sub, Key_id_name, trend_Date, String.valueOf(lastField))) {
                                        statusText.setText("Top Global Trends Updating : " + String.valueOf(p));
                                        Log.i(TAG, "Top Global Trends Updating");
                                    } else {

                                        if (trends_db.updateTrend(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                                Total_Sub, Key_id_name, trend_Date, String.valueOf(lastField))) {
                                            statusText.setText("Top Global Trends Updating : " + String.valueOf(p));
                                            Log.i(TAG, "Top Global Trends Updating");
                                        } else {
                                            statusText.setText("Top Global Trends Updating : Failed");
                                            Log.e(TAG, "Top Global Trends Updating : Failed");

                                        }
                                    }

                                }

                                //premium local data storing to offline

                                SharedPreferences cc = getSharedPreferences("Setting", MODE_PRIVATE);
                                int premiumIndex = 0;
                                // An empty or missing Premium_Total_value means no P entries are
                                // read. Any other value must parse as an int.
                                if (premiumTotal.equals("")) {
                                    premiumTotal = "0";
                                }
                                // The count bounds the loop, so P fields above it are never read
                                // even if the document has them. Example: a total of "3" reads P1,
                                // P2 and P3.
                                int premiumCount = Integer.valueOf(premiumTotal.trim());
                                for (premiumIndex = 1; premiumIndex <= premiumCount; premiumIndex++) {
                                    String fieldKey = "P" + String.valueOf(premiumIndex).trim();
                                    //premium list
                                    Objects.toString(document.get(fieldKey.trim()));
                                    if (document.get(fieldKey) == null) {
                                        continue;
                                    }

                                    key_id_sent = "!!";
                                    pro_user = "!!";
                                    pre_user = "!!";
                                    ProPre_user = "!!";
                                    String FU_Subscribed_own = "!!";
                                    String Total_Sub = "!!";
                                    String Key_id_name = "!!";
                                    String Key_id_thumbnail = "!!";
                                    String Stars_Code_index = "!!";

                                    // Premium entries share the ten-value layout of the top and
                                    // active lists.
                                    String body = String.valueOf(document.get(fieldKey)).trim();
                                    int body_len = body.length();
                                    int point = 1;
                                    for (int i = 0; i <= body_len - 4; i++) {
                                        String middle_body = String.valueOf(body.substring(i, i + 4)).trim();
                                        if (middle_body.equals("|::|")) {
                                            if (point == 1) {
                                                key_id_sent = body.substring(0, i);

                                            } else if (point == 2) {
                                                pro_user = body.substring(key_id_sent.length() + "|::|".length(), i);

                                            } else if (point == 3) {
                                                pre_user = body.substring((key_id_sent.length() + pro_user.length() + "|::|".length() + "|::|".length()), i);


                                            } else if (point == 4) {
                                                ProPre_user = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 5) {
                                                FU_Subscribed_own = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 6) {
                                                Total_Sub = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 7) {
                                                Key_id_thumbnail = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            } else if (point == 8) {
                                                Key_id_name = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);
                                            } else if (point == 9) {
                                                Stars_Code_index = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()), i);

                                            }
                                            point++;
                                        }

                                    }
                                    String lastField = body.substring((key_id_sent.length() + pro_user.length() + pre_user.length() + ProPre_user.length() + FU_Subscribed_own.length() + Total_Sub.length() + Key_id_thumbnail.length() + Key_id_name.length() + Stars_Code_index.length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length() + "|::|".length()));
                                    if (premium_db.insertPremium(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                            Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                        // Unlike the other lists, the premium status text carries
                                        // no index.
                                        statusText.setText("Premium Global Users Updating ........");
                                        Log.i(TAG, "Premium Global Users Updating ........");
                                    } else {
                                        if (premium_db.updatePremium(key_id_sent, pro_user, pre_user, ProPre_user, FU_Subscribed_own,
                                                Total_Sub, Key_id_name, Key_id_thumbnail, Stars_Code_index, String.valueOf(lastField))) {
                                            statusText.setText("Premium Global Users Updating.........");
                                            Log.i(TAG, "Premium Global Users Updating ........");
                                        } else {
                                            statusText.setText("Premium Global Users Updating : Failed");
                                            Log.e(TAG, "Premium Global Users Updating : Failed");

                                        }
                                    }

                                }
                                // All four databases are closed once every list has been written.
                                top_db.close();
                                trends_db.close();
                                active_db.close();
                                premium_db.close();
                                //enabling auto updating//
                                SharedPreferences.Editor autoUpdateEditor = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE).edit();
                                // auto_update is set to true for this user after each refresh that
                                // gets this far; nothing on this screen clears it.
                                autoUpdateEditor.putBoolean(User_child + "auto_update", true);
                                autoUpdateEditor.apply();
                                //save refreshing time//
                                SELF_data__editor.putLong(User_child.trim() + "refreshing_time", Currenttime_LongloginCheck);
                                SELF_data__editor.apply();

                                //reset purchasing counter //
                                resetPurchaseCount();

                                // String.valueOf gives "null" when the Pro field is missing, and
                                // that text is stored and scanned as it is.
                                String pro_able = String.valueOf(document.get("Pro"));
                                if (pro_able.equals("")) {
                                    pro_able = " ";
                                }
                                SELF_data__editor.putString("Pro_readed", pro_able.trim());
                                SELF_data__editor.apply();

                                String pre_able = String.valueOf(document.get("Pre"));
                                if (pre_able.equals("")) {
                                    pre_able = " ";
                                }
                                SELF_data__editor.putString("Pre_readed", pre_able.trim());
                                SELF_data__editor.apply();
                                String prepro_able = String.valueOf(document.get("ProPre"));
                                if (prepro_able.equals("")) {
                                    prepro_able = " ";
                                }
                                SELF_data__editor.putString("ProPre_readed", prepro_able.trim());
                                SELF_data__editor.apply();

                                //my status check//
                                SharedPreferences.Editor cc__ = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE).edit();
                                if (prepro_able.equals("")) {
                                    prepro_able = " ";
                                }
                                // Starts true and becomes false as soon as the user child is found
                                // in any of the three lists.
                                boolean advertisment_link = true;
                                boolean cur_status = false;
                                // Each list is scanned four characters at a time, and every window
                                // is trimmed and compared with the trimmed user child. Example:
                                // with Pro "AB12|::|CD34" and user child "CD34", the window
                                // starting at 8 matches. The loop stops before the final start
                                // position; the appended text keeps every window inside the list
                                // within range.
                                String str = pro_able.trim() + "|::::::|";
                                int len = str.length();
                                for (int i = 0; i < len - 4; i++) {
                                    String middle_str = String.valueOf(str.substring(i, i + 4));
                                    if (middle_str.trim().equals(User_child.trim())) {
                                        cur_status = true;
                                        advertisment_link = false;
                                    }

                                }

                                boolean status__cur = false;
                                // Same scan over the Pre list. Its six-character suffix still
                                // keeps every window inside the list within the loop's range.
                                String status_str = pre_able.trim() + "|::::|";
                                int status_len = status_str.length();
                                for (int i = 0; i < status_len - 4; i++) {
                                    String middle_str = String.valueOf(status_str.substring(i, i + 4));
                                    if (middle_str.trim().equals(User_child.trim())) {
                                        status__cur = true;
                                        advertisment_link = false;

                                    }

                                }

                                boolean cur_status_mix = false;
                                // Same scan over the ProPre list; a match here sets the advanced
                                // flag.
                                String str_mix = prepro_able.trim() + "|::::|";
                                int len_mix = str_mix.length();
                                for (int i_mix = 0; i_mix < len_mix - 4; i_mix++) {
                                    String middle_str = String.valueOf(str_mix.substring(i_mix, i_mix + 4));
                                    if (middle_str.trim().equals(User_child.trim())) {
                                        cur_status_mix = true;
                                        advertisment_link = false;
                                    }

                                }

                                // The three membership flags and the advertisement flag are
                                // written under the user child prefix. Every refresh overwrites
                                // them, so a user no longer in a list loses that flag.
                                cc__.putBoolean(User_child + "Staus_Me_Pro", cur_status);
                                cc__.apply();
                                cc__.putBoolean(User_child + "Staus_Me_Premium", status__cur);
                                cc__.apply();
                                cc__.putBoolean(User_child + "Staus_Me_Advanced", cur_status_mix);
                                cc__.apply();
                                cc__.putBoolean(User_child + "advertisement_release", advertisment_link);
                                cc__.apply();


                                statusText.setText("Database Upated Successfully");
                                Log.i(TAG, "Database Upated Successfully");
                                // Dropping the step sleep to 25 ms makes the remaining steps
                                // finish fast. Example: if the read ends at 20 percent, about 80
                                // steps × 25 ms ≈ 2 seconds remain instead of 40.
                                progressSpeed.setSpeed_control(25);

                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Only the status text changes. The saved refresh time is left
                            // untouched, and the progress thread still reaches the launch at its
                            // slower pace.
                            statusText.setText("Top Global Users Call : Failed");
                            Log.e(TAG, "Premium Global Users Updating : Failed");
                        }
                    });

            // The progress views are looked up only on this refresh branch, which is the only path
            // that starts the thread reading them.
            txtProgress = (TextView) findViewById(R.id.txtProgress_ref);
            progressBar = (ProgressBar) findViewById(R.id.progressBar_ref);
            final Boolean[] launchPending = {true};
            // Runs 100 steps. Each step posts a UI update, sleeps for the current speed control,
            // then increments progress; the thread ends once progress reaches 100.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progress < 100) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread and shows whatever value progress holds
                                // at that moment.
                                progressBar.setProgress(progress);
                                txtProgress.setText(progress + "%");
                                // The check is >= rather than == because the posted runnable reads
                                // progress when it runs, and by then the counter may already be
                                // 100. The one-element array lets this inner class flip the flag,
                                // so the next screen launches only once.
                                if (progress >= 99 && launchPending[0]) {

                                    Toast.makeText(getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
                                    // Opens navigationMain, passing "2". The else branch makes the
                                    // same call when no refresh is due.
                                    new DialogHandler().launchActivityWithPage("2", navigationMain.class, refreshingData.this);
                                    launchPending[0] = false;
                                }
                            }
                        });
                        try {
                            // The speed is read on every step, so the change made by the success
                            // path takes effect at the next sleep.
                            Thread.sleep(progressSpeed.getSpeed_control());
                        } catch (InterruptedException e) {
                            // An interrupt only prints the stack trace; the step still counts.
                            e.printStackTrace();
                        }
                        progress++;
                    }
                }
            }).start();

        } else {
            // No refresh is due, so the next screen opens straight away, and neither the progress
            // thread nor the Firestore read starts.
            Toast.makeText(getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
            new DialogHandler().launchActivityWithPage("2", navigationMain.class, refreshingData.this);
        }
    }

    /**
     * Sets Purchasing_count to 0 in the separate "Counter" preferences file; it is called from the
     * success path of each refresh.
     */
    public void resetPurchaseCount() {
        SharedPreferences sharedPref = getSharedPreferences("Counter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("Purchasing_count", 0);
        editor.apply();
        // apply updates the in-memory values at once, so reading the value back right after it
        // logs 0 even before the disk write ends.
        Log.v("Purchasing_count_write:", " " + sharedPref.getInt("Purchasing_count", 0));
    }

}
