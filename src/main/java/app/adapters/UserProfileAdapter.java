/*
 * Binds a RecyclerView list of profile rows, where each row's type string picks one of four cards:
 * a profile card with a follow action, a statistics card, a channel card and a video card.
 * getItemViewType maps that string to a view type, onCreateViewHolder inflates the matching layout
 * into one shared holder class, and onBindViewHolder fills only the views that layout carries.
 * Channel and video details are read from local databases, gated by per-user flags in the
 * "Setting" preferences; when the video flag is unset, the play action falls back to a server
 * request. handleNotificationData stores video details in the local video database, sets that same
 * flag, and hands a video model to VideoShortAdapter, just as the play button does.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserApi;
import app.api.YcApi;
import app.database.SecureChannelDatabase;
import app.database.SecureVideoDatabase;
import app.database.YoutuberDatabase;
import app.ui.DialogHandler;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

import reward.RewardManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.userProfileGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.navigationDrawer.updatePro;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * The adapter holds the context used for inflation, preferences, databases, Glide and dialogs,
 * plus the list it reads by position. The list is kept by reference, so getItemCount and
 * getItemViewType reflect whatever the caller has put in it, and every bind reads the row at the
 * position it is given.
 */
public class UserProfileAdapter extends RecyclerView.Adapter<UserProfileAdapter.ProfileViewHolder> {

    /**
     * Used as the tag of every Log call in this class, so filtering the log on this value shows
     * the whole flow, from binding through following to video loading.
     */
    public String logTag = "profileAdapter: ";
    private Context context;
    private List<userProfileGetSet> profiles;
    /**
     * Set only by showProgress and read by the server branch of the play action, which passes it
     * to fetchVideoStatisticsSnippet. There is one field for the whole adapter, so each
     * showProgress call replaces the reference, and the request is handed the most recently
     * created dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds a new dialog on every call rather than reusing the old one, makes it cancelable and
     * shows it at once. A caller that wants to pass progressDialog to a request must call this
     * first, because the field is assigned here.
     */
    private void showProgress(String message, Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * One holder class serves all four layouts. findViewById returns null for any id missing from
     * the inflated layout, so most of these fields are null for a given row type, and each bind
     * branch touches only the views its own layout defines.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        TextView userNameView, userIdView, ageView, countryNameView, diamondView, subscribersView, viewsView, channelNameView, channelDescriptionView, channelVideoCountView;
        ImageView profileImageView, membershipImageView, countryFlagView, editImageView, videoImageView, channelBannerView, videoImageView2, playView;
        Button followButton, subscribeButton;

        ProgressBar imageProgressBar, statisticsProgressBar1, statisticsProgressBar2, statisticsProgressBar3;

        /**
         * All lookups run once, when the holder is created. Recycled holders keep these
         * references, so binding never searches the view tree again.
         */
        public ProfileViewHolder(View view) {
            super(view);
            userNameView = view.findViewById(R.id.user_name);
            userIdView = view.findViewById(R.id.user_id);
            ageView = view.findViewById(R.id.age);
            profileImageView = view.findViewById(R.id.userProfileImage);
            membershipImageView = view.findViewById(R.id.userMembershipImage);
            imageProgressBar = view.findViewById(R.id.imageProgressbar);
            editImageView = view.findViewById(R.id.userEditImage);
            countryNameView = view.findViewById(R.id.country_name);
            countryFlagView = view.findViewById(R.id.Country_flags);
            followButton = view.findViewById(R.id.follow);
            statisticsProgressBar1 = view.findViewById(R.id.statisticsprogressBar1);
            diamondView = view.findViewById(R.id.diamond);
            statisticsProgressBar2 = view.findViewById(R.id.statisticsprogressBar2);
            subscribersView = view.findViewById(R.id.subscribers);
            statisticsProgressBar3 = view.findViewById(R.id.statisticsprogressBar3);
            viewsView = view.findViewById(R.id.views);
            channelNameView = view.findViewById(R.id.channelName);
            channelDescriptionView = view.findViewById(R.id.channelDescription);
            subscribeButton = view.findViewById(R.id.subscribe);
            channelVideoCountView = view.findViewById(R.id.channelVideoCount);
            channelBannerView = view.findViewById(R.id.channelBanner);
            videoImageView = view.findViewById(R.id.videoImage);
            videoImageView2 = view.findViewById(R.id.videoImage2);
            playView = view.findViewById(R.id.play);
        }
    }

    /**
     * The context must be usable for inflating layouts and showing dialogs and toasts, because
     * every bind and click path uses it directly.
     */
    public UserProfileAdapter(Context context, List<userProfileGetSet> profiles) {
        this.context = context;
        this.profiles = profiles;
    }

