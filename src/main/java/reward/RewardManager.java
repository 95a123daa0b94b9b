/*
 * Keeps a per-user diamond balance and level progress in the "Setting" shared preferences, keyed
 * by the stored Always_User_Child prefix. Once enough local change has built up, it pushes the
 * balance to Firebase Realtime Database under U/<user>/d. Balances and timestamps are written in a
 * base-81 text form built by toBase81 and digitChar, which parseBase81 and digitValue reverse.
 * addDiamonds is the main entry: it updates the balance, shows a snackbar or dialog, records
 * subscribed or watched channels and calls updateLevelProgress, which may announce a level-up
 * through showAlertDialog. openVideo gets a video id from preferences or the database before
 * handing off to HomeAdapter or TrendingFragment.
 */
package reward;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.adapters.HomeAdapter;
import app.trending.TrendingFragment;
import app.ui.DialogHandler;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.homeGetSet;
import ml.megamindcore.youtuberssub4sub20.R;

public class RewardManager extends AppCompatActivity {

    /**
     * Tag for the Log calls in the instance methods; the static formatNumber writes the same text
     * as a literal.
     */
    String logTag = "functionCaller: ";

    /**
     * The thresholds are kept sorted, so floorEntry in formatNumber finds the largest power of
     * 1000 not above a number, along with its suffix letter.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "K");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Collects base-81 digits least significant first, then reverses them. For example, 100 gives
     * remainder 19 (':') and then quotient 1 ('%'), so the result is "%:". Zero and negative
     * inputs skip the loop and yield "!", the zero digit.
     */
    public static String toBase81(int n) {
        String s = "";
        while (n > 0) {

            s = s + digitChar(n % 81);
            n = n / 81;
        }

        if (s.equals(""))
            s = "!";

        StringBuilder str = new StringBuilder();
        str.append(s);

        return new String(str.reverse());
    }


