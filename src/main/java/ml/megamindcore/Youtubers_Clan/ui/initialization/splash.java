/*
 * Checks at startup for a network, offers a Play in-app update, then contacts the server. Without
 * a network, onCreate shows a dialog with exit and retry buttons. With one, it asks
 * AppUpdateManager for update info and starts either a flexible flow, with its install listener,
 * or an immediate flow. No update, a failed check, a failed launch and any result from the update
 * screen each lead to fetchServerMessage. navigateNext chooses the next screen from the "Setting"
 * preferences and the local channel table.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import app.database.YoutuberDatabase;
import app.ui.DialogHandler;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.R;
import app.retrofit.RetrofitRequest;
import app.trending.TrendingFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class splash extends AppCompatActivity  {

    /**
     * Set to this activity in onCreate. fetchServerMessage passes it to the request, so that
     * method relies on onCreate having run.
     */
    Context context;
    // Instance variables
    private final int splashDelay=1000;
    ProgressBar progressBar;
    private String logTag ="Splashing: ";

    private AppUpdateManager appUpdateManager;
    int updateState=0;
    /**
     * Created in checkForAppUpdate and registered only for the flexible flow.
     * unregisterUpdateListener does nothing until both this and appUpdateManager exist.
     */
    private InstallStateUpdatedListener installListener;
    private ConstraintLayout rootLayout;
    boolean hasInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigning the layout resource for the user to see
        setContentView(R.layout.splash);
        final SharedPreferences settings = getSharedPreferences("Setting", 0);
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context=this;

        rootLayout=(ConstraintLayout) findViewById(R.id.coordinatorLayout);
        progressBar=(ProgressBar)findViewById(R.id.splashProgressBar);
        // Read once here to choose between the update check and the offline dialog.
        hasInternet=isNetworkAvailable();
        Log.v(logTag," internetAvailability : " +hasInternet);

        if (hasInternet) {
            checkForAppUpdate();
        }
        else {
            Map<String,String> dialogData=new HashMap<>();
            dialogData.put("heading","No Internet Available");
            dialogData.put("message","Please connect to the wifi or mobile data.");

            dialogData.put("unfocus_button","Exit");
            dialogData.put("unfocus_button_action","exit");

            dialogData.put("focus_button","Retry");
            dialogData.put("focus_button_action","reload");

            new DialogHandler().showDialog(dialogData, false,this);
        }
    }

    private void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // Returns a task that delivers the current update information.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // This listener is registered only before the flexible flow. A downloaded update triggers
        // the restart prompt.
        installListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                // Only the DOWNLOADED status is acted on. Other install states pass without
                // effect.
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showRestartSnackbar();
                }
            }
        };

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Any availability other than UPDATE_AVAILABLE, including an update already in
                // progress, goes straight to the server message. When an update is available but
                // neither type is allowed, no flow starts and nothing is fetched from here.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
                    // Request the update.
                    updateState = 1;
                    // The flexible type is tried before the immediate one, so when both are allowed
                    // the flexible flow wins.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        appUpdateManager.registerListener(installListener);
                        startFlexibleUpdate(appUpdateInfo);
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        // Request the update.
                        startImmediateUpdate(appUpdateInfo);
                    }
                } else {
                    fetchServerMessage();
                }
            }
        });

        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed check is not retried. Startup carries on to the server message as if no
                // update existed.
                Log.e(logTag,"inAppUpdateManager appUpdateInfoTask: failed ");
                fetchServerMessage();
            }
        });
    }


    /**
     * This runs on every resume with a network, once checkForAppUpdate has set appUpdateManager
     * (a start without a network sets none). It shows the restart prompt for a finished download
     * and resumes the immediate flow when an update it started is in progress.
     */
    private void checkDownloadedUpdate(Context context) {
        // appUpdateManager stays null when onCreate found no network, even if a later resume has
        // one, which is why both guards are needed.
        if (context != null && appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showRestartSnackbar();
                    }

                    // Reopening the flow goes through startUpdateFlowForResult with request code
                    // 530, so its result arrives in onActivityResult like the first attempt.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startImmediateUpdate(appUpdateInfo);
                    }
                }
            });
        }
    }

    private void showRestartSnackbar() {
        // LENGTH_INDEFINITE keeps the prompt up until the user acts. The restart action installs
        // the downloaded update through completeUpdate.
        Snackbar snackbar = Snackbar.make(rootLayout, "An update has just been downloaded.",Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("restart", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.completeUpdate();
            }
        });
        snackbar.setBackgroundTint(getResources().getColor(R.color.colorAppBarSecondary));
        snackbar.show();
        // The listener is dropped once the prompt shows. Passing false means no server request is
        // sent from here.
        unregisterUpdateListener(false);
    }

    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // Request code 530 ties this flow to the check in onActivityResult, and both start
            // methods use the same code.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                    AppUpdateType.FLEXIBLE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            // If the flow cannot launch, the listener registered just before is removed with
            // false. The server message is then fetched directly, so it is fetched only once.
            e.printStackTrace();
            unregisterUpdateListener(false);
            fetchServerMessage();
        }
    }

    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                    AppUpdateType.IMMEDIATE, this, 530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            fetchServerMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result for the update request unregisters the listener and, through
        // heedUpdate true, continues to fetchServerMessage. An accepted update downloads while
        // the app goes on, so OK continues to fetchServerMessage too, keeping the listener.
        if (requestCode == 530 && resultCode != RESULT_OK) {
            Log.e(logTag,"Update flow failed! Result code: " + resultCode +"\n");
            unregisterUpdateListener(true);
        } else if (requestCode == 530) {
            fetchServerMessage();
        }
    }

    /**
     * heedUpdate decides whether removing the listener also continues to fetchServerMessage. With
     * no manager or no listener, nothing happens, and no fetch is made either.
     */
    private void unregisterUpdateListener(boolean heedUpdate) {
        if (appUpdateManager != null && installListener != null) {
            appUpdateManager.unregisterListener(installListener);
            if (heedUpdate) {
                fetchServerMessage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. On a first online start, the update info is
        // therefore queried twice: once by the check and once here.
        if (isNetworkAvailable()) {
            checkDownloadedUpdate(this);
        }
    }


    @Override
    protected void onDestroy() {
        // After an offline start there is no manager, so this call does nothing.
        unregisterUpdateListener(false);
        super.onDestroy();
    }

    /**
     * The checks run in a fixed order, and the first one that fails chooses the screen. A user who
     * is not registered goes to signUp, and one with no matching channel goes to searchChannel. A
     * due refresh opens refreshingData; otherwise navigationMain opens with the page argument "2".
     */
    public void navigateNext(Context context){
        if (isRegistered(context)) {
            Log.v(logTag,"isRegister Activated \n");
            if (isChannelUpdated(context)) {
            Log.v(logTag,"isChannelUpdated Activated \n");
            if (isUpdateNeeded(context)) {
            Log.v(logTag,"isUpdateNeeded Activated \n");
            DialogHandler.launchActivity(refreshingData.class, true, context);
            } else {
            Log.v(logTag,"isUpdateNeeded deactivated \n");
            new DialogHandler().launchActivityWithPage("2", navigationMain.class, context);
            }
            } else {
            Log.v(logTag,"isChannelUpdated deactivated \n");
            DialogHandler.launchActivity(searchChannel.class, true, context);
            }
        } else {
            Log.v(logTag,"isRegister deactivated \n");
            DialogHandler.launchActivity(signUp.class, true, context);
            }
    }

    public void fetchServerMessage() {
        Log.v(logTag,"Connecting to server \n");

        // The request root is the base, a colon, the port and a trailing slash. The API path is
        // passed separately as the second argument.
        String base_url="https://server.example";
        String port="40000";
        String url_address="api/youtubersClan/splash/getMessage";
        String url_port=base_url+":"+port+"/";

        RetrofitRequest server_request=new RetrofitRequest();
        Map<String,String> headers=new HashMap<>();
        // The version header is the only header sent with the request.
        headers.put("version","V4.00");
        server_request.executeRequest(url_port, url_address,headers,null,null,null,context);
    }


    /**
     * Returns true only when youtubers.db exists and a channel row's trimmed column 0 equals the
     * stored child id. A missing file, an empty table or no match each give false. With no stored
     * child id, the rows are compared against "!!!!".
     */
    public boolean isChannelUpdated(Context context){
        if(TrendingFragment.databaseExists(context,"youtubers.db")){
            boolean status;
            YoutuberDatabase db=new YoutuberDatabase(context);
            SharedPreferences settings=context.getSharedPreferences("Setting", 0);
            String user_id_child=settings.getString("Always_User_Child","!!!!");
            status=false;
            Cursor channelCursor= db.queryChannelSnippet();
            if (channelCursor.getCount()==0){
                status=false;
            }
            else {
                while (channelCursor.moveToNext()) {
                    String rowUserChild = channelCursor.getString(0);
                    if (rowUserChild == null || rowUserChild.equals(""))
                        rowUserChild = " ";
                    if (rowUserChild.trim().equals(user_id_child.trim()))
                        status=true;
                }
            }
            channelCursor.close();
            db.close();
            return status;
        }
        else
            return false;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available. No active network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public boolean isRegistered(Context context){
        // signUp.routeUser sets "Authe" only when the user's channel is already in the local
        // database, so a fresh install reads false.
        return context.getSharedPreferences("Setting", 0).getBoolean("Authe",false);
    }

    /**
     * Both gaps are in seconds since the epoch, measured against per-user keys prefixed by the
     * child id. Either gap over 2700 seconds (45 minutes) makes a refresh due. For example, a
     * stored 1000 and a current 4000 give 3000, which is due. A key never written reads 0, so its
     * gap is the whole current time and a refresh is due.
     */
    public boolean isUpdateNeeded(Context context){
        SharedPreferences settings=context.getSharedPreferences("Setting", 0);
        String user_id_child=settings.getString("Always_User_Child","!!!!");
        // The diamond time is read with getInt and the refresh time with getLong, so each key must
        // have been written with that same type.
        int current_time= (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        int sinceDiamondRead=current_time- settings.getInt(user_id_child+"Last_Online_Diamond_process_time",0);
        long sinceRefresh=current_time- settings.getLong(user_id_child+"refreshing_time",0);
        boolean diamondReadDue=sinceDiamondRead>2700;
        boolean refreshDue=sinceRefresh>2700;
        return diamondReadDue || refreshDue;

    }
}
