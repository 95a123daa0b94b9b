/*
 * Shows one clan chat and sends messages to it. onCreate works out the room key, attaches a live
 * listener to M/<room>, and sends from the button. Each time the room changes, readMessages
 * rebuilds the sorted list, saveLastChat records the newest message as read, and init recounts
 * unread messages over all rooms for the badge. Sending writes the message, saves it as last chat
 * and calls notifyMember, which looks up the member's email and user row before calling UserApi.
 * The listener attached in onCreate must be removed in onDestroy.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationFragments.clan.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapters.ChatAdapter;
import app.api.UserApi;
import app.database.YoutuberDatabase;
import app.ui.CrashHandler;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.chatroomGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.youtuberssub4sub20.R;
import reward.RewardManager;

/**
 * The chat with one clan member (extras user_nick, user_name = the member's key, imaged = the
 * member's photo). Both sides read and write the same room, M/<room>, where room is the key
 * ClanAdapter builds from the two uids. Each message is {m: text + last 3 chars of the sender's
 * uid} under the send time in base 81.
 * The newest message shown is stored as "lastChat<room>"/"lastChatTime<room>", which the clan list
 * shows and which marks the room as read up to then. Each message sent is also pushed to the member
 * (RetrofitRequest's "chatroom" branch: "<UserName> Replied:").
 */
public class chatroom extends AppCompatActivity {
    /**
     * Holds the ChatAdapter's data; it is cleared and refilled in place on each room change, so
     * the adapter keeps the same list object.
     */
    private final List<chatroomGetSet> chats = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private DatabaseReference roomRef;
    private ValueEventListener roomListener;
    private String room;
    private String myUid;
    private String memberKey;
    /**
     * Static and shared by every instance, and used as the tag of all log lines here.
     */
    private static String logTag = "chatroom: ";

    /**
     * The same key ClanAdapter builds: the last 3 chars of both uids, the larger first. A member's
     * key ends with the last 3 chars of their uid.
     */
    static String roomKey(String myUid, String memberKey) {
        // Example: myUid "abcXYZ" gives "XYZ" and memberKey "k1pqr" gives "pqr"; an id shorter
        // than 3 chars is used whole.
        String sender = myUid.length() >= 3 ? myUid.substring(myUid.length() - 3) : myUid;
        String receiver = memberKey.length() >= 3 ? memberKey.substring(memberKey.length() - 3) : memberKey;
        // Putting the larger suffix first makes the key the same from both sides: "XYZ" against
        // "pqr" compares below zero, so this side gets "pqrXYZ", and the member's side, with "pqr"
        // as sender, also gets "pqrXYZ".
        return sender.compareTo(receiver) > 0 ? sender + receiver : receiver + sender;
    }

