/*
 * Runs the one-time tutorial. A ViewPager shows TutorialPagerAdapter's pages. The button moves to
 * the next page and says "Start" on the last one. Pressing it on the last page stores the per-user
 * done flag and moves on to refreshingData through DialogHandler.
 */
package ml.megamindcore.Youtubers_Clan.ui.tutorials;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TutorialPagerAdapter;
import app.ui.CrashHandler;
import app.ui.DialogHandler;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * The tutorial shown once after the user's video is chosen: the pages of TutorialPagerAdapter,
 * then on to refreshingData. Finishing it stores "<child>firstTutorial" as false.
 */
public class tutorial extends AppCompatActivity {
    private ViewPager viewPager;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_pager);
        // Uncaught exceptions on any thread go to CrashHandler with splash.class, replacing any
        // handler set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), splash.class));
        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        viewPager = findViewById(R.id.tutorial_viewpager);
        nextButton = findViewById(R.id.tutorial_next);
        final TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected runs only when the page changes, so the first page keeps the
                // label the layout gives the button.
                nextButton.setText(position == adapter.getCount() - 1 ? "Start" : "Next");
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                // Example: with 4 pages, positions 0 to 2 advance and position 3 finishes.
                if (position < adapter.getCount() - 1) {
                    viewPager.setCurrentItem(position + 1);
                } else {
                    finishTutorial();
                }
            }
        });
    }

    private void finishTutorial() {
        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        String child = settings.getString("Always_User_Child", "!!!!");
        // The key starts with the user's child key, so each account on the device keeps its own
        // flag.
        settings.edit().putBoolean(child + "firstTutorial", false).apply();
        DialogHandler.launchActivity(refreshingData.class, true, this);
    }
}