    /**
     * Stores one video's details from a string map, then opens or refreshes that video. Missing
     * fields are turned into single spaces, the row is inserted into SecureVideoDatabase or
     * updated when the insert fails, and on success a per-user flag is set. The play button of a
     * profileVideo row checks that flag to read this database instead of calling the server. Last,
     * a videoGetSet model is built and handed to VideoShortAdapter, where a six-hour timestamp
     * check decides between requestVideoDetails and openVideoScreen.
     */
    public void handleNotificationData(Map<String, String> notificationData, Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The current user ID prefixes the flag key written below, so each user on the device has
        // separate flags. When the preference is absent, the fixed default string becomes the
        // prefix instead.
        String AlwaysUserID = sharedPreferences.getString("Always_User_Child", "!!!!");
        Log.v(logTag, "loadVideoStatisticsSnippet notificationData \n");

        // Extract the fields from the notification data

        String videoName = notificationData.get("videoName");
        String videoDescription = notificationData.get("videoDescription");
        String videoThumbnails = notificationData.get("videoThumbnails");
        String videoPublished = notificationData.get("videoPublished");
        String videoCategoryId = notificationData.get("videoCategoryId");
        String videoLiveBroadcast = notificationData.get("videoLiveBroadcast");
        String videoChannelName = notificationData.get("videoChannelName");
        String videoChannelId = notificationData.get("videoChannelId");
        String videoViewCount = notificationData.get("videoViewCount");
        String videoLikeCount = notificationData.get("videoLikeCount");
        String videoFavoriteCount = notificationData.get("videoFavoriteCount");
        String videoCommentCount = notificationData.get("videoCommentCount");
        String videoId = notificationData.get("videoId");
        String selectedUserId = notificationData.get("selectedUserId");

        // Only videoId is logged here before the defaulting loop; unlike the other fields, it and
        // selectedUserId are not turned into a space in this block.
        Log.v(logTag, "videoId : " + videoId + "\n");
        Log.v(logTag, "videoName : " + videoName + "\n");
        Log.v(logTag, "videoDescription : " + videoDescription + "\n");
        Log.v(logTag, "videoThumbnails : " + videoThumbnails + "\n");
        Log.v(logTag, "videoPublished : " + videoPublished + "\n");
        Log.v(logTag, "videoCategoryId : " + videoCategoryId + "\n");
        Log.v(logTag, "videoLiveBroadcast : " + videoLiveBroadcast + "\n");
        Log.v(logTag, "videoChannelName : " + videoChannelName + "\n");
        Log.v(logTag, "videoChannelId : " + videoChannelId + "\n");
        Log.v(logTag, "videoViewCount : " + videoViewCount + "\n");
        Log.v(logTag, "videoLikeCount : " + videoLikeCount + "\n");
        Log.v(logTag, "videoFavoriteCount : " + videoFavoriteCount + "\n");
        Log.v(logTag, "videoCommentCount : " + videoCommentCount + "\n");

        // Each null or empty field becomes a single space, so the database calls and the model
        // setters below always receive non-null text. For example, a map without "videoLikeCount"
        // stores " " as the like count.
        if (videoName == null || videoName.equals("")) {
            videoName = " ";
        }
        if (videoDescription == null || videoDescription.equals("")) {
            videoDescription = " ";
        }
        if (videoThumbnails == null || videoThumbnails.equals("")) {
            videoThumbnails = " ";
        }
        if (videoPublished == null || videoPublished.equals("")) {
            videoPublished = " ";
        }
        if (videoCategoryId == null || videoCategoryId.equals("")) {
            videoCategoryId = " ";
        }
        if (videoLiveBroadcast == null || videoLiveBroadcast.equals("")) {
            videoLiveBroadcast = " ";
        }
        if (videoChannelName == null || videoChannelName.equals("")) {
            videoChannelName = " ";
        }
        if (videoChannelId == null || videoChannelId.equals("")) {
            videoChannelId = " ";
        }
        if (videoViewCount == null || videoViewCount.equals("")) {
            videoViewCount = " ";
        }
        if (videoLikeCount == null || videoLikeCount.equals("")) {
            videoLikeCount = " ";
        }
        if (videoFavoriteCount == null || videoFavoriteCount.equals("")) {
            videoFavoriteCount = " ";
        }
        if (videoCommentCount == null || videoCommentCount.equals("")) {
            videoCommentCount = " ";
        }


        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A new database helper is built on each call. The insert result drives the branch: true
        // means a new row was written, false leads to the update attempt.
        SecureVideoDatabase myDb = new SecureVideoDatabase(context);
        boolean update_secureVideoDataList;
        update_secureVideoDataList = myDb.insertVideo(
                videoId,
                videoName,
                videoDescription,
                videoThumbnails,
                videoPublished,
                videoCategoryId,
                videoLiveBroadcast,
                videoChannelName,
                videoChannelId,
                videoViewCount,
                videoLikeCount,
                videoFavoriteCount,
                videoCommentCount
        );

        // The flag key is the user ID, then "secureVideoData-", then the trimmed video ID. For
        // user "u1" and video " abc ", the key is "u1secureVideoData-abc", and this is the exact
        // form the play action rebuilds from the row's video field.
        if (update_secureVideoDataList == true) {
            editor.putBoolean(AlwaysUserID + "secureVideoData-" + videoId.trim(), true);
            editor.apply();
            Log.i(logTag, "insert_secureVideoDataList : " + update_secureVideoDataList + "\n");

        } else {
            // A failed insert is taken to mean the row may already exist, so the same values are
            // written through updateVideo. The flag is set only if one of the two calls returns
            // true; when both fail, the flag stays unset and only a toast and an error log report
            // it.
            update_secureVideoDataList = myDb.updateVideo(
                    videoId,
                    videoName,
                    videoDescription,
                    videoThumbnails,
                    videoPublished,
                    videoCategoryId,
                    videoLiveBroadcast,
                    videoChannelName,
                    videoChannelId,
                    videoViewCount,
                    videoLikeCount,
                    videoFavoriteCount,
                    videoCommentCount
            );

            if (update_secureVideoDataList == true) {
                editor.putBoolean(AlwaysUserID + "secureVideoData-" + videoId.trim(), true);
                editor.apply();
                Log.i(logTag, "update_secureVideoDataList : " + update_secureVideoDataList + "\n");

            } else {
                Log.e(logTag, "Error update_secureVideoDataList : " + update_secureVideoDataList + "\n");
                Toast.makeText(context, "Error update_secureVideoDataList :: " + "Failed", Toast.LENGTH_SHORT).show();
            }
        }
        // Defaulted here, only after the database step, because it is needed only as the model
        // key; the trim in setKey then turns a missing value into an empty string.
        if (selectedUserId == null || selectedUserId.equals("")) {
            selectedUserId = " ";
        }
        // The thumbnail is derived from the trimmed video ID on the public i.ytimg.com path with
        // the mqdefault image name, so no stored thumbnail field is needed for the model.
        final String videoThumb = "https://i.ytimg.com/vi/" + videoId.trim() + "/mqdefault.jpg";
        // The model is filled with the odd setter names as they stand. dc is fixed to "0", w to
        // the fixed default string, and type to "Big_Banner". The like count goes in untrimmed,
        // while the comment and view counts are trimmed.
        final videoGetSet model = new videoGetSet();
        model.setKey(selectedUserId.trim());
        model.setv(videoId);
        model.sett(videoName);
        model.setlc(videoLikeCount);
        model.setdc("0");
        model.setcb(videoThumb.trim());
        model.setcc(videoCommentCount.trim());
        model.setw("!!!!");
        model.setvc(videoViewCount.trim());
        model.setType("Big_Banner");
        List<videoGetSet> modelList = new ArrayList<>();
        // The list is empty. The adapter is created only so that requestVideoDetails or
        // openVideoScreen can be called with this model, the editor and the context.
        VideoShortAdapter videoShortAdapter = new VideoShortAdapter(context, modelList);
        // Get the current time in seconds since the epoch
        long currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        // Get the timestamp from SharedPreferences
        long storedTimestampInSeconds = sharedPreferences.getLong("ui_developer_key_timestamp", 0);

        // Both values are in seconds. If the timestamp was never saved, the stored value is 0, so
        // the difference is the whole epoch time and details are requested. With a stored 1000 and
        // a current time of 20000, the difference of 19000 is under 21600, so the video screen
        // opens directly.
        long timeDifferenceInSeconds = currentTimeInSeconds - storedTimestampInSeconds;
        if (timeDifferenceInSeconds > (3600 * 6)) { // 21600 seconds = 6 hours
            videoShortAdapter.requestVideoDetails(editor, model, context);
        } else {
            videoShortAdapter.openVideoScreen(editor, model, context);
        }
    }


