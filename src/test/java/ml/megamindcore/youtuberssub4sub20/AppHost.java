/*
 * Gives the tests a common host for the app under Robolectric. reset() clears the Firebase
 * singletons, restarts the backend server and sends Glide's image loads to it. registeredUser()
 * then writes the signed-in state the screens expect, so every setUp calls reset first. start,
 * launch and follow create activities as the system would. run, step and awaitStarted keep the
 * main looper moving in step with wall-clock time, so that replies posted from other threads get
 * handled. read and texts let tests inspect Realtime Database values and on-screen text.
 */
package ml.megamindcore.youtuberssub4sub20;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.database.YoutuberDatabase;
import backend.BackendServer;

/**
 * Does the host's part for the app under Robolectric: fresh stand-ins, the backend stand-in on a
 * local port, the launcher's start, the screens the app asks for, and the main looper kept in
 * step with real time (server replies arrive on other threads).
 */
public final class AppHost {
    /**
     * Only static members, so no instances.
     */
    private AppHost() {
    }

    /** Fresh in-memory Firebase and a fresh backend stand-in that every base URL points at. */
    public static void reset() {
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        FirebaseStorage.reset();
        FirebaseAuth.reset();
        FirebaseMessaging.reset();
        BackendServer.start();
        if (!playServicesRead) {
            // Play services read the app's version meta-data once a process, through the first
            // context they are handed: let that be a live one.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
            playServicesRead = true;
        }
        // Glide.get returns the process-wide instance, which can be rebuilt between tests.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The loader is prepended once per Glide instance; without the identity check each reset
        // would stack another copy in front of the registry.
        if (glide != imagesPointedHere) {
            glide.getRegistry().prepend(GlideUrl.class, InputStream.class, new LocalImages());
            imagesPointedHere = glide;
        }
    }

    /**
     * Both fields live for the whole process and outlast reset on purpose, since they guard
     * one-time work.
     */
    private static Glide imagesPointedHere;
    private static boolean playServicesRead;

    /**
     * Points the image hosts that the code names (thumbnails, storage) at the backend stand-in's
     * image route on this machine, so that no image is fetched from outside.
     */
    private static final class LocalImages implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            HttpGlideUrlLoader http = new HttpGlideUrlLoader();
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                    String name = android.net.Uri.encode(url.toStringUrl().replaceFirst("^https?://", ""));
                    return http.buildLoadData(new GlideUrl(System.getProperty(BackendServer.URL_PROPERTY) + "image/" + name), width, height, options);
                }

                @Override
                public boolean handles(GlideUrl url) {
                    return !url.toStringUrl().startsWith("http://127.0.0.1");
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    /** The uid, child key, email, name and channel of the user that registeredUser() sets up. */
    public static final String UID = "gUid0001abc";
    public static final String CHILD = "gabc";
    public static final String EMAIL = "ann@example.com";
    public static final String NAME = "Ann";
    public static final String CHANNEL = "UCkitchen0garden0notes01";

    /** A Google ID token (an unsigned JWT) naming the account, as the sign-in service returns it. */
    public static String idToken(String uid, String email, String name) {
        // The claims are concatenated with no escaping, so the values must not hold quotes or
        // backslashes.
        String claims = "{\"sub\":\"" + uid + "\",\"email\":\"" + email + "\",\"name\":\"" + name
                + "\",\"picture\":\"http://127.0.0.1/" + uid + ".png\"}";
        // Three dot-separated parts: a fixed header, the claims in unpadded base64url, and an
        // empty signature after the last dot.
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * The state that sign-in and channel registration leave: the Firebase user signed in, the
     * Always_User_* settings and "Authe", the channel and profile rows in youtubers.db, and the
     * account U/<child> in Firebase. Returns the child key.
     */
    public static String registeredUser() {
        // The sign-in Task completes on the main looper, so idling lets it finish before anything
        // else is written.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken(UID, EMAIL, NAME), null));
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor settings = app.getSharedPreferences("Setting", 0).edit();
        // The Always_User_* keys and Authe are global; only ChannelId carries the CHILD prefix.
        settings.putString("Always_User_Uid", UID).putString("Always_User_Child", CHILD)
                .putString("Always_User_Email", EMAIL).putString("Always_User_Display_Name", NAME)
                .putString("Always_User_Google_Image", "http://127.0.0.1/" + UID + ".png")
                .putString(CHILD + "ChannelId", CHANNEL).putBoolean("Authe", true).commit();
        YoutuberDatabase db = new YoutuberDatabase(app);
        db.insertChannelSnippet(CHILD, "Kitchen Garden Notes", CHANNEL, "Growing vegetables", "http://127.0.0.1/image/" + CHANNEL,
                "2016-04-11T08:30:00Z", "none", "country");
        db.insertChannelStatistics(CHILD, "12000", "1520", "false", "2");
        // The name is stored as "MAnn" here and in "n" below, so a reload from Firebase shows up
        // as a change.
        db.insertPersonal(CHILD, "http://127.0.0.1/" + UID + ".png", "M" + NAME, "0", "0");
        Map<String, Object> account = new HashMap<>();
        account.put("c", CHANNEL);
        account.put("d", "!!");
        account.put("e", EMAIL);
        account.put("q", "0");
        account.put("n", "M" + NAME);
        account.put("i", "http://127.0.0.1/" + UID + ".png");
        // kgnTomato01 is the video the account holds before any confirmation.
        account.put("v", "kgnTomato01");
        account.put("p", "0");
        account.put("a", "0");
        FirebaseDatabase.getInstance().getReference().child("U").child(CHILD).setValue(account);
        // The setValue write completes through the main looper before the key is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return CHILD;
    }

    /** Starts the screen that the launcher starts, from the manifest's MAIN/LAUNCHER entry. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest; if none is declared it is null, and start
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The activity class is loaded by its component's name; an Intent without a component
            // throws NullPointerException here, and the unchecked cast assumes the class is an
            // Activity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, postCreate and resume, and makes the window visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // The Intent's text goes into the failure so the bad component can be seen.
            throw new IllegalArgumentException(intent.toString(), e);
        }
    }

    /** Runs the main looper in step with real time for the given span. */
    public static void run(long millis) {
        // Steps until the real deadline passes; run(50) is two or three 20 ms steps, and whole
        // steps can overshoot the span slightly.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        try {
            // Sleeping in real time gives background threads a chance to post; the looper is then
            // advanced by the same 20 ms, so its simulated clock keeps pace.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restoring the flag makes each later sleep throw at once, so the remaining steps run
            // the looper without waiting until the deadline.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The Intent of the next screen the app starts, running the main looper at most the given span; null if none. */
    public static Intent awaitStarted(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Checked once before any waiting, so a start already recorded is returned at once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next == null && System.currentTimeMillis() < end) {
            run(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The value at a '/'-separated Realtime Database path (a Map for a node), read once; null when there is none. */
    public static Object read(String path) {
        // A one-element array lets the anonymous listener hand the value out, since captured
        // locals must be effectively final.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The listener fires on the main looper during this idle; if it has not fired, or the read
        // was cancelled, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Runs the app until it starts another screen (within the span), and starts that screen; null if none. */
    public static Activity follow(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Taking the next start consumes it; an implicit Intent with no component is dropped
            // and waiting goes on, since start needs a class name.
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
        }
        return null;
    }

    /** The texts of the visible TextViews (buttons too) under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so INVISIBLE and GONE views and their children
        // are skipped; alpha and position on screen are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out; Buttons extend TextView, so their labels count.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child index order, which follows the layout order.
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
