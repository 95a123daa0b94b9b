/*
 * Lists clan members in a RecyclerView and, when a row is tapped, opens a one-to-one chatroom or,
 * at times, a purchase screen instead. onBindViewHolder derives a display name and a nick from
 * getn() and builds the avatar download URL from the key and getm(). It reads the last message and
 * its time from the "Setting" preferences, under a key formed from both users' uid tails. The
 * click handler set during bind uses a per-user "ads" flag in the same preferences to choose
 * between the purchase screen and openChat. The view holder also offers a Report/Remove context
 * menu that passes positions to an optional ClanItemListener set through setListener.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.clanGetSet;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules.chatroom;
import ml.megamindcore.Youtubers_Clan.ui.purchase.purchaseMain;
import ml.megamindcore.youtuberssub4sub20.R;
import com.bumptech.glide.request.RequestOptions;
import reward.RewardManager;

public class ClanAdapter extends RecyclerView.Adapter<ClanAdapter.ClanViewHolder> {

    private Context context;
    private List<clanGetSet> clans;
    private ClanItemListener listener;
    private String logTag=" clanAdapter: ";

    public ClanAdapter(Context context, List<clanGetSet> clans) {
        this.context = context;
        this.clans = clans;
    }

    @Override
    public ClanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clan_item, parent, false);
        return new ClanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClanViewHolder holder, int position) {

        clanGetSet clan = clans.get(position);
        SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String my_user_child = prefs.getString("Always_User_Child","!!!!");

        // Names of three or more characters are split after the first character. sub_name becomes
        // RewardManager's capitalize result for the rest, and u_m_photo puts the first character
        // back in front. For "xjohn", sub_name is the capitalize result of "john" and u_m_photo is
        // "x" followed by it. A shorter name is capitalized whole, and u_m_photo is the raw name
        // followed by that result.
        String sub_name= clan.getn();
        if (sub_name.length() >= 3)
           sub_name = sub_name.substring(1);

        sub_name = new RewardManager().capitalize(sub_name);

        String u_m_photo;

        if (clan.getn().length() >= 3)
            u_m_photo = clan.getn().substring(0,1)+ sub_name;
        else
            u_m_photo = clan.getn()+ sub_name;

        // Only sub_name, without the first character, is shown as the row's name.
        holder.nameText.setText(sub_name);

        // The trimmed member key becomes the storage path segment and getm() becomes the download
        // token. The same string is passed to the chatroom as "imaged".
        String user_to_photo = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/U%2F"+clan.getKey().trim()+"%2Fp?alt=media&token="+clan.getm();

        if (context != null)
            Glide
                    .with(context)
                    .load(user_to_photo)
                    .thumbnail(0.01f)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.profileImage)
            ;

        // The handler captures my_user_child, u_m_photo, user_to_photo and position from this bind
        // rather than looking them up when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences prefs2 = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs2.edit();

                // When the user's "ads" flag is false, or "advertisement_release" (default true)
                // is false, the flag is set true and the chat opens. Only when both are true is a
                // roll made: one chance in three clears the flag and shows the purchase screen,
                // with "basic", "premium" or "platinum" picked evenly, then returns without
                // opening the chat. Otherwise the flag stays true and the chat opens. So a
                // purchase screen can only follow a click that set the flag, and the click after
                // it always opens the chat.
                if (!(prefs2.getBoolean(my_user_child+"ads",false)) || !prefs2.getBoolean(my_user_child+"advertisement_release",true))
                    editor.putBoolean(my_user_child+"ads", true);
                else
                {
                    Random r = new Random();
                    // Two independent draws, each from 0 to 2: the first decides whether to show
                    // an offer, the second which one.
                    int controller = r.nextInt(3);

                    int chosenAdvertisement = r.nextInt(3);

                    if (controller==0)
                    {

                        if (chosenAdvertisement == 0)
                        {
                            editor.putBoolean(my_user_child+"ads", false);
                            editor.apply();
                            Log.d(logTag," My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent i ;
                            i = new Intent(context, purchaseMain.class);
                            i.putExtra("type","basic");
                            context.startActivity(i);
                        }


                        if (chosenAdvertisement == 1)
                        {
                            editor.putBoolean(my_user_child+"ads", false);
                            editor.apply();
                            Log.d(logTag," My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent i ;
                            i = new Intent(context, purchaseMain.class);
                            i.putExtra("type","premium");
                            context.startActivity(i);
                        }
                        if (chosenAdvertisement == 2)
                        {
                            editor.putBoolean(my_user_child+"ads", false);
                            editor.apply();
                            Log.d(logTag," My Advertisement Called -- Ads Value Saved =  false \n");

                            Intent i ;
                            i = new Intent(context, purchaseMain.class);
                            i.putExtra("type","platinum");
                            context.startActivity(i);
                        }

                        // Skips the trailing apply and openChat; the branch above already applied
                        // its own edit.
                        return;
                    }
                    else
                        editor.putBoolean(my_user_child + "ads", true);
                }

                // apply writes the flag change asynchronously; the chatroom starts without waiting
                // for the write.
                editor.apply();
                openChat(u_m_photo,user_to_photo,position);
            }
        });


        // The conversation key joins the last three characters of each uid, larger string first,
        // so both participants derive the same key whichever side reads it. For tails "xyz" and
        // "abc", either side gets "xyzabc". A uid shorter than three characters is used whole.
        String reciever_key = clan.getKey();
        String sender_key = prefs.getString("Always_User_Uid","!!!!");
        String combine ;

        if (sender_key.length() >= 3)
            sender_key =(sender_key.substring( sender_key.length()-3));

        if (reciever_key.length() >= 3)
            reciever_key =(reciever_key.substring( reciever_key.length()-3));

        if (sender_key.compareTo(reciever_key) > 0)
            combine= sender_key +reciever_key;
        else
            combine= reciever_key +sender_key;

        Log.v(logTag,"comb:  "+combine+" \n");

        // lastChat defaults to a single space and lastChatTime to an empty string.
        String lastChat = prefs.getString("lastChat"+combine," ");
        String lastChatTime = prefs.getString("lastChatTime"+combine,"");

        if (lastChatTime != null && lastChatTime != "")
        {

            String dateString ="";
            long nowTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            // Uses the same age ladder as the chat bubbles, applied to the trimmed stored time.
            // For example, 90000 seconds gives 1500 minutes, 25 hours and 1 day, so "1 Days ago".
            int comparedTime = (int) nowTime - RewardManager.parseBase81(lastChatTime.trim());
            int seconds = comparedTime;
            int minutes = comparedTime / 60;
            int hours = minutes / 60;
            int days = hours / 24;

            if (days == 0) {
                if (hours == 0) {
                    if (minutes == 0) {
                        if (seconds == 0)
                            dateString = " Now ";
                        else
                            dateString = seconds + " Seconds ago";
                    } else
                        dateString = minutes + " Minutes ago";

                } else
                    dateString = hours + " Hours ago";

            } else
                dateString = days + " Days ago";

            holder.lastChatTimeText.setText(dateString);

        }

        holder.lastChatText.setText(lastChat);


    }

    @Override
    public int getItemCount() {
        return clans.size();
    }

    public void setListener(ClanItemListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the chatroom with the nick as "user_nick", the member's full key as "user_name" and
     * the avatar URL as "imaged". position must still be a valid index into clans.
     */
    public void openChat (String u_m,String photo,int position)
    {
        clanGetSet clan = clans.get(position);
        Intent i ;
        i = new Intent(context, chatroom.class);
        i.putExtra("user_nick",u_m);
        i.putExtra("user_name",clan.getKey());
        i.putExtra("imaged",photo);
        context.startActivity(i);
    }

    /**
     * Holds the four row views and forwards taps and context-menu choices to the adapter's
     * listener, using the holder's current adapter position.
     */
    public class ClanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

        public TextView nameText,lastChatText,lastChatTimeText;
        public ImageView profileImage;

        public ClanViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.userProfileImage);
            nameText = itemView.findViewById(R.id.userProfileName);
            lastChatText= itemView.findViewById(R.id.userProfileLastChat);
            lastChatTimeText = itemView.findViewById(R.id.userProfileLastChatTime);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            // Does nothing when no listener is set, or when the holder reports NO_POSITION because
            // it is no longer tied to an item.
            if(listener != null) {
                int position = getAdapterPosition();
                if(position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Item ids 1 and 2 are the values onMenuItemClick switches on; the order arguments put
            // Report above Remove.
            contextMenu.setHeaderTitle("Select Action");
            contextMenu.setHeaderIcon(R.drawable.logo_tool_name);
            MenuItem report = contextMenu.add(Menu.NONE, 1,1,"Report");
            MenuItem remove = contextMenu.add(Menu.NONE, 2,2,"Remove");

            report.setOnMenuItemClickListener(this);
            remove.setOnMenuItemClickListener(this);
        }

        /**
         * Returns true only when a listener handled Report or Remove. False leaves the menu to its
         * default handling.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if(listener != null) {
                int position = getAdapterPosition();
                if(position != RecyclerView.NO_POSITION) {
                    switch (menuItem.getItemId()) {
                        case 1:
                            listener.onItemReport(position);
                            return true;
                        case 2:
                            listener.onItemRemove(position);
                            return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Every callback receives the adapter position of the row the action came from.
     */
    public interface ClanItemListener {
        void onItemClick(int position);
        void onItemReport(int position);
        void onItemRemove(int position);
    }

}