    /**
     * Formats a count with at most one decimal and a suffix. 1234 floors to 1000 "K", truncated is
     * 1234/100 = 12, and since 1.2 is not whole the result is "1.2K". 123456 gives truncated 1234,
     * which is at least 100, so the result is "123K". 1000000 gives 10, a whole 1.0, so the result
     * is "1M".
     */
    public static String formatNumber(long value) {
        Log.v("functionCaller: ", " Natural_Value_Converter Called -- Value = " + value + " \n");
        // Long.MIN_VALUE has no positive counterpart, so it is moved up by one before the sign is
        // split off.
        if (value == Long.MIN_VALUE) {
            return formatNumber(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + formatNumber(-value);
        }
        if (value < 1000) {
            return Long.toString(value);     //deal with easy case
        }

        Log.v("functionCaller: ", " Natural_Value_Converter Called -- Checker_Value = " + value + " \n");
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);

        Long divideBy = e.getKey();
        String suffix = e.getValue();

        Log.v("functionCaller: ", " Natural_Value_Converter Called -- Divider = " + divideBy + " \n");
        Log.v("functionCaller: ", " Natural_Value_Converter Called -- Ender = " + suffix + " \n");
        // Dividing by a tenth of the threshold keeps one extra digit, the first decimal, in
        // truncated.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the integer part is a single digit (truncated below 100)
        // and the extra digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Maps a digit from 0 to 80 to the character at that index of the 81-character alphabet;
     * values outside that range throw from charAt.
     */
    public static char digitChar(int n) {
        return ("!%&'()*+-0123456789:;=@ABCDEFGHIJKLMNOPQRSTUVWXYZ_`abcdefghijklmnopqrstuvwxyz{|}~").charAt(n);
    }


    /**
     * The inverse of digitChar; it returns -1 for a character not in the alphabet.
     */
    static int digitValue(char ch) {
        return ("!%&'()*+-0123456789:;=@ABCDEFGHIJKLMNOPQRSTUVWXYZ_`abcdefghijklmnopqrstuvwxyz{|}~").indexOf(ch);
    }

    /**
     * Reads digits right to left, multiplying the place value p by 81 at each step, so "%:" gives
     * 19*1 + 1*81 = 100. Any character outside the alphabet makes it return -1.
     */
    public static int parseBase81(String s) {
        int base81 = 81;

        // Stores the value of number obtained
        // by converting given Base 81 to base 10
        int num = 0;
        int p = 1;

        for (int i = s.length() - 1; i >= 0; i--) {
            if (digitValue(s.charAt(i)) < 0 || digitValue(s.charAt(i)) >= base81) {
                System.out.println("Invalid Number");
                return -1;
            }
            num += digitValue(s.charAt(i)) * p;
            p = p * base81;
        }

        return num;
    }

    /**
     * Counts a finished job toward the current level only when task_no modulo 3 equals type
     * (watched passes 0, subscribed passes 1). It then checks whether current_job has reached
     * task_no times 5. For task_no 1, a subscription counts, five jobs are needed, and the dialog
     * announces 1*25 + 150 = 175 diamonds.
     */
    public void updateLevelProgress(int type, Context context) {

        String user_child = context.getSharedPreferences("Setting", MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        SharedPreferences sharedPreferences_setting = context.getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences_setting.edit();

        int level = sharedPreferences_setting.getInt(user_child + "task_no", 1);

        //current_job saver
        if ((level) % 3 == type) {
            editor.putInt(user_child + "current_job", sharedPreferences_setting.getInt(user_child + "current_job", 0) + 1);
            editor.apply();
            Log.v(logTag, " My Current Task Called -- Current_job Saved =  " + (sharedPreferences_setting.getInt(user_child + "current_job", 0) + 1) + " \n");
        }

        // The check sees current_job after the increment, because apply updates the in-memory
        // preference values at once even though the disk write happens later.
        sharedPreferences_setting = context.getSharedPreferences("Setting", MODE_PRIVATE);
        int jobs_needed = (sharedPreferences_setting.getInt(user_child + "task_no", 1) * 5);
        if (sharedPreferences_setting.getInt(user_child + "current_job", 0) >= jobs_needed) {
            Log.v(logTag, " Level Up  \n");
            RewardManager rewardManager = new RewardManager();
            rewardManager.showAlertDialog("You Won " +
                            String.valueOf((sharedPreferences_setting.getInt(user_child + "task_no", 1) * 25) + 150) + " Diamonds",
                    "Level Up Bonus", R.drawable.ui_top_logo_96x96, context);
        }

    }

    /**
     * Returns the new total of the synced and pending balances. diamonds may be negative for a
     * loss. A diamonds value of zero, or an alertText of "!!" after trimming, suppresses the
     * visual message, while the balance and channel records are still updated.
     */
    public int addDiamonds(int diamonds, String alertText, boolean subscribedFunction, boolean watchedFunction,
                           String channelNameForWatchedSaver, Context ApplicationContext, Context getActivityOfMyPulse,
                           ViewGroup userList_snackbar, View snackbarView) {

        // An empty or null channel name becomes a space, which the later trims reduce to nothing,
        // so the subscribed or watched key is then the user prefix alone.
        if (((channelNameForWatchedSaver == null) || (channelNameForWatchedSaver.equals("")))) {
            channelNameForWatchedSaver = " ";
        }


        Log.v(logTag, " Function My Diamond Called \n");

            /*  Updating diamond offline and online value */


        SharedPreferences sharedPreferences_diamond = ApplicationContext.getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor diamond_editor = sharedPreferences_diamond.edit();
        String user_child = sharedPreferences_diamond.getString("Always_User_Child", "!!!!");


        Log.v(logTag, " My Diamond Called -- User_child =  " + user_child + " \n");

        // Diamond_Online holds the balance last confirmed by the database, and Diamond_Offline
        // holds the change built up locally since then. Their sum is the user's balance.
        int Diamond_Online_Value = sharedPreferences_diamond.getInt(user_child.trim() + "Diamond_Online", 0);
        Log.v(logTag, " My Diamond Called -- Online_Diamond_Value =  " + Diamond_Online_Value + " \n");
        int Diamond_Offline_Value = sharedPreferences_diamond.getInt(user_child.trim() + "Diamond_Offline", 0);
        Log.v(logTag, " My Diamond Called -- Diamond_Offline_Value =  " + Diamond_Offline_Value + " \n");
        int newDiamonds_Offline_Value = Diamond_Offline_Value + diamonds;
        Log.v(logTag, " My Diamond Called -- New_Offline_Diamonds =  " + newDiamonds_Offline_Value + " \n");
        diamond_editor.putInt(user_child.trim() + "Diamond_Offline", newDiamonds_Offline_Value);
        diamond_editor.apply();
        Log.v(logTag, " My Diamond Called -- Diamond_Offline_Saved \n");
        int Main_Diamond_Count = Diamond_Online_Value + newDiamonds_Offline_Value;
        Log.v(logTag, " My Diamond Called -- My_Diamonds =  " + Main_Diamond_Count + " \n");


            /*Saving data online */

        if (((newDiamonds_Offline_Value > 100) || (newDiamonds_Offline_Value < -100)) && (Main_Diamond_Count >= 0)) {
            Log.v(logTag, " My Diamond Called -- Online_Saving_Condition = true \n");

            String String_Diamond_Value = RewardManager.toBase81(Main_Diamond_Count);
            Log.v(logTag, " My Diamond Called -- New_Diamond_String =  " + String_Diamond_Value + " \n");
            // the prefix character encodes the number of base-81 digits
            int DigitStatus = String_Diamond_Value.length();
            String statusAlphaString = String.valueOf(("!%&'()*+-").charAt(DigitStatus - 1));

            Log.v(logTag, " My Diamond Called -- Prefix_Diamond_String =  " + statusAlphaString.trim() + " \n");
            Log.v(logTag, " My Diamond Called -- Total_New_Diamond_String =  " + statusAlphaString.trim() + String_Diamond_Value.trim() + " \n");

            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
            databaseReference.child("U").child(user_child).child("d")
                    .setValue(statusAlphaString.trim() + String_Diamond_Value.trim())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(logTag, " My Diamond Called -- Saving_Online_Successfully  \n");
                            diamond_editor.putInt(user_child.trim() + "Diamond_Offline", 0);
                            diamond_editor.apply();
                            Log.i(logTag, " My Diamond Called -- Diamond_Offline Reset(0) Saved \n");
                            diamond_editor.putInt(user_child.trim() + "Diamond_Online", Main_Diamond_Count);
                            diamond_editor.apply();
                            Log.i(logTag, " My Diamond Called -- New Diamond_Online Saved = " + Main_Diamond_Count + " \n");
                            Log.i(logTag, "  Online Diamond Saving Successfully!  ");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(logTag, " My Diamond Called -- Saving_Online_Failed \n");
                        }

                    });


        }

