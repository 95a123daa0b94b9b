/*
 * Lists users from a local SQLite top list in a two-column grid headed by a full-width placeholder
 * card. Rows are read a page at a time from TopListDatabase, turned into cardGetSet objects and
 * kept only when MyWorldFragment.isUserVisible accepts them, going into userList, the list the
 * adapter displays. Later pages come from CountDownTimer-delayed calls to loadUsers, started by
 * the scroll listener or by a page that yielded too few cards. Sort order and filters come from
 * the "Setting" preferences, keyed by the Always_User_Child prefix.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.GlobalAdapter;
import app.database.GlobalDatabase;
import app.database.TopListDatabase;
import app.myworld.MyWorldFragment;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

public class GlobalUsersFragment extends Fragment {
    Button addNoticeButton;
    private RecyclerView recyclerView;
    private GlobalAdapter adapter;
    private ProgressBar progressBar;


    private String logTag = "bottomFragGlobal: ";
    private DatabaseReference database;
    /**
     * The adapter is built on this very list, so cards added here show after notifyDataSetChanged;
     * onCreateView clears it in place instead of replacing it.
     */
    List<cardGetSet> userList = new ArrayList<>();
    List<cardGetSet> tempList = new ArrayList<>();
    /**
     * Milliseconds a scheduled load waits. Each fired timer adds 500 and nothing here lowers it,
     * so successive loads wait 1000, 1500, 2000 ms and so on.
     */
    int timerDelay = 1000;
    /**
     * Offset of the latest page asked for by scrolling: reset to 0 in onCreateView and raised by
     * 16 on each onLoadMore. Loads chained from loadUsers carry their own offset and leave this
     * field alone.
     */
    public int offset = 0;
    public int limit = 16;
    /** The delayed loads not yet run; onDestroyView cancels them, so none runs after the view has gone. */
    private final List<CountDownTimer> loadTimers = new ArrayList<>();
    GlobalDatabase prefsHelper = new GlobalDatabase(getActivity());

    /**
     * Appends one card of fixed label strings typed "MCWAROFF" rather than "Global"; onCreateView
     * calls it straight after clearing the list, which puts it at position 0, the full-width slot.
     */
    private void addDummyCard(){
        cardGetSet placeholder = new cardGetSet();
        placeholder.setKey("Key");
        placeholder.setn("Name");
        placeholder.setType("MCWAROFF");
        placeholder.seti("Image");
        placeholder.setd("Tdiamond");
        placeholder.setv("Vedio");
        placeholder.seta("Age");
        placeholder.setc("Channel");
        placeholder.setp("Phone");
        placeholder.setw("LastTime");
        userList.addAll(Collections.singleton(placeholder));
    }

    private static boolean databaseExists(Context context, String databaseName) {
         File dbFile = context.getDatabasePath(databaseName);
        return dbFile.exists();
       }






    /**
     * Queries one page at the given offset and limit, appends the cards the visibility filter
     * accepts, and may schedule the next page itself; order is passed on to isUserVisible
     * unchanged.
     */
    private void loadUsers(int offset, int limit,String order) {
        SharedPreferences prefsRead = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences prefsUser = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Prefix for the per-user preference keys read below; "!!!!" is used when none is stored.
        String alwaysChild = prefsRead.getString("Always_User_Child", "!!!!");
        TopListDatabase topListDatabase = new TopListDatabase(getActivity());
        // Both the database file and the table must exist; if either is missing a toast is shown,
        // nothing is added and the progress bar is left as it was, but the retry check below still
        // runs with a count of 0.
        boolean dbExists = databaseExists(getActivity(), "global_top.db");
        boolean tableExists = topListDatabase.hasTable("global_top_list", true);

        int filterCount = 0;

        if (dbExists) {
            if (tableExists) {
            // This cursor is closed at once; the one iterated below is chosen by the sort
            // preference, which defaults to true and then selects queryTopByDiamond.
            Cursor cursor =topListDatabase.queryTopByDiamond(offset,limit);
                cursor.close();
                if (prefsUser.getBoolean(alwaysChild + "global_Decreasing_Diamonds", true))
                  cursor =topListDatabase.queryTopByDiamond(offset,limit);
                else
                    cursor = topListDatabase.queryLowestByDiamond(offset,limit);



                // Columns are read by index 0 to 9, so reordering the query's columns would shift
                // every field of the card.
                while (cursor.moveToNext()) {
                    String key = cursor.getString(0);     // user id
                    String name = cursor.getString(1);    // user name
                    String image = cursor.getString(2);   // user image
                    String tDiamond = cursor.getString(3);  // user Diamonds
                    String videos = cursor.getString(4);   // user videos
                    String age = cursor.getString(5);      // user age
                    String phone = cursor.getString(6);    // user phone
                    String channel = cursor.getString(7);   // user channel
                    String email = cursor.getString(8);
                    String wLastTime = cursor.getString(9);
                    // Null columns become "!!", so the trim calls below cannot throw and every
                    // card field is non-null.
                    if (key == null) key = "!!";
                    if (name == null) name = "!!";
                    if (image == null) image = "!!";
                    if (tDiamond == null) tDiamond = "!!";
                    if (videos == null) videos = "!!";
                    if (age == null) age = "!!";
                    if (channel == null) channel = "!!";
                    if (phone == null) phone = "!!";
                    if (email == null) email = "!!";
                    if (wLastTime == null) wLastTime = "!!";
                    key = key.trim();
                    name = name.trim();
                    image = image.trim();
                    tDiamond = tDiamond.trim();
                    videos = videos.trim();
                    age = age.trim();
                    channel = channel.trim();
                    phone = phone.trim();
                    email = email.trim();
                    wLastTime = wLastTime.trim();

                    cardGetSet data = new cardGetSet();
                    data.setKey(key);
                    data.setn(name);
                    data.seti(image);
                    data.setd(tDiamond);
                    data.setv(videos);
                    data.seta(age);
                    data.setc(channel);
                    data.setp(phone);
                    data.setw(wLastTime);
                    data.sete(email);
                    data.setType("Global");
                    Log.v(" Global --------->", " Global User Name = " + data.getKey() + "\n");
                    Log.v(" Global --------->", " Details =" + " " + key + "|::|" + name + "|::|" +
                            image + "|::|" + tDiamond + "|::|" + videos + "|::|" + age + "|::|" +
                            channel + "|::|" + phone + "|::|" + email + "|::|" + wLastTime + "\n");

                    // The filter receives two preference key names with their defaults, the
                    // trimmed user prefix, the card and the order; its verdict alone decides
                    // whether the card is shown.
                    boolean add_subs = MyWorldFragment.isUserVisible("global_filter_subs", true, "global_Near_By_Users", false, getActivity(), alwaysChild.trim(), data, order);

                    if (add_subs) {
                        userList.addAll(Collections.singleton(data));
                        // The adapter is notified after every accepted card, so the grid grows
                        // card by card; filterCount counts accepted cards only, not rows read.
                        adapter.notifyDataSetChanged();
                        filterCount++;

                    }
                }
                cursor.close();

                progressBar.setVisibility(View.GONE);
            }
           else {
               Toast.makeText(getActivity(), " Table Top List Not Exist !", Toast.LENGTH_SHORT).show();
            }



        } else {
            Toast.makeText(getActivity(), " Table Top List Not Exist !", Toast.LENGTH_SHORT).show();
        }
        topListDatabase.close();
        // too few users passed the filter on this page: load the next page after a growing delay
        if (filterCount < 2 && offset < 75 && offset > 0 && order.trim() != "Phone") {
            Log.v(logTag, " Adding filter no one found" + "\n");
            progressBar.setVisibility(View.VISIBLE);
            // The next page is always 16 rows past this call's offset, whatever limit was; the
            // offset field used by scrolling is not changed.
            int finalOffset = (offset + 16);
            // Kept in loadTimers so onDestroyView can cancel it.
            loadTimers.add(new CountDownTimer(timerDelay, 100) {
                @Override
                public void onFinish() {
                    // Raising the delay here affects only timers created later; this one's
                    // duration was fixed when it was built.
                    GlobalUsersFragment.this.timerDelay += 500;

                    GlobalUsersFragment.this.loadUsers(finalOffset, 16, "LastDiamond");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start());

        }

    }



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.bottom_frag_myworld, container, false);
        // Replaces the process-wide default uncaught exception handler with a CrashHandler built
        // on the activity and the splash class, again on every view creation.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));

        SharedPreferences prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String alwaysChild = prefs.getString("Always_User_Child", "!!!!");
        database = FirebaseDatabase.getInstance().getReference();
        addNoticeButton = v.findViewById(R.id.add_notice);
        addNoticeButton.setVisibility(View.GONE);
        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progressBar);

        adapter = new GlobalAdapter(getActivity(), userList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, the placeholder card, spans both columns; every other card takes
                // one, giving two per row.
                return position < 1 ? 2 : 1;
            }

        });
        //attaching the layoutManager to Recyclerview
        gridLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        recyclerView.setOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                progressBar.setVisibility(View.VISIBLE);
                offset = (offset + 16);
                limit = 16;

                        // The timer reads offset and limit when it finishes, not when it is
                        // scheduled, and its callbacks run on the thread that created it.
                        loadTimers.add(new CountDownTimer(timerDelay, 100) {
                            @Override
                            public void onFinish() {
                                timerDelay += 500;
                                loadUsers(offset, limit, "LastDiamond");
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        }.start());
            }
        });

        // Clearing the list first keeps the placeholder card at position 0 on every view creation,
        // and the pages start again from the first.
        userList.clear();
        offset = 0;
        addDummyCard();
        // The preference defaults to false, as the filter dialog and isUserVisible read it. When it
        // is set, up to 199 rows from offset 0 are loaded before the regular first page, so they
        // appear first in the list.
        boolean nearbyUsers = prefs.getBoolean(alwaysChild + "global_Near_By_Users", false);
        if (nearbyUsers) {
            loadUsers(0, 199, "Phone");
        }
        // Both loads here start at offset 0, so neither chains a follow-up page; later pages come
        // only from scrolling.
        loadUsers(offset, limit, "LastDiamond");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling drops each timer's pending finish, and clearing the list lets a recreated
        // view start with no stale timers; cancelling a timer that already fired has no effect.
        for (CountDownTimer timer : loadTimers) timer.cancel();
        loadTimers.clear();
    }
}
