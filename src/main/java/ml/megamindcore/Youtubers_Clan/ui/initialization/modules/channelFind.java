/*
 * An Android activity that plays a chromeless YouTube video and lets a signed-in user paste a
 * channel link to look it up. onCreate reads the video id and player key from the launching
 * intent, saves the current Firebase user's identity into the "Setting" preferences, starts the
 * player and wires the search field and button. Both inputs go through searchChannel, which builds
 * a request map and passes it with a fresh progress dialog to YcApi.searchCustomChannel.
 * showChannelDialog takes a channel result map, adds dialog entries to it and hands it to
 * DialogHandler as a Cancel/Confirm prompt.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization.modules;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.api.YcApi;
import app.ui.DialogHandler;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

import ml.megamindcore.youtuberssub4sub20.R;

public class channelFind extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{
    private YouTubePlayerView playerView;
    FirebaseAuth auth;
    Intent intent;
    EditText searchField;
    Button searchButton;
    private String logTag = "channelFind: ";
    /**
     * Both "!" defaults are replaced in onCreate by the intent extras, which are null when an
     * extra is absent.
     */
    String videoId = "!";
    public String developerKey = "!";
    /**
     * A new dialog is created on each submitted search and passed to YcApi along with the request.
     */
    private ProgressDialog progressDialog;

    private void showProgressDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Searching notificationData... Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Looks up the same R.id.mediaPlayer view that onCreate stores in playerView, typed as a
     * Provider so initialize can be called on it.
     */
    private YouTubePlayer.Provider getPlayerView() {
        return (YouTubePlayerView)findViewById(R.id.mediaPlayer);
    }

    /**
     * The field is cleared and the keyboard hidden before the URL is checked, so an empty
     * submission still clears the input. A URL "abc" sends a map with called=channelFind, url=abc,
     * the caller's user_child and user_email, and rId=6.
     */
    private void searchChannel(final EditText searchField, final String userChild, final String userEmail, final String url) {
        searchField.getText().clear();
        hideKeyboard();
        // Callers trim the text first, so input made only of whitespace takes the toast branch and
        // sends no request.
        if (!url.equals("")) {
            showProgressDialog(channelFind.this);
            Map<String, String> requestData = new HashMap<>();
            requestData.put("called", "channelFind");
            requestData.put("url", url);
            requestData.put("user_child", userChild);
            requestData.put("user_email", userEmail);
            requestData.put("rId", "6");
            new YcApi().searchCustomChannel(requestData, null, progressDialog, channelFind.this);
        }else {
            Toast.makeText(getApplicationContext(), "Please paste url link!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restores its own state, the video is not reloaded or restyled.
        if (!wasRestored) {
            player.loadVideo(videoId);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            player.setShowFullscreenButton(false);
            player.play();

        }
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog with request code 1, which onActivityResult
        // matches to retry initialization.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String error = "Error While Playing";
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when no view holds focus, because there is no window token to hide the keyboard
     * from.
     */
    public void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The channel values are only read here for logging; the map passed in is then modified in
     * place, so the caller's map keeps the added dialog keys, and any existing keys of the same
     * names are overwritten.
     */
    public void showChannelDialog(Map<String, String> channelData, Context context) {
        Log.v(logTag, "loadChannelsStatistics notificationData " + "\n");
        String user_child = channelData.get("user_child");
        String user_email = channelData.get("user_email");
        String channelPublished = channelData.get("channelPublished");
        String channelName = channelData.get("channelName");
        String channelId = channelData.get("channelId");
        String channelBanner = channelData.get("channelBanner");
        String channelDescription = channelData.get("channelDescription");
        // Fixed to "none" rather than read from the map, and used only in the log line below.
        String channelLiveBroadcast = "none";
        String channelCountry = channelData.get("channelCountry");
        String channelViewCount = channelData.get("channelViewCount");
        String channelSubscribersCount = channelData.get("channelSubscribersCount");
        String channelHiddenSubscribers = channelData.get("channelHiddenSubscribers");
        String channelVideoCount = channelData.get("channelVideoCount");

        Log.v(logTag, "user_child : " + user_child + "\n");
        Log.v(logTag, "user_email : " + user_email + "\n");
        Log.v(logTag, "channelPublished : " + channelPublished + "\n");
        Log.v(logTag, "channelName : " + channelName + "\n");
        Log.v(logTag, "channelId : " + channelId + "\n");
        Log.v(logTag, "channelBanner : " + channelBanner + "\n");
        Log.v(logTag, "channelDescription : " + channelDescription + "\n");
        Log.v(logTag, "channelLiveBroadcast : " + channelLiveBroadcast + "\n");
        Log.v(logTag, "channelCountry : " + channelCountry + "\n");
        Log.v(logTag, "channelViewCount : " + channelViewCount + "\n");
        Log.v(logTag, "channelSubscribersCount : " + channelSubscribersCount + "\n");
        Log.v(logTag, "channelHiddenSubscribers : " + channelHiddenSubscribers + "\n");
        Log.v(logTag, "channelVideoCount : " + channelVideoCount + "\n");

        // Banner becomes the dialog image, name the heading and channel id the message; the button
        // actions are passed as strings for DialogHandler to act on.
        channelData.put("image", channelBanner);
        channelData.put("heading", channelName);
        channelData.put("message", channelId);
        channelData.put("unfocus_button", "Cancel");
        channelData.put("unfocus_button_action", "removeDialog");
        channelData.put("focus_button", "Confirm");
        channelData.put("focus_button_action", "channelFindConfirm");

        DialogHandler dialogHandler = new DialogHandler();
        dialogHandler.showDialog(channelData, false, context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries player initialization whenever request code 1 returns, whatever the result code,
        // as long as a key was supplied.
        if (requestCode == 1 && developerKey != null)
            getPlayerView().initialize(developerKey, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.finds);
        SharedPreferences preferences = getSharedPreferences("Setting", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        developerKey = intent.getStringExtra("developerKey");

        auth = FirebaseAuth.getInstance();
        // The activity needs a signed-in Firebase user here, since getCurrentUser() is used
        // without a null check.
        String userUid = auth.getCurrentUser().getUid();
        String userEmail = auth.getCurrentUser().getEmail();
        String userDisplayName = auth.getCurrentUser().getDisplayName();
        // String concatenation turns a missing photo URL into the text "null" rather than null or
        // empty.
        String userGoogleImage = auth.getCurrentUser().getPhotoUrl() + "";

        // Short user key: first character of the uid followed by its last three
        String userChild = userUid;
        // A uid "abcdef" gives "a" + "def" = "adef"; a three-character uid "xyz" gives "x" + "xyz"
        // = "xxyz"; shorter uids are kept whole.
        if (userChild.length() >= 3) {
            userChild = userChild.substring(0, 1) + userChild.substring(userChild.length() - 3);
        }else {
            userChild = userUid;
        }

        // Each identity value is written under its own "Always_User_" key and applied right after
        // the put.
        if (userUid.equals("")) userUid = " ";
        editor.putString("Always_User_Uid", userUid.trim()); editor.apply();

        if (userChild == null || userChild.equals("")) userChild = " ";
        editor.putString("Always_User_Child", userChild.trim()); editor.apply();

        if (userEmail == null || userEmail.equals("")) userEmail = " ";
        editor.putString("Always_User_Email", userEmail.trim()); editor.apply();

        if (userDisplayName == null || userDisplayName.equals("")) userDisplayName = " ";
        editor.putString("Always_User_Display_Name", userDisplayName.trim());  editor.apply();

        if (userGoogleImage.equals("")) userGoogleImage = " ";
        editor.putString("Always_User_Google_Image", userGoogleImage.trim()); editor.apply();

        // A stored "rotate" flag of true locks the screen to portrait; otherwise the orientation
        // is left unchanged.
        if (preferences.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        playerView = (YouTubePlayerView) findViewById(R.id.mediaPlayer);
        // Without a developer key from the intent, the player is never initialized and no video
        // plays.
        if (developerKey != null)
            playerView.initialize(developerKey, channelFind.this);

        // The anonymous listeners below need effectively final copies, because userChild and
        // userEmail are reassigned above.
        final String finalUserChild = userChild;
        final String finalUserEmail = userEmail;

        searchField = (EditText) findViewById(R.id.search);
        searchButton = (Button) findViewById(R.id.search_button);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action triggers a search; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    String url = searchField.getText().toString().trim();

                    searchChannel(searchField, finalUserChild, finalUserEmail, url);

                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button reads and trims the field the same way as the Go action, so both
                // paths send identical requests.
                String url = searchField.getText().toString().trim();

                searchChannel(searchField, finalUserChild, finalUserEmail, url);
            }
        });
    }

    @Override
    public void onResume() {
        // Adds no behaviour beyond the superclass's resume handling.
        super.onResume();

    }

}
