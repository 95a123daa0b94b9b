/*
 * Full-screen activity that chooses one list fragment from the "Type" string extra of its
 * launching intent, shows a matching title, and places the fragment in the direct_fragment
 * container. Both exits, the system back action and the on-screen back button, write false to a
 * per-user "now_nav_view" flag in the "Setting" preferences and then finish. The user prefix for
 * that key is read from the stored "Always_User_Child" value. A process-wide crash handler tied to
 * navigationMain is installed on every creation.
 */
package ml.megamindcore.Youtubers_Clan.ui.modules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.CrashHandler;
import app.ui.GlobalUsersFragment;
import app.myworld.MyWorldFragment;
import ui.premium.PremiumUsersFragment;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;

public class fragmentTransfer extends AppCompatActivity {

    public String logTag = "fragmentTransfer: ";

    Intent intent;
    Button backButton;
    TextView titleView;

    @Override
    public void onBackPressed() {

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // With no stored value the prefix falls back to "!!!!", so the key written becomes
        // "!!!!now_nav_view".
        String prefix = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        SharedPreferences.Editor editorClose = preferences.edit();
        editorClose.putBoolean( prefix + "now_nav_view", false);
        editorClose.apply();

        // super is not called, so back never pops the fragment back stack; it always closes the
        // activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.direct_frag_transfer);

        getSharedPreferences("Setting", Context.MODE_PRIVATE);

        // Replaces the default handler for the whole process, covering every thread without its
        // own handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));

        titleView = (TextView) findViewById(R.id.textView51);

        Fragment fragment_replace;

        intent = getIntent();
        // A missing extra gives null here, and the trim() calls below then throw a
        // NullPointerException.
        String type = intent.getStringExtra("Type");


        // Matching is exact and case-sensitive after trimming, so any other value, such as "Global
        // " with a different case, falls to MyWorldFragment under the title "Campaigning Users".
        if(type.trim().equals("MCWARPRE")){ titleView.setText("Premium Users"); fragment_replace = new PremiumUsersFragment(); }
        else if(type.trim().equals("MCWARON")){ titleView.setText("Campaign Users"); fragment_replace = new MyWorldFragment(); }
        else if(type.trim().equals("Global")){ titleView.setText("Global Top Users"); fragment_replace = new GlobalUsersFragment();
        }
        else { titleView.setText("Campaigning Users"); fragment_replace = new MyWorldFragment(); }


        showFragment(fragment_replace);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
                String prefix = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
                SharedPreferences.Editor editorClose = preferences.edit();
                editorClose.putBoolean( prefix + "now_nav_view", false);
                editorClose.apply();
                finish();

            }
        });


    }
    /**
     * Replaces the container's current fragment and records the transaction on the back stack
     * under the fragment's toString() name.
     */
    public void showFragment(Fragment fragment) {
        Log.v(logTag, " fragmentTransfer=  start \n");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.direct_fragment, fragment);
        ft.addToBackStack(fragment.toString());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Commit is asynchronous; the fragment is attached later on the main thread.
        ft.commit();
    }
}
