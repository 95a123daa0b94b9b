/*
 * Hosts the user profile screen: onCreate copies eleven profile strings from the launching Intent
 * into fields, shows a ProfileFragment in the viewpager_world container, and wires a back button
 * and a bottom navigation bar. replaceFragment packs those fields back into a Bundle under the
 * same keys they arrived with, so the fragment receives what the caller sent. The navigation
 * listener only goes through replaceFragment, so every fragment shown here gets the same
 * arguments.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.profile.ProfileFragment;
import app.ui.CrashHandler;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;

public class profileMain extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    public String logTag = "profileMain: ";

    BottomNavigationView bottomNav;
    Button backButton;
    LinearLayout backLayout;

    /**
     * Placeholders until onCreate overwrites every one of them from the Intent extras; an extra
     * the caller did not put leaves its field null, not "!".
     */
    String defaultUserName = "!";
    String defaultName = "!";
    String defaultImage = "!";
    String defaultDiamond = "!";
    String defaultVideo = "!";
    String defaultAge = "!";
    String defaultPhone = "!";
    String defaultChannel = "!";
    String defaultLastTime = "!";
    String defaultEmail = "!";
    String defaultType = "!";

    /**
     * Attaches the profile fields as arguments and swaps the fragment into viewpager_world,
     * returning true; a null fragment changes nothing and returns false, which the navigation
     * listener hands back to the bar.
     */
    private boolean replaceFragment(Fragment fragment) 
    {

        if (fragment != null) {
            Bundle args = new Bundle();

            // Only these two values are trimmed below, so null or empty first becomes a single
            // space, which trims to an empty string instead of throwing; the other nine go in
            // unchanged and may be null.
            if(defaultUserName == null || defaultUserName.equals("")){defaultUserName = " ";}
            if(defaultName == null || defaultName.equals("")){defaultName = " ";}

            args.putString("Default_user_name",defaultUserName.trim());
            args.putString("Default_Name",defaultName.trim());
            args.putString("Default_Image",defaultImage);
            args.putString("Default_Diamond",defaultDiamond);
            args.putString("Default_Video",defaultVideo);
            args.putString("Default_Age",defaultAge);
            args.putString("Default_Phone",defaultPhone);
            args.putString("Default_Channel",defaultChannel);
            args.putString("Default_LastTime",defaultLastTime);
            args.putString("Default_Email",defaultEmail);
            args.putString("Default_Type",defaultType);

            fragment.setArguments(args);
            // replace removes whatever fragment the container held, so repeated selections do not
            // stack fragments on top of each other.
            getSupportFragmentManager().beginTransaction().replace(R.id.viewpager_world, fragment).commit();
            return true;
        }
        return false;
    }




    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) 
    {

        Fragment fragment = null;

        // Only multi_top maps to a fragment; any other id leaves fragment null, so replaceFragment
        // returns false and the bar does not mark that item as selected.
        switch (menuItem.getItemId()) {
            case R.id.multi_top:
                fragment = new ProfileFragment();
                break;


        }
        return replaceFragment(fragment);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Avoid Notification bar
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // The content view is set after the window feature and flags because Android throws
            // when a window feature is requested after content has been set.
            setContentView(R.layout.multi_pager);

        // The handler is installed for the whole process, so an uncaught exception on any thread
        // goes to CrashHandler along with navigationMain.class.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));

        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        String AlwaysUser = getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");


        backLayout = findViewById(R.id.backLayout); backLayout.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.backing);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View View)
            { finish();}
        });


        bottomNav = findViewById(R.id.profile_frag_bar);
        // Clearing first leaves only the user_profile items in the bar, whatever menu the layout
        // declared.
        bottomNav.getMenu().clear();
        bottomNav.inflateMenu(R.menu.user_profile);


        // The stored rotate flag locks the screen to portrait; when it is false or absent the
        // orientation is left untouched.
        if(settings.getBoolean("rotate",false))
        {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}



        Intent i = getIntent();
        // getStringExtra returns null for a key the caller did not put, and that null replaces the
        // placeholder.
        defaultUserName = i.getStringExtra("Default_user_name");
        defaultName = i.getStringExtra("Default_Name");
        defaultImage = i.getStringExtra("Default_Image");
        defaultDiamond = i.getStringExtra("Default_Diamond");
        defaultVideo = i.getStringExtra("Default_Video");
        defaultAge = i.getStringExtra("Default_Age");
        defaultPhone = i.getStringExtra("Default_Phone");
        defaultChannel = i.getStringExtra("Default_Channel");
        defaultLastTime = i.getStringExtra("Default_LastTime");
        defaultEmail = i.getStringExtra("Default_Email");
        defaultType = i.getStringExtra("Default_Type");
        Log.v(logTag, "Channel Transfered Value  -- Default_user_name=  " + defaultUserName + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Name=       " + defaultName + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Image=      " + defaultImage + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Diamond=    " + defaultDiamond + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Video=      " + defaultVideo + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Age=        " + defaultAge + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Phone=      " + defaultPhone + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Channel=    " + defaultChannel + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_LastTime=   " + defaultLastTime + " \n");
        Log.v(logTag, "Channel Transfered Value  -- Default_Email=      " + defaultEmail + " \n");

        // The first fragment is shown directly, before the listener is attached below, so no item
        // selection is needed for the initial view.
        replaceFragment(new ProfileFragment());


        BottomNavigationView bottomNavigationView = findViewById(R.id.profile_frag_bar);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

    }
}