    /**
     * The view type comes from getItemViewType: 0 profile, 1 statistics, 2 video, 3 channel. Any
     * other value falls back to the profile layout, matching the default there.
     */
    @Override
    public UserProfileAdapter.ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The layout is inflated with attachToRoot false, so the RecyclerView can add the view
            // itself while the parent's layout parameters still apply.
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_profile, parent, false);
            return new UserProfileAdapter.ProfileViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_profile_statistics, parent, false);
            return new UserProfileAdapter.ProfileViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_profile_video, parent, false);
            return new UserProfileAdapter.ProfileViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_profile_channel, parent, false);
            return new UserProfileAdapter.ProfileViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_profile, parent, false);
            return new UserProfileAdapter.ProfileViewHolder(itemView);
        }
    }

    /**
     * Reads the row, normalises its fields, and then branches on the untrimmed type string into
     * one of four blocks. Each block wires only the views of its layout. Three of them start
     * asynchronous work (Firebase reads, delayed Handler polls, or Glide loads) that writes into
     * this holder later, after this method has returned.
     */
    @Override
    public void onBindViewHolder(UserProfileAdapter.ProfileViewHolder holder, final int position) {
        // The position is also captured by the subscribe click listener below, so it is the
        // position at bind time rather than at click time.
        final userProfileGetSet userProfileGetSetCurrent = profiles.get(position);
        final String DefaultType = userProfileGetSetCurrent.getDefault_Type();
        // This is the same per-user prefix that handleNotificationData uses. It is compared with
        // the row's user name to decide whether the row belongs to the current user.
        final String AlwaysUserID = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");

        final String getDefault_Phone = userProfileGetSetCurrent.getDefault_Phone();
        final String getDefault_Age = userProfileGetSetCurrent.getDefault_Age();
        final String getDefault_Name = userProfileGetSetCurrent.getDefault_Name();
        final String getDefault_user_name = userProfileGetSetCurrent.getDefault_user_name();
        final String getDefault_Image = userProfileGetSetCurrent.getDefault_Image();
        final String getDefault_Email = userProfileGetSetCurrent.getDefault_Email();
        final String getDefault_Channel = userProfileGetSetCurrent.getDefault_Channel();
        final String getDefault_Video = userProfileGetSetCurrent.getDefault_Video();
        final String getDefault_LastTime = userProfileGetSetCurrent.getDefault_LastTime();

        final String getVideoName = userProfileGetSetCurrent.getVideoName();
        final String getVideoLikeCount = userProfileGetSetCurrent.getVideoLikeCount();
        final String getVideoCommentCount = userProfileGetSetCurrent.getVideoCommentCount();
        final String getVideoViewCount = userProfileGetSetCurrent.getVideoViewCount();
        // These verbose logs print the raw getter values before defaulting, so null shows here
        // even when the views later receive an empty string.
        Log.d(logTag, "Debugging getDefault_Phone: " + getDefault_Phone + "\n");
        Log.d(logTag, "Debugging getDefault_Age: " + getDefault_Age + "\n");
        Log.d(logTag, "Debugging Name: " + getDefault_Name + "\n");
        Log.d(logTag, "Debugging getDefault_user_name: " + getDefault_user_name + "\n");
        Log.d(logTag, "Debugging getDefault_Image: " + getDefault_Image + "\n");
        Log.d(logTag, "Debugging getDefault_Email: " + getDefault_Email + "\n");
        Log.d(logTag, "Debugging getDefault_Channel: " + getDefault_Channel + "\n");
        Log.d(logTag, "Debugging getDefault_Video: " + getDefault_Video + "\n");
        Log.d(logTag, "Debugging getDefault_LastTime: " + getDefault_LastTime + "\n");
        Log.d(logTag, "Debugging getVideoId: " + userProfileGetSetCurrent.getVideoId() + "\n");

        Log.d(logTag, "Debugging getVideoName: " + getVideoName + "\n");
        Log.d(logTag, "Debugging getVideoLikeCount: " + getVideoLikeCount + "\n");
        Log.d(logTag, "Debugging getVideoCommentCount: " + getVideoCommentCount + "\n");
        Log.d(logTag, "Debugging getVideoViewCount: " + getVideoViewCount + "\n");


        String getDefault_PhoneV = getDefault_Phone;
        String getDefault_AgeV = getDefault_Age;
        String getDefault_NameV = getDefault_Name;
        String getDefault_user_nameV = getDefault_user_name;
        String getDefault_ImageV = getDefault_Image;
        String getDefault_EmailV = getDefault_Email;
        String getDefault_ChannelV = getDefault_Channel;
        String getDefault_VideoV = getDefault_Video;


        String getVideoNameV = getVideoName;
        String getVideoLikeCountV = getVideoLikeCount;
        String getVideoCommentCountV = getVideoCommentCount;
        String getVideoViewCountV = getVideoViewCount;


        // Each null or empty profile field becomes a single space, and the trims below then reduce
        // it to an empty string. For example, a null channel becomes " " and then "", so later key
        // and URL building never meets null.
        if (getDefault_PhoneV == null || getDefault_PhoneV.equals("")) {
            getDefault_PhoneV = " ";
        }
        if (getDefault_AgeV == null || getDefault_AgeV.equals("")) {
            getDefault_AgeV = " ";
        }
        if (getDefault_NameV == null || getDefault_NameV.equals("")) {
            getDefault_NameV = " ";
        }
        if (getDefault_user_nameV == null || getDefault_user_nameV.equals("")) {
            getDefault_user_nameV = " ";
        }
        if (getDefault_ImageV == null || getDefault_ImageV.equals("")) {
            getDefault_ImageV = " ";
        }
        if (getDefault_EmailV == null || getDefault_EmailV.equals("")) {
            getDefault_EmailV = " ";
        }
        if (getDefault_ChannelV == null || getDefault_ChannelV.equals("")) {
            getDefault_ChannelV = " ";
        }
        if (getDefault_VideoV == null || getDefault_VideoV.equals("")) {
            getDefault_VideoV = " ";
        }


        // The video fields get the same space default but are not trimmed afterwards, so a missing
        // name reaches the model as " " rather than "".
        if (getVideoNameV == null || getVideoNameV.equals("")) {
            getVideoNameV = " ";
        }
        if (getVideoLikeCountV == null || getVideoLikeCountV.equals("")) {
            getVideoLikeCountV = " ";
        }
        if (getVideoCommentCountV == null || getVideoCommentCountV.equals("")) {
            getVideoCommentCountV = " ";
        }
        if (getVideoViewCountV == null || getVideoViewCountV.equals("")) {
            getVideoViewCountV = " ";
        }


        // The VL copies are final because the click listeners and Runnables below capture them;
        // Java requires captured locals to be effectively final.
        final String getDefault_PhoneVL = getDefault_PhoneV.trim();
        final String getDefault_AgeVL = getDefault_AgeV.trim();
        final String getDefault_NameVL = getDefault_NameV.trim();
        final String getDefault_user_nameVL = getDefault_user_nameV.trim();
        final String getDefault_ImageVL = getDefault_ImageV.trim();
        final String getDefault_EmailVL = getDefault_EmailV.trim();
        final String getDefault_ChannelVL = getDefault_ChannelV.trim();
        final String getDefault_VideoVL = getDefault_VideoV.trim();

        final String getVideoNameVL = getVideoNameV;
        final String getVideoLikeCountVL = getVideoLikeCountV;
        final String getVideoCommentCountVL = getVideoCommentCountV;
        final String getVideoViewCountVL = getVideoViewCountV;


        // The profile card shows the avatar, membership badge, name, ID, age and country. It also
        // offers the follow action, which runs a chain of three Firebase reads before anything is
        // written.
        if (DefaultType.equals("profileView")) {
            // Construct the URL for the profile image in Firebase Storage
            final String userProfileImage = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/U%2F" + getDefault_user_nameVL + "%2Fp?alt=media&token=" + getDefault_ImageVL;
            // Load the profile image using Glide
            if (context != null) {
                // thumbnail(0.2f) first shows a version at 20 percent of the size while the full
                // image loads, and the circle crop gives a round avatar. The load is skipped when
                // the context is null.
                Glide.with(context)
                        .load(userProfileImage) // Load the image from the constructed URL
                        .thumbnail(0.2f)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.profileImageView);  // Set the image to the ImageView
            }
            // Set a click listener on the profile image to show an expanded dialog when clicked
            holder.profileImageView.setOnClickListener(new View.OnClickListener() {
                // The same URL is passed to the dialog under "image", with true as the second
                // argument and "expanded" as heading and message. Both buttons are mapped to the
                // same removeDialog action.
                public void onClick(View v) {
                    DialogHandler dialogHandler = new DialogHandler();
                    Map<String, String> notificationData = new HashMap<>();
                    notificationData.put("image", userProfileImage);
                    notificationData.put("heading", "expanded");
                    notificationData.put("message", "expanded");
                    notificationData.put("unfocus_button", "x");
                    notificationData.put("unfocus_button_action", "removeDialog");
                    notificationData.put("focus_button", "Ok");
                    notificationData.put("focus_button_action", "removeDialog");
                    dialogHandler.showDialog(notificationData, true, context);
                }
            });

            final DialogHandler dialogHandler = new DialogHandler();
            // The badge is loaded by user name into the membership view. DialogHandler does the
            // loading, and the view itself stays owned by this holder.
            dialogHandler.loadMembershipImage(getDefault_user_nameVL, holder.membershipImageView, context);

            RewardManager rewardManager = new RewardManager();
            // The stored name carries a leading marker character that is skipped
            final String userName = rewardManager.capitalize(userProfileGetSetCurrent.getDefault_Name().length() >= 1
                    ? userProfileGetSetCurrent.getDefault_Name().substring(1) : userProfileGetSetCurrent.getDefault_Name());

            // userName is final because the follow dialogs below reuse it in their messages.
            holder.userNameView.setText(userName);
            holder.userIdView.setText("ID: " + getDefault_EmailVL);
            // The age line uses the raw getter rather than the defaulted copy, so its text is
            // whatever the row holds.
            holder.ageView.setText("Age: " + userProfileGetSetCurrent.getDefault_Age());


            // Bind the country information through the card adapter
            List<cardGetSet> countryModelList = new ArrayList<>();
            // The empty list only satisfies the GlobalAdapter constructor. bindCountryInfo
            // receives the phone, age, name and type together with the country name, ID and flag
            // views, and fills them itself.
            GlobalAdapter subscribeModelAdapter = new GlobalAdapter(context, countryModelList);
            subscribeModelAdapter.bindCountryInfo(
                    getDefault_PhoneVL,
                    getDefault_AgeVL,
                    getDefault_NameVL,
                    DefaultType,
                    holder.countryNameView,
                    holder.userIdView,
                    holder.countryFlagView,
                    context
            );

            // Both sides are trimmed before comparing. The edit icon, which opens updatePro,
            // appears only on the current user's own profile card and is hidden otherwise; a
            // recycled holder therefore never keeps a stale visible icon.
            if (AlwaysUserID.trim().equals(getDefault_user_nameVL.trim())) {
                holder.editImageView.setVisibility(View.VISIBLE); // Make the edit ImageView visible
                holder.editImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogHandler dialogHandler = new DialogHandler();
                        dialogHandler.launchActivity(updatePro.class, false, context);
                    }
                });
            } else {
                holder.editImageView.setVisibility(View.GONE); // Hide the edit ImageView
            }

            // The follow action works in order. It first checks the current user's "C" node for
            // this profile. It then reads the target's "q" and requires it to be below 10, and
            // next reads the current user's "q" with the same limit. Only then does it write both
            // counts and both "C" entries, notify through UserApi, show success and add level
            // progress. Every read is single-shot, so no listener stays attached after its result
            // arrives.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final DatabaseReference mDatabaseQ = FirebaseDatabase.getInstance().getReference().child("U").child(AlwaysUserID).child("C");
                    mDatabaseQ.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A child keyed by the target's user name under the current user's "C"
                            // node means the follow already exists, so only an informational
                            // dialog is shown and nothing is written.
                            if (dataSnapshot.hasChild(getDefault_user_nameVL)) {
                                DialogHandler dialogHandler = new DialogHandler();
                                Map<String, String> notificationData = new HashMap<>();
                                notificationData.put("image", userProfileImage);
                                notificationData.put("heading", "Already Follow");
                                notificationData.put("message", userName + " already is available in your clan.");
                                notificationData.put("unfocus_button", "x");
                                notificationData.put("unfocus_button_action", "removeDialog");
                                notificationData.put("focus_button", "Ok");
                                notificationData.put("focus_button_action", "removeDialog");
                                dialogHandler.showDialog(notificationData, false, context);
                            } else {
                                final DatabaseReference mSecondary = FirebaseDatabase.getInstance().getReference().child("U").child(getDefault_user_nameVL);
                                mSecondary.addListenerForSingleValueEvent(
                                        new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // A missing or empty node ends the chain silently:
                                                // no dialog, no toast and no write.
                                                if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                                                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                                                    // The counter may be stored as a number or as text;
                                                    // toString followed by Integer.valueOf accepts both.
                                                    // A missing "q" also ends the chain without any
                                                    // message.
                                                    if (map.get("q") != null) {
                                                        int totalQ = Integer.valueOf(map.get("q").toString());
                                                        // The target's own limit is checked first. A "q" of
                                                        // "9" passes, because 9 < 10, and will become "10";
                                                        // a "q" of "10" reaches the target-full dialog
                                                        // further down.
                                                        if (totalQ < 10) {
                                                            final DatabaseReference mPrimary = FirebaseDatabase.getInstance().getReference().child("U").child(AlwaysUserID);
                                                            mPrimary.addListenerForSingleValueEvent(
                                                                    new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                                                            // The current user's node gets the same existence
                                                                            // and "q" checks as the target node. Failing either
                                                                            // ends the chain without a dialog.
                                                                            if (dataSnapshot.exists() && dataSnapshot.getChildrenCount() > 0) {
                                                                                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                                                                                if (map.get("q") != null) {
                                                                                    int totalQPrimary = Integer.valueOf(map.get("q").toString());
                                                                                    // The current user's limit is 10 as well; a stored
                                                                                    // "10" leads to the "Your clan is full." dialog
                                                                                    // instead.
                                                                                    if (totalQPrimary < 10) {
                                                                                        DatabaseReference mSecondary = FirebaseDatabase.getInstance().getReference().child("U").child(getDefault_user_nameVL);
                                                                                        DatabaseReference mPrimary = FirebaseDatabase.getInstance().getReference().child("U").child(AlwaysUserID).child("q");

                                                                                        // Both counters are written back as strings, one
                                                                                        // above the values read. Example: own "3" and target
                                                                                        // "9" become "4" and "10".
                                                                                        mPrimary.setValue(String.valueOf(totalQPrimary + 1));
                                                                                        mSecondary.child("q").setValue(String.valueOf(totalQ + 1));

                                                                                        final DatabaseReference mQ2 = FirebaseDatabase.getInstance().getReference().child("U").child(AlwaysUserID).child("C");
                                                                                        // The forward entry, under the current user's "C"
                                                                                        // node and keyed by the target's user name, keeps
                                                                                        // the raw name with its leading character; "n" holds
                                                                                        // the name and "m" the trimmed image tail.
                                                                                        String getUserName2 = userProfileGetSetCurrent.getDefault_Name();
                                                                                        DatabaseReference mChildQ2 = mQ2.child(getDefault_user_nameVL);
                                                                                        Map<String, String> notificationDataQPrime = new HashMap<>();
                                                                                        notificationDataQPrime.put("n", getUserName2);
                                                                                        // Only the last 36 characters of the image reference are stored
                                                                                        String newValue = userProfileImage;
                                                                                        // Only the tail of the image URL is kept. A
                                                                                        // 50-character URL gives substring(14), the last 36
                                                                                        // characters, while a 20-character URL is kept
                                                                                        // whole.
                                                                                        int stringLength = newValue.length();
                                                                                        newValue = (stringLength >= 36) ? newValue.substring(stringLength - 36) : newValue;
                                                                                        notificationDataQPrime.put("m", newValue.trim());
                                                                                        mChildQ2.setValue(notificationDataQPrime);

                                                                                        // The reverse entry goes under the target's "C"
                                                                                        // node, keyed by the current user's ID. Its name and
                                                                                        // image come from the local YoutuberDatabase rather
                                                                                        // than from Firebase.
                                                                                        final DatabaseReference mQ = FirebaseDatabase.getInstance().getReference().child("U").child(getDefault_user_nameVL).child("C");
                                                                                        YoutuberDatabase dbUC = new YoutuberDatabase(context);
                                                                                        Cursor cursor = dbUC.queryPersonal();
                                                                                        // Every row of queryPersonal is scanned, and the
                                                                                        // work below runs for each row whose column 0,
                                                                                        // trimmed, equals the current user ID. Column 1 is
                                                                                        // read as the image and column 2 as the name.
                                                                                        while (cursor.moveToNext()) {
                                                                                            String UserID1 = cursor.getString(0);
                                                                                            if (UserID1 == null || UserID1.equals("")) {
                                                                                                UserID1 = " ";
                                                                                            }
                                                                                            if (UserID1.trim().equals(AlwaysUserID.trim())) {
                                                                                                String getUserImage2 = cursor.getString(1);
                                                                                                String getUserName = cursor.getString(2);
                                                                                                if (getUserImage2 == null || getUserImage2.equals("")) {
                                                                                                    getUserImage2 = " ";
                                                                                                }
                                                                                                if (getUserName == null || getUserName.equals("")) {
                                                                                                    getUserName = " ";
                                                                                                }
                                                                                                getUserImage2 = getUserImage2.trim();
                                                                                                getUserName = getUserName.trim();
                                                                                                DatabaseReference mChild = mQ.child(AlwaysUserID);
                                                                                                Map<String, String> notificationDataQ = new HashMap<>();
                                                                                                notificationDataQ.put("n", getUserName);
                                                                                                newValue = getUserImage2.trim();
                                                                                                stringLength = newValue.length();
                                                                                                // Same 36-character tail rule as the forward entry,
                                                                                                // applied to the local image value after trimming.
                                                                                                newValue = (stringLength >= 36) ? newValue.substring(stringLength - 36) : newValue;
                                                                                                notificationDataQ.put("m", newValue.trim());
                                                                                                mChild.setValue(notificationDataQ);

                                                                                                // The map tells UserApi that the call comes from
                                                                                                // this adapter and identifies the target by email.
                                                                                                // "D1" and "D2" are passed as literal strings, and
                                                                                                // the sender's name and image are added below.
                                                                                                Map<String, String> sendNotificationData = new HashMap<>();
                                                                                                sendNotificationData.put("called", "profileAdapter");
                                                                                                sendNotificationData.put("emailId", getDefault_EmailVL.trim());
                                                                                                sendNotificationData.put("D1", "emailId");
                                                                                                sendNotificationData.put("D2", "key");

                                                                                                // The local name is stripped of its first character
                                                                                                // before capitalising, the same handling the profile
                                                                                                // name gets for display; a name trimmed to empty is
                                                                                                // left as it is.
                                                                                                if (getUserName.trim().length() >= 1) {
                                                                                                    getUserName = getUserName.trim().substring(1);
                                                                                                }
                                                                                                sendNotificationData.put("UserName", rewardManager.capitalize(getUserName));
                                                                                                sendNotificationData.put("UserImage", getUserImage2.trim());
                                                                                                UserApi userApi = new UserApi();
                                                                                                // Two null arguments are passed alongside the map
                                                                                                // and the context, so UserApi gets no extra objects
                                                                                                // from this call.
                                                                                                userApi.fetchUserDetails(sendNotificationData, null, null, context);
                                                                                            }
                                                                                        }
                                                                                        // The cursor is closed only after the whole scan.
                                                                                        // The success dialog and the level update below run
                                                                                        // whether or not any local row matched.
                                                                                        cursor.close();

                                                                                        DialogHandler dialogHandler = new DialogHandler();
                                                                                        Map<String, String> notificationData = new HashMap<>();
                                                                                        notificationData.put("image", userProfileImage);
                                                                                        notificationData.put("heading", "Follow Successfully");
                                                                                        notificationData.put("message", userName + " is now available in your clan.");
                                                                                        notificationData.put("unfocus_button", "x");
                                                                                        notificationData.put("unfocus_button_action", "removeDialog");
                                                                                        notificationData.put("focus_button", "Ok");
                                                                                        notificationData.put("focus_button_action", "removeDialog");
                                                                                        dialogHandler.showDialog(notificationData, false, context);

                                                                                        RewardManager rewardManager = new RewardManager();
                                                                                        // Each successful follow reports progress with the
                                                                                        // fixed argument 2 to RewardManager.
                                                                                        rewardManager.updateLevelProgress(2, context);
                                                                                    } else {
                                                                                        // This is reached when the target still had room but
                                                                                        // the current user's own count is 10 or more.
                                                                                        DialogHandler dialogHandler = new DialogHandler();
                                                                                        Map<String, String> notificationData = new HashMap<>();
                                                                                        notificationData.put("image", userProfileImage);
                                                                                        notificationData.put("heading", "Follow Denied");
                                                                                        notificationData.put("message", "Your clan is full.");
                                                                                        notificationData.put("unfocus_button", "x");
                                                                                        notificationData.put("unfocus_button_action", "removeDialog");
                                                                                        notificationData.put("focus_button", "Ok");
                                                                                        notificationData.put("focus_button_action", "removeDialog");
                                                                                        dialogHandler.showDialog(notificationData, false, context);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {
                                                                            // A cancelled read, for example from denied access
                                                                            // or a lost connection, shows this toast and writes
                                                                            // nothing. The same handler is repeated at each of
                                                                            // the three levels of the chain.
                                                                            Toast.makeText(context, " DATABASE ERROR! \n  Please check your internet connection!", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                            );

                                                        } else {
                                                            // The target's counter is 10 or more, so the chain
                                                            // stops before the current user's node is read.
                                                            DialogHandler dialogHandler = new DialogHandler();
                                                            Map<String, String> notificationData = new HashMap<>();
                                                            notificationData.put("image", userProfileImage);
                                                            notificationData.put("heading", "Follow Denied");
                                                            notificationData.put("message", userName + " clan is full.");
                                                            notificationData.put("unfocus_button", "x");
                                                            notificationData.put("unfocus_button_action", "removeDialog");
                                                            notificationData.put("focus_button", "Ok");
                                                            notificationData.put("focus_button_action", "removeDialog");
                                                            dialogHandler.showDialog(notificationData, false, context);
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                Toast.makeText(context, " DATABASE ERROR! \n  Please check your internet connection!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(context, " DATABASE ERROR! \n  Please check your internet connection!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        } else if (DefaultType.equals("profileStatistics")) {
            // The statistics card shows the diamond total at once. It then polls for the channel's
            // view and subscriber counts, which appear only after the per-user channel flag has
            // been set.
            Log.v(logTag, "userProfileGetSetCurrent.getDefault_Diamond: " + userProfileGetSetCurrent.getDefault_Diamond() + "\n");

            // The first character of the stored diamond value is dropped before
            // RewardManager.parseBase81 runs, and the result is shown as text. A value of length 0
            // is passed unchanged.
            final String TotalRewardDiamond = String.valueOf(RewardManager.parseBase81(userProfileGetSetCurrent.getDefault_Diamond().length() >= 1
                    ? userProfileGetSetCurrent.getDefault_Diamond().substring(1) : userProfileGetSetCurrent.getDefault_Diamond()));
            // Hide the loading progress bar of the diamond view
            holder.statisticsProgressBar1.setVisibility(View.GONE);
            // Set the calculated diamond value in the diamond TextView
            holder.diamondView.setText(TotalRewardDiamond);

            //ProfileStatistics
            SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // A one-element array lets the Runnable change the counter it shares with this scope,
            // because captured locals must be final.
            final int[] attemptCount = {0};
            final Handler handler = new Handler();

            // The first check runs after 1 second and each retry after 2 more. The counter reaches
            // 5 on the fifth run, where 5 < 5 fails, so checks happen at about 1, 3, 5, 7 and 9
            // seconds and then stop.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptCount[0]++;
                    Log.v(logTag, "checking secureChannelData Db: " + true + "\n");
                    // The key is built like the video flag: user ID, then "secureChannelData-",
                    // then the trimmed channel ID.
                    boolean secureChannelData = sharedPreferences.getBoolean(AlwaysUserID + "secureChannelData-" + getDefault_ChannelVL.trim(), false);
                    if (secureChannelData) {
                        SecureChannelDatabase mDbS = new SecureChannelDatabase(context);
                        Cursor cursor2 = mDbS.queryAllSecureChannels();
                        // Every stored channel is scanned. For a match on column 0, column 7 is
                        // shown as views and column 8 as subscribers, with empty values becoming
                        // "" after the default and trim.
                        while (cursor2.moveToNext()) {
                            String ChannelId = cursor2.getString(0);
                            if (ChannelId.trim().equals(getDefault_ChannelVL.trim())) {
                                Log.v(logTag, "readingsecureChannelData  Db: " + true + "\n");
                                String channelViewCount = cursor2.getString(7);
                                String channelSubscriber = cursor2.getString(8);
                                if (channelViewCount == null || channelViewCount.equals("")) {
                                    channelViewCount = " ";
                                }
                                if (channelSubscriber == null || channelSubscriber.equals("")) {
                                    channelSubscriber = " ";
                                }

                                final String viewCount = channelViewCount.trim();
                                final String subscribeCount = channelSubscriber.trim();

                                holder.statisticsProgressBar2.setVisibility(View.GONE);
                                holder.statisticsProgressBar3.setVisibility(View.GONE);

                                holder.subscribersView.setText(subscribeCount);
                                holder.viewsView.setText(viewCount);
                            }
                        }
                        cursor2.close();
                    } else if (attemptCount[0] < 5) {
                        // The progress bars are hidden even when the data is not there yet, so the
                        // counters stay blank while the retries continue.
                        holder.statisticsProgressBar2.setVisibility(View.GONE);
                        holder.statisticsProgressBar3.setVisibility(View.GONE);
                        Log.w(logTag, "Try again secureChannelData Db: " + true + "\n");
                        // If data is not available and the attempt count is less than the maximum limit, schedule another attempt after 2 seconds
                        handler.postDelayed(this, 2000);
                    }
                }
            }, 1000);
        } else if (DefaultType.equals("profileChannel")) {

            // A fresh array of 250 zeros is created on every bind. Its contents therefore last
            // only as long as this row's click listener and are not shared with other rows or
            // later binds.
            final int[] iSubscribe = new int[250];
            Arrays.fill(iSubscribe, 0);  // Initialize all to 0


            //ProfileChannel
            SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

            List<cardGetSet> modelList = new ArrayList<>();
            final GlobalAdapter globalAdapter = new GlobalAdapter(context, modelList);
            // The button is set up before any click; GlobalAdapter gets the current user ID, the
            // channel, the button and the context, with two null arguments.
            globalAdapter.updateSubscribeButton(AlwaysUserID, getDefault_ChannelVL, holder.subscribeButton, null, null, context);
            holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The leading character of the stored name is dropped when the name has at
                    // least one character, the same rule the profile card uses for display.
                    String userGetName = userProfileGetSetCurrent.getDefault_Name();
                    if (userGetName.length() >= 1) {
                        userGetName = userGetName.substring(1);
                    }
                    // Everything the subscription check needs is passed in, including the shared
                    // array and the bind-time position.
                    globalAdapter.checkSubscribeStatus(iSubscribe, position, getDefault_user_nameVL, getDefault_ChannelVL, getDefault_VideoVL, DefaultType, userGetName, holder.subscribeButton, null, null, context);
                }
            });

            // On the current user's own channel card, the edit icon opens the searchChannel dialog
            // instead of the profile editor.
            if (AlwaysUserID.trim().equals(getDefault_user_nameVL.trim())) {
                holder.editImageView.setVisibility(View.VISIBLE); // Make the edit ImageView visible
                holder.editImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        searchChannel mp = new searchChannel();
                        mp.loadSearchDialog(context);
                    }
                });
            } else {
                holder.editImageView.setVisibility(View.GONE); // Hide the edit ImageView
            }

            // Same polling schedule as the statistics card: first after 1 second, then every 2
            // seconds, for at most five checks.
            final int[] attemptCount = {0};
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attemptCount[0]++;
                    Log.v(logTag, "checking secureChannelData Db: " + true + "\n");
                    boolean secureChannelData = sharedPreferences.getBoolean(AlwaysUserID + "secureChannelData-" + getDefault_ChannelVL.trim(), false);
                    if (secureChannelData) {
                        SecureChannelDatabase mDbS = new SecureChannelDatabase(context);
                        Cursor cursor2 = mDbS.queryAllSecureChannels();
                        while (cursor2.moveToNext()) {
                            String ChannelId = cursor2.getString(0);
                            // Unlike the statistics card, a null channel ID from the cursor is
                            // defaulted here before it is trimmed and compared.
                            if (ChannelId == null || ChannelId.equals("")) {
                                ChannelId = " ";
                            }
                            if (ChannelId.trim().equals(getDefault_ChannelVL.trim())) {
                                Log.v(logTag, "readingsecureChannelData  Db: " + true + "\n");
                                // For a matching row, column 1 is used as the name, 3 as the
                                // banner URL, 4 as the description and 10 as the video count.
                                String channelName = cursor2.getString(1);
                                String channelBanner = cursor2.getString(3);
                                String channelDescription = cursor2.getString(4);
                                String videoCount = cursor2.getString(10);

                                if (channelName == null || channelName.equals("")) {
                                    channelName = " ";
                                }
                                if (channelBanner == null || channelBanner.equals("")) {
                                    channelBanner = " ";
                                }
                                if (channelDescription == null || channelDescription.equals("")) {
                                    channelDescription = " ";
                                }
                                if (videoCount == null || videoCount.equals("")) {
                                    videoCount = " ";
                                }

                                final String channelNameV = channelName.trim();
                                final String channelBannerV = channelBanner.trim();
                                final String channelDescriptionV = channelDescription.trim();
                                final String videoCountV = videoCount.trim();

                                holder.imageProgressBar.setVisibility(View.GONE);

                                // A colour of 0 is fully transparent, so the background drawn
                                // behind these views before loading is cleared once real text
                                // arrives.
                                holder.channelNameView.setBackgroundColor(0);
                                holder.channelNameView.setText(channelNameV);
                                holder.channelVideoCountView.setBackgroundColor(0);
                                holder.channelVideoCountView.setText("Total Video : " + videoCountV);
                                holder.channelDescriptionView.setBackgroundColor(0);
                                holder.channelDescriptionView.setText(channelDescriptionV);

                                if (context != null) {
                                    // The banner is centre-cropped and then given corners of
                                    // radius 15; the load is skipped when the context is null.
                                    Glide.with(context)
                                            .load(channelBannerV) // Load the banner image
                                            .thumbnail(0.5f)
                                            .apply(new RequestOptions()
                                                    .transform(new CenterCrop(), new RoundedCorners(15)))
                                            .into(holder.channelBannerView);  // Set the image to the ImageView
                                }

                                // The click listener is attached only after a matching row has
                                // been found, so the banner cannot be expanded before its data has
                                // loaded.
                                holder.channelBannerView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        DialogHandler dialogHandler = new DialogHandler();
                                        Map<String, String> notificationData = new HashMap<>();
                                        notificationData.put("image", channelBannerV);
                                        notificationData.put("heading", "expanded");
                                        notificationData.put("message", "expanded");
                                        notificationData.put("unfocus_button", "x");
                                        notificationData.put("unfocus_button_action", "removeDialog");
                                        notificationData.put("focus_button", "x");
                                        notificationData.put("focus_button_action", "removeDialog");
                                        dialogHandler.showDialog(notificationData, true, context);
                                    }
                                });
                            }
                        }
                        cursor2.close();
                    } else if (attemptCount[0] < 5) {
                        holder.imageProgressBar.setVisibility(View.GONE);
                        Log.w(logTag, "Try again secureChannelData Db: " + true + "\n");
                        // If data is not available and the attempt count is less than the maximum limit, schedule another attempt after 2 seconds
                        handler.postDelayed(this, 2000);
                    }
                }
            }, 1000);
        } else if (DefaultType.equals("profileVideo")) {

            // The row's own video ID wins when it is non-empty; otherwise the trimmed
            // Default_Video field is used. The two URLs differ only in the image name,
            // mqdefault.jpg versus 0.jpg.
            final String thumbnailUrl;
            final String thumbnailUrl2;
            if (userProfileGetSetCurrent.getVideoId() != null && !userProfileGetSetCurrent.getVideoId().equals("")) {
                thumbnailUrl = "https://i.ytimg.com/vi/" + userProfileGetSetCurrent.getVideoId().trim() + "/mqdefault.jpg";
                thumbnailUrl2 = "https://i.ytimg.com/vi/" + userProfileGetSetCurrent.getVideoId().trim() + "/0.jpg";
            } else {
                thumbnailUrl = "https://i.ytimg.com/vi/" + getDefault_VideoVL + "/mqdefault.jpg";
                thumbnailUrl2 = "https://i.ytimg.com/vi/" + getDefault_VideoVL + "/0.jpg";
            }

            //ProfileVideo

            // Check if the context is not null, then load thumbnails into image views
            if (context != null) {
                // The two thumbnails get the same centre-crop and radius-15 corners and are loaded
                // into the two image views.
                Glide.with(context).load(thumbnailUrl).thumbnail(0.5f).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))).into(holder.videoImageView); // Load video thumbnail
                Glide.with(context).load(thumbnailUrl2).thumbnail(0.5f).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))).into(holder.videoImageView2); // Load another video thumbnail
            }

            // Set edit button visibility and click listener based on user's ID
            if (AlwaysUserID.trim().equals(getDefault_user_nameVL.trim())) {
                // On the current user's own video card, the edit icon opens the favourate screen
                // through DialogHandler.
                holder.editImageView.setVisibility(View.VISIBLE); // Make the edit ImageView visible
                holder.editImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DialogHandler dialogHandler = new DialogHandler();
                        dialogHandler.launchActivity(favourate.class, false, context);
                    }
                });
            } else {
                holder.editImageView.setVisibility(View.GONE); // Hide the edit ImageView
            }
            // Set play button click listener
            final String videoName = getVideoNameVL;
            // These values are defaulted to a space but not trimmed; the listener trims some of
            // them when it builds the model.
            final String videoLikeCount = getVideoLikeCountVL;
            final String videoCommentCount = getVideoCommentCountVL;
            final String videoViewCount = getVideoViewCountVL;
            // The play action has three paths. When the row carries its own video ID, its fields
            // are used directly. When the local flag is set, the video is read from
            // SecureVideoDatabase. Otherwise it is requested from the server under a progress
            // dialog.
            holder.playView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // A non-empty video ID means the row already carries the name and counts, so
                    // no database or server lookup is needed.
                    if (userProfileGetSetCurrent.getVideoId() != null && !userProfileGetSetCurrent.getVideoId().equals("")) {
                        Log.d(logTag, "Loading Previous Data \n");

                        // Construct the thumbnail URL for the video
                        String videoThumb = "https://i.ytimg.com/vi/" + userProfileGetSetCurrent.getVideoId().trim() + "/mqdefault.jpg";

                        // Create a videoGetSet instance with video details
                        videoGetSet model = new videoGetSet();
                        // The key is the row's user name. Unlike the other paths, w takes the
                        // row's Default_LastTime, and the view count goes in untrimmed.
                        model.setKey(getDefault_user_nameVL.trim());
                        model.setv(userProfileGetSetCurrent.getVideoId().trim());
                        model.sett(videoName.trim());
                        model.setlc(videoLikeCount.trim());
                        model.setdc("0");
                        model.setcb(videoThumb.trim());
                        model.setcc(videoCommentCount.trim());
                        model.setw(userProfileGetSetCurrent.getDefault_LastTime());
                        model.setvc(videoViewCount);
                        model.setType("Big_Banner");

                        // Create a list to hold video models and initialize the adapter
                        List<videoGetSet> modelList = new ArrayList<>();
                        // Same six-hour choice as in handleNotificationData: a stored timestamp
                        // older than 21600 seconds, or missing, leads to requestVideoDetails.
                        VideoShortAdapter videoShortAdapter = new VideoShortAdapter(context, modelList);

                        // Check if 6 hours have passed since the stored timestamp
                        // Get the current time in seconds since the epoch
                        long currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        // Get the timestamp from SharedPreferences
                        long storedTimestampInSeconds = sharedPreferences.getLong("ui_developer_key_timestamp", 0);

                        long timeDifferenceInSeconds = currentTimeInSeconds - storedTimestampInSeconds;
                        if (timeDifferenceInSeconds > (3600 * 6)) { // 21600 seconds = 6 hours
                            videoShortAdapter.requestVideoDetails(editor, model, context); // Request video details
                        } else {
                            videoShortAdapter.openVideoScreen(editor, model, context); // Open the video screen
                        }
                    } else {
                        // This is the flag handleNotificationData sets after a successful insert
                        // or update, built from the same user prefix and trimmed video ID.
                        boolean secureVideoData = sharedPreferences.getBoolean(AlwaysUserID + "secureVideoData-" + getDefault_VideoVL.trim(), false);
                        if (secureVideoData == true) {
                            Log.d(logTag, "Loading SQL notificationData \n");
                            SecureVideoDatabase mDbS = new SecureVideoDatabase(context);
                            Cursor cursor2 = mDbS.queryVideos();
                            // Every stored video is scanned, and the handoff below runs for each
                            // row whose column 0 matches. Columns 1, 9, 10 and 12 supply the name,
                            // views, likes and comments.
                            while (cursor2.moveToNext()) {
                                String VideoId = cursor2.getString(0);
                                if (VideoId == null || VideoId.equals("")) {
                                    VideoId = " ";
                                }
                                if (VideoId.trim().equals(getDefault_VideoVL.trim())) {
                                    // Retrieve data from the cursor and set default values if empty
                                    String videoName = cursor2.getString(1);
                                    String videoDescription = cursor2.getString(2);
                                    String videoThumbnails = cursor2.getString(3);
                                    String videoPublished = cursor2.getString(4);
                                    String videoCategoryId = cursor2.getString(5);
                                    String videoLiveBroadcast = cursor2.getString(6);
                                    String videoChannelName = cursor2.getString(7);
                                    String videoChannelId = cursor2.getString(8);
                                    String videoViewCount = cursor2.getString(9);
                                    String videoLikeCount = cursor2.getString(10);
                                    String videoFavoriteCount = cursor2.getString(11);
                                    String videoCommentCount = cursor2.getString(12);

                                    // Only the four fields the model uses are defaulted. The other
                                    // columns are read but not passed on.
                                    if (videoName == null || videoName.equals("")) {
                                        videoName = " ";
                                    }
                                    if (videoViewCount == null || videoViewCount.equals("")) {
                                        videoViewCount = " ";
                                    }
                                    if (videoLikeCount == null || videoLikeCount.equals("")) {
                                        videoLikeCount = " ";
                                    }
                                    if (videoCommentCount == null || videoCommentCount.equals("")) {
                                        videoCommentCount = " ";
                                    }

                                    // The model is built as in handleNotificationData: fixed "0"
                                    // for dc, the fixed default for w, type "Big_Banner", and the
                                    // thumbnail rebuilt from the video ID.
                                    final String videoThumb = "https://i.ytimg.com/vi/" + getDefault_VideoVL.trim() + "/mqdefault.jpg";
                                    final videoGetSet model = new videoGetSet();
                                    model.setKey(getDefault_user_nameVL.trim());
                                    model.setv(getDefault_VideoVL.trim());
                                    model.sett(videoName);
                                    model.setlc(videoLikeCount);
                                    model.setdc("0");
                                    model.setcb(videoThumb.trim());
                                    model.setcc(videoCommentCount.trim());
                                    model.setw("!!!!");
                                    model.setvc(videoViewCount.trim());
                                    model.setType("Big_Banner");
                                    List<videoGetSet> modelList = new ArrayList<>();
                                    VideoShortAdapter videoShortAdapter = new VideoShortAdapter(context, modelList);

                                    // Check if 6 hours have passed since the stored timestamp
                                    // Get the current time in seconds since the epoch
                                    long currentTimeInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                    // Get the timestamp from SharedPreferences
                                    long storedTimestampInSeconds = sharedPreferences.getLong("ui_developer_key_timestamp", 0);
                                    // Same 21600-second threshold as the other two paths.
                                    long timeDifferenceInSeconds = currentTimeInSeconds - storedTimestampInSeconds;
                                    if (timeDifferenceInSeconds > (3600 * 6)) { // 21600 seconds = 6 hours
                                        videoShortAdapter.requestVideoDetails(editor, model, context);
                                    } else {
                                        videoShortAdapter.openVideoScreen(editor, model, context);
                                    }
                                }
                            }
                            cursor2.close();

                        } else {
                            // No row ID and no local flag: the video must come from the server.
                            Log.v(logTag, "Loading server notificationData \n");
                            // The dialog is created before the map so that the progressDialog
                            // field holds it when fetchVideoStatisticsSnippet is called below.
                            showProgress("Loading....", context);
                            Map<String, String> notificationData = new HashMap<>();
                            notificationData.put("called", "profileAdapter");
                            notificationData.put("selectedUserId", getDefault_user_nameVL);
                            notificationData.put("videoId", getDefault_VideoVL.trim());
                            // The keys mirror those handleNotificationData reads for "videoId" and
                            // "selectedUserId", and "rId" is passed as the literal "4".
                            notificationData.put("rId", "4");

                            YcApi ycApi = new YcApi();
                            // The request gets the map, a null argument, the dialog just shown and
                            // the context.
                            ycApi.fetchVideoStatisticsSnippet(notificationData, null, progressDialog, context);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list's size on each call, so rows added to or removed from the shared
        // list take effect once RecyclerView is notified.
        return profiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is trimmed here before comparing. The numbers must match the branches of
        // onCreateViewHolder: profileVideo is 2 and profileChannel is 3, even though the layout
        // order in that method lists video before channel. Any unknown type gets 0, the profile
        // layout.
        userProfileGetSet userProfileGetSetCurrent = profiles.get(position);
        if (userProfileGetSetCurrent.getDefault_Type().trim().equals("profileView")) {
            return 0;
        } else if (userProfileGetSetCurrent.getDefault_Type().trim().equals("profileStatistics")) {
            return 1;
        } else if (userProfileGetSetCurrent.getDefault_Type().trim().equals("profileVideo")) {
            return 2;
        } else if (userProfileGetSetCurrent.getDefault_Type().trim().equals("profileChannel")) {
            return 3;
        } else {
            return 0;
        }
    }
}
