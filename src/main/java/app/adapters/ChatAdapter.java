/*
 * Feeds chat messages to a RecyclerView and picks a right-side or left-side bubble by comparing
 * each message's last three characters with the tail of the stored user uid. getItemViewType makes
 * that choice, and onCreateViewHolder inflates the matching layout. onBindViewHolder shows the
 * message without those three characters, loads a circular avatar and writes a relative age. Both
 * methods read the "Setting" preferences on every call, and the bind step opens and closes a
 * YoutuberDatabase query each time it shows the user's own avatar.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.chatroomGetSet;
import ml.megamindcore.youtuberssub4sub20.R;
import com.bumptech.glide.request.RequestOptions;
import reward.RewardManager;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private Context context;
    private List<chatroomGetSet> chats;
    /**
     * The constructor always overwrites this default. The value is the avatar loaded for messages
     * whose tail does not match the user's uid.
     */
    String fallbackImage = "!";

    public ChatAdapter(Context context, List<chatroomGetSet> chats, String fallbackImage) {
        this.context = context;
        this.chats = chats;
        this.fallbackImage = fallbackImage;
    }


    /**
     * Returns 1 (own message, right layout) when the tails match and 0 otherwise. A message or uid
     * shorter than three characters gets 0.
     */
    @Override
    public int getItemViewType(int position) {
        SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String my_user_uid = prefs.getString("Always_User_Uid","!!!!");
        String chat_value = chats.get(position).getm();

        // A message ends with the last three characters of its sender's uid.
        if((chat_value.length() >= 3) &&
                (my_user_uid.length() >= 3) &&
                (chat_value.substring(chat_value.length()-3 )).equals(my_user_uid.substring(my_user_uid.length()-3 ))

        )
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {

        chatroomGetSet chat = chats.get(position);
        String messages = chat.getm();
        // The three trailing characters are dropped before display, so "hello123" shows "hello".
        // Messages shorter than three characters are shown whole.
        if (messages.length() >= 3)
           holder.messageText.setText(messages.substring(0,messages.length()-3));
        else
            holder.messageText.setText(messages);

        SharedPreferences prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String my_user_child = prefs.getString("Always_User_Child","!!!!");
        String my_user_uid = prefs.getString("Always_User_Uid","!!!!");

        String chat_value = chats.get(position).getm();

        // The own-avatar branch runs when the tails match or when either string is shorter than
        // three characters. Every other message gets fallbackImage.
        if((chat_value.length() < 3) ||
                (my_user_uid.length() < 3) ||
                (chat_value.substring(chat_value.length()-3 )).equals(my_user_uid.substring(my_user_uid.length()-3 ))

        )
        {
            // Scans every personal row, with the id in column 0 and the image in column 1. Nulls
            // and empty strings become a single space, so trim and equals never see null. An image
            // loads only for rows whose trimmed id equals the stored "Always_User_Child". If
            // several rows match, each Glide call into the same view replaces the one before, so
            // the last match is what shows.
            YoutuberDatabase personal = new YoutuberDatabase(context);
            Cursor cursor = personal.queryPersonal();
            while (cursor.moveToNext())
            {
                String id = cursor.getString(0);
                String image = cursor.getString(1);
                if(id == null) id=" ";
                if(image == null) image=" ";
                if(id.equals("")) id=" ";
                if(image.equals("")) image =" ";

                if (id.trim().equals(my_user_child.trim()))
                {

                if (context != null)
                    Glide
                            .with(context)
                            .load(image.trim())
                            .thumbnail(0.2f)
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.profileImage)
                    ;
                }
            }
            // Releases the cursor and the database that were opened for this one bind.
            cursor.close();
            personal.close();
        }
        else
        {
            String image = fallbackImage;
            if (context != null)
                Glide
                        .with(context)
                        .load(image)
                        .thumbnail(0.2f)
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.profileImage)
            ;
        }

        String dateString ="";
        // The age in seconds is the current epoch seconds minus the value
        // RewardManager.parseBase81 returns for the item key. Each coarser unit is an integer
        // division of the one before, and the largest non-zero unit is shown. For example, 7500
        // gives minutes 125, hours 2 and days 0, so "2 Hours ago". A value of 45 gives "45 Seconds
        // ago", and 0 gives " Now ".
        long nowTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        int comparedTime = (int) nowTime - RewardManager.parseBase81(chat.getKey());
        int seconds = comparedTime;
        int minutes = comparedTime / 60;
        int hours = minutes / 60;
        int days = hours / 24;

        if (days == 0){
            if (hours == 0){
                if (minutes == 0){
                    if(seconds == 0)
                        dateString=" Now ";
                    else
                        dateString=seconds+ " Seconds ago";

                }else
                    dateString=minutes+" Minutes ago";

            }else
                dateString=hours+" Hours ago";

        }else
            dateString=days+" Days ago";


        holder.dateText.setText(dateString);


    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 inflates the right-aligned layout; every other value inflates the
        // left-aligned one.
        if (viewType == 1)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_message_right, parent, false);
            return new ChatViewHolder(view);
        }
        else
         {
             View view = LayoutInflater.from(context).inflate(R.layout.chat_message_left, parent, false);
             return new ChatViewHolder(view);
         }
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText, dateText;
        public ImageView profileImage;

        public ChatViewHolder(View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.userChatDate);
            messageText = itemView.findViewById(R.id.userMessage);
            profileImage = itemView.findViewById(R.id.userProfileImage);

        }
    }
}
