/*
 * Shows a short holding screen before playback. It copies ten string extras from its starting
 * intent, waits 600 ms on the main thread, then starts video with the same extras and finishes
 * itself. The extra keys, including the spellings "vedio" and "Vedio_url", must match the ones
 * video reads.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CrashHandler;
import ml.megamindcore.Youtubers_Clan.ui.tutorials.tutorial;
import ml.megamindcore.youtuberssub4sub20.R;

public class loader extends AppCompatActivity {

    /**
     * Bound to the main looper so the delayed start runs on the UI thread, and kept in a field so
     * onDestroy can cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle saveInstanceState) {

        super.onCreate(saveInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player_loader);


        Context applicationContext = this.getApplicationContext();
        SharedPreferences appUserPref = applicationContext.getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = appUserPref.getString("Always_User_Child", "!!!!");
        // From here on, any uncaught exception is routed to CrashHandler with tutorial passed
        // along.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(applicationContext, tutorial.class));




        final SharedPreferences userPref = this.getSharedPreferences("Setting", MODE_PRIVATE);

        // Portrait is locked only when the saved "rotate" flag is true.
        final boolean isPortraitChecker = userPref.getBoolean("rotate", false);
        if (isPortraitChecker) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Extras are read once here; a missing key yields null, which is put into the outgoing
        // intent as null.
        Intent intent = getIntent();
        String videoId = intent.getStringExtra("vedio");
        String userName = intent.getStringExtra("user_name");
        String title = intent.getStringExtra("Title");
        String viewCount = intent.getStringExtra("viewCount");
        String likeCount = intent.getStringExtra("likeCount");
        String dislikeCount = intent.getStringExtra("dislikeCount");
        String commentCount = intent.getStringExtra("commentCount");
        String channelBanner = intent.getStringExtra("Channel_banner");
        String videoUrl = intent.getStringExtra("Vedio_url");
        String timerString = intent.getStringExtra("Timer_string");

           // Keys are copied one to one; video's addBottomHeader turns null or empty values into a
           // space.
           handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(loader.this, video.class);
                intent.putExtra("user_name", userName);
                intent.putExtra("vedio", videoId);
                intent.putExtra("Title", title);
                intent.putExtra("viewCount", viewCount);
                intent.putExtra("likeCount", likeCount);
                intent.putExtra("dislikeCount", dislikeCount);
                intent.putExtra("commentCount", commentCount);
                intent.putExtra("Channel_banner", channelBanner);
                intent.putExtra("Vedio_url", videoUrl);
                intent.putExtra("Timer_string", timerString);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // Finishing right after startActivity keeps this screen out of the back stack
                // behind video.
                loader.this.finish();

            }
        }, 600);


    }

    /**
     * A screen left or recreated before the 600 ms are up starts no video.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
