/*
 * Drives a home-screen list: each item's type string picks a view type, the view type picks a
 * layout, and binding fills that layout by the same type. Membership cards launch a purchase
 * screen. The profile row reads the signed-in user's record from a local database and starts a
 * repeating level-task ticker. Carousel rows fill nested horizontal lists page by page. The paging
 * offsets and the load delay live in fields shared by every row of one adapter instance, and they
 * are advanced by scroll loads and by the trending-video retry.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.database.TrendsDatabase;
import app.database.YoutuberDatabase;
import app.myworld.MyWorldFragment;
import app.ui.DialogHandler;
import app.ui.EndlessScrollListener;
import com.bumptech.glide.Glide;
import home.HomeFragment;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.homeGetSet;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.userProfileGetSet;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.global.profileMain;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import reward.RewardManager;

/**
 * Adapter over homeGetSet items; the item list passed in is kept by reference, so rows reflect
 * later changes to that same list once notified.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    Context context;
    private List<homeGetSet> items;
    /**
     * Paging state for the two carousels, shared by all rows of this adapter and only ever
     * increased here; a rebound carousel starts its first load at whatever offset earlier
     * scrolling left behind.
     */
    public int trendsOffset = 0, trendsPageSize =8, membersOffset = 0, membersPageSize =8;
    /**
     * Delay in milliseconds before a scroll-triggered page load; it grows by 200 after each such
     * load, so successive loads wait 600, 800, 1000 ms and so on.
     */
    int scrollThreshold = 600;
    /**
     * Log tag used by every Log call in this adapter.
     */
    public String Debug = "homeAdapter: ";
    String sectionTitle = null, subtitle = null, footerText = null, bannerImageUrl = null, linkUrl = null, imageUrl = null, videoUrl = null, videoTitle = null, videoDescription = null;
    String userName = null, placeholderText = "!", fallbackText = "!";
    public HomeAdapter(Context context, List<homeGetSet> Items) {
        this.items = Items;
        this.context = context;
    }
    /**
     * One holder class serves every layout; ids missing from the inflated layout come back null
     * from findViewById, so each bind branch must touch only the views its own layout has.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        // Holder class for the RecyclerView items
        ImageView user_profile_photo, userMembershipImage, user_Membership, A1Image, A2Image, A3Image, B1Image, B2Image, B3Image;
        ProgressBar imageProgressBar, userProgressBar, taskProgress;
        TextView taskText, headingRecommended, userName, headName, membershipHeading, t1, t2, t3, t4;
        Button viewProfile, join;
        LinearLayout membershipBackground, s1, s2, s3, s4;
        ImageView i1, i2, i3, i4;

        RecyclerView user_recycle_view;
        /**
         * The ticker currently owned by this row; older tickers compare themselves against it and
         * stop once it has been replaced.
         */
        Runnable taskTicker;
        public HomeViewHolder(View itemView) {
            super(itemView);
            // Look up the views of the inflated layout
            imageProgressBar = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.imageProgressbar);
            taskProgress = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.taskProgress);
            user_profile_photo = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.userProfileImage);
            userMembershipImage = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.userMembershipImage);
            headName = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.headName);
            userName = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.user_name);
            viewProfile = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.viewProfile);
            taskText = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.taskText);
            user_recycle_view = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.userRecycleView);
            userProgressBar = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.userProgressBar);

            headingRecommended = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.headingRecommended);
            // For Membership
            user_Membership = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.membershipLogo);
            membershipHeading = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.membershipHeading);
            membershipBackground = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.a0);

            A1Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.a1);
            A2Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.a2);
            A3Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.a3);
            B1Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.b1);
            B2Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.b2);
            B3Image = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.b3);
            s1 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.s1);
            t1 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.t1);
            i1 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.i1);
            s2 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.s2);
            t2 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.t2);
            i2 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.i2);
            s3 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.s3);
            t3 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.t3);
            i3 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.i3);
            s4 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.s4);
            t4 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.t4);
            i4 = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.i4);
            join = itemView.findViewById(ml.megamindcore.youtuberssub4sub20.R.id.join);
        }
    }
    /**
     * Only tests whether the database file exists at the context's database path; it does not open
     * or create the database.
     */
    private static boolean databaseExists(Context context, String dbName) {
        // Check if database exists
        return context.getDatabasePath(dbName).exists();
    }
    /**
     * Binding branches on the raw type string. The membership branches for premium and basic trim
     * it, but platinum and the other types compare it untrimmed, so a padded type such as "
     * platinum " gets view type 7 from getItemViewType yet matches no branch here and is left
     * unbound.
     */
    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // Bind data to the views based on the position
        homeGetSet itemData = items.get(position);
        String type = itemData.getType();
        SharedPreferences preferences = context.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE
        );
        // Id of the signed-in user; "!!!!" when none is stored, which then matches no database
        // row.
        String child = preferences.getString("Always_User_Child", "!!!!");
        preferences = context.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE
        );
        // Platinum card: purple theme, four benefit slots all shown, and a join button that opens
        // the purchase screen for this tier.
        if (type.equals("platinum")
        ) {
            holder.membershipBackground.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_purple_left);

            if (context != null) {
                holder.A1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_purple_cross_left);
                holder.A2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
                holder.A3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_purple_cross_left_const);
                holder.B1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_purple_cross_left);
                holder.B2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
                holder.B3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_purple_cross_left);
            }
            holder.user_Membership.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_adv_logo_240x240);
            holder.membershipHeading.setText("Platinum Membership");
            holder.s1.setVisibility(View.VISIBLE);
            holder.i1.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_diamond_logo_240x240);
            holder.t1.setText("+5000 Diamonds");
            holder.s2.setVisibility(View.VISIBLE);
            holder.i2.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_pre_logo_240x240);
            holder.t2.setText("Premium List Member");
            holder.s3.setVisibility(View.VISIBLE);
            holder.i3.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_block_96x96);
            holder.t3.setText("No Advertisements");
            holder.s4.setVisibility(View.VISIBLE);
            holder.i4.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_purchase_96x96);
            holder.t4.setText("Premium features");
            holder.join.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.button_round_corner_long_purple);
            // Call join button listener
            holder.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries the tier name as the "type" extra; FLAG_ACTIVITY_NEW_TASK
                    // lets startActivity succeed when the context is not an Activity.
                    Intent intent = new Intent(context,
                            purchaseMain.class);
                    intent.putExtra("type", "platinum");
                    // Launch the activity on button click
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (type.trim().equals("premium")) {
            // Premium card: same four visible slots as platinum, with the yellow theme and a
            // smaller diamond bonus.
            holder.membershipBackground.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_yellow_left);
            holder.A1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_yellow_cross_left);
            holder.A2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
            holder.A3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_yellow_cross_left_const);
            holder.B1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_yellow_cross_left);
            holder.B2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
            holder.B3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_yellow_cross_left);
            holder.user_Membership.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_pre_logo_240x240);
            holder.membershipHeading.setText("Premium Membership");
            holder.s1.setVisibility(View.VISIBLE);
            holder.i1.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_diamond_logo_240x240);
            holder.t1.setText("+3000 Diamonds");
            holder.s2.setVisibility(View.VISIBLE);
            holder.i2.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_pre_logo_240x240);
            holder.t2.setText("Premium List Member");
            holder.s3.setVisibility(View.VISIBLE);
            holder.i3.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_block_96x96);
            holder.t3.setText("No Advertisements");
            holder.s4.setVisibility(View.VISIBLE);
            holder.i4.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_purchase_96x96);
            holder.t4.setText("Premium features");
            holder.join.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.button_round_corner_long);
            holder.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,
                            purchaseMain.class);
                    intent.putExtra("type", "premium");
                    // Launch the activity on button click
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (type.trim().equals("basic")) {
            // Basic card: only slots one and three carry content.
            holder.membershipBackground.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_blue_left);
            holder.A1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_blue_cross_left);
            holder.A2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
            holder.A3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_blue_cross_left_const);
            holder.B1Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_blue_cross_left);
            holder.B2Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_white_cross_left);
            holder.B3Image.setImageResource(ml.megamindcore.youtuberssub4sub20.R.drawable.gradient_blue_cross_left);
            holder.user_Membership.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_pro_logo_240x240);
            holder.membershipHeading.setText("Basic Membership");
            holder.s1.setVisibility(View.VISIBLE);
            holder.i1.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_diamond_logo_240x240);
            holder.t1.setText("+2000 Diamonds");
            // GONE removes slot two from the layout, while INVISIBLE on slot four below keeps its
            // space, so the row keeps its width.
            holder.s2.setVisibility(View.GONE);
            holder.s3.setVisibility(View.VISIBLE);
            holder.i3.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.ui_block_96x96);
            holder.t3.setText("No Advertisements");
            holder.s4.setVisibility(View.INVISIBLE);
            holder.join.setBackgroundResource(ml.megamindcore.youtuberssub4sub20.R.drawable.button_round_corner_long_blue);
            holder.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,
                            purchaseMain.class);
                    intent.putExtra("type", "basic");
                    // Launch the activity on button click
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (type.equals("homeProfile")) {
            // Both handles read the same "Setting" file; Mydata is later read for the stored email
            // when the profile opens.
            SharedPreferences preferencesData = context.getSharedPreferences(
                    "Setting", Context.MODE_PRIVATE
            );
            SharedPreferences Mydata = context.getSharedPreferences(
                    "Setting", Context.MODE_PRIVATE
            );
            Log.d(Debug, "Reading Profile Data");
            YoutuberDatabase datadb = new
                    YoutuberDatabase(context);
            // Both the database file and the my_personal table must exist before the cursor is
            // read; otherwise only an error is logged and the row keeps its layout defaults.
            boolean youtubersDb = databaseExists(context, "youtubers.db");
            boolean tablePersonalCheck = datadb.hasTable("my_personal",
                    true);
            SharedPreferences.Editor editorData = preferencesData.edit();
            if (youtubersDb) {
                if (tablePersonalCheck) {
                    // Columns are read by position: 0 user id, 1 image URL, 2 name, 3 age, 4
                    // phone.
                    Cursor cursor = datadb.queryPersonal();
                    // UserID
                    while (cursor.moveToNext()) {
                        String u_id = cursor.getString(0);
                        String u_image = cursor.getString(1);
                        String u_name = cursor.getString(2);
                        String u_age = cursor.getString(3);
                        String u_pno = cursor.getString(4);
                        // Null or empty values become a single space so the trim() and equals()
                        // calls below never meet null; after trimming they end up as empty
                        // strings.
                        if (u_id == null || u_id.equals("")) {
                            u_id = " ";
                        }
                        if (u_image == null || u_image.equals("")) {
                            u_image = " ";
                        }
                        if (u_name == null || u_name.equals("")) {
                            u_name = " ";
                        }
                        if (u_age == null || u_age.equals("")) {
                            u_age = " ";
                        }
                        if (u_pno == null || u_pno.equals("")) {
                            u_pno = " ";
                        }
                        // Only the row whose id equals the signed-in user's id fills the card; if
                        // several rows match, each one re-sets the views and listeners and the
                        // last one wins.
                        if (u_id.trim().equals(child.trim())) {
                            Log.d(Debug, "User Personal Data found");
                            String image = u_image.trim();
                            String name = u_name.trim();
                            String age = u_age.trim();
                            String phone = u_pno.trim();
                            if (context != null) {
                                // Load the profile image
                                Glide.with(context)
                                        .load(image)
                                        .thumbnail(0.2F)
                                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                        .into(holder.user_profile_photo);
                                // Glide loads asynchronously, so the spinner is hidden as soon as
                                // the request is queued, not when the image arrives.
                                holder.imageProgressBar.setVisibility(View.GONE);
                            }
                            holder.user_profile_photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Show the profile image in a dialog
                                    DialogHandler adv = new DialogHandler();
                                    Map<String, String> parameters = new HashMap<>();
                                    parameters.put("image", image);
                                    parameters.put("heading", "expanded");
                                    parameters.put("message", "expanded");
                                    parameters.put("unfocus_button", "x");
                                    parameters.put("unfocus_button_action", "removeDialog");
                                    parameters.put("focus_button", "Ok");
                                    parameters.put("focus_button_action", "removeDialog");
                                    adv.showDialog(parameters, true, context);
                                }
                            });
                            // The untrimmed-prefix name is kept for the Default_Name extra, while
                            // the label shows the shortened form.
                            String actual_name = name;
                            // Drops the first character of the stored name: "xalice" becomes
                            // "alice" and then "Alice" after capitalize; a one-character name
                            // becomes empty.
                            if (name.trim().length() >= 1) {
                                name = name.trim().substring(1);
                            }
                            RewardManager r = new RewardManager();
                            name = r.capitalize(name);
                            holder.userName.setText(name);

                            holder.viewProfile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.v(Debug, "viewProfile tab: ");

                                    // Open the profile screen with the stored channel data
                                    if (datadb.hasTable("my_channel_snippet", true)) {
                                        // Column 0 is the owner's user id and column 2 the channel
                                        // id; every row matching the signed-in user opens the
                                        // profile once.
                                        Cursor cursor = datadb.queryChannelSnippet();
                                        String u_id, channelId;
                                        // UserID
                                        while (cursor.moveToNext()) {
                                            u_id = cursor.getString(0);
                                            if (u_id == null || u_id.equals("")) {
                                                u_id = " ";
                                            }
                                            if (u_id.trim().equals(child.trim())) {
                                                Log.d(Debug, "User Channel Data found");
                                                channelId = cursor.getString(2);
                                                if (channelId == null || channelId.equals("")) {
                                                    channelId = " ";
                                                }
                                                String channelValue = channelId.trim();
                                                Intent intent = new Intent(context, profileMain.class);
                                                // Current time in whole epoch seconds, cast to int
                                                // and encoded by RewardManager.toBase81.
                                                String lastTime = RewardManager.toBase81((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                                                SharedPreferences preferences = context.getSharedPreferences(
                                                        "Setting", Context.MODE_PRIVATE
                                                );
                                                // Diamond counts are stored per user under the user
                                                // id plus "Diamond_Online" and "Diamond_Offline";
                                                // missing keys count as 0.
                                                int onlineDiamond = preferences.getInt(child.trim() + "Diamond_Online", 0);
                                                int offlineDiamond = preferences.getInt(child.trim() + "Diamond_Offline", 0);
                                                // Prefix the encoded total with a marker for its length
                                                String total_Diamond = RewardManager.toBase81(onlineDiamond + offlineDiamond);
                                                // The marker is the character at index (encoded
                                                // length - 1), so a three-character encoding gets
                                                // the third character of the list; an empty encoding
                                                // or one longer than nine characters would index
                                                // outside the list and throw
                                                // StringIndexOutOfBoundsException.
                                                String myDiamond = String.valueOf("!%&'()*+-".charAt(total_Diamond.length() - 1)).trim();
                                                // Add
                                                myDiamond = myDiamond.trim() + total_Diamond.trim();
                                                Log.v(Debug, "viewProfile My_Diamonds: " + (onlineDiamond + offlineDiamond));
                                                Log.v(Debug, "viewProfile Total_Diamonds: " + myDiamond);
                                                // The email falls back to "!!!!@gmail.com" when none
                                                // is stored.
                                                String emailprofile = Mydata.getString(
                                                        "Always_User_Email", "!!!!@gmail.com"
                                                );
                                                String userNameValue = child.trim();
                                                String totalDiamondValue = myDiamond.trim();
                                                String emailValue = emailprofile.trim();
                                                String typeValue = itemData.getType();
                                                intent.putExtra("Default_user_name", userNameValue.trim());
                                                intent.putExtra("Default_Name", actual_name.trim());
                                                // Removing Prefix
                                                String imageValue;
                                                // Keeps only the last 36 characters of the image
                                                // URL: a 50-character URL yields the substring from
                                                // index 14; shorter URLs pass through whole.
                                                if (image.length() >= 36) {
                                                    imageValue = image.substring(image.length() - 36);
                                                } else {
                                                    imageValue = image;
                                                }
                                                intent.putExtra("Default_Image", imageValue.trim());
                                                intent.putExtra("Default_Diamond", totalDiamondValue);
                                                intent.putExtra("Default_Age", age.trim());
                                                intent.putExtra("Default_Phone", phone.trim());
                                                intent.putExtra("Default_Channel", channelValue.trim());
                                                intent.putExtra("Default_LastTime", lastTime);
                                                intent.putExtra("Default_Email", emailValue.trim());
                                                intent.putExtra("Default_Type", typeValue);
                                                // The profile intent is handed to
                                                // RewardManager.openVideo with the caller tag
                                                // "homeAdapter" rather than started here.
                                                RewardManager r = new RewardManager();
                                                r.openVideo(0, intent, "homeAdapter", context);
                                            }
                                        }
                                        // Closed once all channel rows have been scanned.
                                        cursor.close();
                                    } else {
                                        Toast.makeText(context, " Channel database not found ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                    // Closed after all personal rows have been scanned.
                    cursor.close();
                } else {
                    Log.e(Debug, "table_personal_check unavailable ");
                }
            } else {
                Log.e(Debug, "youtubersDb unavailable ");
            }
            // close Datadb if opened earlier
            datadb.close();
            // The membership badge is chosen from the signed-in user's id.
            DialogHandler dialogHandler = new DialogHandler();
            dialogHandler.loadMembershipImage(child.trim(), holder.userMembershipImage, context);
            // Refresh the level task after four seconds, then every six seconds
            // The row's task text runs the runnable on the main thread, so it may update views. It
            // waits while the row is off screen and stops once the screen is gone, and a rebind of
            // this row ends the chain of its last bind.
            holder.taskTicker = new Runnable() {
                @Override
                public void run() {
                    // A rebind assigns a new runnable to the holder, so any older runnable still
                    // posted returns here without reposting and its chain ends.
                    if (holder.taskTicker != this) {
                        return;
                    }
                    // The user id is read on every tick, so a change of signed-in user takes
                    // effect at the next refresh.
                    String child = context.getSharedPreferences(
                            "Setting", Context.MODE_PRIVATE                    ).getString("Always_User_Child",
                            "!!!!");
                    SharedPreferences mydata = context.getSharedPreferences(
                            "Setting", Context.MODE_PRIVATE
                    );
                    SharedPreferences.Editor editor = mydata.edit();
                    // A missing or zero level starts the user at level 1 with no completed work.
                    if (mydata.getInt(child + "task_no", 0) == 0) {
                        editor.putInt(child + "task_no", 1);
                        editor.putInt(child + "current_job", 0);
                        editor.apply();
                    }
                    // Level n needs 5 × n completed jobs; for example level 3 needs 15.
                    int required = 5 * mydata.getInt(child + "task_no", 1), works = mydata.getInt(child + "current_job", 0);
                    // On completion the bonus is 150 + 25 × n; at level 2 with 10 jobs done:
                    // earning 50, advanceLevel(200), then required becomes 15 and works 0,
                    // matching the new level 3.
                    if (works >= required) {
                        int earning = 25 * mydata.getInt(child + "task_no", 1);
                        // advanceLevel's apply() updates the in-memory preferences at once, so the
                        // texts below read the new level number; its task starts empty.
                        advanceLevel(150 + earning, context);
                        // Adding 5 equals 5 × (n + 1), the requirement of the level just entered.
                        required += 5;
                        works = 0;
                    }
                    // Task kind cycles with the level: remainder 1 subscribe, 2 join, 0 watch;
                    // level 3 shows "Level 3: # Watch 15 Video (0/15)".
                    if (mydata.getInt(child + "task_no", 1) % 3 == 1)
                        holder.taskText.setText("Level " + mydata.getInt(child + "task_no", 1) + ": # Subscribe " + required + " Users (" + works + "/" + required + ")");
                    else if (mydata.getInt(child + "task_no", 1) % 3 == 2)
                        holder.taskText.setText("Level " + mydata.getInt(child + "task_no", 1) + ": # Join " + required + " Friends (" + works + "/" + required + ")");
                    else
                        holder.taskText.setText("Level " + mydata.getInt(child + "task_no", 1) + ": # Watch " + required + " Video (" + works + "/" + required + ")");
                    // Percent done, truncated: 3 of 10 gives 30.
                    holder.taskProgress.setProgress((int) (100.0F * works / required));
                    Log.i(Debug, " My Task Called --  \n");
                    // Reposts itself every six seconds for as long as it is still the holder's
                    // current ticker.
                    holder.taskText.postDelayed(this, 6000);
                }
            };
            // First refresh fires four seconds after binding.
            holder.taskText.postDelayed(holder.taskTicker, 4000);
        } else if (type.equals("Heading_Recommended")) {
            // Heading rows show only the item's head text.
            holder.headingRecommended.setText(itemData.getHead());
        } else if (type.equals("RecongizedUsers_ON")) {
            // Horizontal list of users, loaded page by page
            holder.userProgressBar.setVisibility(View.VISIBLE);
            // Recognized-users carousel: horizontal list fed by GlobalAdapter and paged through
            // MyWorldFragment.loadUsers.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            float scale = context.getResources().getDisplayMetrics().density;
            // Right padding of 200 dp converted to pixels with rounding: at density 2.0 this is
            // 400 px, letting the next card peek in.
            holder.user_recycle_view.setPadding(0, 0, (int) (200 * scale + 0.5f), 0);
            holder.user_recycle_view.setLayoutManager(linearLayoutManager);
            androidx.recyclerview.widget.PagerSnapHelper sh = new androidx.recyclerview.widget.PagerSnapHelper();
            // A rebound row already holds the snap helper of its last bind, which would refuse a second.
            holder.user_recycle_view.setOnFlingListener(null);
            sh.attachToRecyclerView(holder.user_recycle_view);
            // A new list and adapter are made on every bind, so a recycled row starts its carousel
            // empty.
            List<cardGetSet> offlineList = new ArrayList<>();
            GlobalAdapter adapter = new GlobalAdapter(context, offlineList);
            holder.user_recycle_view.setAdapter(adapter);
            offlineList.clear();
            // Set onScrollListener for lazy loading
            holder.user_recycle_view.setOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Load more items from your data source
                    holder.userProgressBar.setVisibility(View.VISIBLE);
                    // Each further page moves the shared offset by 8 rows with a page size of 8.
                    membersOffset += 8;
                    membersPageSize = 8;
                    // Load more items from your data source
                    new CountDownTimer(scrollThreshold, 100) {
                        @Override
                        public void onFinish() {
                            scrollThreshold += 200;
                            // A fresh MyWorldFragment is made only to call loadUsers, passing this
                            // row's list, adapter and spinner; "LastTime" is passed as the
                            // ordering key.
                            new MyWorldFragment().loadUsers(offlineList, adapter, holder.userProgressBar, true, membersOffset, membersPageSize, "LastTime", context);
                        }
                        public void onTick(long millisUntilFinished) {
                            // Not used
                        }
                    }.start();
                }
            });
            // Initial page at the current shared members offset.
            new MyWorldFragment().loadUsers(offlineList, adapter, holder.userProgressBar, true, membersOffset, membersPageSize, "LastTime", context);
            holder.userProgressBar.setVisibility(View.GONE);
        } else if (type.equals("RecongizedVideo_ON")) {
            // Recognized-video carousel: same paging pattern, fed by loadTrendingVideos and the
            // trends offset.
            holder.userProgressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            holder.user_recycle_view.setLayoutManager(linearLayoutManager);
            androidx.recyclerview.widget.PagerSnapHelper sh = new androidx.recyclerview.widget.PagerSnapHelper();
            holder.user_recycle_view.setOnFlingListener(null);
            sh.attachToRecyclerView(holder.user_recycle_view);
            List<userProfileGetSet> listCheckData = new ArrayList<>();
            UserProfileAdapter adapter = new UserProfileAdapter(context, listCheckData);
            holder.user_recycle_view.setAdapter(adapter);
            listCheckData.clear();
            // Set onScrollListener for lazy loading
            holder.user_recycle_view.setOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int currentPage) {
                    holder.userProgressBar.setVisibility(View.VISIBLE);
                    // trendsOffset is also advanced inside loadTrendingVideos when a page yields
                    // too few videos, so both paths move the same counter.
                    trendsOffset += 8;
                    trendsPageSize = 8;
                    // Load more items from your data source
                    new CountDownTimer(scrollThreshold, 100) {
                        @Override
                        public void onFinish() {
                            scrollThreshold += 200;
                            loadTrendingVideos(listCheckData, adapter, holder.userProgressBar, trendsOffset, trendsPageSize, context);
                        }
                        public void onTick(long millisUntilFinished) {
                            // Not used
                        }
                    }.start();
                }
            });
            loadTrendingVideos(listCheckData, adapter, holder.userProgressBar, trendsOffset, trendsPageSize, context);
            holder.userProgressBar.setVisibility(View.GONE);
        } else if (type.equals("Membership_ON")) {
            holder.userProgressBar.setVisibility(View.VISIBLE);
            // setHasFixedSize tells the RecyclerView that content changes will not resize it.
            holder.user_recycle_view.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            holder.user_recycle_view.setLayoutManager(linearLayoutManager);
            androidx.recyclerview.widget.PagerSnapHelper sh = new androidx.recyclerview.widget.PagerSnapHelper();
            holder.user_recycle_view.setOnFlingListener(null);
            sh.attachToRecyclerView(holder.user_recycle_view);
            List<homeGetSet> Members = new ArrayList<>();
            // The nested adapter is another HomeAdapter, so its membership rows bind through the
            // tier branches above; it holds the Members list by reference.
            HomeAdapter adapter = new HomeAdapter(context, Members);
            holder.user_recycle_view.setAdapter(adapter);
            Members.clear();
            // A new HomeFragment is used only to append the platinum, premium and basic items, in
            // that order, to Members.
            HomeFragment fragment = new HomeFragment();
            fragment.addPlatinumSection(Members);
            fragment.addPremiumSection(Members);
            fragment.addBasicSection(Members);
            holder.userProgressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the intent straight to the given context with no added flags or error handling.
     */
    public void startActivitySafely(Intent intent, Context context) {
        context.startActivity(intent);
    }
    /**
     * Raises the signed-in user's level by one, clears the job counter and credits the bonus
     * diamonds.
     */
    public void advanceLevel(int addon, Context context) {
        // Move to the next level and grant the bonus
        String child = context.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE                ).getString("Always_User_Child",
                "!!!!");
        SharedPreferences mydata = context.getSharedPreferences(
                "Setting", Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = mydata.edit();
        // A missing level counts as 1 here, so it becomes 2.
        editor.putInt(child + "task_no", mydata.getInt(child + "task_no", 1) + 1);
        editor.putInt(child + "current_job", 0);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        RewardManager rewardManager = new RewardManager();
        // Credits the bonus with the reason "Level Up Bonus".
        rewardManager.addDiamonds(addon, "Level Up Bonus", false, false, "!!", context, null, null, null);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Determine the view type based on the data at the given position
        homeGetSet data = items.get(position);
        if (data.getType().trim().equals("basic")
        ) {
            return 5;
        } else if (data.getType().trim().equals("premium")) {
            return 6;
        } else if (data.getType().trim().equals("platinum")) {
            return 7;
        } else if (data.getType().trim().equals("homeProfile")) {
            return 0;
        } else if (data.getType().trim().equals("Heading_Recommended")) {
            return 2;
        } else if (data.getType().trim().equals("RecongizedVideo_ON")) {
            return 3;
        } else if (data.getType().trim().equals("RecongizedUsers_ON")) {
            return 1;
        } else if (data.getType().trim().equals("Membership_ON")) {
            return 4;
        } else {
            // Return a default view type if needed
            return 7;
        }
    }
    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the appropriate layout based on the view type
        if (viewType == 5) {
            // Inflate the layout for advertisements
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.home_advertisement, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 6) {
            // Inflate the layout for advertisements
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.home_advertisement, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 7) {
            // Inflate the layout for advertisements
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.home_advertisement, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.recycler, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.home_profile, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.heading_text, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.recycler, parent, false);
            return new HomeViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.recycler, parent, false);
            return new HomeViewHolder(view);
        } else {
            // Default to advertisements layout
            View view = LayoutInflater.from(context).inflate(ml.megamindcore.youtuberssub4sub20.R.layout.home_advertisement, parent, false);
            return new HomeViewHolder(view);
        }
    }
    /**
     * Loads one page of trending videos into the given list, keeping only videos the user has not
     * watched or owns; if too few are kept, it schedules the next page by itself.
     */
    public void loadTrendingVideos(List<userProfileGetSet> list, UserProfileAdapter
            adapter, ProgressBar progressBar, int OffSet, int PageSize, Context
                                           context) {
        TrendsDatabase trendsDatabase = new
                TrendsDatabase(context);
        // Missing database file or table shows a toast instead of loading; the retry check below
        // still runs.
        boolean trendsCheck = databaseExists(context, "global_trends.db");
        boolean trendsTableCheck = trendsDatabase.hasTable("global_trends_list", true);
        // Query a page of data from the table
        int sub_no = 0;
        if (trendsCheck) {
            if (trendsTableCheck) {
                // The query reads the trendsOffset and trendsPageSize fields, not the OffSet and
                // PageSize parameters.
                Cursor cursor = trendsDatabase.queryRandomTrends(trendsOffset, trendsPageSize);
                String dUser_id, dUser_Channel_banner, dUser_Video_title, dUser_Video_views, dUser_Video_like, dUser_Video_dislike,
                        dUser_Video_comments, dUser_Video_url, dUser_Video_date;
                userProfileGetSet Member;
                // Columns by position: 0 owner id, 1 title, 2 views, 3 likes, 4 dislikes, 5
                // comments, 6 banner, 7 video id, 8 date.
                while (cursor.moveToNext()) {
                    // Retrieve column values from the cursor
                    dUser_id = cursor.getString(0);
                    dUser_Video_title = cursor.getString(1);
                    dUser_Video_views = cursor.getString(2);
                    dUser_Video_like = cursor.getString(3);
                    dUser_Video_dislike = cursor.getString(4);
                    dUser_Video_comments = cursor.getString(5);
                    dUser_Channel_banner = cursor.getString(6);
                    dUser_Video_url = cursor.getString(7);
                    dUser_Video_date = cursor.getString(8);
                    // Null columns become "!!" so the trims below cannot fail.
                    if (dUser_id == null) {
                        dUser_id = "!!";
                    }
                    if (dUser_Video_title == null) {
                        dUser_Video_title = "!!";
                    }
                    if (dUser_Video_views == null) {
                        dUser_Video_views = "!!";
                    }
                    if (dUser_Video_like == null) {
                        dUser_Video_like = "!!";
                    }
                    if (dUser_Video_dislike == null) {
                        dUser_Video_dislike = "!!";
                    }
                    if (dUser_Video_comments == null) {
                        dUser_Video_comments = "!!";
                    }
                    if (dUser_Channel_banner == null) {
                        dUser_Channel_banner = "!!";
                    }
                    if (dUser_Video_url == null) {
                        dUser_Video_url = "!!";
                    }
                    if (dUser_Video_date == null) {
                        dUser_Video_date = "!!";
                    }
                    Log.d(Debug, "Debugging dUser_Vedio_url: " + dUser_Video_url + "\n");
                    // Trim
                    dUser_id = dUser_id.trim();
                    dUser_Video_title = dUser_Video_title.trim();
                    dUser_Video_views = dUser_Video_views.trim();
                    dUser_Video_like = dUser_Video_like.trim();
                    dUser_Video_dislike = dUser_Video_dislike.trim();
                    dUser_Video_comments = dUser_Video_comments.trim();
                    dUser_Channel_banner = dUser_Channel_banner.trim();
                    dUser_Video_url = dUser_Video_url.trim();
                    dUser_Video_date = dUser_Video_date.trim();
                    // Builds one card model per row; dislikes and banner are logged but not
                    // stored.
                    Member = new userProfileGetSet();
                    Member.setDefault_user_name(dUser_id.trim());
                    Member.setVideoId(dUser_Video_url.trim());
                    Member.setVideoName(dUser_Video_title.trim());
                    Member.setVideoLikeCount(dUser_Video_like.trim());
                    Member.setVideoCommentCount(dUser_Video_comments.trim());
                    Member.setDefault_LastTime(dUser_Video_date.trim());
                    Member.setVideoViewCount(dUser_Video_views.trim());
                    Member.setDefault_Type("profileVideo");
                    String id;
                    // Log the retrieved data
                    Log.v(Debug, dUser_id + "|::|" + dUser_Video_url + "|::|" +
                            dUser_Video_title + "|::|" + dUser_Video_like + "|::|" + dUser_Video_dislike + "|::|" + dUser_Channel_banner + "|::|" + dUser_Video_comments
                            + "|::|" + dUser_Video_date + "|::|" + dUser_Video_views);
                    SharedPreferences preferences = context.getSharedPreferences(
                            "Setting", Context.MODE_PRIVATE
                    );
                    // Signed-in user id, "!!!!" if none.
                    id = preferences.getString("Always_User_Child", "!!!!");
                    // Watched state is kept per user and video in the "Watched" file under the
                    // user id followed by the video id.
                    SharedPreferences mydata = context.getSharedPreferences("Watched", Context.MODE_PRIVATE);
                    Boolean vedioWatched = mydata.getBoolean(id.trim() + dUser_Video_url.trim(), false);
                    Log.i(Debug, " My Check Called -- " + "Watched Read Successfully =  " + id.trim() + dUser_Video_url.trim() + " : " + vedioWatched + " \n");
                    // True when the video's owner is the signed-in user.
                    boolean sameVideoId = dUser_id.trim().equals(id.trim());
                    Log.i(Debug, " My Check Called -- " + "Watched Read Successfully =  " + id.trim() + dUser_Video_url.trim() + " : " + vedioWatched + " \n");
                    // A video is kept if unwatched, or if it is the user's own even when watched.
                    if (!vedioWatched || sameVideoId) {
                        list.addAll(Collections.singleton(Member));
                        // The adapter is notified after each added row; sub_no counts the rows
                        // kept on this page.
                        adapter.notifyDataSetChanged();
                        ++sub_no;
                    }
                }
                cursor.close();
                // INVISIBLE hides the spinner but keeps its space in the layout.
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                String Data = " Table Trends List Not Exist !";
                Toast.makeText(context, Data, Toast.LENGTH_SHORT).show();
            }
        } else {
            String Data = " Table Trends Not Exist !";
            Toast.makeText(context, Data, Toast.LENGTH_SHORT).show();
        }
        // Closed on every path, including when the file or table is missing.
        trendsDatabase.close();
        // Too few videos were added: fetch the next page after a short delay
        if (sub_no < 2 && trendsOffset < 10 * 7.5 && trendsOffset > 0) {
            progressBar.setVisibility(View.VISIBLE);
            trendsOffset += 8;
            trendsPageSize = 8;
            // The retry passes nextOffset, while the query reads the trendsOffset field, which
            // already holds that value unless another load moves it first.
            final int nextOffset = trendsOffset;
            // Define and start the countdown timer
            new CountDownTimer(1000, 100) {
                @Override
                public void onFinish() {
                    // Runs one second later and reuses the same list, adapter and spinner, so new
                    // rows append to the same carousel.
                    loadTrendingVideos(list, adapter, progressBar, nextOffset, 8, HomeAdapter.this.context);
                }
                public void onTick(long millisUntilFinished) {
                    // Not used
                }
            }.start();
        }
    }
}