    /**
     * A message is this user's own when its last 3 chars match the last 3 of myUid, such as
     * "hiXYZ" for a uid ending "XYZ"; a message or uid shorter than 3 chars never counts as own.
     */
    private static boolean isMine(String message, String myUid) {
        return message.length() >= 3 && myUid.length() >= 3
                && message.substring(message.length() - 3).equals(myUid.substring(myUid.length() - 3));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));
        SharedPreferences settings = getSharedPreferences("Setting", MODE_PRIVATE);
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // "!!!!" stands in when no uid is stored, and the room key is then built from "!!!".
        myUid = settings.getString("Always_User_Uid", "!!!!");

        String nick = getIntent().getStringExtra("user_nick");
        memberKey = getIntent().getStringExtra("user_name").trim();
        String photo = getIntent().getStringExtra("imaged");
        room = roomKey(myUid, memberKey);

        // The nick starts with the gender letter.
        TextView nameText = findViewById(R.id.chat_name);
        nameText.setText(nick != null && nick.length() > 1 ? nick.substring(1) : nick);

        recyclerView = findViewById(R.id.chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom of the list, next to the input
        // field, instead of at the top.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(this, chats, photo);
        recyclerView.setAdapter(adapter);

        roomRef = FirebaseDatabase.getInstance().getReference().child("M").child(room);
        roomListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The whole room is read again on every change and replaces the list, so edits and
                // deletions on the server show up as well as new messages.
                chats.clear();
                chats.addAll(readMessages(snapshot));
                adapter.notifyDataSetChanged();
                if (!chats.isEmpty()) {
                    chatroomGetSet last = chats.get(chats.size() - 1);
                    // The newest message's key becomes this room's read mark, so everything shown
                    // while the screen is open counts as read.
                    saveLastChat(last.getm(), last.getKey());
                    // Scrolls only when there are messages, because scrolling to position -1 has
                    // no target.
                    recyclerView.scrollToPosition(chats.size() - 1);
                }
                // The room is read now: count the unread messages again for the badge.
                init(getApplicationContext());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(logTag, "Chat read failed");
            }
        };
        roomRef.addValueEventListener(roomListener);

        final EditText messageText = findViewById(R.id.chat_message);
        Button sendButton = findViewById(R.id.chat_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageText.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // The key is the current Unix time in seconds, written in base 81 so it sorts in
                // readMessages. Two sends in the same second get the same key, and the second
                // write replaces the first.
                String time = RewardManager.toBase81((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
                String suffix = myUid.length() >= 3 ? myUid.substring(myUid.length() - 3) : myUid;
                Map<String, String> message = new HashMap<>();
                // Example: text "hi" with a uid ending "XYZ" is stored as m = "hiXYZ"; isMine
                // later reads the suffix back.
                message.put("m", text + suffix);
                roomRef.child(time).setValue(message);
                // Saved at once, without waiting for the listener, so the sent message counts as
                // read even before the server echoes it back.
                saveLastChat(text + suffix, time);
                // Only the bare text goes into the push; the uid suffix stays in the stored
                // message.
                notifyMember(text);
                messageText.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the listener would keep filling the adapter and writing last-chat values
        // after the screen is gone.
        roomRef.removeEventListener(roomListener);
    }

    /**
     * Asks the backend for the member's FCM key by their email (U/<member>/e), as the follow does;
     * RetrofitRequest then sends the reply to it with this user's name and photo from my_personal.
     */
    private void notifyMember(final String text) {
        FirebaseDatabase.getInstance().getReference().child("U").child(memberKey).child("e").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot email) {
                // A member without an email gets no push; the message is still stored in the room.
                if (email.getValue() == null) {
                    return;
                }
                String myChild = getSharedPreferences("Setting", MODE_PRIVATE).getString("Always_User_Child", "!!!!");
                Map<String, String> map = new HashMap<>();
                map.put("called", "chatroom");
                map.put("emailId", email.getValue().toString().trim());
                map.put("D1", "emailId");
                map.put("D2", "key");
                map.put("UserMessage", text);
                Cursor cursor = new YoutuberDatabase(chatroom.this).queryPersonal();
                // Scans every stored personal row and keeps the one whose first column equals this
                // user's child key; if several match, the last one wins, and if none does,
                // UserName and UserImage are left out of the map.
                while (cursor.moveToNext()) {
                    if (myChild.trim().equals(String.valueOf(cursor.getString(0)).trim())) {
                        // The stored name starts with the gender letter.
                        String name = String.valueOf(cursor.getString(2)).trim();
                        map.put("UserName", new RewardManager().capitalize(name.length() >= 1 ? name.substring(1) : name));
                        map.put("UserImage", cursor.getString(1));
                    }
                }
                cursor.close();
                new UserApi().fetchUserDetails(map, null, null, chatroom.this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(logTag, "Member read failed");
            }
        });
    }

    /**
     * The room's messages in time order. Keys are base-81 seconds.
     */
    private static List<chatroomGetSet> readMessages(DataSnapshot snapshot) {
        List<chatroomGetSet> messages = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            chatroomGetSet chat = child.getValue(chatroomGetSet.class);
            // Children that do not map to a message, or that have no m, are skipped, so the
            // adapter never gets a null text.
            if (chat == null || chat.getm() == null) {
                continue;
            }
            // The key is the send time; it is not in the value, so it is copied from the snapshot
            // child.
            chat.setKey(child.getKey());
            messages.add(chat);
        }
        // The order comes from the parsed base-81 numbers, not from the order of the snapshot's
        // children.
        Collections.sort(messages, new Comparator<chatroomGetSet>() {
            @Override
            public int compare(chatroomGetSet a, chatroomGetSet b) {
                return Integer.compare(RewardManager.parseBase81(a.getKey()), RewardManager.parseBase81(b.getKey()));
            }
        });
        return messages;
    }

    /**
     * m still carries the sender's 3-char suffix, which the clan list does not show.
     */
    private void saveLastChat(String m, String time) {
        SharedPreferences.Editor editor = getSharedPreferences("Setting", MODE_PRIVATE).edit();
        // Example: "hiXYZ" is stored as "hi"; a value shorter than 3 chars is stored whole.
        editor.putString("lastChat" + room, m.length() >= 3 ? m.substring(0, m.length() - 3) : m);
        editor.putString("lastChatTime" + room, time);
        editor.apply();
    }

    /**
     * Counts, over all of the user's clan rooms, the messages from the other side newer than the
     * room's "lastChatTime", and stores the sum as "<child>_Notify_chat" for the chat badge of the
     * main screen.
     */
    public void init(Context context) {
        final SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        final String myChild = settings.getString("Always_User_Child", "!!!!");
        final String uid = settings.getString("Always_User_Uid", "!!!!");
        final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        final Map<String, Integer> unread = new HashMap<>();

        root.child("U").child(myChild).child("C").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot clan) {
                // Reset to 0 first, so a user with no clan members ends with 0, since the loop
                // below then never runs.
                settings.edit().putInt(myChild + "_Notify_chat", 0).apply();
                for (DataSnapshot member : clan.getChildren()) {
                    // The same key roomKey gives inside the chat, built here from the stored uid
                    // and each member key, which ends with the member's uid suffix.
                    final String memberRoom = roomKey(uid, member.getKey().trim());
                    root.child("M").child(memberRoom).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot messages) {
                            String lastRead = settings.getString("lastChatTime" + memberRoom, "");
                            // A room never opened has no read mark and counts from 0, so every
                            // message the other side sent in it is unread.
                            int readUpTo = lastRead.trim().isEmpty() ? 0 : RewardManager.parseBase81(lastRead.trim());
                            int count = 0;
                            for (chatroomGetSet chat : readMessages(messages)) {
                                if (!isMine(chat.getm(), uid) && RewardManager.parseBase81(chat.getKey()) > readUpTo) {
                                    count++;
                                }
                            }
                            // Each room answers on its own, so the total is summed again over the
                            // rooms answered so far and written each time. Example: a first room
                            // with 2 writes 2, then a second room with 1 writes 3.
                            unread.put(memberRoom, count);
                            int total = 0;
                            for (int roomCount : unread.values()) {
                                total += roomCount;
                            }
                            settings.edit().putInt(myChild + "_Notify_chat", total).apply();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Log.e(logTag, "Chat read failed");
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(logTag, "Clan read failed");
            }
        });
    }
}
