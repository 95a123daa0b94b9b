/*
 * Shows a mixed feed of videoGetSet rows, picking one of four layouts from each item's trimmed
 * type string, and routes taps to a player screen, a purchase offer or a YouTube app. Binding
 * writes "!!" into null fields of the list items themselves, loads thumbnails from i.ytimg.com by
 * video id, formats counts through RewardManager and shows a refresh countdown. Taps go through
 * onVideoClicked, which reads flags from the "Setting" preferences, keyed by the stored
 * Always_User_Child value plus a suffix. Both launch paths set the ads flag to true, which arms
 * the purchase-offer draw for the next tap; the offer branch clears it again.
 */
package app.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.YcApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import reward.RewardManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer.loader;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.videoPlayer.video;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.R;

public class VideoShortAdapter extends RecyclerView.Adapter<VideoShortAdapter.ShortViewHolder> {

    /**
     * Tag for the Log calls in onVideoClicked and getRefreshTimeLeft.
     */
    public String logTag = "videoShortAdapter: ";
    private Context context;
    private List<videoGetSet> videos;

    /**
     * Replaced by each showProgress call and handed to YcApi.loadMediaPlayer; this class never
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    public VideoShortAdapter(Context context, List<videoGetSet> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public ShortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes come from getItemViewType. Codes 1 to 4 pick the small-banner, big-banner, heading
        // and bottom-detail layouts, and 0, used for any other type, falls back to the big-banner
        // layout. Every layout gets the same ShortViewHolder, which looks up all of its ids in
        // whichever view it is given.
        if (viewType == 1) {
            // Small_Banner
            View view = LayoutInflater.from(context).inflate(R.layout.vedio_short_impress_item, parent, false);
            return new ShortViewHolder(view);
        }
        if (viewType == 2) {
            //Big_Banner
            View view = LayoutInflater.from(context).inflate(R.layout.trends_item, parent, false);
            return new ShortViewHolder(view);
        }
        if (viewType == 3) {
            //Heading_Banner
            View view = LayoutInflater.from(context).inflate(R.layout.trends_header, parent, false);
            return new ShortViewHolder(view);
        }
        if (viewType == 4) {
            //Bottom_head_detail
            View view = LayoutInflater.from(context).inflate(R.layout.player_bottom_detail_item, parent, false);
            return new ShortViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.trends_item, parent, false);
        return new ShortViewHolder(view);

    }

    /**
     * Adds "called" and "rId" to the caller's own map, so the map passed in is changed.
     * showProgress must run first, so that progressDialog holds the new dialog when it is handed
     * to loadMediaPlayer.
     */
    private void sendPlayerRequest(Map<String, String> mparams, Context context) {
        showProgress("Please wait...", context);
        mparams.put("called", "videoPlayer");
        mparams.put("rId", "5");
        YcApi youtube = new YcApi();
        youtube.loadMediaPlayer(
                mparams, progressDialog, context);

    }

