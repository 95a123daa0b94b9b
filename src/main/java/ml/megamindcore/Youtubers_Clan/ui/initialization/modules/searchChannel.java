/*
 * Lets a signed-in user look up a channel by name, pick one from the results and register it as
 * their own, both in local tables and in Firebase Realtime Database. onCreate saves the account's
 * uid, derived child id, email, display name and photo in the "Setting" preferences and wires the
 * search controls. startSearch sends the query through RetrofitRequest and starts a 30-second
 * cooldown, and displayChannels puts a result list into a RecyclerView whose taps reach
 * onChannelClick. saveChannelStatistics and insertChannelData take a map keyed like the one
 * onChannelClick builds, write local rows and preferences, then read the user's remote node to
 * restore an old account or create a new one. The searchAllowed flag and the seconds array are
 * shared by startSearch, its timer and onBackPressed.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization.modules;

import app.api.YcApi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapters.ChannelSearchAdapter;
import app.database.YoutuberDatabase;
import app.retrofit.RetrofitRequest;
import app.ui.DialogHandler;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.ycChannelListGetSet;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Screen for searching channels by name and confirming one as the user's own. Results come back
 * through displayChannels, and taps come back through onChannelClick.
 */
public class searchChannel extends AppCompatActivity implements ChannelSearchAdapter.ChannelClickListener {

    /**
     * Passed, together with progressBar, to RetrofitRequest on every search.
     */
    private RecyclerView recyclerView;
    private ArrayList<ycChannelListGetSet> channels;

    private ProgressBar progressBar;

    EditText searchInput;
    /**
     * Written by startSearch from the trimmed input and read by requestChannelSearch, so
     * startSearch must set it before sending the request.
     */
    String searchQuery;


    Button searchButton ;
    Button findButton;

    FirebaseAuth auth ;

    Context context;
    TextView timerText;
    private String logTag = "SearchChannel: ";
    /**
     * Kept as a String, not a boolean: "true" lets startSearch run, "false" is set for the
     * cooldown and the timer's onFinish sets it back.
     */
    private String searchAllowed = "true";
    // remaining seconds of the running search cooldown
    private final String[] seconds = {"10"};

    /**
     * Replaced on every showProgressDialog call, so sendDialogRequest and loadSearchDialog each
     * hand YcApi the dialog they have just shown.
     */
    ProgressDialog progressDialog;

    /**
     * The dialog cannot be cancelled, so the back key and outside taps leave it open; closing it
     * is left to the code it is passed to.
     */
    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Builds the form fields for the search request: fixed dataRequest and rId values, the trimmed
     * query as id, and the caller's child id and email.
     */
    private void requestChannelSearch(String user_child,String user_email ) {
        Log.v(logTag, "Connecting to server \n");
        RetrofitRequest retrofitRequest = new RetrofitRequest();
        String web_url = "https://" + "api.example" + ":" + "40000" + "/";
        Map<String, String> map = new HashMap<>();
        map.put("dataRequest", "searchChannelSnippet");
        // A null or empty query becomes a single space, which the trim below turns back into "",
        // so the id field is never null.
        if (searchQuery == null || searchQuery.equals("")) {
            searchQuery = " ";
        }
        map.put("id", searchQuery.trim());
        map.put("user_child", user_child);
        map.put("user_email", user_email);
        map.put("rId", "15");
        // progressBar and recyclerView go along with the request; they match the bar and
        // recyclerView parameters that displayChannels takes.
        retrofitRequest.executeRequest(web_url, "api/youtubersClan/ycData", map, progressBar, null, recyclerView, context);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws; together with
        // the fullscreen flag it removes the title bar and status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.search_channel);
        context = this;
        String user_id ;
        String user_email;
        String user_display_name ;
        String user_image ;
        String user_child ;

        // Mode 0 is Context.MODE_PRIVATE. The same "Setting" file is read in onChannelClick,
        // insertChannelData and saveChannelStatistics, so the key names must match across them.
        SharedPreferences settingsPrefs = getSharedPreferences("Setting", 0);
        SharedPreferences.Editor editorSettingsPrefs = settingsPrefs.edit();
        // Authe is set to true every time this screen is created.
        editorSettingsPrefs.putBoolean("Authe", true);
        editorSettingsPrefs.apply();

        searchInput = findViewById(R.id.search);

        searchButton=findViewById(R.id.search_button);
        timerText = findViewById(R.id.search_timer);

        findButton = findViewById(R.id.find);
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.INVISIBLE);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        channels = new ArrayList<>();