        if ((diamonds != 0) && (!(alertText.trim().equals("!!")))) // DEFAULT VALUE CHECKER

        {

            Log.d(logTag, " My Diamond Called -- Adding Diamond Not Null condition Satisfied  \n");

            int imag = ApplicationContext.getResources().getIdentifier("diamond_new",
                    "drawable", ApplicationContext.getPackageName());

            RewardManager rewardManager = new RewardManager();


            String lossOrWon;
            if (diamonds >= 0)  // LOSS OR PROFIT CHECKER
            {
                lossOrWon = " Won ";
            } else {
                lossOrWon = " Loss ";
            }

            Log.d(logTag, " My Diamond Called -- Profit/Loss Checking =  " + lossOrWon + " \n");
            /** Displaying content visually */


            if (watchedFunction) {

                //Snackbar disappear control

                Snackbar snackbar = Snackbar.make(userList_snackbar, "",
                        8000);

                /* getting the snackbar view*/
                snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
                // The snackbar's own view is made transparent, and the caller's snackbarView,
                // whose snackbar_text_diamond field gets the message, is inserted at index 0 of
                // its layout. The snackbar shows for 8000 ms.
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

                /* setting the padding of the snackbar*/
                int paddingPixel = 8;
                layout.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
                TextView textView_snackbar_diamond = snackbarView.findViewById(R.id.snackbar_text_diamond);
                String diamond_alert = "You" + lossOrWon + ": " + (String.valueOf(diamonds)) + " Diamonds";
                textView_snackbar_diamond.setText(diamond_alert);

                layout.addView(snackbarView, 0);
                snackbar.show();


            } else {
                // Without an activity context no dialog is shown; only the log line is written.
                if (getActivityOfMyPulse != null) {
                    //Alert Dialogs
                    rewardManager.showAlertDialog("You" + lossOrWon + ": " + (String.valueOf(diamonds)) + " Diamonds",
                            alertText, R.drawable.ui_diamond_logo_240x240, getActivityOfMyPulse);
                }
                Log.v(logTag, " My Diamond Called -- Alert Dialogs Displayed \n");
            }
        }
            /* Saving subscribed/ Subscribed checker */
        if (subscribedFunction) {
            Log.v(logTag, " My Diamond Called -- Subcription Condition =  true \n");
            // Marks the channel in the "Subscribed" preferences under the user prefix plus the
            // channel name, then credits a job of type 1.
            String subscribed_string = user_child.trim() + channelNameForWatchedSaver.trim();
            SharedPreferences sharedPreferences_subscribed = ApplicationContext.getSharedPreferences("Subscribed", MODE_PRIVATE);
            SharedPreferences.Editor subscribed_editor = sharedPreferences_subscribed.edit();
            subscribed_editor.putBoolean(subscribed_string.trim(), true);
            subscribed_editor.apply();
            Log.i(logTag, " My Diamond Called -- Subscribed Saved Successfully =  " + user_child.trim() + channelNameForWatchedSaver.trim() + " : true \n");
            //Current Job saver
            updateLevelProgress(1, ApplicationContext);
            Log.v(logTag, " My Diamond Called -- Current_Task Called =  1 \n");


        }

