/*
 * Binds one RecyclerView of cards whose type string chooses both the layout (getItemViewType) and
 * what onBindViewHolder fills in. The kinds are the three list headers with a filter button, a
 * membership offer card, and user cards showing photo, country, a last-seen signal and a subscribe
 * button. Tapping subscribe runs checkSubscribeStatus, then trySubscribe (a 24-second gate,
 * sometimes a purchase screen instead), then startSubscribeFlow. That flow opens the video and
 * starts SubscribeTimer; StatsCheckTimer later calls onSubscribeSuccess or resets the card. Most
 * state lives in the "Setting" preferences, keyed by the signed-in user's Always_User_Child value,
 * and finished subscriptions are looked up in the "Subscribed" preferences.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.YcApi;
import app.country.CountryResolver;
import app.database.YoutuberDatabase;
import app.ui.DialogHandler;
import reward.RewardManager;

import com.blongho.country_data.Country;
import com.blongho.country_data.World;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.videoGetSet;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global.profileMain;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.R;

public class GlobalAdapter extends RecyclerView.Adapter<GlobalAdapter.GlobalViewHolder> {

    /**
     * The list passed to the constructor is stored as is. getItemCount and every bind read it by
     * position, so changes to it must be reported to the adapter in the usual RecyclerView way.
     */
    private List<cardGetSet> cards;
    /**
     * Used for inflating, preferences, Glide and starting activities. FilterButtonListener and
     * FilterSaveListener read it directly.
     */
    Context context;
    String logTag = "globalAdapter: ";
    String placeholder = "!";
    String placeholderId = "!";
    /**
     * Overwritten by every photo-card bind with that card's image token, so it holds the last
     * bound card's token, not a per-row value.
     */
    String profileToken = "!";
    /**
     * Set during binds from the offline my_personal table: the stored name without its first
     * character, plus a trailing space.
     */
    String ownerName = "!";
    /**
     * The owner's image from the same table row, trimmed.
     */
    String ownerImage = "!";
    int limit = 30;

    /**
     * Takes whole seconds since the epoch and multiplies by 1000 to get the milliseconds Date
     * expects. The pattern gives weekday, 12-hour time, am/pm marker, then day, month name and
     * year, using the device's default locale and time zone; a trailing space is added.
     */
    public static String formatDate(long unix_seconds) {
        Date date = new Date(unix_seconds * 1000L);
        SimpleDateFormat jdf = new SimpleDateFormat("EEEE, h:mm,a  d,MMMM,yyyy ");
        return jdf.format(date) + " ";
    }


    /**
     * Picks the largest whole unit: days from 86400 s, else hours from 3600 s, else minutes from
     * 60 s, else seconds, and exactly 0 gives " Now ". Integer division truncates. For example, 45
     * gives "45 Seconds AGO", 90 gives "1 Minutes AGO", 7200 gives "2 Hours AGO", and 200000 gives
     * 55 hours, which becomes "2 Days AGO".
     */
    public static String formatLastSeen(int time) {
        String timetextdayhoursmin = "";
        int hours = time / 3600;
        int days = hours / 24;
        // seconds is the whole input, not the remainder after minutes; it is only shown when the
        // input is under 60.
        int seconds = time;

        int minutes = seconds / 60;

        if (days == 0) {
            if (hours == 0) {

                if (minutes == 0) {


                    if (seconds == 0) {
                        timetextdayhoursmin = " Now ";

                    } else {
                        timetextdayhoursmin = "" + seconds + " Seconds AGO";
                    }
                } else {
                    timetextdayhoursmin = "" + minutes + " Minutes AGO";
                }
            } else {

                timetextdayhoursmin = "" + hours + " Hours AGO";
            }
        } else {

            timetextdayhoursmin = "" + days + " Days AGO";
        }


        return timetextdayhoursmin;
    }

    /**
     * Shown by StatsCheckTimer when the subscriber count did not change. Like every dialog in this
     * adapter, the map carries an image resource id as a string, a heading, a message and two
     * button labels whose actions are both removeDialog.
     */
    public void showNotSubscribedDialog(Context context) {
        DialogHandler dialogHandler = new DialogHandler();
        Map<String, String> action_map = new HashMap<String, String>();
        action_map.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
        action_map.put("heading", "You have not Subscribed!");
        action_map.put("message", "Subscribe if you like");
        action_map.put("unfocus_button", "x");
        action_map.put("unfocus_button_action", "removeDialog");
        action_map.put("focus_button", "Ok");
        action_map.put("focus_button_action", "removeDialog");
        dialogHandler.showDialog(action_map, false, context);
    }

    /**
     * Shown by StatsCheckTimer when the subscriber count went down during the attempt.
     */
    public void showUnsubscribedDialog(Context context) {
        DialogHandler dialogHandler = new DialogHandler();
        Map<String, String> action_map = new HashMap<String, String>();
        action_map.put("imageR", String.valueOf(R.drawable.ui_play_logo_96x96));
        action_map.put("heading", "You have Unsubscribed!");
        action_map.put("message", "Subscribe if you like");
        action_map.put("unfocus_button", "x");
        action_map.put("unfocus_button_action", "removeDialog");
        action_map.put("focus_button", "Ok");
        action_map.put("focus_button_action", "removeDialog");
        dialogHandler.showDialog(action_map, false, context);
    }


    // Allows one subscription every 24 seconds; sometimes an upgrade offer is shown instead.
    public void trySubscribe(int[] subscribeStatus, int position, String token, String channelId, String video, String type, String ownerName, Button subscribeButton, TextView diamondCountText, ImageView diamondImage, Context context) {
        SharedPreferences prefLogin;
        SharedPreferences.Editor prefLoginEdit;

        // Epoch seconds as an int. They are compared with the last attempt time stored under
        // subing_going, which defaults to 0, so the first attempt always passes the gate.
        int secondsNow = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        SharedPreferences prefLog = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Every per-user key in this adapter starts with this id; "!!!!" is used when none is
        // stored.
        String user_registered_as = prefLog.getString("Always_User_Child","!!!!");

            prefLogin = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            prefLoginEdit = prefLogin.edit();

            // Example: last attempt at 1000 and now 1020, so 20 < 24 and the wait dialog opens.
            // The new timestamp is saved before the offer check. The purchase branches put it back
            // to 0, so a tap after an offer is not delayed.
            if((secondsNow - prefLogin.getInt("subing_going", 0)) >= 24) {
                prefLoginEdit.putInt("subing_going", secondsNow);
                prefLoginEdit.apply();

                // An offer is possible only when the user's ads flag is true (default false) and
                // advertisement_release is not false. Every path that goes on to subscribe sets
                // ads to true. Every offer sets it to false, so two offers never come on
                // consecutive attempts.
                if (prefLogin.getBoolean(user_registered_as+"ads", false) && prefLogin.getBoolean(user_registered_as+"advertisement_release", true)) {

                    Random rand = new Random();
                    // decider is 0 with a chance of 1 in 5, and pointers picks basic, premium or
                    // platinum with equal chance. Example: decider 0 and pointers 1 opens the
                    // premium purchase screen, and this tap subscribes to nothing.
                    int decider = rand.nextInt(5);
                    int pointers = rand.nextInt(3);


                    if (decider == 0) {
                        Intent pro_plat;
                        if (pointers == 0) {
                            // Clearing the timestamp allows another tap at once, and ads=false
                            // makes that next tap go straight to the subscription.
                            prefLoginEdit.putInt("subing_going", 0);
                            prefLoginEdit.apply();
                            prefLoginEdit.putBoolean(user_registered_as+"ads",false );
                            prefLoginEdit.apply();
                            Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            pro_plat = new Intent(context, purchaseMain.class);
                            pro_plat.putExtra("type", "basic");
                            context.startActivity(pro_plat);
                        }
                        if (pointers == 1) {
                            prefLoginEdit.putInt("subing_going", 0);
                            prefLoginEdit.apply();
                            prefLoginEdit.putBoolean(user_registered_as+"ads",false );
                            prefLoginEdit.apply();                          Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            pro_plat = new Intent(context, purchaseMain.class);
                            pro_plat.putExtra("type", "premium");
                            context.startActivity(pro_plat);
                        }

                        if (pointers == 2) {
                            prefLoginEdit.putInt("subing_going", 0);
                            prefLoginEdit.apply();
                            prefLoginEdit.putBoolean(user_registered_as+"ads",false );
                            prefLoginEdit.apply();                          Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                            pro_plat = new Intent(context, purchaseMain.class);
                            pro_plat.putExtra("type", "platinum");
                            context.startActivity(pro_plat);
                        }


                    } else {
                        // The other four times in five the tap subscribes, and ads=true keeps an
                        // offer possible on a later tap.
                        prefLoginEdit.putBoolean(user_registered_as+"ads", true);
                        prefLoginEdit.apply();
                        startSubscribeFlow(subscribeStatus, position, token, channelId, video,  type,  ownerName,  subscribeButton,  diamondCountText,  diamondImage, context);
                    }


                }
                else {

                    // With no offer possible, the subscription always starts; ads becomes true so
                    // a later tap may offer a plan.
                    prefLoginEdit.putBoolean(user_registered_as+"ads", true);
                    prefLoginEdit.apply();
                    startSubscribeFlow(subscribeStatus, position, token, channelId, video,  type,  ownerName,  subscribeButton,  diamondCountText,  diamondImage, context);
                }

            }
            else{
                // Shows 25 minus the elapsed seconds; for example, 10 seconds elapsed shows "15
                // Sec. Left".
                showPleaseWait(String.valueOf(25-(secondsNow - prefLogin.getInt("subing_going", 0))));
            }

    }

    /**
     * Requests statistics for a channel, labelled globalPost with rId 3. The two nulls are passed
     * through to fetchChannelsStatistics. SubscribeTimer calls this when its countdown ends, with
     * the channel id saved under new_enemy_selected_uuid_channel.
     */
    public void sendGlobalPost(String enemyCh_uuId) {

        Map<String, String> mData = new HashMap<String, String>();
        mData.put("called", "globalPost");
        mData.put("channelId", enemyCh_uuId);
        mData.put("rId", "3");
        new YcApi().fetchChannelsStatistics(mData, null, null, context);
    }
    /**
     * The pre-attempt twin of sendGlobalPost, labelled globalPre with rId 2. startSubscribeFlow
     * calls it before opening the video and then reads old_Enemy_subed as the count before
     * subscribing.
     */
    public void sendGlobalPre(String enemyCh_uuId) {

        Map<String, String> mData = new HashMap<String, String>();
        mData.put("called", "globalPre");
        mData.put("channelId", enemyCh_uuId);
        mData.put("rId", "2");
        new YcApi().fetchChannelsStatistics(mData, null, null, context);
    }


    /**
     * Passes every field of the card at position to profileMain as Default_* string extras, with
     * the key under Default_user_name. Null fields become "!!" and all but type are trimmed; type
     * is passed exactly as stored. In this adapter it is only called from showAdsThenOpenProfile.
     */
    public void openProfile(int position) {
        cardGetSet card = cards.get(position);
        Intent intent = new Intent(context, profileMain.class);


        String token = card.getKey();
        String nameCode = card.getn();
        String imaged = card.geti();
        String diamonds = card.getd();
        String video = card.getv();
        String age = card.geta();
        String phone = card.getp();
        String channelId = card.getc();
        String lastWorked = card.getw();
        String email = card.gete();

        String type = card.getType();

        if (nameCode == null) {
            nameCode = "!!";
        }
        if (imaged == null) {
            imaged = "!!";

        }

        if (diamonds == null) {

            diamonds = "!!";
        }
        if (video == null) {

            video = "!!";
        }

        if (age == null) {

            age = "!!";
        }
        if (channelId == null) {

            channelId = "!!";
        }
        if (email == null) {

            email = "!!";
        }
        if (phone == null) {

            phone = "!!";
        }
        if (lastWorked == null) {

            lastWorked = "!!";
        }

        if (token == null) {

            token = "!!";
        }


        token = token.trim();
        nameCode = nameCode.trim();
        imaged = imaged.trim();
        diamonds = diamonds.trim();
        video = video.trim();
        age = age.trim();
        channelId = channelId.trim();
        email = email.trim();
        phone = phone.trim();
        lastWorked = lastWorked.trim();

        intent.putExtra("Default_user_name", token);
        intent.putExtra("Default_Name", nameCode);
        intent.putExtra("Default_Image", imaged);
        intent.putExtra("Default_Diamond", diamonds);
        intent.putExtra("Default_Video", video);
        intent.putExtra("Default_Age", age);
        intent.putExtra("Default_Phone", phone);
        intent.putExtra("Default_Channel", channelId);
        intent.putExtra("Default_LastTime", lastWorked);
        intent.putExtra("Default_Email", email);
        intent.putExtra("Default_Type", type);
        context.startActivity(intent);

    }

    /**
     * Keeps the given list itself; nothing is copied or filtered.
     */
    public GlobalAdapter(Context context, List<cardGetSet> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Turns the codes from getItemViewType into layouts. Codes 1–3 (the three list headers) share
     * global_premium, 5 is the membership offer, 6 the empty end card, 7 the Primium card and 8
     * the recommended-user card. Codes 0 and 4 fall through to image_item. One GlobalViewHolder
     * class serves every layout, so views missing from a layout stay null in the holder.
     */
    @Override
    public GlobalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {

            View v = LayoutInflater.from(context).inflate(R.layout.global_premium, parent, false);
            return new GlobalViewHolder(v);

        } else if (viewType == 2) {

            View v = LayoutInflater.from(context).inflate(R.layout.global_premium, parent, false);
            return new GlobalViewHolder(v);
        } else if (viewType == 3) {

            View v = LayoutInflater.from(context).inflate(R.layout.global_premium, parent, false);
            return new GlobalViewHolder(v);
        } else if (viewType == 6) {

            View v = LayoutInflater.from(context).inflate(R.layout.empty_last_list, parent, false);
            return new GlobalViewHolder(v);

        } else if (viewType == 7) {

            View v = LayoutInflater.from(context).inflate(R.layout.image_item_pre, parent, false);
            return new GlobalViewHolder(v);
        } else if (viewType == 5) {

            View v = LayoutInflater.from(context).inflate(R.layout.home_advertisement, parent, false);
            return new GlobalViewHolder(v);
        } else if (viewType == 8) {

            View v = LayoutInflater.from(context).inflate(R.layout.user_card_recommended, parent, false);
            return new GlobalViewHolder(v);
        } else {

            View v = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
            return new GlobalViewHolder(v);
        }


    }

    /**
     * Stores channelSubscribersCount from the map as a long under new_Enemy_subed, the count
     * StatsCheckTimer reads as the value after subscribing. Long.parseLong throws
     * NumberFormatException for null or non-numeric text, so such input stores 0, which is one of
     * the counts StatsCheckTimer treats as success. The hidden-subscribers flag is only logged.
     */
    public void saveNewEnemyStats(Map<String, String> notificationData, Context context) {
        Log.v(logTag, "loadChannelsStatistics notificationData \n");


        String count = notificationData.get("channelSubscribersCount");
        String hidden = notificationData.get("channelHiddenSubscribers");
        Log.v(logTag, "channelSubscribersCount : " + count + "\n");
        Log.v(logTag, "channelHiddenSubscribers : " + hidden + "\n");

        SharedPreferences prefSubscribersCount = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefSubscribersCountEdit = prefSubscribersCount.edit();
        try {
            prefSubscribersCountEdit.putLong("new_Enemy_subed", Long.parseLong(count));
        } catch (NumberFormatException e) {

            prefSubscribersCountEdit.putLong("new_Enemy_subed", 0);
        }
        prefSubscribersCountEdit.apply();
    }

    /**
     * Same parsing and fallback to 0 as saveNewEnemyStats, but into old_Enemy_subed, which
     * startSubscribeFlow reads as the count before subscribing.
     */
    public void saveOldEnemyStats(Map<String, String> notificationData, Context context) {
        Log.v(logTag, "loadChannelsStatistics notificationData \n");


        String count = notificationData.get("channelSubscribersCount");
        String hidden = notificationData.get("channelHiddenSubscribers");
        Log.v(logTag, "channelSubscribersCount : " + count + "\n");
        Log.v(logTag, "channelHiddenSubscribers : " + hidden + "\n");

        SharedPreferences prefSubscribersCount = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefSubscribersCountEdit = prefSubscribersCount.edit();
        try {
            prefSubscribersCountEdit.putLong("old_Enemy_subed", Long.parseLong(count));
        } catch (NumberFormatException e) {

            prefSubscribersCountEdit.putLong("old_Enemy_subed", 0);
        }
        prefSubscribersCountEdit.apply();
    }


    @Override
    public void onBindViewHolder(GlobalViewHolder holder, final int position) {

        cardGetSet card = cards.get(position);
        // Missing fields are replaced with "!!" on the card object itself. Later binds and
        // openProfile then see the same placeholder, and the length and substring calls below
        // never receive null. The type field is not defaulted.
        if (card.getKey() == null) {
            card.setKey("!!");
        }
        if (card.getn() == null) {
            card.setn("!!");
        }
        if (card.geti() == null) {
            card.seti("!!");
        }
        if (card.getd() == null) {
            card.setd("!!");
        }
        if (card.getv() == null) {
            card.setv("!!");
        }
        if (card.geta() == null) {
            card.seta("!!");
        }
        if (card.getc() == null) {
            card.setc("!!");
        }
        if (card.getp() == null) {
            card.setp("!!");
        }
        if (card.gete() == null) {
            card.sete("!!");
        }
        if (card.getw() == null) {
            card.setw("!!");
        }

        String token = card.getKey();
        final String nameCode = card.getn();
        String imaged = card.geti();
        final String diamonds = card.getd();
        final String video = card.getv();
        final String age = card.geta();
        final String phone = card.getp();
        final String channelId = card.getc();
        final String lastWorked = card.getw();
        final String email = card.gete();

        final String type = card.getType();
        SharedPreferences prefLog = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Signed-in user id, used as the prefix of the filter keys and as the first half of the
        // Subscribed key.
        final String user_registered_as = prefLog.getString("Always_User_Child","!!!!");

        // The local database is opened on every bind to find the owner's image and name in
        // my_personal. The loop scans all rows, so the last row whose first column matches the
        // user id wins.
        YoutuberDatabase offline = new YoutuberDatabase(context);
        boolean hitTableOnLine = offline.hasTable("my_personal", true);
        if (hitTableOnLine) {

            Cursor cursor = offline.queryPersonal();
            while (cursor.moveToNext()) {


                String userChild   = cursor.getString(0);
                // Null or empty columns become a single space so that trim() and equals() work on
                // them.
                if (userChild == null || userChild.equals("")) {
                    userChild = " ";
                }
                if(userChild.trim().equals(user_registered_as.trim())) {

                    String image   = cursor.getString(1);
                    if (image == null || image.equals("")) {
                        image = " ";
                    }
                    ownerImage = image.trim();
                    String name   = cursor.getString(2);
                    if (name == null || name.equals("")) {
                        name = " ";
                    }
                    // A name's first character is a marker (the Primium branch reads "M" there to
                    // choose the male icon), so the name is stored from the second character on. A
                    // one-character name leaves only the trailing space.
                    if(name.trim().length() >= 1){
                        this.ownerName = name.trim().substring(1)+ " ";
                    }else{
                        this.ownerName = name.trim() +" ";
                    }
                }
            }
            cursor.close();
        }else{
            // Shown on every bind while the table is missing; ownerName and ownerImage keep
            // whatever they held before.
            Toast.makeText(context," You Statistics table are no more in offline! ",Toast.LENGTH_SHORT).show();
        }
        offline.close();









        // The three list headers each get six heading fragments and a ribbon image. MCWARTIME and
        // MCWARPREFIL are matched but set nothing.
        if (card.getType().trim().equals("MCWARON")) {

            holder.onOff1.setText("Ca");
            holder.onOff2.setText("mp");
            holder.onOff3.setText("ai");
            holder.onOff4.setText("gn ");
            holder.onOff5.setText("US");
            holder.onOff6.setText("ER");


            // Glide is skipped when there is no context. thumbnail(0.2f) shows a fifth-size
            // version while the full drawable loads.
            if (context != null) {
                Glide.with(context)
                        .load(R.drawable.online_ribbon)
                        .thumbnail(0.2f)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.online_ribbon))
                        .into(holder.headingImage);
            }
        } else if (card.getType().trim().equals("MCWAROFF")) {

            holder.onOff1.setText("");
            holder.onOff2.setText("To");
            holder.onOff3.setText("p ");
            holder.onOff4.setText("Us");
            holder.onOff5.setText("er");
            holder.onOff6.setText("s");

            if (context != null) {
                Glide.with(context)
                        .load(R.drawable.ribbon_global)
                        .thumbnail(0.2f)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.ribbon_global))
                        .into(holder.headingImage);
            }
        } else if (card.getType().trim().equals("MCWARTIME")) {


        } else if (card.getType().trim().equals("MCWARPRE")) {


            holder.onOff1.setText("Pr");
            holder.onOff2.setText("em");
            holder.onOff3.setText("ium");
            holder.onOff4.setText(" ");
            holder.onOff5.setText("Us");
            holder.onOff6.setText("er");
            if (context != null) {
                Glide.with(context)
                        .load(R.drawable.ribbon_offline)
                        .thumbnail(0.2f)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.ribbon_offline))
                        .into(holder.headingImage);
            }


        } else if (card.getType().trim().equals("MCWARPREFIL")) {


        } else if (card.getType().trim().equals("premium")) {

            // The membership offer card: fixed yellow styling, four visible feature rows and a
            // join button that opens the premium purchase screen.
            holder.crossLayout.setBackgroundResource(R.drawable.gradient_yellow_left);
            holder.crossA1.setImageResource(R.drawable.gradient_yellow_cross_left);
            holder.crossA2.setImageResource(R.drawable.gradient_white_cross_left);
            holder.crossA3.setImageResource(R.drawable.gradient_yellow_cross_left_const);
            holder.crossB1.setImageResource(R.drawable.gradient_yellow_cross_left);
            holder.crossB2.setImageResource(R.drawable.gradient_white_cross_left);
            holder.crossB3.setImageResource(R.drawable.gradient_yellow_cross_left);
            holder.membershipLogo.setBackgroundResource(R.drawable.ui_pre_logo_240x240);
            holder.membershipHeading.setText("Premium Membership");

            holder.featureRow1.setVisibility(View.VISIBLE);

            holder.featureIcon1.setBackgroundResource(R.drawable.ui_diamond_logo_240x240);
            holder.featureText1.setText("+3000 Diamonds");

            holder.featureRow2.setVisibility(View.VISIBLE);

            holder.featureIcon2.setBackgroundResource(R.drawable.ui_pre_logo_240x240);
            holder.featureText2.setText("Premium List Member");

            holder.featureRow3.setVisibility(View.VISIBLE);

            holder.featureIcon3.setBackgroundResource(R.drawable.ui_block_96x96);
            holder.featureText3.setText("No Advertisements");

            holder.featureRow4.setVisibility(View.VISIBLE);

            holder.featureIcon4.setBackgroundResource(R.drawable.ui_purchase_96x96);
            holder.featureText4.setText("Premium features");

            holder.joinButton.setBackgroundResource(R.drawable.button_round_corner_long);
            holder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, purchaseMain.class);
                    intent.putExtra("type", "premium");
                    // FLAG_ACTIVITY_NEW_TASK lets this start succeed even when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        } else if (card.getType().trim().equals("Primium")) {

            // The name's first character chooses the icon: "M" gives male, and any other character
            // or an empty name gives female.
            int image = R.drawable.ui_gender_male_36x36;

            if (card.getn().length() >= 1) {
                if (card.getn().substring(0, 1).equals("M")) {
                    image = R.drawable.ui_gender_male_36x36;

                } else {
                    image = R.drawable.ui_gender_female_36x36;

                }
            } else {
                image = R.drawable.ui_gender_female_36x36;

            }

            if (context != null) {
                Glide.with(this.context)
                        .load(image)
                        .thumbnail(0.2f)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.ui_gender_female_36x36))
                        .into(holder.genderImage);
            }

            token = card.getKey();

            // Visiting the profile may first show a purchase offer; the decision is made in
            // showAdsThenOpenProfile.
            holder.visitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdsThenOpenProfile(position, context);

                }
            });

            // The card's email field is what this card shows as its ID.
            holder.userId.setText("ID: " + email);
            holder.ageText.setText("Age: " + age);

        }

        // Global cards also show a diamond count. The stored value loses its first character and
        // RewardManager.parseBase81 decodes the rest into the number shown.
        if (card.getType().trim().equals("Global")) {

            holder.diamondImage.setVisibility(View.VISIBLE);
            holder.diamondText.setVisibility(View.VISIBLE);

            String diamondsDecoded = card.getd();
            if(diamondsDecoded.length() >= 1){
                diamondsDecoded = diamondsDecoded.substring(1);
            }
            String real_diamond = String.valueOf(RewardManager.parseBase81(diamondsDecoded));
            holder.diamondText.setText(real_diamond);

        }

        // These four types share the photo, the name, the loading spinner and the country binding.
        // All except RecongizedUsers_ON also get the last-seen icon and the subscribe button.
        if (card.getType().trim().equals("RecongizedUsers_ON") || card.getType().trim().equals("Primium") || card.getType().trim().equals("Wifi")|| card.getType().trim().equals("Global")) {

            // The card's image field holds a token. The photo URL is built from the card key and
            // that token, and the token is also kept in profileToken.
            profileToken = imaged.trim();
            imaged = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/U%2F" + card.getKey() + "%2Fp?alt=media&token=" + imaged;
            RequestOptions options;
            // Recommended cards get a circular crop; the other three types get a center crop that
            // fills the view.
            if (!card.getType().trim().equals("RecongizedUsers_ON")) {
                options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
            } else {
                options = new RequestOptions().circleCrop();
            }
            if (context != null) {
                Glide.with(context)
                        .load(imaged)
                        .thumbnail(0.2f)
                        .apply(options)
                        .into(holder.profileImage);
            }

            // Photo, name and, for recommended cards, the ID line all open the profile through the
            // same offer check.
            holder.profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdsThenOpenProfile(position, context);
                }
            });
            holder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAdsThenOpenProfile(position, context);

                }
            });
            if (card.getType().trim().equals("RecongizedUsers_ON")) {

                holder.userId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAdsThenOpenProfile(position, context);

                    }
                });


            }

            RewardManager rewardManager = new RewardManager();
            String neatName = card.getn();
           // The name is shown without its marker character and is capitalized by RewardManager.
           if( neatName.length() >= 1) {
                neatName = neatName.substring(1);
            }
            neatName = rewardManager.capitalize(neatName);
            holder.userName.setText(neatName);
            holder.imageProgressBar.setVisibility(View.VISIBLE);
            // The spinner is hidden after 16 seconds whatever happened to the image load. Every
            // bind starts another timer, including rebinds of a recycled holder.
            final CountDownTimer c = new CountDownTimer(1000 * 16,1000 * 1) {
                @Override
                public void onTick(long l) {


                }

                @Override
                public void onFinish() {
                    holder.imageProgressBar.setVisibility(View.GONE);
                }
            };
            c.start();

            // type is this card's own type. It decides whether bindCountryInfo writes the country
            // name or the age and gender line, and whether it sets a flag.
            bindCountryInfo(phone, age, nameCode, type, holder.countryName, holder.userId, holder.countryFlag, context);

            if (!card.getType().trim().equals("RecongizedUsers_ON")) {

                // Signal level from seconds since lastWorked: up to 30 min gives l4, up to 2 h
                // gives l3, up to 6 h gives l2, and older gives l0. Example: last worked 45
                // minutes ago is 2700 s, which falls in the second band and gives l3.
                int wifi = R.drawable.ui_wifi_logo_l4_240x240;
                int secondsNow = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                // lastWorked is decoded with parseBase81 and used as epoch seconds, here and in
                // the dialog's formatDate.
                int subtractSeconds = secondsNow - RewardManager.parseBase81(lastWorked);

                if (subtractSeconds <= 30 * 60) {

                    wifi = R.drawable.ui_wifi_logo_l4_240x240;
                } else if (subtractSeconds > 30 * 60 && subtractSeconds <= 120 * 60) {
                    wifi = R.drawable.ui_wifi_logo_l3_240x240;

                } else if (subtractSeconds > 120 * 60 && subtractSeconds <= 360 * 60) {

                    wifi = R.drawable.ui_wifi_logo_l2_240x240;
                } else {

                    wifi = R.drawable.ui_wifi_logo_l0_240x240;
                }

                // Copied into a final local so that the click listener below can capture it.
                final int wifiCopy = wifi;

                if (context != null) {
                    Glide.with(context)
                            .load(wifi)
                            .thumbnail(0.2f)
                            .apply(RequestOptions
                                    .placeholderOf(R.drawable.ui_wifi_logo_l0_240x240))
                            .into(holder.wifiImage);
                }

                holder.wifiImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        DialogHandler dialogHandler = new DialogHandler();
                        Map<String, String> action_map = new HashMap<String, String>();
                        action_map.put("imageR", String.valueOf(wifiCopy));
                        // subtractSeconds was fixed at bind time, so the dialog shows the age as
                        // of the bind, not the tap.
                        action_map.put("heading", "Last Seen: " + formatLastSeen(subtractSeconds));
                        action_map.put("message", "At " + formatDate(RewardManager.parseBase81(lastWorked.trim())));
                        action_map.put("unfocus_button", "x");
                        action_map.put("unfocus_button_action", "removeDialog");
                        action_map.put("focus_button", "Ok");
                        action_map.put("focus_button_action", "removeDialog");
                        dialogHandler.showDialog(action_map, false, context);

                    }
                });

                // Hides the button and the diamond reward if the Subscribed preferences already
                // mark this user and channel. Otherwise it shows them and resets the button text.
                updateSubscribeButton(user_registered_as, (card.getc()), holder.subscribeButton, holder.diamondGain, holder.diamondGainImage, context);


                // One status array per bind, kept across taps, with room for this card's position.
                final int[] subscribeStatus = new int[position + 1];
                // Status codes per position: 0 lets a tap start an attempt, 2 means an attempt is
                // running, and 1 means subscribed.
                Arrays.fill(subscribeStatus, 0);
                // Each tap recomputes the display name and passes it as ownerName, which
                // StatsCheckTimer uses in its result toasts.
                holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RewardManager rewardManager = new RewardManager();
                        String neatName = card.getn();
                        if( neatName.length() >= 1) {
                            neatName = neatName.substring(1);
                        }
                        neatName = rewardManager.capitalize(neatName);
                        checkSubscribeStatus(subscribeStatus, position, card.getKey(), channelId, video, type, neatName, holder.subscribeButton, holder.diamondGain, holder.diamondGainImage, context);
                    }
                });
            }
        }


        // List headers show the time left until refresh, the current filter summary and the filter
        // color.
        if(card.getType().trim().equals("MCWARPRE")|| card.getType().trim().equals("MCWARON")|| card.getType().trim().equals("MCWAROFF")) {


            ArrayList<videoGetSet> videoWorked = new ArrayList<>();
            // An adapter over an empty list is created here only to get the refresh hint text.
            VideoShortAdapter videoList = new VideoShortAdapter(context, videoWorked);
            holder.refreshHint.setText(videoList.getRefreshTimeLeft(context));
            bindFilterText(type, holder);
            bindFilterColor(type, holder);
            // A new listener on each bind captures this holder, so saving filters refreshes this
            // row's text.
            holder.filterButton.setOnClickListener(new FilterButtonListener(this, type, user_registered_as, holder));

        }
    }

    // The calling code is the part of the phone number before its last ten digits.
    public void bindCountryInfo(String phone, String age, String nameCode,String type, TextView nameText, TextView idText, ImageView imageView, Context context) {


        final Country countryGetterByName;
        final String countryCode;
        String number_Sub = "0";
        final CountryResolver countryResolver;
        // World.init runs before any lookup on every call. Without a context, countryResolver
        // stays null.
        if (context != null) {
            World.init(context);
            countryResolver = CountryResolver.getInstance(context);
        } else {
            countryResolver = null;
        }

        if (phone == null || phone.equals("")) {
            phone = " ";
        }
        // The prefix is everything before the last ten characters of the trimmed number. For
        // example, a 12-character number gives its first 2 characters and an 11-character one its
        // first character. Lengths outside 11–17 use "000", which parses to 0.
        if (phone.trim().length() == 11) {
            number_Sub = phone.trim().substring(0, 1);

            number_Sub = number_Sub.trim();
        } else if (phone.trim().length() == 12) {
            number_Sub = phone.trim().substring(0, 2);
            number_Sub = number_Sub.trim();
        } else if (phone.trim().length() == 13) {
            number_Sub = phone.trim().substring(0, 3);
            number_Sub = number_Sub.trim();
        } else if (phone.trim().length() == 14) {
            number_Sub = phone.trim().substring(0, 4);
            number_Sub = number_Sub.trim();
        } else if (phone.trim().length() == 15) {
            number_Sub = phone.trim().substring(0, 5);


        } else if (phone.trim().length() == 16) {
            number_Sub = phone.trim().substring(0, 6);

            number_Sub = number_Sub.trim();
        } else if (phone.trim().length() == 17) {
            number_Sub = phone.trim().substring(0, 7);

            number_Sub = number_Sub.trim();

        } else
            number_Sub = "000";
        countryCode = number_Sub;
        // The prefix must be digits, because Integer.valueOf throws NumberFormatException on a "+"
        // or other text. The resolver maps the numeric code to a region code for World.
        String code = countryResolver.getRegionCode(Integer.valueOf(number_Sub));
        countryGetterByName = World.getCountryFrom(code);

        // Primium and profileView write "Country: name" to nameText. RecongizedUsers_ON writes
        // "age Years, gender, country" to idText. Other types write no text.
        if (type.trim().equals("Primium") || type.trim().equals("profileView")) {



            nameText.setText("Country: " + countryGetterByName.getName());

        } else if (type.trim().equals("RecongizedUsers_ON")) {

            String int_gender;
            String native_pattern;
            if (nameCode.length() >= 1) {
                // As in the Primium branch, an "M" first character means male, and anything else,
                // including an empty code, means female.
                if (nameCode.substring(0, 1).equals("M")) {
                    int_gender = "Male";
                } else {
                    int_gender = "Female";
                }
            } else {
                int_gender = "Female";
            }
            native_pattern = age + " Years, " + int_gender.trim() + ", " + countryGetterByName.getName();
            idText.setText(native_pattern);

        }


        // Every type except RecongizedUsers_ON also gets the flag with rounded corners. Tapping
        // the flag shows the country with its currency name and symbol.
        if (!type.trim().equals("RecongizedUsers_ON")) {

            int img = World.getFlagOf(code);
            // Final copy so that the click listener can capture the flag's resource id.
            final int flagId = img;
            if (context != null) {
                Glide.with(context)
                        .load(img)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(6)))
                        .into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v(logTag, " My GlobalAdapter Called -- countryCode =  " + countryCode + " \n");
                    Log.v(logTag, " My GlobalAdapter Called -- country_decoder =  " + code + " \n");
                    Log.v(logTag, " My GlobalAdapter Called -- countryCode =  " + String.valueOf(countryGetterByName) + " \n");
                    DialogHandler dialogHandler = new DialogHandler();
                    Map<String, String> action_map = new HashMap<String, String>();
                    action_map.put("imageR", String.valueOf(flagId));
                    action_map.put("heading", countryGetterByName.getName());
                    action_map.put("message", "Currency: " + countryGetterByName.getCurrency().getName() + " (" + countryGetterByName.getCurrency().getSymbol() + ")");
                    action_map.put("unfocus_button", "x");
                    action_map.put("unfocus_button_action", "removeDialog");
                    action_map.put("focus_button", "Ok");
                    action_map.put("focus_button_action", "removeDialog");
                    dialogHandler.showDialog(action_map, false, context);
                }
            });
        }
    }
    /**
     * Uses the same offer logic as trySubscribe but without the 24-second gate. When ads is true
     * and advertisement_release is not false, one tap in five opens a purchase screen (basic,
     * premium or platinum, equally likely) instead of the profile and sets ads to false. Every
     * other path sets ads to true and opens the profile. Because both methods share the ads key,
     * an offer never follows directly after another one.
     */
    public void showAdsThenOpenProfile(int position, Context context) {
        SharedPreferences prefLogin;
        SharedPreferences.Editor prefLoginEdit;
        SharedPreferences prefLog = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String user_registered_as = prefLog.getString("Always_User_Child","!!!!");
        prefLogin = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        prefLoginEdit = prefLogin.edit();
            if (prefLogin.getBoolean(user_registered_as + "ads", false) && prefLogin.getBoolean(user_registered_as + "advertisement_release", true)) {

                Random rand = new Random();
                int decider = rand.nextInt(5);
                int pointers = rand.nextInt(3);


                if (decider == 0) {
                    Intent pro_plat;
                    if (pointers == 0) {

                        prefLoginEdit.putBoolean(user_registered_as + "ads", false);
                        prefLoginEdit.apply();
                        Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                        pro_plat = new Intent(context, purchaseMain.class);
                        pro_plat.putExtra("type", "basic");
                        context.startActivity(pro_plat);
                    }
                    if (pointers == 1) {

                        prefLoginEdit.putBoolean(user_registered_as + "ads", false);
                        prefLoginEdit.apply();
                        Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                        pro_plat = new Intent(context, purchaseMain.class);
                        pro_plat.putExtra("type", "premium");
                        context.startActivity(pro_plat);
                    }

                    if (pointers == 2) {

                        prefLoginEdit.putBoolean(user_registered_as + "ads", false);
                        prefLoginEdit.apply();
                        Log.d(logTag, " My Advertisement Called -- Ads Value Saved =  false \n");

                        pro_plat = new Intent(context, purchaseMain.class);
                        pro_plat.putExtra("type", "platinum");
                        context.startActivity(pro_plat);
                    }


                } else {

                    prefLoginEdit.putBoolean(user_registered_as + "ads", true);
                    prefLoginEdit.apply();
                    openProfile(position);
                }


            }
            else {

                prefLoginEdit.putBoolean(user_registered_as + "ads", true);
                prefLoginEdit.apply();
                openProfile(position);
            }



    }



    /**
     * Acts on the card's status. 0 starts trySubscribe, 1 shows Already Subscribed, and any other
     * value, 2 during an attempt, shows Subscribe Now without starting a second attempt. The array
     * was sized position + 1 at bind time, so position is in range.
     */
    public void checkSubscribeStatus(int[] subscribeStatus, int position, String token, String channelId, String video, String type, String ownerName, Button subscribeButton, TextView diamondCountText, ImageView diamondImage, Context context) {

        Log.d(logTag, " subscribeStatus["+position+"]: "+subscribeStatus[position]+" \n");
        if (subscribeStatus[position] == 0) {
            trySubscribe(subscribeStatus, position, token, channelId, video, type, ownerName, subscribeButton, diamondCountText, diamondImage, context);

        } else if (subscribeStatus[position] == 1) {


            DialogHandler dialogHandler = new DialogHandler();
            Map<String, String> action_map = new HashMap<String, String>();
            action_map.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
            action_map.put("heading", "Already Subscribed");
            action_map.put("message", "Subscribe someone else");
            action_map.put("unfocus_button", "x");
            action_map.put("unfocus_button_action", "removeDialog");
            action_map.put("focus_button", "Ok");
            action_map.put("focus_button_action", "removeDialog");
            dialogHandler.showDialog(action_map, false, context);

        } else {
            DialogHandler dialogHandler = new DialogHandler();
            Map<String, String> action_map = new HashMap<String, String>();
            action_map.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
            action_map.put("heading", "Subscribe Now");
            action_map.put("message", "Subscribe if you like");
            action_map.put("unfocus_button", "x");
            action_map.put("unfocus_button_action", "removeDialog");
            action_map.put("focus_button", "Ok");
            action_map.put("focus_button_action", "removeDialog");
            dialogHandler.showDialog(action_map, false, context);
        }

    }

    /**
     * Uses the adapter's context field, not one passed by the caller.
     */
    public void showPleaseWait(String time) {
        DialogHandler dialogHandler = new DialogHandler();
        Map<String, String> action_map = new HashMap<String, String>();
        action_map.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
        action_map.put("heading", "Please Wait!");
        action_map.put("message", "Checking... " + time + " Sec. Left");
        action_map.put("unfocus_button", "x");
        action_map.put("unfocus_button_action", "removeDialog");
        action_map.put("focus_button", "Ok");
        action_map.put("focus_button_action", "removeDialog");
        dialogHandler.showDialog(action_map, false, context);
    }

    // Opens the video in YouTube, then compares the channel's subscriber count once the countdown ends.
    public void startSubscribeFlow(int[] subscribeStatus, int position, String token, String channelId, String video, String type, String ownerName, Button subscribeButton, TextView diamondCountText, ImageView diamondImage, Context context) {
        subscribeButton.setText("Subscribing");
        // Status 2 is set at once, so taps during the attempt only open the Subscribe Now dialog.
        subscribeStatus[position] = 2;
        if (channelId == null || channelId.equals("")) {
            channelId = " ";
        }
        final String finalChannelId = channelId.trim();
        final SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferenceEditor = pref.edit();
        // SubscribeTimer reads this key back when it ends, so the post-attempt statistics request
        // names the same trimmed channel.
        preferenceEditor.putString("new_enemy_selected_uuid_channel", finalChannelId);
        preferenceEditor.apply();
        sendGlobalPre(finalChannelId);

        // Snapshot of the count before subscribing, in a one-element array the timers share.
        // SubscribeTimer hands this same array to StatsCheckTimer as the baseline.
        final Long[] enemy_subscribed = {pref.getLong("old_Enemy_subed", 0)};

        if (video == null || video.equals("")) {
            video = " ";
        }
        video = video.trim();


        // A vnd.youtube: URI carrying the video id, opened with ACTION_VIEW. With no app to handle
        // it, the card is reset and no timer starts.
        String url = "vnd.youtube:" + video;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app opens the video: the card can be tapped again.
            subscribeStatus[position] = 0;
            subscribeButton.setText("Subscribe");
            return;
        }

        Toast.makeText(context, "Subscribe if you Like", Toast.LENGTH_SHORT).show();

        // Toasts at 5, 10 and 15 seconds count down toward the 20-second SubscribeTimer; the
        // 30-second timer ends without doing anything.
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {


                // Rereads old_Enemy_subed after five seconds, so a value stored since the snapshot
                // still becomes the baseline before SubscribeTimer passes the array on.
                enemy_subscribed[0] = pref.getLong("old_Enemy_subed", 0);



                Toast.makeText(context, "15 Sec. Left ", Toast.LENGTH_SHORT).show();


            }
        }.start();

        new CountDownTimer(5000 * 2, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                Toast.makeText(context, "10 Sec. Left ", Toast.LENGTH_SHORT).show();



            }
        }.start();
        new CountDownTimer(5000 * 3, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Toast.makeText(context, "5 Sec. Left ", Toast.LENGTH_SHORT).show();

            }
        }.start();
        new CountDownTimer(5000 * 6, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {


            }
        }.start();

        // The timer carries all of the card's state. It shows a countdown on the button and, after
        // 20 seconds, requests fresh statistics and starts StatsCheckTimer.
        new SubscribeTimer(GlobalAdapter.this,1000*20,1000*1,subscribeButton,context,subscribeStatus,position,ownerName,enemy_subscribed,token, channelId, type,diamondCountText,diamondImage).start();




    }

    /**
     * Awards 30 diamonds, or 40 for a Primium card, through RewardManager.addDiamonds with the
     * channel id. It then hides the button and reward, marks status 1 and rechecks the Subscribed
     * preferences for this user and channel.
     */
    public void onSubscribeSuccess(int[] subscribeStatus, int position, String token, String channelId, String type, Button subscribeButton, TextView diamondCountText, ImageView diamondImage, Context context) {
        SharedPreferences prefLog = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String user_registered_as = prefLog.getString("Always_User_Child", "!!!!");
        int toAdd = 30;
        if (type.trim().equals("Primium")) {
            toAdd = 40;
        }
        new RewardManager().addDiamonds(toAdd, "Subscribed Successfully!", true, false, channelId, context, context, null, null);


        subscribeButton.setVisibility(View.GONE);
        if (diamondCountText != null) {
            diamondCountText.setVisibility(View.GONE);
        }
        if (diamondImage != null) {
            diamondImage.setVisibility(View.GONE);
        }
        // Status 1 makes later taps on this card show Already Subscribed.
        subscribeStatus[position] = 1;

        updateSubscribeButton(user_registered_as, channelId, subscribeButton, diamondCountText, diamondImage, context);

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Codes: MCWARON 1, MCWAROFF 2, MCWARPRE 3, MCWARPREFIL 4, premium 5, MCWAREMPTY 6, Primium 7,
     * RecongizedUsers_ON 8, and anything else, such as Global or Wifi, 0. The comparison is
     * case-sensitive, so "premium" and "Primium" are different types.
     */
    @Override
    public int getItemViewType(int position) {
        cardGetSet card = cards.get(position);
        if (card.getType().trim().equals("MCWARON")) {

            return 1;

        } else if (card.getType().trim().equals("MCWAROFF")) {


            return 2;
        } else if (card.getType().trim().equals("MCWARPRE")) {


            return 3;
        } else if (card.getType().trim().equals("MCWARPREFIL")) {


            return 4;
        } else if (card.getType().trim().equals("premium")) {


            return 5;
        } else if (card.getType().trim().equals("Primium")) {


            return 7;
        }else if (card.getType().trim().equals("RecongizedUsers_ON")) {


            return 8;
        } else if (card.getType().trim().equals("MCWAREMPTY")) {


            return 6;
        } else
            return 0;

    }


    /**
     * The Subscribed preferences hold one boolean per user id followed directly by the channel id,
     * both trimmed; for example, user "u1" and channel "c9" give the key "u1c9". A missing key
     * means not subscribed. Null views are skipped when visibility changes.
     */
    public void updateSubscribeButton(String userChild, String channelId, Button subscribeButton, TextView diamondCountText, ImageView diamondImage, Context context) {

        if (channelId == null || channelId.equals("")) {
            channelId = " ";
        }

        SharedPreferences prefSubscribe = context.getSharedPreferences("Subscribed", Context.MODE_PRIVATE);
        Boolean update = prefSubscribe.getBoolean((userChild.trim() + channelId.trim()).trim(), false);
        Log.i(logTag, " My Check Called -- Imaged Subscribed Read Successfully =  " + userChild.trim() + channelId.trim() + " : " + update + " \n");

        if (update) {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.GONE);
            }
            if (diamondCountText != null) {
                diamondCountText.setVisibility(View.GONE);
            }
            if (diamondImage != null) {
                diamondImage.setVisibility(View.GONE);
            }
        } else {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
            if (diamondCountText != null) {
                diamondCountText.setVisibility(View.VISIBLE);
            }
            if (diamondImage != null) {
                diamondImage.setVisibility(View.VISIBLE);
            }
            subscribeButton.setText("Subscribe");
        }
        }


    /**
     * Builds one "# ..." line per enabled filter, always in the order non-subscribed, top
     * diamonds, near by, recent, using the same keys and defaults as FilterButtonListener.
     * Example: a user who never saved MCWARON filters gets the non-subscribed, near-by and recent
     * lines, with no diamonds line. Other types set empty text.
     */
    public void bindFilterText(String type, GlobalViewHolder holder) {
        SharedPreferences prefServer = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences prefLog = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String user_registered_as = prefLog.getString("Always_User_Child","!!!!");

        SharedPreferences.Editor prefServerEdit = prefServer.edit();
        String filter = "";
        if (type.trim().equals("MCWARON")) {

            if (prefServer.getBoolean(user_registered_as+"active_filter_subs", true)) {

                filter = filter + "" + "# Non-Subscribed Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"active_Decreasing_Diamonds", false)) {

                filter = filter + "" + "# Top Diamond Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"active_Near_By_Users", true)) {

                filter = filter + "" + "# Near By Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"active_Recent_Users", true)) {

                filter = filter + "" + "# Recent Users\n";
            }

        } else if (type.trim().equals("MCWARPRE")) {


            if (prefServer.getBoolean(user_registered_as+"primium_filter_subs", true)) {

                filter = filter + "" + "# Non-Subscribed Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"primium_Decreasing_Diamonds", false)) {

                filter = filter + "" + "# Top Diamond Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"primium_Near_By_Users", false)) {

                filter = filter + "" + "# Near By Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"primium_Recent_Users", true)) {

                filter = filter + "" + "# Recent Users\n";
            }

        } else if (type.trim().equals("MCWAROFF")) {

            if (prefServer.getBoolean(user_registered_as+"global_filter_subs", true)) {

                filter = filter + "" + "# Non-Subscribed Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"global_Decreasing_Diamonds", true)) {

                filter = filter + "" + "# Top Diamond Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"global_Near_By_Users", false)) {

                filter = filter + "" + "# Near By Users\n";
            }

            if (prefServer.getBoolean(user_registered_as+"global_Recent_Users", false)) {

                filter = filter + "" + "# Recent Users\n";
            }
        }

        holder.filteringText.setText(filter);
    }

    /**
     * Colors the filter-by label per list; other types keep the layout's color.
     */
    public void bindFilterColor(String type, GlobalViewHolder holder) {
        if (type.trim().equals("MCWARON")) {
            holder.filterByText.setTextColor(Color.parseColor("#0F6BDA"));
        } else if (type.trim().equals("MCWARPRE")) {
            holder.filterByText.setTextColor(Color.parseColor("#F61010"));

        } else if (type.trim().equals("MCWAROFF")) {
            holder.filterByText.setTextColor(Color.parseColor("#8923EE"));
        }
    }


    /**
     * Holds every view any of the inflated layouts might have. A field stays null when its id is
     * missing from the inflated layout, so each field is only usable for the types whose layout
     * contains it.
     */
    public class GlobalViewHolder extends RecyclerView.ViewHolder {


        public ImageView profileImage;
        public ProgressBar imageProgressBar;
        public TextView userName;
        public TextView userId;
        public TextView ageText;
        public ImageView genderImage;
        public ImageView wifiImage;
        public TextView countryName;
        public ImageView countryFlag;
        public Button visitButton;
        public Button subscribeButton;
        public TextView diamondGain;
        public ImageView diamondGainImage;
        /**
         * The membership and cross fields below are filled only in the premium branch of
         * onBindViewHolder.
         */
        ImageView membershipLogo;
        TextView membershipHeading;

        LinearLayout crossLayout;
        ImageView crossA1;
        ImageView crossA2;
        ImageView crossA3;

        ImageView crossB1;
        ImageView crossB2;
        ImageView crossB3;


        LinearLayout featureRow1;
        ImageView featureIcon1;
        TextView featureText1;

        LinearLayout featureRow2;
        ImageView featureIcon2;
        TextView featureText2;

        LinearLayout featureRow3;
        ImageView featureIcon3;
        TextView featureText3;

        LinearLayout featureRow4;
        ImageView featureIcon4;
        TextView featureText4;
        Button joinButton;

        public TextView diamondText;
        public ImageView diamondImage;
        /**
         * Six heading fragments, set per list-header type.
         */
        public TextView onOff1;
        public TextView onOff2;
        public TextView onOff3;
        public TextView onOff4;
        public TextView onOff5;
        public TextView onOff6;
        public ImageView headingImage;

        /**
         * Header views: refresh hint, filter button, label and filter summary.
         */
        public TextView refreshHint;
        public Button filterButton;
        public TextView filterByText;
        public TextView filteringText;


        public GlobalViewHolder(View view) {
            super(view);

            profileImage = view.findViewById(R.id.ui_profile_image);
            imageProgressBar = view.findViewById(R.id.imageProgressbar);
            userName = view.findViewById(R.id.user_name);
            userId = view.findViewById(R.id.user_id);
            ageText = view.findViewById(R.id.age);
            genderImage = view.findViewById(R.id.gender);
            wifiImage = view.findViewById(R.id.wifi);
            countryName = view.findViewById(R.id.country_name);
            countryFlag = view.findViewById(R.id.Country_flags);
            visitButton = view.findViewById(R.id.visit_button);
            subscribeButton = view.findViewById(R.id.subscribe_button);
            diamondGain = view.findViewById(R.id.ui_diamond_gain);
            diamondGainImage = view.findViewById(R.id.ui_diamond_image);

            membershipLogo = view.findViewById(R.id.membershipLogo);
            membershipHeading = view.findViewById(R.id.membershipHeading);

            crossLayout = view.findViewById(R.id.a0);
            crossA1 = view.findViewById(R.id.a1);
            crossA2 = view.findViewById(R.id.a2);
            crossA3 = view.findViewById(R.id.a3);
            crossB1 = view.findViewById(R.id.b1);
            crossB2 = view.findViewById(R.id.b2);
            crossB3 = view.findViewById(R.id.b3);

            featureRow1 = view.findViewById(R.id.s1);
            featureIcon1 = view.findViewById(R.id.i1);
            featureText1 = view.findViewById(R.id.t1);

            featureRow2 = view.findViewById(R.id.s2);
            featureIcon2 = view.findViewById(R.id.i2);
            featureText2 = view.findViewById(R.id.t2);

            featureRow3 = view.findViewById(R.id.s3);
            featureIcon3 = view.findViewById(R.id.i3);
            featureText3 = view.findViewById(R.id.t3);

            featureRow4 = view.findViewById(R.id.s4);
            featureIcon4 = view.findViewById(R.id.i4);
            featureText4 = view.findViewById(R.id.t4);
            joinButton = view.findViewById(R.id.join);

            diamondText = view.findViewById(R.id.diamondText);
            diamondImage = view.findViewById(R.id.diamondImage);
            onOff1 = view.findViewById(R.id.on_off1);
            onOff2 = view.findViewById(R.id.on_off2);
            onOff3 = view.findViewById(R.id.on_off3);
            onOff4 = view.findViewById(R.id.on_off4);
            onOff5 = view.findViewById(R.id.on_off5);
            onOff6 = view.findViewById(R.id.on_off6);
            headingImage = view.findViewById(R.id.headingImage);

            refreshHint = view.findViewById(R.id.updaterer_hinter);
            filterButton = view.findViewById(R.id.filter_button);
            filterByText = view.findViewById(R.id.filter_by_text);
            filteringText = view.findViewById(R.id.Filtering);

        }
    }

}
