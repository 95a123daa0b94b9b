/*
 * On create, installs a crash handler that restarts on navigationMain and applies the saved
 * portrait lock. It then binds a check box to the rotate flag and a button that opens the update
 * screen.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CrashHandler;
import app.ui.DialogHandler;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.update;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Settings: "rotate" keeps every screen upright (the screens read it when they open), and a button
 * opens the offline-data update screen.
 */
public class navigationDrawerSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_settings);
        // Replaces the process-wide default handler each time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));
        final SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        CheckBox rotateBox = findViewById(R.id.settings_rotate);
        // The box is checked before its listener is attached, so showing the saved value does not
        // write it back.
        rotateBox.setChecked(settings.getBoolean("rotate", false));
        rotateBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply saves asynchronously while the orientation changes at once; clearing the
                // box releases the lock to UNSPECIFIED instead of forcing landscape.
                settings.edit().putBoolean("rotate", checked).apply();
                setRequestedOrientation(checked ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });

        Button updateButton = findViewById(R.id.settings_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishCaller is false, so the settings screen stays on the back stack under the
                // update screen.
                DialogHandler.launchActivity(update.class, false, navigationDrawerSettings.this);
            }
        });
    }
}