        if (watchedFunction) {
            Log.v(logTag, " My Diamond Called -- Watched Condition =  true \n");
            /* Saving Watched/ Unwatched checker */
            SharedPreferences sharedPreferences_watched = ApplicationContext.getSharedPreferences("Watched", MODE_PRIVATE);
            SharedPreferences.Editor watched_editor = sharedPreferences_watched.edit();
            // Records the watch in the "Watched" preferences with the same key scheme. The level
            // update here gets the activity context rather than the application one.
            watched_editor.putBoolean(user_child.trim() + channelNameForWatchedSaver.trim(), true);
            watched_editor.apply();
            Log.i(logTag, " My Diamond Called -- Watched Saved Successfully =  " + user_child.trim() + channelNameForWatchedSaver.trim() + " : true \n");
            updateLevelProgress(0, getActivityOfMyPulse);
            Log.v(logTag, " My Diamond Called -- Current_Task Called =  2 \n");
        }

        Log.v(logTag, " My Diamond Called -- Function Return =  " + Main_Diamond_Count + " \n");

        return Main_Diamond_Count;
    }


    /**
     * Uses the video id cached under the user's VideoID key, where "videoId" means nothing is
     * cached. Otherwise it reads U/<user> once, caches its "v" child, and continues the same way.
     * sd is a one-element array so the listener can overwrite it.
     */
    public void openVideo(int positionOfItem, Intent intentOfMyPulse, String callIdentity, Context ApplicationContext) {


        SharedPreferences sharedPreferences = ApplicationContext.getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = sharedPreferences.getString("Always_User_Child", "!!!!");
        String[] sd = new String[1];
        sd[0] = sharedPreferences.getString(user_child + "VideoID", "videoId");

        // Controlling video id if empty
        if (sd[0].equals("videoId")) {   // REQUEST ID TO SERVER
            String root = "U";
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference databaseReference = firebaseDatabase.getReference().child(root).child(user_child);

            // The listener runs later, so openVideo returns before the hand-off happens in this
            // branch. Nothing happens if the node or its "v" child is absent, or if the read is
            // cancelled.
            databaseReference.addListenerForSingleValueEvent(

                    new ValueEventListener() {

                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists() && snapshot.getChildrenCount() > 0) {

                                Map<String, Object> imageVideo = (Map<String, Object>) snapshot.getValue();
                                if (imageVideo.get("v") != null) {
                                    String value_base_81 = imageVideo.get("v").toString();
                                    Log.i(logTag, "----------------->Read Video id online:");

                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(user_child + "VideoID", value_base_81.trim());
                                    editor.apply();
                                    sd[0] = value_base_81.trim();

                                    // "homeAdapter" callers get the id as the Default_Video extra
                                    // and an activity start. Any other caller triggers
                                    // sendBannerChannel with the id, the current epoch seconds in
                                    // base 81, and the item position.
                                    if (callIdentity.equals("homeAdapter")) {
                                        intentOfMyPulse.putExtra("Default_Video", sd[0]);
                                        HomeAdapter homeAdapter = new HomeAdapter(ApplicationContext, new ArrayList<homeGetSet>());
                                        homeAdapter.startActivitySafely(intentOfMyPulse, ApplicationContext);
                                    } else {
                                        long time = System.currentTimeMillis();
                                        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(time);

                                        TrendingFragment trendingFragment = new TrendingFragment();
                                        trendingFragment.sendBannerChannel(value_base_81.trim(), toBase81(seconds).trim(), positionOfItem, ApplicationContext);

                                    }
                                } else {
                                    Log.e(logTag, "Online Video ID    : null \n");
                                }
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                            Log.e(logTag, "----------------->Read video failed");

                        }

                    }

            );
        } else {
            Log.v(logTag, "getVideoID saved  : " + sd[0].trim() + " \n");
            // Getting video successfully
            if (callIdentity.equals("homeAdapter")) {
                intentOfMyPulse.putExtra("Default_Video", sd[0]);
                HomeAdapter homeAdapter = new HomeAdapter(ApplicationContext, new ArrayList<homeGetSet>());
                homeAdapter.startActivitySafely(intentOfMyPulse, ApplicationContext);
            } else {
                long time = System.currentTimeMillis();
                int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(time);

                TrendingFragment trendingFragment = new TrendingFragment();
                trendingFragment.sendBannerChannel(sd[0].trim(), toBase81(seconds).trim(), positionOfItem, ApplicationContext);

            }

        }
    }

    /**
     * Upper-cases only the first character, using the default locale. Null and empty strings are
     * returned as given.
     */
    public String capitalize(String str) {
        if (str == null || str.length() < 1)
            return str;

        String firstLetter = str.substring(0, 1).toUpperCase();

        return firstLetter + str.substring(1);
    }

    /**
     * Packs the texts, the drawable id and the button labels into the key-value map that
     * DialogHandler.showDialog reads; both buttons use the removeDialog action.
     * notification_status is fixed at true and is only logged.
     */
    public void showAlertDialog(String headingText, String contentText, int imageR, final Context getActivityOfMyPulse) {

        boolean notification_status = true;

        Log.v(logTag, " Alert Dialog Called -- Read Saved Notify Value =  " + notification_status + " \n");
        DialogHandler dialogHandler = new DialogHandler();
        Map<String, String> keyValueData = new HashMap<>();
        keyValueData.put("imageR", String.valueOf(imageR));
        keyValueData.put("heading", headingText);
        keyValueData.put("message", contentText);
        keyValueData.put("unfocus_button", "x");
        keyValueData.put("unfocus_button_action", "removeDialog");
        keyValueData.put("focus_button", "Ok");
        keyValueData.put("focus_button_action", "removeDialog");
        dialogHandler.showDialog(keyValueData, false, getActivityOfMyPulse);
        Log.v(logTag, " Alert Dialog Called -- Alert Dialog Shown \n");
    }
}