    /**
     * Needs a Context that can host a dialog; each call builds a new dialog and overwrites the
     * field.
     */
    private void showProgress(String message, Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Puts the same ten values that openVideoScreen sends as extras, under the same keys, into a
     * map and sends it through sendPlayerRequest instead of starting an activity. Both "vedio" and
     * "Vedio_url" carry getv().
     */
    public void requestVideoDetails(SharedPreferences.Editor editor, videoGetSet userDetails, Context context) {

        SharedPreferences systemSettings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The flag key is the stored child value plus "ads", or "!!!!ads"
        // when none is stored. Setting it to true lets the next tap in onVideoClicked reach the
        // purchase-offer branch.
        String adsKey = systemSettings.getString("Always_User_Child", "!!!!") + "ads";
        editor.putBoolean(adsKey, true);
        editor.apply();

        Map<String, String> params = new HashMap<>();

        params.put("user_name", userDetails.getKey());
        params.put("vedio", userDetails.getv());
        params.put("Title", userDetails.gett());
        params.put("viewCount", userDetails.getvc());
        params.put("likeCount", userDetails.getlc());
        params.put("dislikeCount", userDetails.getdc());
        params.put("commentCount", userDetails.getcc());
        params.put("Channel_banner", userDetails.getcb());
        params.put("Vedio_url", userDetails.getv());
        params.put("Timer_string", userDetails.getw());

        sendPlayerRequest(params, context);
    }

    /**
     * Sets the same ads flag as requestVideoDetails. It then starts video for Big_Banner items and
     * loader for any other type, with the ten fields as string extras. The context must be an
     * Activity, because it is cast in order to finish it right after the start. The type must be
     * non-null, because it is trimmed.
     */
    public void openVideoScreen(SharedPreferences.Editor editor, videoGetSet userDetails, Context context) {

        SharedPreferences systemSettings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String adsKey = systemSettings.getString("Always_User_Child", "!!!!") + "ads";
        editor.putBoolean(adsKey, true);
        editor.apply();

        Intent videoPlayer;

        if (userDetails.getType().trim().equals("Big_Banner")) {
            videoPlayer = new Intent(context, video.class);
        } else {
            videoPlayer = new Intent(context, loader.class);
        }

        videoPlayer.putExtra("user_name", userDetails.getKey());
        videoPlayer.putExtra("vedio", userDetails.getv());
        videoPlayer.putExtra("Title", userDetails.gett());
        videoPlayer.putExtra("viewCount", userDetails.getvc());
        videoPlayer.putExtra("likeCount", userDetails.getlc());
        videoPlayer.putExtra("dislikeCount", userDetails.getdc());
        videoPlayer.putExtra("commentCount", userDetails.getcc());
        videoPlayer.putExtra("Channel_banner", userDetails.getcb());
        videoPlayer.putExtra("Vedio_url", userDetails.getv());
        videoPlayer.putExtra("Timer_string", userDetails.getw());

        videoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(videoPlayer);
        ((Activity) context).finish();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortViewHolder holder, int position) {
        // Null fields are replaced with "!!" on the list item itself, so the change outlives this
        // bind and the trims and parses below never meet null. The type field is not defaulted
        // here.
        final videoGetSet userDetails = videos.get(position);
        if (userDetails.getKey() == null) {
            userDetails.setKey("!!");
        }
        if (userDetails.getvc() == null) {
            userDetails.setvc("!!");
        }
        if (userDetails.getv() == null) {
            userDetails.setv("!!");
        }
        if (userDetails.getdc() == null) {
            userDetails.setdc("!!");
        }
        if (userDetails.getlc() == null) {
            userDetails.setlc("!!");
        }
        if (userDetails.getcc() == null) {
            userDetails.setcc("!!");
        }
        if (userDetails.getcb() == null) {
            userDetails.setcb("!!");
        }
        if (userDetails.getw() == null) {
            userDetails.setw("!!");
        }

        if (userDetails.gett() == null) {
            userDetails.sett("!!");
        }

        // Both URLs use the trimmed video id on the public i.ytimg.com thumbnail host:
        // mqdefault.jpg for trendImage and 0.jpg for trendImage2.
        String featuredThumbnail = "https://i.ytimg.com/vi/" + userDetails.getv().trim() + "/mqdefault.jpg";
        String featuredThumbnail2 = "https://i.ytimg.com/vi/" + userDetails.getv().trim() + "/0.jpg";

        // Skipped when context is null. All three loads show a half-size preview first. The video
        // images are center-cropped, then rounded by 15 pixels. The channel image is read from the
        // mcb field directly and circle-cropped.
        if (context != null) {
            Glide.with(this.context).load(featuredThumbnail).thumbnail(0.5f).apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(15))).into(holder.trendImage);
            Glide.with(this.context).load(featuredThumbnail2).thumbnail(0.5f).apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(15))).into(holder.trendImage2);
            Glide.with(this.context).load(userDetails.mcb.trim()).thumbnail(0.5f).apply(RequestOptions.circleCropTransform()).into(holder.channelImage);
        }

        // The title and the main thumbnail both go through onVideoClicked; the channel image opens
        // a YouTube app instead.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClicked(userDetails, context);
            }
        });
        holder.channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    // The vnd.youtube scheme hands the id to whichever installed app handles that
                    // scheme; with none, the tap does nothing. NEW_TASK lets this start from any
                    // Context.
                    String youtubeVideoId = "vnd.youtube:" + userDetails.getv().trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(youtubeVideoId));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return;
                    }
                    // Reached only when startActivity returned without throwing.
                    String toastMsg = "Subscribe If you like!";
                    Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.nameView.setText(userDetails.gett().trim());

        // Each count is parsed as a long and shortened through RewardManager.formatNumber. When
        // parsing fails, for example on the "!!" default, the trimmed raw text is shown instead.
        try {
            holder.likesView.setText(RewardManager.formatNumber(Long.parseLong(userDetails.getlc().trim())));
        } catch (NumberFormatException n) {
            holder.likesView.setText(userDetails.getlc().trim());
        }
        try {
            holder.commentCountView.setText(RewardManager.formatNumber(Long.parseLong(userDetails.getcc().trim())));
        } catch (NumberFormatException n) {
            holder.commentCountView.setText(userDetails.getcc().trim());
        }

        try {
            holder.viewsView.setText(RewardManager.formatNumber(Long.parseLong(userDetails.getvc().trim())));
        } catch (NumberFormatException n) {
            holder.viewsView.setText(userDetails.getvc().trim());
        }


        holder.trendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideoClicked(userDetails, context);
            }
        });

        // Recomputed from the stored refresh time on each bind, so the hint only changes when the
        // row is rebound.
        String refreshTimer = getRefreshTimeLeft(context);
        holder.updateHint.setText(refreshTimer);

        holder.progressBar.setVisibility(View.VISIBLE);
        // The spinner is shown on every bind and hidden after 7 s; a rebind cancels the last bind's
        // timer. onTick does nothing; only onFinish matters.
        if (holder.spinnerTimer != null) {
            holder.spinnerTimer.cancel();
        }
        holder.spinnerTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                holder.progressBar.setVisibility(View.GONE);
            }
        }.start();


    }

    /**
     * Chooses among three outcomes: a purchase offer, a player request through YcApi, or
     * openVideoScreen. With a null context nothing happens. The offer draw runs only while the
     * child-plus-"ads" flag is true and the child-plus-"advertisement_release" flag is true or
     * absent. Every other path ends in the same six-hour timestamp check.
     */
    public void onVideoClicked(final videoGetSet userDetails, final Context context) {

        if (context != null) {
            SharedPreferences systemSettings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            // systemSettings and settings open the same "Setting" file. altUserChild is used
            // untrimmed to build the flag keys.
            SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            String altUserChild = settings.getString("Always_User_Child", "!!!!");
            SharedPreferences.Editor editor = systemSettings.edit();

            if (systemSettings.getBoolean(altUserChild + "ads", false)) {
                if (systemSettings.getBoolean(altUserChild + "advertisement_release", true)) {
                    // One time in four, a purchase offer opens instead of the video
                    Random myAdsChance = new Random();
                    // Both numbers are drawn on every pass. adChance values 0, 1 and 2 pick the
                    // basic, premium or platinum offer with equal odds. chance values 1 to 3 fall
                    // through to the timestamp check.
                    int chance = myAdsChance.nextInt(4);
                    int adChance = myAdsChance.nextInt(3);
                    if (chance == 0) {
                        if (adChance == 0) {
                            // Clearing the flag makes later taps skip the draw until
                            // openVideoScreen or requestVideoDetails sets it again. On this path
                            // the video itself is not opened.
                            editor.putBoolean(altUserChild + "ads", false);
                            editor.apply();
                            Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent offer = new Intent(context, purchaseMain.class);
                            offer.putExtra("type", "basic");
                            offer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(offer);
                        }
                        if (adChance == 1) {
                            editor.putBoolean(altUserChild + "ads", false);
                            editor.apply();
                            Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent offer = new Intent(context, purchaseMain.class);
                            offer.putExtra("type", "premium");
                            offer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(offer);
                        }
                        if (adChance == 2) {
                            editor.putBoolean(altUserChild + "ads", false);
                            editor.apply();
                            Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent offer = new Intent(context, purchaseMain.class);
                            offer.putExtra("type", "platinum");
                            offer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(offer);
                        }
                    } else {
                        // Seconds elapsed since "ui_developer_key_timestamp". With nothing stored,
                        // the default 0 makes the elapsed time the full epoch seconds, so the
                        // check passes. Over 21600 s (6 hours), Big_Banner items go through
                        // requestVideoDetails, and any other type goes to openVideoScreen.
                        // Example: a value stored 1000 s ago gives 1000, which is not over 21600,
                        // so openVideoScreen runs.
                        long time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                        long lastTime = systemSettings.getLong("ui_developer_key_timestamp", 0);
                        long timeLeft = time - lastTime;

                        if (timeLeft > 21600) {
                            if (userDetails.getType().trim().equals("Big_Banner")) {
                                requestVideoDetails(editor, userDetails, context);
                            } else {
                                openVideoScreen(editor, userDetails, context);
                            }
                        } else {
                            openVideoScreen(editor, userDetails, context);
                        }
                    }
                } else {
                    // Same six-hour check as above, reached when the advertisement_release flag is
                    // false.
                    long time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                    long lastTime = systemSettings.getLong("ui_developer_key_timestamp", 0);
                    long timeLeft = time - lastTime;

                    if (timeLeft > 21600) {
                        if (userDetails.getType().trim().equals("Big_Banner")) {
                            requestVideoDetails(editor, userDetails, context);
                        } else {
                            openVideoScreen(editor, userDetails, context);
                        }
                    } else {
                        openVideoScreen(editor, userDetails, context);
                    }
                }
            } else {
                // Same six-hour check, reached when the ads flag is false or absent.
                long time = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                long lastTime = systemSettings.getLong("ui_developer_key_timestamp", 0);
                long timeLeft = time - lastTime;
                if (timeLeft > 21600) {
                    if (userDetails.getType().trim().equals("Big_Banner")) {
                        requestVideoDetails(editor, userDetails, context);
                    } else {
                        openVideoScreen(editor, userDetails, context);
                    }
                } else {
                    openVideoScreen(editor, userDetails, context);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Exact, case-sensitive match on the trimmed type; a null type throws here. The returned codes
     * must stay in step with onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        videoGetSet userDetails = videos.get(position);
        if (userDetails.getType().trim().equals("Small_Banner")) {
            return 1;
        }
        if (userDetails.getType().trim().equals("Big_Banner")) {
            return 2;
        }
        if (userDetails.getType().trim().equals("Heading_Banner")) {
            return 3;
        }
        if (userDetails.getType().trim().equals("Bottom_head_detail")) {
            return 4;
        }
        return 0;
    }

    /**
     * One holder class serves all four layouts. spinnerTimer lives on the holder so that a rebind
     * can cancel the timer left by the previous bind.
     */
    public class ShortViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        CountDownTimer spinnerTimer;
        public ImageView trendImage;
        public ImageView trendImage2;
        public ImageView channelImage;
        TextView updateHint;
        TextView nameView;
        TextView viewsView;
        TextView likesView;
        TextView commentCountView;

        public ShortViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressbar_trend);

            trendImage = itemView.findViewById(R.id.trends_img);
            trendImage2 = itemView.findViewById(R.id.trends_img2);

            channelImage = itemView.findViewById(R.id.v_Channel);
            updateHint = itemView.findViewById(R.id.updaterer_hinter);

            nameView = itemView.findViewById(R.id.v_name);
            viewsView = itemView.findViewById(R.id.v_views);
            likesView = itemView.findViewById(R.id.v_likes);
            commentCountView = itemView.findViewById(R.id.commentCount);
        }
    }

    /**
     * Counts down 2700 s from the time stored under the trimmed Always_User_Child value plus
     * "refreshing_time". Both preference objects read the same "Setting" file. The difference is
     * cast to int before formatting.
     */
    String getRefreshTimeLeft(Context context) {
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        SharedPreferences preferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String refreshAltUserChild = settings.getString("Always_User_Child", "!!!!").trim() + "refreshing_time";

        long lastSavedTime = preferences.getLong(refreshAltUserChild, 0);
        int timeToWait = 21600 / 8; //(6hrs/8 = 45min)
        // Example: a time saved 100 s ago gives 2600, shown as "43 Min.". With nothing saved, the
        // default 0 makes the elapsed time the full epoch seconds, so the value is negative and
        // the result is "Now".
        int timeLeft = (int) (timeToWait - (currentTime - lastSavedTime));

        Log.v(logTag, "Update: Time Left: " + timeLeft + " \n");

        String refreshingTime;

        // Only the largest nonzero unit is shown, truncated: 1700 s gives "28 Min." and 45 s gives
        // "45 Sec.". An overdue refresh (0 or less) gives "Now".
        int sec = Math.max(timeLeft, 0);
        // When the saved time is not in the future, sec is at most 2700, so Hours and Days stay 0
        // and only minutes, seconds or Now can result. Hours or days appear only if the saved time
        // is ahead of the clock.
        int Hours = sec / 3600;
        int Days = Hours / 24;
        int Minute = sec / 60;

        if (Days == 0) {
            if (Hours == 0) {
                if (Minute == 0) {
                    if (sec <= 0) {
                        refreshingTime = " Now ";
                    } else {
                        refreshingTime = sec + " Sec.";
                    }
                } else {
                    refreshingTime = Minute + " Min.";
                }
            } else {
                refreshingTime = Hours + " Hour";
            }
        } else {
            refreshingTime = Days + " Day";
        }

        // Produces text such as "Update : 43 Min. Left".
        return "Update : " + refreshingTime + " Left";
    }

    /**
     * Reads back the ten keys that requestVideoDetails puts in its map and always starts video,
     * never loader. The context must be an Activity. It is finished before startActivity is called
     * on it, and no NEW_TASK flag is added here.
     */
    public void openVideoFromMap(Map<String, String> params, Context context) {
        Intent videoPlayer = new Intent(context, video.class);
        videoPlayer.putExtra("user_name", params.get("user_name"));
        videoPlayer.putExtra("vedio", params.get("vedio"));
        videoPlayer.putExtra("Title", params.get("Title"));
        videoPlayer.putExtra("viewCount", params.get("viewCount"));
        videoPlayer.putExtra("likeCount", params.get("likeCount"));
        videoPlayer.putExtra("dislikeCount", params.get("dislikeCount"));
        videoPlayer.putExtra("commentCount", params.get("commentCount"));
        videoPlayer.putExtra("Channel_banner", params.get("Channel_banner"));
        videoPlayer.putExtra("Vedio_url", params.get("Vedio_url"));
        videoPlayer.putExtra("Timer_string", params.get("Timer_string"));

        ((Activity) context).finish();
        context.startActivity(videoPlayer);
    }
}
