/*
 * Sends one asynchronous API request and passes the reply to the screen or adapter that asked for
 * it. The request is chosen by route, and for the user-data route also by the map's dataRequest
 * value. executeRequest builds an ApiClient, picks the call, enqueues it and returns at once, so
 * results arrive only through the callback. On a successful reply the callback hides the progress
 * widgets, checks the head result code and copies body fields into the caller's map. It then
 * passes that same map to a handler chosen by the map's called entry. Transport failures and any
 * exception thrown while handling a reply both end in a retry dialog from DialogHandler.
 */
package app.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GlobalAdapter;
import app.adapters.UserProfileAdapter;
import app.adapters.VideoShortAdapter;
import app.notification.NotificationBuilder;
import app.profile.ProfileFragment;
import app.trending.TrendingFragment;
import app.ui.DialogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.userProfileGetSet;
import ml.megamindcore.Youtubers_Clan.services.Retrofit.modules.ApiClient;
import ml.megamindcore.Youtubers_Clan.services.Retrofit.modules.recieveResponse;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.channelFind;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.update;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitRequest extends AppCompatActivity {
    /**
     * Prefix for every log line written here, including those from the anonymous callback, which
     * reaches it through RetrofitRequest.this.
     */
    private String logTag = "Retrofit: ";
    /**
     * executeRequest returns this as soon as the request is queued; the server reply is handled
     * inside the callback and is not stored here.
     */
    private String response;
    private Integer retryCount = 2;

    /**
     * map must be mutable: success handlers add response fields to it and pass it on, and they
     * read its dataRequest and called entries to decide what to do. For the userData and ycData
     * routes, dataRequest must be present, because it is trimmed without a null check. progressBar
     * and progressDialog may be null, since each is checked before use. recyclerView and context
     * go to the display handlers; context is also used for dialogs and toasts.
     */
    public String executeRequest(String baseurl, String route, Map<String, String> map, final ProgressBar progressBar, final ProgressDialog progressDialog, final RecyclerView recyclerView, final Context context) {
        Call<recieveResponse> request;
        Log.e(this.logTag, " Retrofit Started");
        if (progressBar != null) {
            // The bar is shown before the call is queued. It is hidden again at the start of
            // onResponse, in its catch block and in onFailure, so every completed call clears it.
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiClient service = new ApiClient(baseurl, route, null);
        // Pick the API call that matches the requested route
        if (route.trim().equals("api/youtubersClan/transaction/getUniqueOrderId")) {
            request = service.requestUniqueOrderId(map);
        } else if (route.trim().equals("api/youtubersClan/transaction/paymentResponse")) {
            request = service.requestPaymentResponse(map);
        } else if (route.trim().equals("api/youtubersClan/splash/getMessage")) {
            request = service.requestSplashMessage(map);
        } else if (route.trim().equals("api/youtubersClan/ycData")) {
            request = service.requestYcData(map);
        } else if (route.trim().equals("api/youtubersClan/userData")) {
            // For the userData route, dataRequest picks the call. setUserDetails uses the
            // profile-update call and getUserSpecificDetails uses the user-data-update call.
            // Anything else, such as setUserNotification, falls through to the general user-data
            // call.
            if (map.get("dataRequest").trim().equals("setUserDetails")) {
                request = service.requestProfileUpdate(map);
            } else if (map.get("dataRequest").trim().equals("getUserSpecificDetails")) {
                request = service.requestUserDataUpdate(map);
            } else {
                request = service.requestUserData(map);
            }
        } else if (route.trim().equals("fcm/send")) {
            request = service.requestNotification(map);
        } else {
            // Routes are compared after trim(), so surrounding spaces still match a known route;
            // any route not matched above is sent as a picture upload.
            request = service.requestPictureUpload(map);
        }
        // enqueue runs the call in the background and returns immediately, so the handlers below
        // get the outcome after executeRequest has already returned.
        request.enqueue(new Callback<recieveResponse>() {
            @Override
            public void onResponse(Call<recieveResponse> call, Response<recieveResponse> apiResponse) {
                ArrayList channelData;
                Log.i(RetrofitRequest.this.logTag, " respo " + apiResponse.isSuccessful());
                // Everything up to the catch is wrapped, so a null body field, a missing map entry
                // or a handler that throws all end in the same kind of retry dialog used for
                // network failures.
                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (apiResponse.isSuccessful() && apiResponse.body() != null) {
                        Log.i(RetrofitRequest.this.logTag, " On successfull respo");
                        Log.i(RetrofitRequest.this.logTag, " Response : " + apiResponse);
                        // Each branch repeats a route test from executeRequest, so each reply is
                        // read with the fields its own call returns.
                        if (route.trim().equals("api/youtubersClan/transaction/getUniqueOrderId")) {
                            Log.v(RetrofitRequest.this.logTag, "Route: getUniqueOrderId");
                            // The order-id branch only logs: it reports the order id and the
                            // requested amount when the server returned a non-empty id, and logs
                            // an error otherwise.
                            String orderStatus = apiResponse.body().getBody().getOrderId();
                            String amountStatus = apiResponse.body().getBody().getOrderId();
                            String user = map.get("userId");
                            String amount = map.get("amount");
                            String data = map.get("midString");
                            if (orderStatus != null && !orderStatus.isEmpty()) {
                                Log.v(RetrofitRequest.this.logTag, "  orderId : " + orderStatus);
                                Log.v(RetrofitRequest.this.logTag, "  amount : " + amount);
                            } else {
                                Log.e(RetrofitRequest.this.logTag, " orderId status false");
                            }
                        } else if (route.trim().equals("api/youtubersClan/transaction/paymentResponse")) {
                            Log.v(RetrofitRequest.this.logTag, "Route: paymentResponse");
                            // Payment replies are likewise only logged; the check is whether the
                            // body's status string is non-empty.
                            String orderStatus = apiResponse.body().getBody().getStatus();
                            if (orderStatus != null && !orderStatus.isEmpty()) {
                                Log.v(RetrofitRequest.this.logTag, "Payment status : " + orderStatus);
                            } else {
                                Log.e(RetrofitRequest.this.logTag, " transaction status invalid");
                            }
                        } else if (route.trim().equals("api/youtubersClan/splash/getMessage")) {
                            Log.v(RetrofitRequest.this.logTag, "Getting Message: ");
                            // Splash result codes work like this: 2 shows the message as a link
                            // dialog, 1 shows it as an exit dialog, and any other code, or a null
                            // message, goes straight on through splash.navigateNext.
                            int code = apiResponse.body().getHead().getResultCode();
                            Log.v(RetrofitRequest.this.logTag, "code: " + code);
                            if (code == 1 || code == 2) {
                                String message = apiResponse.body().getBody().getMessage();
                                Log.v(RetrofitRequest.this.logTag, "message status : " + message);
                                if (message != null) {
                                    Log.v(RetrofitRequest.this.logTag, "Showing message : " + message);
                                    // Both dialog kinds share the Continue secondary button set
                                    // here; the message, heading and primary button, which differ,
                                    // are added below.
                                    DialogHandler dialogHandler = new DialogHandler();
                                    Map<String, String> dialogValues = new HashMap<>();
                                    dialogValues.put("unfocus_button", "Continue");
                                    dialogValues.put("unfocus_button_action", "continue");
                                    if (code == 2) {
                                        // A code-2 message is split into a title and a target on
                                        // the first semicolon. For "Hello;x", split gives
                                        // ["Hello", "x"], so the dialog shows Hello and its Open
                                        // button uses x. With no semicolon, msg has one element,
                                        // msg[1] throws, the empty catch swallows it, and url
                                        // keeps its default.
                                        String[] msg = message.split(";");
                                        String title = msg[0];
                                        String url = "https://videohub.example";
                                        try {
                                            url = msg[1];
                                        } catch (Exception exception) {
                                        }
                                        Log.v(RetrofitRequest.this.logTag, "Showing message : " + title);
                                        Log.v(RetrofitRequest.this.logTag, "Showing message : " + url);
                                        dialogValues.put("message", title);
                                        dialogValues.put("url", url);
                                        dialogValues.put("heading", "Visit Website");
                                        dialogValues.put("focus_button", "Open");
                                        dialogValues.put("focus_button_action", "openLink");
                                    } else {
                                        // Code 1 shows the whole message text unchanged and offers
                                        // Exit as the primary action.
                                        dialogValues.put("message", message);
                                        dialogValues.put("heading", "Internal Server Error");
                                        dialogValues.put("focus_button", "Exit");
                                        dialogValues.put("focus_button_action", "exit");
                                    }
                                    // The return skips the splash navigation below, so showing a
                                    // dialog takes the place of the automatic move to the next
                                    // screen.
                                    dialogHandler.showDialog(dialogValues, false, context);
                                    return;
                                }
                                Log.e(RetrofitRequest.this.logTag, "Message status null");
                                new splash().navigateNext(context);
                                return;
                            }
                            Log.e(RetrofitRequest.this.logTag, "No message");
                            new splash().navigateNext(context);
                        } else if (!route.trim().equals("api/youtubersClan/ycData")) {
                            if (route.trim().equals("api/youtubersClan/userData")) {
                                Log.v(RetrofitRequest.this.logTag, "Setting userData: ");
                                // userData replies are acted on only for result code 1. Any other
                                // code shows a failure toast, whatever dataRequest was.
                                int code = apiResponse.body().getHead().getResultCode();
                                Log.v(RetrofitRequest.this.logTag, "code: " + code);
                                if (code == 1) {
                                    String ycDataRequest = map.get("dataRequest");
                                    if (ycDataRequest.trim().equals("setUserDetails")) {
                                        Log.i(RetrofitRequest.this.logTag, "Setting userData: success Response");
                                        // The map must hold called here. equals is invoked on its
                                        // value, so a missing entry throws and ends in the
                                        // catch-block dialog.
                                        if (map.get("called").equals("updatePro")) {
                                            new updatePro().openHomeScreen(context);
                                        }
                                    } else if (ycDataRequest.trim().equals("setUserNotification")) {
                                        Log.i(RetrofitRequest.this.logTag, "Setting setUserNotificationKey: success Response");
                                        if (map.get("called").equals("navigationMain")) {
                                            Log.v(RetrofitRequest.this.logTag, "Setting setUserNotificationKey: in navigationMain");
                                        }
                                    } else if (ycDataRequest.trim().equals("getUserSpecificDetails")) {
                                        Log.i(RetrofitRequest.this.logTag, " getUserSpecificDetails: success Response");
                                        String callerActivity = map.get("called");
                                        // Both callers send a notification to the key returned in
                                        // the reply. profileAdapter builds a joined message from
                                        // UserName; chatroom uses UserName in the title and
                                        // UserMessage as the text. Both pass UserImage, so the
                                        // caller must fill those map entries; the remaining
                                        // literal arguments are passed as they stand.
                                        if (callerActivity.equals("profileAdapter")) {
                                            Log.v(RetrofitRequest.this.logTag, " getUserSpecificDetails: in profileAdapter");
                                            String indexKey = apiResponse.body().getBody().getkey();
                                            Log.v(RetrofitRequest.this.logTag, "Loading key : " + indexKey);
                                            new NotificationBuilder().sendNotification(indexKey, "v0", map.get("UserName") + " joined your clan", map.get("UserName") + " is waiting for you in the chatroom!", "secondaryMessage", map.get("UserImage"), "secondaryImage", "primaryAction", "secondaryAction", "v0", context);
                                        } else if (callerActivity.equals("chatroom")) {
                                            Log.v(RetrofitRequest.this.logTag, " getUserSpecificDetails: in chatroom");
                                            String indexKey = apiResponse.body().getBody().getkey();
                                            Log.v(RetrofitRequest.this.logTag, "Loading key : " + indexKey);
                                            new NotificationBuilder().sendNotification(indexKey, "v0", map.get("UserName") + " Replied:", map.get("UserMessage"), "secondaryMessage", map.get("UserImage"), "secondaryImage", "primaryAction", "secondaryAction", "v0", context);
                                        }
                                    }
                                } else {
                                    Log.e(RetrofitRequest.this.logTag, "userData: Failed Response");
                                    Toast.makeText(context, "userData: Failed Response!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (route.trim().equals("fcm/send")) {
                                // The fcm/send reply is only logged; no result code is checked for
                                // it.
                                Log.i(RetrofitRequest.this.logTag, "Sended Notification retrofit successfully: ");
                            }
                        } else {
                            Log.v(RetrofitRequest.this.logTag, "Getting ycData: ");
                            // As with userData, ycData replies are acted on only for result code
                            // 1; dataRequest then picks how the body is read and which handler
                            // gets it.
                            int code = apiResponse.body().getHead().getResultCode();
                            Log.v(RetrofitRequest.this.logTag, "code: " + code);
                            if (code == 1) {
                                String ycDataRequest = map.get("dataRequest");
                                if (ycDataRequest.trim().equals("searchChannelSnippet")) {
                                    // The channel list is copied into a new ArrayList, so the
                                    // display code gets its own list object instead of the
                                    // response body's collection.
                                    channelData = new ArrayList<>(apiResponse.body().getBody().getChannelList());
                                    Log.v(RetrofitRequest.this.logTag, "Showing channelList : " + channelData);
                                    new searchChannel().displayChannels(channelData, progressBar, recyclerView, context);
                                } else if (ycDataRequest.trim().equals("channelsStatistics")) {
                                    String channelViewCount = apiResponse.body().getBody().getChannelViewCount();
                                    String channelSubscribersCount = apiResponse.body().getBody().getChannelSubscribersCount();
                                    String channelHiddenSubscribers = apiResponse.body().getBody().getChannelHiddenSubscribers();
                                    String channelVideoCount = apiResponse.body().getBody().getChannelVideoCount();
                                    // The stats are stored only when view count, hidden-subscriber
                                    // value and video count are all non-null; otherwise a failure
                                    // toast is shown and no handler runs.
                                    if (channelViewCount != null && channelHiddenSubscribers != null && channelVideoCount != null) {
                                        Log.v(RetrofitRequest.this.logTag, "Loading channelsStatistics :  channelViewCount=" + channelViewCount + " channelSubscribersCount=" + channelSubscribersCount + " channelHiddenSubscribers=" + channelHiddenSubscribers + " channelVideoCount=" + channelVideoCount);
                                        // The values are written into the caller's map under the
                                        // same names as the body fields, so the next handler reads
                                        // them there alongside the caller's own entries.
                                        map.put("channelViewCount", channelViewCount);
                                        map.put("channelSubscribersCount", channelSubscribersCount);
                                        map.put("channelHiddenSubscribers", channelHiddenSubscribers);
                                        map.put("channelVideoCount", channelVideoCount);
                                        String callerActivity = map.get("called");
                                        // The literal comes first in each equals call, so a
                                        // missing called entry is simply unmatched rather than
                                        // throwing. globalPre goes to saveOldEnemyStats,
                                        // globalPost to saveNewEnemyStats and searchChannel to
                                        // saveChannelStatistics; any other value runs no handler.
                                        if ("globalPre".equals(callerActivity)) {
                                            new GlobalAdapter(context, null).saveOldEnemyStats(map, context);
                                        } else if ("globalPost".equals(callerActivity)) {
                                            new GlobalAdapter(context, null).saveNewEnemyStats(map, context);
                                        } else if ("searchChannel".equals(callerActivity)) {
                                            new searchChannel().saveChannelStatistics(map, context);
                                        }
                                    } else {
                                        Log.e(RetrofitRequest.this.logTag, "channelsStatistics Response Empty");
                                        Toast.makeText(context, "Failed Response!", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (ycDataRequest.trim().equals("channelsContentDetails")) {
                                    // A null upload id stops the chain with a failure toast.
                                    // Otherwise loading continues in
                                    // favourate.loadChannelStatistics, which is handed the same
                                    // progress bar and list view.
                                    String channelsUploadId = apiResponse.body().getBody().getChannelsUploadId();
                                    if (channelsUploadId != null) {
                                        Log.v(RetrofitRequest.this.logTag, "Loading channelsContentDetails :  channelsUploadId=" + channelsUploadId);
                                        // The upload id is placed in the map before loadChannelStatistics so
                                        // the next step can read it from there.
                                        map.put("channelsUploadId", channelsUploadId);
                                        new favourate().loadChannelStatistics(map, progressBar, recyclerView, context);
                                    } else {
                                        Log.e(RetrofitRequest.this.logTag, "channelsStatistics Response Empty");
                                        Toast.makeText(context, "Failed Response!", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (ycDataRequest.trim().equals("playlistItems")) {
                                    // playlistItems reuses the channelData variable to hold a copy
                                    // of the video list, which favourate.displayPlaylistItems then
                                    // shows.
                                    channelData = new ArrayList<>(apiResponse.body().getBody().getVideoList());
                                    Log.v(RetrofitRequest.this.logTag, "Showing videoList : " + channelData);
                                    new favourate().displayPlaylistItems(channelData, progressBar, recyclerView, context);
                                } else if (ycDataRequest.trim().equals("channelsStatisticsSnippet") || ycDataRequest.trim().equals("searchCustomChannel")) {
                                    String channelTotalResults = apiResponse.body().getBody().getChannelTotalResults();
                                    String channelPublished = apiResponse.body().getBody().getChannelPublished();
                                    String channelName = apiResponse.body().getBody().getChannelName();
                                    String channelId = apiResponse.body().getBody().getChannelId();
                                    String channelBanner = apiResponse.body().getBody().getChannelBanner();
                                    String channelDescription = apiResponse.body().getBody().getChannelDescription();
                                    String channelCountry = apiResponse.body().getBody().getChannelCountry();
                                    String channelViewCount = apiResponse.body().getBody().getChannelViewCount();
                                    String channelSubscribersCount = apiResponse.body().getBody().getChannelSubscribersCount();
                                    String channelHiddenSubscribers = apiResponse.body().getBody().getChannelHiddenSubscribers();
                                    String channelVideoCount = apiResponse.body().getBody().getChannelVideoCount();
                                    // A total of "0" means no channel matched, and a toast is
                                    // shown. A null total throws on equals and lands in the
                                    // catch-block dialog. The total itself is not copied into the
                                    // map.
                                    if (channelTotalResults.equals("0")) {
                                        Log.e(RetrofitRequest.this.logTag, "Channel Response Empty");
                                        Toast.makeText(context, "Wrong Channel ID!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.v(RetrofitRequest.this.logTag, "Loading channelsStatisticsSnippet :  channelPublished=" + channelPublished + " channelName=" + channelName + " channelId=" + channelId + " channelBanner=" + channelBanner + " channelDescription=" + channelDescription + " channelCountry=" + channelCountry + " channelViewCount=" + channelViewCount + " channelSubscribersCount=" + channelSubscribersCount + " channelHiddenSubscribers=" + channelHiddenSubscribers + " channelVideoCount=" + channelVideoCount);
                                        map.put("channelPublished", channelPublished);
                                        map.put("channelName", channelName);
                                        map.put("channelId", channelId);
                                        map.put("channelBanner", channelBanner);
                                        map.put("channelDescription", channelDescription);
                                        map.put("channelCountry", channelCountry);
                                        map.put("channelViewCount", channelViewCount);
                                        map.put("channelSubscribersCount", channelSubscribersCount);
                                        map.put("channelHiddenSubscribers", channelHiddenSubscribers);
                                        map.put("channelVideoCount", channelVideoCount);
                                        String callerActivity = map.get("called");
                                        // update, channelFind and userProfile each receive the
                                        // filled map; for any other called value no handler runs
                                        // and the data stays only in the map.
                                        if ("update".equals(callerActivity)) {
                                            new update().saveChannelSnippet(map, context);
                                        } else if ("channelFind".equals(callerActivity)) {
                                            new channelFind().showChannelDialog(map, context);
                                        } else if ("userProfile".equals(callerActivity)) {
                                            new ProfileFragment().saveChannelData(map, context);
                                        }
                                    }
                                } else if (ycDataRequest.trim().equals("videoStatisticsSnippet")) {
                                    // Fourteen fields are read. As with channels, a total of "0"
                                    // means the id matched nothing, and videoTotalResults is the
                                    // one field not copied into the map.
                                    String videoTotalResults = apiResponse.body().getBody().getVideoTotalResults();
                                    String videoName = apiResponse.body().getBody().getVideoName();
                                    String videoId = apiResponse.body().getBody().getVideoId();
                                    String videoDescription = apiResponse.body().getBody().getVideoDescription();
                                    String videoThumbnails = apiResponse.body().getBody().getVideoThumbnails();
                                    String videoPublished = apiResponse.body().getBody().getVideoPublished();
                                    String videoCategoryId = apiResponse.body().getBody().getVideoCategoryId();
                                    String videoLiveBroadcast = apiResponse.body().getBody().getVideoLiveBroadcast();
                                    String videoChannelName = apiResponse.body().getBody().getVideoChannelName();
                                    String videoChannelId = apiResponse.body().getBody().getVideoChannelId();
                                    String videoViewCount = apiResponse.body().getBody().getVideoViewCount();
                                    String videoLikeCount = apiResponse.body().getBody().getVideoLikeCount();
                                    String videoFavoriteCount = apiResponse.body().getBody().getVideoFavoriteCount();
                                    String videoCommentCount = apiResponse.body().getBody().getVideoCommentCount();
                                    if (videoTotalResults.equals("0")) {
                                        Log.e(RetrofitRequest.this.logTag, "video Response Empty");
                                        Toast.makeText(context, "Wrong Video ID!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.v(RetrofitRequest.this.logTag, "Loading videoStatisticsSnippet :  videoTotalResults=" + videoTotalResults + " videoName=" + videoName + " videoId=" + videoId + " videoDescription=" + videoDescription + " videoThumbnails=" + videoThumbnails + " videoPublished=" + videoPublished + " videoCategoryId=" + videoCategoryId + " videoLiveBroadcast=" + videoLiveBroadcast + " videoChannelName=" + videoChannelName + " videoChannelId=" + videoChannelId + " videoViewCount=" + videoViewCount + " videoLikeCount=" + videoLikeCount + " videoFavoriteCount=" + videoFavoriteCount + " videoCommentCount=" + videoCommentCount);
                                        map.put("videoName", videoName);
                                        map.put("videoId", videoId);
                                        map.put("videoDescription", videoDescription);
                                        map.put("videoThumbnails", videoThumbnails);
                                        map.put("videoPublished", videoPublished);
                                        map.put("videoCategoryId", videoCategoryId);
                                        map.put("videoLiveBroadcast", videoLiveBroadcast);
                                        map.put("videoChannelName", videoChannelName);
                                        map.put("videoChannelId", videoChannelId);
                                        map.put("videoViewCount", videoViewCount);
                                        map.put("videoLikeCount", videoLikeCount);
                                        map.put("videoFavoriteCount", videoFavoriteCount);
                                        map.put("videoCommentCount", videoCommentCount);
                                        String callerActivity = map.get("called");
                                        // Unlike the other dispatches, this one has a default: any
                                        // called value other than favourate or profileAdapter,
                                        // including a missing one, goes to TrendingFragment.
                                        if ("favourate".equals(callerActivity)) {
                                            new favourate().loadVideoStatistics(map, context);
                                        } else if ("profileAdapter".equals(callerActivity)) {
                                            // UserProfileAdapter is created with an empty list and
                                            // used just to call handleNotificationData with the
                                            // filled map.
                                            new UserProfileAdapter(context, new ArrayList<userProfileGetSet>()).handleNotificationData(map, context);
                                        } else {
                                            new TrendingFragment().loadVideoStatistics(map, context);
                                        }
                                    }
                                } else if (ycDataRequest.trim().equals("loadMediaPlayer")) {
                                    // The developer key and video id are added to the map for the
                                    // next handler. The key is also saved in the Setting
                                    // preferences, with mode 0, under two names, together with the
                                    // save time in whole seconds.
                                    String developerKey = apiResponse.body().getBody().getDeveloperKey();
                                    String videoId = apiResponse.body().getBody().getVideoId();
                                    Log.v(RetrofitRequest.this.logTag, "Loading loadMediaPlayer :  videoId=" + videoId);
                                    map.put("developerKey", developerKey);
                                    map.put("videoId", videoId);
                                    // toSeconds truncates, so 5,432 ms becomes 5; the stored
                                    // timestamp therefore has one-second resolution.
                                    long timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    SharedPreferences.Editor editor = context.getSharedPreferences("Setting", 0).edit();
                                    editor.putString("ui_developer_key", developerKey);
                                    editor.putString("ui_searchChannel_video", developerKey);
                                    editor.putLong("ui_developer_key_timestamp", timestamp);
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so the values can already be read
                                    // from Setting when the handlers below run.
                                    editor.apply();
                                    // searchChannel and videoPlayer callers get the updated map;
                                    // for any other called value, only the saved preferences
                                    // change.
                                    String callerActivity = map.get("called");
                                    if ("searchChannel".equals(callerActivity)) {
                                        new searchChannel().openCustomSearch(map, context);
                                    } else if ("videoPlayer".equals(callerActivity)) {
                                        new VideoShortAdapter(context, null).openVideoFromMap(map, context);
                                    }
                                }
                            } else {
                                // A ycData result code other than 1 shows the same generic failure
                                // toast for every dataRequest.
                                Log.e(RetrofitRequest.this.logTag, "Failed Response");
                                Toast.makeText(context, "Failed Response!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Hiding and dismissing are repeated here because the exception may have been
                    // thrown before those steps at the top of the try had finished.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Log.e(RetrofitRequest.this.logTag, " error in Response " + exception.toString());
                    // The dialog offers Retry with action reload and Continue with action
                    // removeDialog; onFailure below builds the same buttons.
                    DialogHandler dialogHandler = new DialogHandler();
                    Map<String, String> dialogValues = new HashMap<>();
                    dialogValues.put("heading", "Unable to reach Server");
                    dialogValues.put("message", "No Response from server");
                    dialogValues.put("unfocus_button", "Continue");
                    dialogValues.put("unfocus_button_action", "removeDialog");
                    dialogValues.put("focus_button", "Retry");
                    dialogValues.put("focus_button_action", "reload");
                    dialogHandler.showDialog(dialogValues, false, context);
                }
            }

            @Override
            public void onFailure(Call<recieveResponse> call, Throwable throwable) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e(RetrofitRequest.this.logTag, " response error " + throwable.toString());
                DialogHandler dialogHandler = new DialogHandler();
                Map<String, String> dialogValues = new HashMap<>();
                dialogValues.put("heading", "Failed to reach server");
                dialogValues.put("message", "No Response from server");
                dialogValues.put("unfocus_button", "Continue");
                dialogValues.put("unfocus_button_action", "removeDialog");
                dialogValues.put("focus_button", "Retry");
                dialogValues.put("focus_button_action", "reload");
                dialogHandler.showDialog(dialogValues, false, context);
            }
        });
        // Reached as soon as the call is queued, before either handler has run, so the returned
        // field does not reflect this request's outcome.
        return this.response;
    }
}