        searchButton.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.INVISIBLE);

        auth = FirebaseAuth.getInstance();
        // Precondition: a Firebase user must already be signed in, because getCurrentUser() is
        // dereferenced here without a check.
        user_id = auth.getCurrentUser().getUid();
        user_email = auth.getCurrentUser().getEmail();
        user_display_name = auth.getCurrentUser().getDisplayName();
        // String.valueOf turns a null photo URL into the text "null", so user_image is never null
        // after this line.
        user_image = String.valueOf( auth.getCurrentUser().getPhotoUrl());

        // Worked example: uid "abcdef12" gives "a" + "f12" = "af12"; a three-character uid "xyz"
        // gives "x" + "xyz" = "xxyz"; a shorter uid is used unchanged.
        if(user_id.length()>=3)
        {
            user_child = user_id.substring(0,1)+""+user_id.substring(user_id.length() - 3);//first letter + last three letters
        }else
        {
            user_child = user_id;//whole id
        }

        Log.v(logTag, "user_id : " + user_id + "\n");
        Log.v(logTag, "user_email : " + user_email + "\n");
        Log.v(logTag, "user_display : " + user_display_name + "\n");
        Log.v(logTag, "user_img : " + user_image + "\n");
        Log.v(logTag, "user_child : " + user_child + "\n");



        // Empty values become a single space and are then trimmed, so the stored value is "" but
        // the key is always written.
        if(user_id.equals("")){
            user_id = " ";
        }
        // Each putString has its own apply, which queues an asynchronous write of the editor's
        // pending changes.
        editorSettingsPrefs.putString("Always_User_Uid", user_id.trim());
        editorSettingsPrefs.apply();


        editorSettingsPrefs.putString("Always_User_Child", user_child.trim());
        editorSettingsPrefs.apply();

        if(user_email == null || user_email.equals("")){
            user_email = " ";
        }
        editorSettingsPrefs.putString("Always_User_Email", user_email.trim());
        editorSettingsPrefs.apply();

        // A missing or empty display name is saved as "", which insertChannelData later turns into
        // "MUnknown".
        if(user_display_name == null || user_display_name.equals("")){
            user_display_name = " ";
        }
        editorSettingsPrefs.putString("Always_User_Display_Name", user_display_name.trim());
        editorSettingsPrefs.apply();

        // Because of String.valueOf, a user without a photo ends up stored as the text "null", not
        // as an empty string.
        if(user_image.equals("")){
            user_image = " ";
        }
        editorSettingsPrefs.putString("Always_User_Google_Image", user_image.trim());
        editorSettingsPrefs.apply();


        // lock the activity to portrait when the rotate setting is on
        if(settingsPrefs.getBoolean("rotate",false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        // findButton is made visible whenever a search is started, from either the keyboard or
        // searchButton.
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSearchDialog(searchChannel.this);
            }
        });

        // Copied to a final local so the anonymous listeners can capture it; user_email is
        // reassigned above, so it is not effectively final itself.
        final String user_email_final = user_email;

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the GO action starts a search and consumes the event; returning false for
                // any other action lets the default editor handling run.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        findButton.setVisibility(View.VISIBLE);
                        startSearch(searchInput, user_child, user_email_final);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findButton.setVisibility(View.VISIBLE);
                startSearch(searchInput, user_child, user_email_final);
            }
        });

    }


    /**
     * Adds called and rId 8 to the caller's own map, so the caller sees those entries too, shows
     * the blocking dialog, then asks YcApi for channel statistics.
     */
    public void sendDialogRequest(Map<String, String> map, Context context) {
        showProgressDialog(context);
        map.put("called", "searchChannel");
        map.put("rId", "8");
        YcApi ycApiAsync = new YcApi();
        ycApiAsync.fetchChannelsStatistics(map, null, progressDialog, context);
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public void  hideKeyboard(){
        View  view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Copies the list before handing it to a new adapter, so later changes to the caller's list do
     * not reach it. Registering this activity as the listener routes taps to onChannelClick. The
     * bar, recyclerView and context arguments are used, not the fields.
     */
    public void displayChannels(ArrayList<ycChannelListGetSet> ycChannelList, ProgressBar bar, RecyclerView recyclerView, Context context) {

        Log.v(logTag, "Displaying notificationData \n");
        final ArrayList<ycChannelListGetSet> ycChannels = new ArrayList<>(ycChannelList);
        ChannelSearchAdapter ycChannelAdapter = new ChannelSearchAdapter(context, ycChannels);
        recyclerView.setAdapter(ycChannelAdapter);
        ycChannelAdapter.setOnItemClickListener(this);

        bar.setVisibility(View.INVISIBLE); //progress bar animation disabled.

        // An empty result still installs an empty adapter, which clears the previous list, and
        // also shows a toast.
        if (ycChannelList.size() == 0){
            Toast.makeText(context, "No Channel found!", Toast.LENGTH_SHORT).show();


        }

    }
    /**
     * Each of the three local tables is written in the same way: try insert, and only if it
     * returns false try update; an error is logged only when both return false.
     */
    public void saveChannelStatistics(Map<String, String> map, Context context) {
        Log.v(logTag, "loadChannelsStatistics notificationData \n");


        String user_child = map.get("user_child");
        String user_email = map.get("user_email");
        String channel_published = map.get("channelPublished");
        String channel_name = map.get("channelName");
        String channel_id = map.get("channelId");
        String channel_banner = map.get("channelBanner");
        String channel_description = map.get("channelDescription");
        String channel_live_broadcast = map.get("channelLiveBroadcast");
        String channel_view_count = map.get("channelViewCount");
        String subscribers_count = map.get("channelSubscribersCount");
        String hidden_subscribers = map.get("channelHiddenSubscribers");
        String video_count = map.get("channelVideoCount");
        Log.v(logTag, "user_child : " + user_child + "\n");
        Log.v(logTag, "user_email : " + user_email + "\n");
        Log.v(logTag, "channelPublished : " + channel_published + "\n");
        Log.v(logTag, "channelName : " + channel_name + "\n");
        Log.v(logTag, "channelId : " + channel_id + "\n");
        Log.v(logTag, "channelBanner : " + channel_banner + "\n");
        Log.v(logTag, "channelDescription : " + channel_description + "\n");
        Log.v(logTag, "channelLiveBroadcast : " + channel_live_broadcast + "\n");
        Log.v(logTag, "channelViewCount : " + channel_view_count + "\n");
        Log.v(logTag, "channelSubscribersCount : " + subscribers_count + "\n");
        Log.v(logTag, "channelHiddenSubscribers : " + hidden_subscribers + "\n");
        Log.v(logTag, "channelVideoCount : " + video_count + "\n");

        // Current time in whole seconds, since toSeconds truncates; for example 12,345 ms becomes
        // 12.
        String sUnixTime = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));


        YoutuberDatabase db = new YoutuberDatabase(context);
        Log.v(logTag, "update channelsStatistics table \n");
        if (db.insertChannelStatistics(user_child, channel_view_count, subscribers_count, hidden_subscribers, video_count)) {
            Log.i(logTag, "update channelsStatistics  insert Successfully \n");
        } else if (db.updateChannelStatistics(user_child, channel_view_count, subscribers_count, hidden_subscribers, video_count)) {
            Log.i(logTag, "update channelsStatistics  update Successfully \n");
        } else {
            Log.e(logTag, "update channelsStatistics  update Failed \n");
        }
        Log.v(logTag, "update subscribeUser table \n");
        if (db.insertSubscribed(user_child, "test")) {
            Log.i(logTag, "subscribeUser table  inserted  \n");
        } else if (db.updateSubscribed(user_child, "test")) {
            Log.i(logTag, "subscribeUser table  update  \n");
        } else {
            Log.e(logTag, "subscribeUser table  update Failed \n");
        }
        Log.v(logTag, "update activeOfflineUser table \n");
        // The active row gets the current time in seconds and three "0" fields.
        if (db.insertActive(user_child, sUnixTime, "0", "0", "0")) {
            Log.i(logTag, "Active offline insert Successfully! \n");
        } else if (db.updateActive(user_child, sUnixTime, "0", "0", "0")) {
            Log.i(logTag, "Active Statistics offline update successfully ! \n");
        } else {
            Log.e(logTag, "Active Statistics offline insert Failed !  \n");
        }
        Log.v(logTag, "update user_child sharedPrefrence \n");
        // Getting the user sharedPreference
        SharedPreferences settings = context.getSharedPreferences("Setting", 0);
        // Editing the user sharedPreference
        SharedPreferences.Editor editor = settings.edit();

        // id holds the child id; the channel id goes under a key built from it, so child "af12"
        // gives the key "af12ChannelId".
        editor.putString("id", user_child);
        editor.apply();

        String ownChannelIdKey = user_child + "ChannelId";
        editor.putString(ownChannelIdKey,channel_id );
        editor.apply();

        Log.v(logTag, "update channelsData table \n");
        // insertChannelData, the remote account step, runs only when the snippet insert or the
        // snippet update succeeds; if both fail, no remote write happens and no screen is
        // launched.
        if (db.insertChannelSnippet(user_child, channel_name, channel_id, channel_description, channel_banner, channel_published, channel_live_broadcast, "country")) {
            insertChannelData(map,context);
        } else if (db.updateChannelSnippet(user_child, channel_name,channel_id, channel_description, channel_banner, channel_published, channel_live_broadcast,"country")) {
            insertChannelData(map,context);
        } else {              //  general case failed to update
            Log.e(logTag, "notificationData insert Failed !  \n");
        }
        // Closed after every write here; insertChannelData opens its own database instance.
        db.close();
    }
    /**
     * Starts channelFind, passing videoId and developerKey as extras under the same names; only
     * the arrival of the key is logged, not its value.
     */
    public void openCustomSearch(Map<String, String> map, Context context) {
        Log.v(logTag, "loadCustomSearch notificationData \n");

        String videoId = map.get("videoId");
        String developerKey = map.get("developerKey");

        Log.v(logTag, "videoId : " + videoId + "\n");
        Log.v(logTag, "developerKey received \n");

        Intent intent = new Intent(context, channelFind.class);

        intent.putExtra("videoId",videoId);
        intent.putExtra("developerKey",developerKey);
        context.startActivity(intent);

    }

    /**
     * Same pattern as sendDialogRequest, but it uses a fresh map with rId 7 and calls
     * loadMediaPlayer instead.
     */
    public void loadSearchDialog( Context context) {
        showProgressDialog(context);
        Map<String, String> map = new HashMap<>();
        map.put("called", "searchChannel");
        map.put("rId", "7");
        YcApi ycApiAsync = new YcApi();
        ycApiAsync.loadMediaPlayer(map, progressDialog, context);
    }

    @Override
    public void onChannelClick(int position, ArrayList<ycChannelListGetSet> ycChannelList, Context context) {
        ycChannelListGetSet clickedChannel = ycChannelList.get(position);

        String channelPublished = clickedChannel.getChannelPublished();
        String channelName = clickedChannel.getChannelName();
        String channelId = clickedChannel.getChannelId();
        String channelBanner = clickedChannel.getChannelBanner();
        String channelDescription = clickedChannel.getChannelDescription();
        String channelLiveBroadcast = clickedChannel.getChannelLiveBroadcast();


        SharedPreferences settingsPrefs = context.getSharedPreferences("Setting", 0);
        String user_child = settingsPrefs.getString("Always_User_Child", "!!!!");
        String user_email = settingsPrefs.getString("Always_User_Email", "!!!!");

        // One map feeds the dialog (image, heading, message, button labels and actions) and also
        // carries the user and channel fields under the key names saveChannelStatistics and
        // insertChannelData read.
        Map<String, String> dialogSheetMap = new HashMap<>();

        dialogSheetMap.put("image", channelBanner);
        dialogSheetMap.put("heading", channelName);
        dialogSheetMap.put("message", channelId);
        dialogSheetMap.put("unfocus_button", "Cancel");
        dialogSheetMap.put("unfocus_button_action", "removeDialog");
        dialogSheetMap.put("focus_button", "Confirm");
        dialogSheetMap.put("focus_button_action", "channelListConfirm");
        dialogSheetMap.put("user_child", user_child);
        dialogSheetMap.put("user_email", user_email);
        dialogSheetMap.put("channelPublished", channelPublished);
        dialogSheetMap.put("channelName", channelName);
        dialogSheetMap.put("channelId", channelId);
        dialogSheetMap.put("channelBanner", channelBanner);
        dialogSheetMap.put("channelDescription", channelDescription);
        dialogSheetMap.put("channelLiveBroadcast", channelLiveBroadcast);

        DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.showDialog(dialogSheetMap, false, context);


    }

    /**
     * Reads the user's remote node once. An existing node gets only its channel id rewritten, then
     * restoreOldUser runs and refreshingData is launched. A missing node is written field by
     * field, a local personal row is saved, and updatePro is launched.
     */
    public void insertChannelData(final Map<String, String> map, final Context context) {

        Log.i(logTag,"onSuccessInsertChannelData \n");

        final String user_child = map.get("user_child");
        final String user_email = map.get("user_email");
        final String channel_published = map.get("channelPublished");
        final String channel_name = map.get("channelName");
        final String channel_id = map.get("channelId");
        final String channel_banner = map.get("channelBanner");
        final String channel_description = map.get("channelDescription");
        final String channel_live_broadcast = map.get("channelLiveBroadcast");
        final String channel_view_count = map.get("channelViewCount");
        final String subscribers_count = map.get("channelSubscribersCount");
        final String hidden_subscribers = map.get("channelHiddenSubscribers");
        final String video_count = map.get("channelVideoCount");

        Log.v(logTag, "user_child  =" + user_child + "\n");
        // The node path is the "U" root plus user_child, the same value onCreate saved under
        // Always_User_Child.
        DatabaseReference user_ref = FirebaseDatabase.getInstance().getReference()
                .child("U").child(user_child);
        user_ref.child("d");

        Log.v(logTag,"start database read \n");

        ValueEventListener userEventListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e(logTag,"Error Reading user account  \n");
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {



                // A DataSnapshot for a path with no data returns null from getValue(), so this
                // branch means the account already exists.
                if (dataSnapshot.getValue() != null) {
                    Log.i(logTag, "On response \n");


                    FirebaseDatabase.getInstance().getReference()
                            .child("U").child(user_child).child("c").setValue(channel_id);
                    Log.v(logTag,"Old user account detected. \n");
                    // restoreOldUser starts its own asynchronous read, so refreshingData is
                    // launched without waiting for that restore to finish.
                    restoreOldUser(map,context);
                    DialogHandler dialogHandler = new DialogHandler();
                    dialogHandler.launchActivity(refreshingData.class, true, context);



                } else {
                    Log.i(logTag, "creating new user account. \n");

                    DatabaseReference new_user_ref = FirebaseDatabase.getInstance().getReference()
                            .child("U").child(user_child);

                    // Each setValue below is a separate write; they are not sent as one grouped
                    // update.
                    new_user_ref.child("c").setValue(channel_id);
                    new_user_ref.child("d").setValue("!!");
                    new_user_ref.child("e").setValue(user_email);
                    new_user_ref.child("q").setValue("0");


                    SharedPreferences settingsPrefs = context.getSharedPreferences("Setting", 0);

                    String user_display_name = settingsPrefs.getString("Always_User_Display_Name", "");
                    String user_google_image = settingsPrefs.getString("Always_User_Google_Image", "");

                    // Worked example: the saved name "Ann Lee" is written as "MAnn Lee", and an
                    // empty name gives "MUnknown".
                    if(!user_display_name.equals("")) {
                        new_user_ref.child("n").setValue("M"+user_display_name);
                    }else {
                        new_user_ref.child("n").setValue("MUnknown");
                    }
                    // A photo saved as the text "null" is not empty, so that text is written; "n"
                    // is written only when the saved value is "".
                    if(!user_google_image.equals("")) {
                        new_user_ref.child("i").setValue(user_google_image);
                    }else {
                        new_user_ref.child("i").setValue("n");
                    }
                    new_user_ref.child("v").setValue("iz5L9uXKG0U");

                    new_user_ref.child("p").setValue("0");//phone
                    new_user_ref.child("a").setValue("0");//age


                    YoutuberDatabase db = new YoutuberDatabase(context);

                        // The local row always uses "M" plus the name, so an empty name gives just
                        // "M" here, while the remote node gets "MUnknown".
                        if (db.insertPersonal(user_child,user_google_image, "M"+user_display_name, "0", "0")) {
                            Log.i(logTag,"Inserted insert_Personal_Data  \n");
                        } else if (db.updatePersonal(user_child,user_google_image, "M"+user_display_name, "0", "0")) {
                            Log.i(logTag,"Updated insert_Personal_Data  \n");
                        } else {
                            Log.e(logTag,"Error insert_Personal_Data  \n");
                        }
                        db.close();

                    Log.i(logTag,"New user account created : Successfully. \n");
                    DialogHandler dialogHandler = new DialogHandler();
                    dialogHandler.launchActivity(updatePro.class, true, context);




                }
            }
        };
        // A single-value listener fires once with the current data and then detaches, so later
        // remote changes do not call it again.
        user_ref.addListenerForSingleValueEvent(userEventListener);

    }

    /**
     * The keyboard is hidden first, even when the search is refused. Empty input only shows a
     * toast and does not start the cooldown.
     */
    public void startSearch(final EditText searchInput, final String user_child , final String user_email) {

        hideKeyboard();
        if (searchAllowed.equals("true")) {
            searchQuery = searchInput.getText().toString().trim();
            if (!searchQuery.equals("")) {
                // Start searching...
                searchInput.getText().clear();
                progressBar.setVisibility(View.VISIBLE); //progress bar animation enabled.
                channels.clear();//clear previous results
                requestChannelSearch( user_child, user_email);
                searchAllowed = "false";
                // The cooldown lasts 30,000 ms with a tick every 1,000 ms. Each tick shows the
                // whole seconds left, so 29,500 ms remaining displays 29, and it hides
                // searchButton until onFinish shows it again.
                new CountDownTimer(30000, 1000) {
                    public void onFinish() {
                        searchAllowed = "true";
                        timerText.setVisibility(View.INVISIBLE);
                        searchButton.setVisibility(View.VISIBLE);
                    }

                    public void onTick(long millisUntilFinished) {
                        timerText.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.INVISIBLE);
                        timerText.setText("" + millisUntilFinished / 1000);
                        // Saved for the refusal toast, so an attempt during the cooldown reads,
                        // for example, "Please Wait for 12 seconds!".
                        seconds[0] = String.valueOf(millisUntilFinished / 1000);
                    }
                }.start();
            } else {
                Toast.makeText(getApplicationContext(), "Please Write your Channel name!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Wait for " + seconds[0] + " seconds!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Reads the user's node once. When the n, a, p and i entries are all present, it saves the
     * phone value under user_child + "my_phone_number" and writes a personal row. That row's image
     * is a fixed storage URL built from user_child with the stored i value appended as the token.
     */
    public void restoreOldUser(Map<String, String> map, final Context context) {

        final String user_child = map.get("user_child");

        final YoutuberDatabase db = new YoutuberDatabase(context);

        DatabaseReference userRefUpdate = FirebaseDatabase.getInstance().getReference()
                .child("U").child(user_child);

        ValueEventListener userEventListenerUpdate = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(logTag,"Error Reading old user account  \n");
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // exists() plus a child count above zero means the node has children, so the cast
                // to a Map below only runs on such a node.
                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                    Map<String,Object> map = (Map<String,Object>) dataSnapshot.getValue();

                    // The non-short-circuit & only combines plain null checks, so evaluating all
                    // four has no side effects; any missing entry skips the restore and logs an
                    // error.
                    boolean hasFields = map.get("n") != null;
                    hasFields = hasFields & map.get("a") != null;
                    hasFields = hasFields & map.get("p") != null;
                    hasFields = hasFields & map.get("i") != null;

                    if (hasFields) {
                        final String user_name = map.get("n").toString();
                        final String user_image =  map.get("i").toString();
                        final String user_age = map.get("a").toString();
                        final String user_phone = map.get("p").toString();

                        // Getting the user sharedPreference
                        SharedPreferences settings = context.getSharedPreferences("Setting", 0);
                        // Editing the user sharedPreference
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(user_child + "my_phone_number", user_phone);
                        editor.apply();

                        if (db.insertPersonal(user_child,"https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/U%2F"+user_child+"%2Fp?alt=media&token=" + user_image, user_name, user_age, user_phone)) {
                            Log.i(logTag,"Inserted insert_Personal_Data  \n");
                        } else if (db.updatePersonal(user_child, "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/U%2F"+user_child+"%2Fp?alt=media&token=" + user_image, user_name, user_age, user_phone)) {
                            Log.i(logTag,"Updated insert_Personal_Data  \n");
                        } else {
                            Log.e(logTag,"Error insert_Personal_Data  \n");
                        }


                    } else {
                        Log.e(logTag,"Error Reading fields   \n");
                    }


                }


            }
        };
        userRefUpdate.addListenerForSingleValueEvent(userEventListenerUpdate);

        db.close();
    }
    @Override
    public void onBackPressed() {
        // searchButton is hidden from the timer's first tick until onFinish, so its visibility
        // tells whether the cooldown is running; back is refused during that time.
        if (searchButton.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }else {
            Toast.makeText(getApplicationContext(), "Please Wait till Time Finish!", Toast.LENGTH_SHORT).show();
        }
    }
}
