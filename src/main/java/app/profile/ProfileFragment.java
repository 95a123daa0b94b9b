/*
 * Fragment that shows a profile as a one-column list of four section entries and requests channel
 * statistics when needed. onCreateView copies the profile fields from its arguments into the
 * default fields, builds one userProfileGetSet per section from them, and checks a per-user,
 * per-channel flag in the "Setting" preferences to decide whether to call sendUserProfileRequest.
 * saveChannelData stores channel fields in SecureChannelDatabase and sets that same flag on
 * success, so a later view of that channel skips the request unless it is the user's own profile.
 */
package app.profile;

import app.api.YcApi;
import app.ui.CrashHandler;
import app.adapters.UserProfileAdapter;
import app.database.SecureChannelDatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.userProfileGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;

public class ProfileFragment extends Fragment {
    private UserProfileAdapter adapter;
    private ProgressBar progressBar;
    private DatabaseReference databaseRef;
    private List<userProfileGetSet> profiles;
    private RecyclerView recyclerView;
    /**
     * Placeholders until onCreateView replaces each one from its arguments; a key missing from the
     * arguments leaves null there, not "!".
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
    public String logTag = "userProfile: ";
    public int spanCount = 16;

    /**
     * Insert is tried first and update only when insert returns false; either success writes the
     * flag userId + "secureChannelData-" + trimmed channelId with apply, which saves in the
     * background. Each of the ten map keys that is absent reads as null.
     */
    public void saveChannelData(Map<String, String> map, Context context) {
        Log.v(this.logTag, "loadChannelsStatistics notificationData \n");
        String channelPublished = map.get("channelPublished");
        String channelName = map.get("channelName");
        String channelId = map.get("channelId");
        String channelBanner = map.get("channelBanner");
        String channelDescription = map.get("channelDescription");
        String channelCountry = map.get("channelCountry");
        String channelViewCount = map.get("channelViewCount");
        String channelSubscribersCount = map.get("channelSubscribersCount");
        String channelHiddenSubscribers = map.get("channelHiddenSubscribers");
        String channelVideoCount = map.get("channelVideoCount");
        Log.v(this.logTag, "channelPublished : " + channelPublished + "\n");
        Log.v(this.logTag, "channelName : " + channelName + "\n");
        Log.v(this.logTag, "channelId : " + channelId + "\n");
        Log.v(this.logTag, "channelBanner : " + channelBanner + "\n");
        Log.v(this.logTag, "channelDescription : " + channelDescription + "\n");
        Log.v(this.logTag, "channelLiveBroadcast : none\n");
        Log.v(this.logTag, "channelCountry : " + channelCountry + "\n");
        Log.v(this.logTag, "channelViewCount : " + channelViewCount + "\n");
        Log.v(this.logTag, "channelSubscribersCount : " + channelSubscribersCount + "\n");
        Log.v(this.logTag, "channelHiddenSubscribers : " + channelHiddenSubscribers + "\n");
        Log.v(this.logTag, "channelVideoCount : " + channelVideoCount + "\n");
        SharedPreferences.Editor edit = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        // The current user id, or "!!!!" if none is stored; it prefixes the flag key, so each user
        // id keeps its own flags.
        String userId = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        SecureChannelDatabase secureChannelDatabase = new SecureChannelDatabase(context);
        // Insert gets channelId exactly as read from the map; the placeholder below is applied
        // only afterwards, so only update and the flag key see it.
        boolean insertSecureChannel = secureChannelDatabase.insertSecureChannel(channelId, channelName, channelPublished, channelBanner, channelDescription, "none", channelCountry, channelViewCount, channelSubscribersCount, channelHiddenSubscribers, channelVideoCount);
        // Null or empty becomes one space, which trims to empty, so with userId "u1" the key is
        // "u1secureChannelData-" and trim() never runs on null.
        if (channelId == null || channelId.equals("")) {
            channelId = " ";
        }
        if (insertSecureChannel) {
            edit.putBoolean(userId + "secureChannelData-" + channelId.trim(), true);
            edit.apply();
            Log.i(this.logTag, "insert_secureChannelData : true\n");
            return;
        } else if (secureChannelDatabase.updateSecureChannel(channelId, channelName, channelPublished, channelBanner, channelDescription, "none", channelCountry, channelViewCount, channelSubscribersCount, channelHiddenSubscribers, channelVideoCount)) {
            edit.putBoolean(userId + "secureChannelData-" + channelId.trim(), true);
            edit.apply();
            Log.i(this.logTag, "update_secureChannelData : true\n");
            return;
        } else {
            Log.e(this.logTag, "Error update_secureChannelData :: Failed ; false\n");
            // Nothing is saved, so the flag stays unset and the request repeats on the next view.
            Toast.makeText(context, "Error update_secureChannelData :: Failed", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Appends one entry holding the current default field values and the given type. profiles is
     * created in onCreateView, so calling this earlier throws NullPointerException.
     */
    public void addProfileItem(String type) {
        userProfileGetSet userprofilegetset = new userProfileGetSet();
        userprofilegetset.setDefault_user_name(this.defaultUserName);
        userprofilegetset.setDefault_Name(this.defaultName);
        userprofilegetset.setDefault_Image(this.defaultImage);
        userprofilegetset.setDefault_Diamond(this.defaultDiamond);
        userprofilegetset.setDefault_Video(this.defaultVideo);
        userprofilegetset.setDefault_Age(this.defaultAge);
        userprofilegetset.setDefault_Phone(this.defaultPhone);
        userprofilegetset.setDefault_Channel(this.defaultChannel);
        userprofilegetset.setDefault_LastTime(this.defaultLastTime);
        userprofilegetset.setDefault_Email(this.defaultEmail);
        userprofilegetset.setDefault_Type(type);
        this.profiles.addAll(Collections.singleton(userprofilegetset));
    }

    /**
     * Both user ids are trimmed before comparing, and neither may be null.
     */
    public void sendUserProfileRequest(String channelId, String userId, String viewedUserId) {
        // Example: userId "u1" and viewedUserId " u1 " trim to the same value, giving rId "0";
        // viewedUserId "u2" gives "1".
        HashMap hashMap = new HashMap();
        hashMap.put("called", "userProfile");
        hashMap.put("channelId", channelId);
        // "0" when the viewed profile is the current user's own
        hashMap.put("rId", viewedUserId.trim().equals(userId.trim()) ? "0" : "1");
        // getActivity() is null once the fragment is detached, and that null is then passed on
        // here.
        new YcApi().fetchChannelsStatisticsSnippet(hashMap, null, null, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bottom_frag_home, viewGroup, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("Always_User_Child", "!!!!");
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle or this line throws NullPointerException.
        this.defaultUserName = getArguments().getString("Default_user_name");
        this.defaultName = getArguments().getString("Default_Name");
        this.defaultImage = getArguments().getString("Default_Image");
        this.defaultDiamond = getArguments().getString("Default_Diamond");
        this.defaultVideo = getArguments().getString("Default_Video");
        this.defaultAge = getArguments().getString("Default_Age");
        this.defaultPhone = getArguments().getString("Default_Phone");
        this.defaultChannel = getArguments().getString("Default_Channel");
        this.defaultLastTime = getArguments().getString("Default_LastTime");
        this.defaultEmail = getArguments().getString("Default_Email");
        this.defaultType = getArguments().getString("Default_Type");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_user_name=  " + this.defaultUserName + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Name=       " + this.defaultName + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Image=      " + this.defaultImage + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Diamond=    " + this.defaultDiamond + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Video=      " + this.defaultVideo + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Age=        " + this.defaultAge + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Phone=      " + this.defaultPhone + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Channel=    " + this.defaultChannel + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_LastTime=   " + this.defaultLastTime + " \n");
        Log.v(this.logTag, "  Channel Transfered Value  -- Default_Email=      " + this.defaultEmail + " \n");
        // Sets the process-wide handler for uncaught exceptions on every thread, replacing the
        // previous one each time this view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), navigationMain.class));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        // One span makes the grid lay items out as a plain vertical list.
        LinearLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.requestLayout();
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Removes any OnFlingListener, such as one set by a SnapHelper, so flings scroll freely.
        this.recyclerView.setOnFlingListener(null);
        this.progressBar = view.findViewById(R.id.progress_circle);
        // This list is the one handed to the adapter and appended to by addProfileItem, so it must
        // exist before both.
        this.profiles = new ArrayList();
        this.databaseRef = FirebaseDatabase.getInstance().getReference().child("T");
        this.adapter = new UserProfileAdapter(getActivity(), this.profiles);
        this.recyclerView.setAdapter(this.adapter);
        this.profiles.clear();
        // Four entries in fixed order, one per section type, each built from the argument values
        // just read.
        addProfileItem("profileView");
        addProfileItem("profileStatistics");
        addProfileItem("profileChannel");
        addProfileItem("profileVideo");
        // The list is filled at once, so there is nothing to wait for here.
        this.progressBar.setVisibility(View.GONE);
        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The blank placeholders keep trim() from failing when an argument was missing; a missing
        // channel is then sent as " ".
        if (this.defaultChannel == null || this.defaultChannel.equals("")) {
            this.defaultChannel = " ";
        }
        if (this.defaultUserName == null || this.defaultUserName.equals("")) {
            this.defaultUserName = " ";
        }
        // Request channel data when none is stored yet or when viewing the own profile
        if (!sharedPreferences2.getBoolean(userId + "secureChannelData-" + this.defaultChannel.trim(), false) || this.defaultUserName.trim().equals(userId.trim())) {
            // Example: userId "u1", Default_user_name "u2" and the flag already true means no
            // request; with Default_user_name "u1" the request is sent every time.
            sendUserProfileRequest(this.defaultChannel, userId, this.defaultUserName);
        }
        return view;
    }
}
