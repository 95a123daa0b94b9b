// Stand-in for the service's own server side, which can't be had here: the part that publishes the
// Firestore document Global/Read_1_2 (the lists that refreshingData pulls in) from the records the
// app writes in the Realtime Database: U/<child>, A/<child>/w (campaigns), Tn/<child> (promoted
// videos) and X, Y, Z/<child>/w (basic, premium, platinum memberships). It runs in the process that
// holds the Firebase stand-ins, as a listener on the whole database: it publishes when the
// stand-ins are reset and again after every change of the records. It also enters the service's
// other members, from the "members" of youtube-data.json, as the app would have written them.
package backend;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import reward.RewardManager;

final class ListPublisher implements ValueEventListener {
    private static final String[] MEMBERSHIPS = {"X", "Y", "Z"};
    private static final String[] USER_FIELDS = {"n", "i", "d", "v", "a", "c", "p", "e"};
    private static final String[] TREND_FIELDS = {"v", "t", "vc", "lc", "dc", "cc", "cb", "w"};

    // When the publisher first saw each user: his last seen time until one of his records has a time.
    private static final Map<String, Integer> FIRST_SEEN = new ConcurrentHashMap<>();

    private ListPublisher() {
    }

    /** Enters the data file's members into the (fresh) database and publishes on every change from now on. */
    static void start() {
        FIRST_SEEN.clear();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        for (JsonObject member : BackendServer.items("members")) {
            String key = BackendServer.text(member, "key");
            Map<String, Object> user = new HashMap<>();
            for (String field : USER_FIELDS) {
                user.put(field, BackendServer.text(member, field));
            }
            user.put("d", diamonds((int) BackendServer.number(member, "diamonds")));
            user.put("q", "0");
            root.child("U").child(key).setValue(user);
            String campaign = BackendServer.text(member, "A");
            if (campaign != null) {
                root.child("A").child(key).child("w").setValue(time(campaign));
            }
            String trend = BackendServer.text(member, "Tn");
            if (trend != null) {
                JsonObject video = BackendServer.video(BackendServer.text(member, "v"));
                Map<String, Object> record = new HashMap<>();
                record.put("t", BackendServer.text(video, "videoName"));
                record.put("vc", BackendServer.text(video, "videoViewCount"));
                record.put("lc", BackendServer.text(video, "videoLikeCount"));
                record.put("dc", "0");
                record.put("cc", BackendServer.text(video, "videoCommentCount"));
                record.put("cb", System.getProperty(BackendServer.URL_PROPERTY) + "image/" + BackendServer.text(member, "c"));
                record.put("v", BackendServer.text(video, "videoId"));
                record.put("w", time(trend));
                root.child("Tn").child(key).setValue(record);
            }
            for (String membership : MEMBERSHIPS) {
                String bought = BackendServer.text(member, membership);
                if (bought != null) {
                    root.child(membership).child(key).child("w").setValue(time(bought));
                }
            }
        }
        root.addValueEventListener(new ListPublisher());
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        Map<String, Object> tree = snapshot.getValue() instanceof Map ? map(snapshot.getValue()) : new HashMap<>();
        Map<String, Object> users = node(tree, "U");
        Map<String, Object> campaigns = node(tree, "A");
        Map<String, Object> trends = node(tree, "Tn");
        int now = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> document = new HashMap<>();
        document.put("Upload_Timer", RewardManager.toBase81(now));

        // The top list: every user, most diamonds first.
        List<String> top = new ArrayList<>();
        for (String key : users.keySet()) {
            if (users.get(key) instanceof Map) {
                top.add(key);
            }
        }
        top.sort(Comparator.comparingInt((String key) -> diamonds(field(users, key, "d"))).reversed());
        List<String> rows = new ArrayList<>();
        for (String key : top) {
            rows.add(userRow(users, key, RewardManager.toBase81(lastSeen(tree, key, now))));
        }
        fill(document, "G", 200, rows);

        // The campaign list: the users who added their profile campaign, newest first.
        rows = new ArrayList<>();
        for (String key : newestFirst(campaigns, users)) {
            rows.add(userRow(users, key, field(campaigns, key, "w")));
        }
        fill(document, "A", 100, rows);

        // The promoted videos, newest first: key, then the video record as TrendingFragment writes it.
        rows = new ArrayList<>();
        for (String key : newestFirst(trends, null)) {
            StringBuilder row = new StringBuilder(key);
            for (String name : TREND_FIELDS) {
                row.append("|::|").append(field(trends, key, name));
            }
            rows.add(row.toString());
        }
        fill(document, "T", 100, rows);

        // Premium (and platinum, which is premium too) members, the latest purchase first; then the
        // member lists of each membership, as purchaseMain adds to them.
        Map<String, Object> premium = node(tree, "Y");
        List<String> members = newestFirst(premium, users);
        for (int i = 0; i < members.size(); i++) {
            document.put("P" + (i + 1), userRow(users, members.get(i), field(premium, members.get(i), "w")));
        }
        document.put("Premium_Total_value", String.valueOf(members.size()));
        String[] lists = {"Pro", "Pre", "ProPre"};
        for (int i = 0; i < lists.length; i++) {
            StringBuilder keys = new StringBuilder();
            for (String key : node(tree, MEMBERSHIPS[i]).keySet()) {
                keys.append("|::|").append(key);
            }
            document.put(lists[i], keys.toString());
        }
        FirebaseFirestore.getInstance().collection("Global").document("Read_1_2").set(document);
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    /** Ten fields as refreshingData splits them: key, name, image, diamonds, video, age, channel, phone, email, time. */
    private static String userRow(Map<String, Object> users, String key, String time) {
        StringBuilder row = new StringBuilder(key);
        for (String name : USER_FIELDS) {
            row.append("|::|").append(field(users, key, name));
        }
        return row.append("|::|").append(time).toString();
    }

    /** Fills every slot from 1 to slots; fewer rows than slots are repeated in turn. */
    private static void fill(Map<String, Object> document, String prefix, int slots, List<String> rows) {
        for (int i = 0; i < slots && !rows.isEmpty(); i++) {
            document.put(prefix + (i + 1), rows.get(i % rows.size()));
        }
    }

    /** The keys of a node whose children carry a time "w", newest first; only users' keys when users is given. */
    private static List<String> newestFirst(Map<String, Object> timed, Map<String, Object> users) {
        List<String> keys = new ArrayList<>();
        for (String key : timed.keySet()) {
            if (timed.get(key) instanceof Map && (users == null || users.get(key) instanceof Map)) {
                keys.add(key);
            }
        }
        keys.sort(Comparator.comparingInt((String key) -> RewardManager.parseBase81(field(timed, key, "w"))).reversed());
        return keys;
    }

    /** A user's last time: the latest of his campaign, video and membership times, else when he was first seen. */
    private static int lastSeen(Map<String, Object> tree, String key, int now) {
        List<Integer> times = new ArrayList<>();
        for (String name : new String[]{"A", "Tn", "X", "Y", "Z"}) {
            Map<String, Object> records = node(tree, name);
            if (records.get(key) instanceof Map) {
                times.add(RewardManager.parseBase81(field(records, key, "w")));
            }
        }
        return times.isEmpty() ? FIRST_SEEN.computeIfAbsent(key, k -> now) : Collections.max(times);
    }

    /** A child's field as text; "!!", the app's mark for a missing value, when it has none. */
    private static String field(Map<String, Object> parent, String key, String name) {
        Object value = parent.get(key) instanceof Map ? map(parent.get(key)).get(name) : null;
        return value == null ? "!!" : String.valueOf(value);
    }

    private static Map<String, Object> node(Map<String, Object> tree, String name) {
        return tree.get(name) instanceof Map ? map(tree.get(name)) : new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    /** The count that U/<child>/d holds, as RewardManager writes it: a mark for the length, then base 81. */
    private static String diamonds(int count) {
        String digits = RewardManager.toBase81(count);
        return "!%&'()*+-".charAt(digits.length() - 1) + digits;
    }

    private static int diamonds(String stored) {
        return stored.length() > 1 ? RewardManager.parseBase81(stored.substring(1)) : 0;
    }

    private static String time(String date) {
        return RewardManager.toBase81((int) Instant.parse(date).getEpochSecond());
    }
}
