/*
 * Runs the app's main screen: a five-page ViewPager kept in step with a bottom navigation bar, a
 * side drawer whose items open other screens or actions, and a toolbar that shows a diamond count
 * and account badges. Most state lives in the "Setting" SharedPreferences, with many keys prefixed
 * by the stored Always_User_Child value so that each account gets its own flags; a launch count
 * lives in a separate "Counter" file. onCreate wires the views and pager, sends the messaging
 * token at most hourly, fills the drawer header from the local database, and starts a repeating
 * toolbar refresh. It then bumps the launch counter and calls showStartupDialogs, which shows
 * either the rating prompt or the one-time swipe hints. onDestroy cancels the repeating refresh.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.adapters.FragmentListPagerAdapter;
import app.api.UserApi;
import app.database.YoutuberDatabase;
import home.HomeFragment;
import transform.CropTransformation;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.navigationDrawerSettings;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.postNotification;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules.chatroom;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.R;
import myclan.MyClanFragment;
import app.myworld.MyWorldFragment;
import reward.RewardManager;
import ui.swipe.MultiPagerFragment;
import ui.swipe.SwipeTouchListener;
import app.trending.TrendingFragment;
import app.ui.CrashHandler;
import app.ui.DialogHandler;

public class navigationMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Tag used for most of this screen's log output.
     */
    public String logTag = "navigaton: ";
    String separator="!";
    TextView notifyCountText;
    ImageView navProfileImage;
    TextView navUserName;
    TextView navUserEmail;
    TextView diamondText;



    ImageView navBackImage;
    ImageView notifyImage;
    ViewPager viewPager;
    BottomNavigationView bottomNavigation;
    /**
     * Bottom-bar item last checked by the page listener; stays null until the first page change,
     * and the listener uses it to uncheck the previous item.
     */
    MenuItem selectedMenuItem;
    HomeFragment homeFragment;
    MyWorldFragment onlineFragment;
    MyClanFragment myClanFragment;
    TrendingFragment videoFragment;

    MultiPagerFragment multiplexFragment;

    /**
     * Badges inside the inflated toolbar view; each is shown or hidden in onCreate from a
     * per-account status flag.
     */
    Button proBadge, premiumBadge, advancedLogButton;

    Intent launchIntent;
    /**
     * Runs the repeating diamond refresh posted in onCreate; onDestroy clears it.
     */
    Handler handler;

    /**
     * Only checks that the database file exists on disk; it does not open the file or look at its
     * tables.
     */
    private static boolean databaseExists(Context context, String dbName) {
        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * The order of addFragment calls sets the page indices that the bottom bar, the swipe hint and
     * the default_viewPage extra use: 0 trending, 1 multi-pager, 2 home, 3 my-world, 4 my-clan.
     */
    private void setupPagerAdapter(ViewPager viewPager) {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        videoFragment = new TrendingFragment();
        multiplexFragment = new MultiPagerFragment();
        homeFragment = new HomeFragment();
        onlineFragment = new MyWorldFragment();
        myClanFragment = new MyClanFragment();

        adapter.addFragment(videoFragment);
        adapter.addFragment(multiplexFragment);
        adapter.addFragment(homeFragment);
        adapter.addFragment(onlineFragment);
        adapter.addFragment(myClanFragment);
        viewPager.setAdapter(adapter);

    }

    /**
     * Adds a random bonus to the base amount: bonusDraw is uniform in 0..10 and counts double, so
     * stars 40 gives 40 to 60 diamonds (a draw of 3 gives 40 + 6 = 46). The total goes to
     * RewardManager.addDiamonds with the context passed in.
     */
    public void giveRatingReward(int stars, Context context) {
        Log.v("find_me ", "reward diamond");

        int min = 0;
        int max = 10;

        // A new unseeded Random on each call; the bonus is not stored, so every reward is drawn
        // afresh.
        Random r = new Random();
        int bonusDraw = r.nextInt(max - min + 1) + min;
        int rewardStar = stars + bonusDraw * 2;

        RewardManager rewardManager = new RewardManager();
        rewardManager.addDiamonds(rewardStar, "Rated Succesfully!", false, false, "!!", context, context, null, null);

    }

    /**
     * Shows at most one kind of startup prompt per call: the rating dialog when its conditions
     * hold, otherwise the swipe-gesture hints if this account has not seen them yet.
     */
    public void showStartupDialogs() {

        SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        String Always_User_Child = settings.getString("Always_User_Child", "!!!!");
        long long_current_time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // rate_time has no account prefix, so the three-day wait is shared by every account on the
        // device, while rate_already is kept per account. The launch count comes from the separate
        // "Counter" file.
        SharedPreferences preferences = getSharedPreferences("Setting", MODE_PRIVATE);

        // offer the rating dialog at most every three days, after more than 16 launches
        if (long_current_time - preferences.getLong("rate_time", 0) > 259200L && getNavigationCount(getApplicationContext()) > 16 && preferences.getBoolean(Always_User_Child + "rate_already", false) == false) {
            final Context context = this;
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.ui_rate);
            dialog.getWindow().setBackgroundDrawable(null);
            dialog.setCancelable(true);

            TextView heading = dialog.findViewById(R.id.dialog_heading);
            TextView sub_heading = dialog.findViewById(R.id.dialog_sub_heading);
            Button focusButton = dialog.findViewById(R.id.dialog_focus_button);
            Button unfocusButton = dialog.findViewById(R.id.dialog_unfocus_button);

            heading.setText("Rate Our App");
            sub_heading.setText("How Many Stars Will You Rate?");
            focusButton.setText("Submit");
            unfocusButton.setText("Cancel");

            ImageView i1 = dialog.findViewById(R.id.i1);
            ImageView i2 = dialog.findViewById(R.id.i2);
            ImageView i3 = dialog.findViewById(R.id.i3);
            ImageView i4 = dialog.findViewById(R.id.i4);
            ImageView i5 = dialog.findViewById(R.id.i5);

            // One-element array so the anonymous star listeners can change the rating; it starts
            // at 0, so pressing Submit without tapping a star counts as not five.
            final int[] rating = {0};

            // Each star records its own value and repaints stars 1..n as selected through
            // setStars.
            i1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating[0] = 1;
                    setStars(1,i1, i2, i3, i4, i5, context);
                }
            });
            i2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating[0] = 2;
                    setStars(2,i1, i2, i3, i4, i5, context);
                }
            });
            i3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating[0] = 3;
                    setStars(3, i1, i2, i3, i4, i5, context);
                }
            });
            i4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating[0] = 4;
                    setStars(4, i1, i2, i3, i4, i5, context);
                }
            });
            i5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating[0] = 5;
                    setStars(5, i1, i2, i3, i4, i5, context);
                }
            });
            focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a five-star rating marks the account as rated, grants the reward and
                    // opens the store page. Any other value, including no tap at all, just saves
                    // the current time as rate_time, which holds the prompt back for another three
                    // days, the same as Cancel.
                    if (rating[0] == 5) {
                        dialog.dismiss();
                        SharedPreferences sp = getSharedPreferences("Setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(Always_User_Child + "rate_already", true);
                        editor.apply();

                        // Base of 40, so the reward lands between 40 and 60 diamonds (see
                        // giveRatingReward).
                        giveRatingReward(40, context);

                        // Tries the market: scheme first. If no store app can handle it, the catch
                        // opens the same listing over https instead.
                        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }


                        Log.i(logTag, "rate app successfully: true");
                    } else {
                        dialog.dismiss();
                        long long_current_time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        SharedPreferences sp = getSharedPreferences("Setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("rate_time", long_current_time);
                        editor.apply();
                        Log.v(logTag, "rate app dismiss: true");

                    }

                }
            });
            // Cancel restarts the three-day wait but leaves rate_already false, so the prompt
            // comes back later.
            unfocusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    long long_current_time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    SharedPreferences sp = getSharedPreferences("Setting", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("rate_time", long_current_time);
                    editor.apply();
                    Log.v(logTag, "rate app dismiss: true");

                }
            });

            dialog.show();

        } else {


            // Hint path: Hand_gesture_Home defaults to true, so an account that has never stored
            // it sees the hints.
            SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            long current_time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

            if (sharedPreferences.getBoolean(Always_User_Child + "Hand_gesture_Home", true)) {
                // This first hint cannot be dismissed by Back or by tapping outside; only a left
                // swipe on the hand image closes it.
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.gestures_home);
                dialog.getWindow().setBackgroundDrawable(null);

                ImageView handImage = dialog.findViewById(R.id.slideHand);
                TextView hintText = dialog.findViewById(R.id.slideText);
                hintText.setText("Slide Left");
                handImage.setBackgroundResource(R.drawable.ui_swipe_logo_480x480);


                // SwipeTouchListener turns touches on the hand image into swipe callbacks; only
                // onSwipeLeft is overridden here.
                handImage.setOnTouchListener(new SwipeTouchListener(this) {


                    @Override
                    public void onSwipeLeft() {
                        dialog.dismiss();
                        // Jumps to page 3 (my-world) to match the swipe, then points the user to
                        // the add-campaign control with a second, dismissible hint anchored
                        // bottom-right.
                        viewPager.setCurrentItem(3);

                        // This second dialog shadows the outer one; the image click inside it
                        // dismisses only this one.
                        final Dialog dialog = new Dialog(navigationMain.this);
                        dialog.setContentView(R.layout.gestures_home);
                        dialog.getWindow().setBackgroundDrawable(null);
                        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        ImageView handImage = dialog.findViewById(R.id.slideHand);
                        TextView hintText = dialog.findViewById(R.id.slideText);
                        hintText.setText("Add Campaign");
                        handImage.setBackgroundResource(R.drawable.ui_tab_logo_480x480);
                        handImage.setRotation(-215);
                        handImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();

                        editor.putBoolean(Always_User_Child + "Hand_gesture_Home", false);
                        editor.apply();

                    }
                });


                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                // The flag is cleared as soon as the first hint is shown, so the hints appear once
                // per account even if the app closes before the swipe.
                editor.putBoolean(Always_User_Child + "Hand_gesture_Home", false);
                editor.apply();
            }

        }
    }



    /**
     * Fetches the Firebase Cloud Messaging token asynchronously and, on success, sends it with the
     * stored email through UserApi.updateUserNotification. On failure it only logs and returns;
     * there is no retry. onCreate calls this at most once an hour.
     */
    public void uploadMessagingToken() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.e(logTag, "getMessageToken: Failed");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        Log.i(logTag, "getMessageToken: received");

                        Log.v(logTag, "Start: setUserDetails");
                        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
                        // Email falls back to an empty string when none has been stored.
                        String Always_User_Email = settings.getString("Always_User_Email", "");

                        Map<String, String> formData = new HashMap<>();
                        formData.put("called", "navigationMain");
                        formData.put("emailId", Always_User_Email);
                        formData.put("key", token);
                        UserApi api = new UserApi();
                        api.updateUserNotification(formData, null, null, navigationMain.this);

                    }
                });
    }


    /**
     * Opens the URL in any app that can view it. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context, such as the application context passed from the drawer, start the activity; if
     * nothing resolves the intent, nothing happens and the user sees no message.
     */
    public void openUrl(String url, Context context) {

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }

    }

    /**
     * Paints the five star images for a rating: for clickedId 3, stars 1 to 3 load the focused
     * drawable and stars 4 and 5 the unfocused one. Values from 1 to 5 are expected, since the
     * image array is indexed i-1.
     */
    public void setStars(int clickedId, ImageView i1, ImageView i2, ImageView i3, ImageView i4, ImageView i5, Context context) {

        ImageView[] imageViews = new ImageView[]{i1, i2, i3, i4, i5};


        Log.v(logTag, "setStars: " + clickedId);
        for(int i=1;i<=5;i++){
            if(i<=clickedId){
                Glide.with(context).load(R.drawable.ui_rating_focus_96x96).thumbnail(0.2f).apply(RequestOptions.placeholderOf(R.drawable.ui_rating_focus_96x96)).into(imageViews[i-1]);
            }
            else {
                Glide.with(context).load(R.drawable.ui_rating_unfocus_96x96).thumbnail(0.2f).apply(RequestOptions.placeholderOf(R.drawable.ui_rating_unfocus_96x96)).into(imageViews[i-1]);

            }
        }

    }

    /**
     * Drawer menu handler; it is registered only on the NavigationView in onCreate, because the
     * bottom bar has its own anonymous listener. Most items launch another screen through
     * DialogHandler, and the drawer is closed after any item, including sign-out.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        // The account prefix is read here for the rating flag in the nav_rate case.
        String Always_User_Child = settings.getString("Always_User_Child", "!!!!");
        switch (item.getItemId()) {
            case R.id.my_profile:
                DialogHandler dialogHandler = new DialogHandler();
                dialogHandler.launchActivity(updatePro.class, false, this);
                break;
            case R.id.home:
                // This drawer item opens the channel search dialog rather than a screen.
                searchChannel searchChannel=new searchChannel();
                searchChannel.loadSearchDialog(this);
                break;
            case R.id.updateVideo:
                dialogHandler = new DialogHandler();
                dialogHandler.launchActivity(favourate.class, false, this);
                break;
            case R.id.message:
                dialogHandler = new DialogHandler();
                dialogHandler.launchActivity(postNotification.class, false, this);
                break;
            case R.id.buy:
                dialogHandler = new DialogHandler();
                dialogHandler.launchActivity(purchaseOffers.class, false, this);

                break;
            case R.id.favour:
                dialogHandler = new DialogHandler();
                dialogHandler.launchActivity(navigationDrawerSettings.class, false, this);
                break;
            case R.id.nav_web:

                openUrl("https://app-home.example", getApplicationContext());
                break;
            case R.id.nav_share:
                // Shares a fixed text with the store link through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share YouTubers Clan App");
                intent.putExtra(Intent.EXTRA_TEXT, "Let's install Youtubers Clan app and grow your channel - https://play.google.com/store/apps/details?id=ml.megamindcore.youtuberssub4sub20" + "\n\n" + "");
                startActivity(Intent.createChooser(intent, "Share Youtubers Clan App through"));
                break;

            case R.id.nav_rate:

                // Opening the store from the drawer marks the account as rated without asking for
                // stars, which also stops the startup rating prompt for this account.
                SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (!sharedPreferences.getBoolean(Always_User_Child + "rate_already", false)) {

                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }


                    editor.putBoolean(Always_User_Child + "rate_already", true);
                    editor.apply();
                } else {

                    Toast.makeText(this, "Already Rated", Toast.LENGTH_SHORT).show();
                }


                break;

            // Signs out of Google and Firebase only when Firebase has a current user, but always
            // clears the "Authe" flag and sends the user to the sign-up screen. CLEAR_TOP plus
            // finish() removes this screen from the back stack.
            case R.id.btn_sign_out:
                firebaseAuth = FirebaseAuth.getInstance();
                if (firebaseAuth.getCurrentUser() != null) {

                    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
                    // The client is built with the same options as sign-in (ID token and email) so
                    // signOut and revokeAccess act on that account.
                    googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

                    googleSignInClient.signOut();
                    googleSignInClient.revokeAccess();

                    FirebaseAuth.getInstance().signOut();


                }
                SharedPreferences settings_ = getSharedPreferences("Setting", MODE_PRIVATE);
                SharedPreferences.Editor editor_ = settings_.edit();
                editor_.putBoolean("Authe", false);
                editor_.apply();

                Toast.makeText(this, "Signed_Out", Toast.LENGTH_SHORT).show();

                startActivity(new Intent(this, signUp.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it starts the splash screen without
        // finishing this activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(this, splash.class));
        }
    }
    GoogleSignInClient googleSignInClient;
    FirebaseAuth firebaseAuth;
    /**
     * Order matters here: the window feature request and fullscreen flags must come before
     * setContentView, and the pager adapter must be set before the current page and the
     * default_viewPage extra are applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.navigation_page);

        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        String Always_User_Child = settings.getString("Always_User_Child", "!!!!");
        SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
        // Uncaught exceptions from any thread are now handled by CrashHandler, which is given the
        // splash screen class.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), splash.class));
        // The "rotate" preference locks this screen to portrait; when it is false, the orientation
        // is left as it is.
        if (sharedPreferences.getBoolean("rotate", false)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        SharedPreferences.Editor prfsEditor = sharedPreferences.edit();
        chatroom chatroom = new chatroom();
        chatroom.init(getApplicationContext());
        // Marks, per account, that the main screen has been shown.
        prfsEditor.putBoolean(Always_User_Child + "now_nav_view", true);
        prfsEditor.apply();


        notifyCountText = (TextView) findViewById(R.id.notify_num);
        notifyImage=(ImageView)findViewById(R.id.notify_img);

        navProfileImage = findViewById(R.id.profille_image_nav);
        navUserName = findViewById(R.id.user_named);
        navUserEmail = findViewById(R.id.textViewEmail);
        navBackImage = findViewById(R.id.back_nav);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewpager);
        // With five pages, a limit of 5 on each side keeps every fragment alive instead of
        // recreating it when swiped away from.
        viewPager.setOffscreenPageLimit(5);

        // Maps each bottom-bar item to the pager index set by setupPagerAdapter. Returning false
        // stops the bar from checking the item itself; the page-change listener below does the
        // checking once the pager has moved.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.bottom_frag_video_id:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.bottom_multiplex_id:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.bottom_frag_home_id:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.bottom_frag_online_id:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.bottom_frag_myclan_id:
                        viewPager.setCurrentItem(4);
                        break;
                }
                return false;
            }
        });


        // Keeps the bottom bar in step with swipes. It relies on the bottom menu having its items
        // in the same order as the pager pages, since page i checks menu item i.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                Log.d("page", "onPageSelected: " + i);
                bottomNavigation.getMenu().getItem(i).setChecked(true);
                selectedMenuItem = bottomNavigation.getMenu().getItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        setupPagerAdapter(viewPager);
        // Opens on the home page (index 2) unless the launch intent asks for another one.
        viewPager.setCurrentItem(2);

        launchIntent = getIntent();
        String defPage = launchIntent.getStringExtra("default_viewPage");
        if (defPage != null && !defPage.isEmpty()) {
            // The extra must be a decimal page index; Integer.valueOf throws NumberFormatException
            // for other text.
            viewPager.setCurrentItem(Integer.valueOf(defPage));

        }


        long long_current_time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        long preTime = sharedPreferences.getLong(Always_User_Child + "setNotificationKeyTime", 0);
        // Sends the messaging token at most once per hour (3600 seconds) per account: a stored
        // time of 1000 and a current time of 4000 differ by 3000, so the upload is skipped. The
        // time is saved before the upload starts, so a failed upload also waits an hour.
        if (long_current_time - preTime >= 60*60) {

            prfsEditor.putLong(Always_User_Child + "setNotificationKeyTime", long_current_time);
            prfsEditor.apply();
            uploadMessagingToken();

        }
        String Always_User_Email = settings.getString("Always_User_Email", "!!!!@gmail.com");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);

        TextView nav_user = (TextView) header.findViewById(R.id.user_named);
        TextView nav_email = (TextView) header.findViewById(R.id.textViewEmail);
        ImageView profileImage = header.findViewById(R.id.profille_image_nav);
        ImageView backImage = header.findViewById(R.id.back_nav);

        // The Google profile image URL is loaded circle-cropped into the drawer header.
        String imgScr = settings.getString("Always_User_Google_Image", "!!!!");
        nav_email.setText(Always_User_Email);

        Glide.with(this).load(imgScr).thumbnail(0.2f).apply(RequestOptions.circleCropTransform()).into(profileImage);

        YoutuberDatabase dBHandler_youtuber = new YoutuberDatabase(getApplicationContext());
        // The header name and cover image come from the local database only when both the file and
        // the my_personal table exist. If the file exists but the table does not, a toast is
        // shown, and if there is no file, the header keeps its defaults.
        boolean database = databaseExists(getApplicationContext(), "youtubers.db");
        boolean dbTab = dBHandler_youtuber.hasTable("my_personal", true);


        if (database == true) {

            if (dbTab == true) {

                Cursor cursor = dBHandler_youtuber.queryPersonal();

                // Scans every personal row and fills the header from each row whose column 0
                // matches the account id after trimming; columns 1 and 2 hold the image and the
                // name.
                while (cursor.moveToNext()) {

                    String idcolName = cursor.getString(0);
                    if (idcolName == null || idcolName.equals("")) {
                        idcolName = " ";
                    }
                    if (idcolName.trim().equals(Always_User_Child.trim())) {
                        String nameColName = cursor.getString(2);
                        if (nameColName == null || nameColName.equals("")) {
                            nameColName = " ";
                        }
                        nameColName = nameColName.trim();
                        String imageColName = cursor.getString(1);
                        if (imageColName == null || imageColName.equals("")) {
                            imageColName = " ";
                        }
                        imageColName = imageColName.trim();

                        // Drops the first character of the trimmed name, so "#Sam" is shown as
                        // "Sam". A name that was null or blank becomes empty after trimming and is
                        // left as it is.
                        if (nameColName.length() >= 1) {
                            nameColName = nameColName.substring(1);
                        }
                        nav_user.setText(nameColName);
                        // Crops the image to 600x375 from the top for the header background, with
                        // the user logo shown until it loads.
                        Glide.with(getApplicationContext()).load(String.valueOf(imageColName)).thumbnail(0.2f).apply(RequestOptions.bitmapTransform(new CropTransformation(600, 375, CropTransformation.CropType.TOP)))
                                .apply(RequestOptions.placeholderOf(R.drawable.ui_user_logo_240x240)).into(backImage);

                    }

                }
                cursor.close();


            } else {
                Toast.makeText(getApplicationContext(), " You Statistics table are no more in offline! ", Toast.LENGTH_SHORT).show();

            }
        }



        // Closed on every path, whether or not a cursor was opened.
        dBHandler_youtuber.close();

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Inflated with no parent so it can be added to the toolbar later with right gravity.
        View diamondToolbar = LayoutInflater.from(getApplicationContext()).inflate(R.layout.diamond_toolbar, null);

        diamondText = diamondToolbar.findViewById(R.id.text_diamond);
        proBadge = diamondToolbar.findViewById(R.id.pro_log);
        premiumBadge = diamondToolbar.findViewById(R.id.pre_log);
        advancedLogButton = diamondToolbar.findViewById(R.id.adv_log);


        SharedPreferences settings_ = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings_.edit();

        // The three badge flags are read under the account prefix; a missing flag counts as false
        // and hides its badge.
        boolean isPro = settings_.getBoolean(Always_User_Child + "Staus_Me_Pro", false);
        if (isPro == true) {
            proBadge.setVisibility(View.VISIBLE);

        } else {
            proBadge.setVisibility(View.GONE);

        }
        isPro = settings_.getBoolean(Always_User_Child + "Staus_Me_Premium", false);
        if (isPro == true) {
            premiumBadge.setVisibility(View.VISIBLE);

        } else {

            premiumBadge.setVisibility(View.GONE);

        }

        isPro = settings_.getBoolean(Always_User_Child + "Staus_Me_Advanced", false);
        if (isPro == true) {
            advancedLogButton.setVisibility(View.VISIBLE);

        } else {

            advancedLogButton.setVisibility(View.GONE);

        }

        // refresh the diamond count in the toolbar every few seconds
        handler = new Handler();
        // First runs 3 seconds after onCreate and then reposts itself every 4 seconds, showing the
        // sum of the online and offline counts for the trimmed account prefix. For example, 120
        // online and 30 offline shows 150.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences settings = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                int My_diamond_online = settings.getInt(Always_User_Child.trim() + "Diamond_Online", 0);
                int My_diamond_offline = settings.getInt(Always_User_Child.trim() + "Diamond_Offline", 0);
                int My_diamond = My_diamond_online + My_diamond_offline;

                Log.v(logTag, " My Diamond Called -- My_Diamonds =  " + My_diamond_online + "+" + My_diamond_offline + "=" + My_diamond + " \n");

                diamondText.setText(String.valueOf(My_diamond));
                handler.postDelayed(this, 4000);
            }
        }, 3000);

        toolbar.addView(diamondToolbar, new Toolbar.LayoutParams(Gravity.RIGHT));
        setSupportActionBar(toolbar);

       getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        navigationView.setNavigationItemSelectedListener(this);
        // A stored chat count of zero hides both the icon and the number; any other value shows
        // both with the count.
        Integer chatNotifyCount = sharedPreferences.getInt(Always_User_Child + "_Notify_chat", 0);
        if(chatNotifyCount==0){
            notifyImage.setVisibility(View.GONE);
            notifyCountText.setVisibility(View.GONE);
        }else {
            notifyCountText.setVisibility(View.VISIBLE);
            notifyImage.setVisibility(View.VISIBLE);
            notifyCountText.setText(String.valueOf(chatNotifyCount));
        }
        // A null tint list makes the drawer icons show their own colors instead of one shared
        // tint.
        navigationView.setItemIconTintList(null);

        // Links the toolbar's home button to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Counting this launch first means the rating check already sees it: the prompt becomes
        // possible on the 17th launch, when the count reaches 17.
        incrementNavigationCounter();
        showStartupDialogs();

    }







    @Override
    protected void onDestroy() {
        // The toolbar's diamond refresh reposts itself; it ends with this screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navigate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the settings item is handled; every item, handled or not, is reported as consumed.
        if (id == R.id.menu_setting) {

            startActivity(new Intent(getApplicationContext(), navigationDrawerSettings.class));

        }



        return true;
    }


    /**
     * Reads the launch count that incrementNavigationCounter keeps in the separate "Counter" file
     * under the key spelled as it stands. It is not split by account, and it is 0 before the first
     * increment.
     */
    public int getNavigationCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Counter", Context.MODE_PRIVATE);
        return preferences.getInt("Navaigation", 0);
    }

    /**
     * Read-modify-write of the launch count. apply() writes to disk in the background but updates
     * the in-memory preferences at once, so the log line that follows already reads the new value.
     */
    public void incrementNavigationCounter() {
        SharedPreferences preferences = getSharedPreferences("Counter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int count = preferences.getInt("Navaigation", 0);
        editor.putInt("Navaigation", ++count);
        editor.apply();
        Log.v("Login_counter_writter :", " " + preferences.getInt("Navaigation", 0));
    }



}
