/*
 * Fills a two-column RecyclerView with user cards read page by page from the local premium
 * database, behind a full-width header card. onCreateView wires the grid and an endless-scroll
 * listener, clears userList, adds the header and runs loadUsers once, or twice when the near-by
 * setting is on. Scrolling calls loadPageLater, which waits on a CountDownTimer before calling
 * loadUsers. loadUsers turns each cursor row into a card, keeps those
 * MyWorldFragment.isUserVisible accepts, and appends them to userList, the list the adapter draws.
 * A page with fewer than two matches chains a further delayed page, so sparse filters still fill
 * the screen.
 */
package ui.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.GlobalAdapter;
import app.database.PremiumListDatabase;
import app.myworld.MyWorldFragment;
import app.ui.CrashHandler;
import app.ui.EndlessScrollListener;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * The premium users from the local "global_premium.db" list, in the two-column grid GlobalAdapter
 * draws, pages of 16 loaded after a delay. The "primium_*" filter settings apply: filter_subs
 * (default true), Near_By_Users (default false) and Recent_Users (default true, newest first).
 */
public class PremiumUsersFragment extends Fragment {
    /**
     * Created in onCreateView over userList; loadUsers calls notifyDataSetChanged on it, so
     * loadUsers must only run after the view has been built.
     */
    private GlobalAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Shared by the adapter and loadUsers: position 0 is the header card and user cards follow in
     * load order; onCreateView clears it before each refill.
     */
    private final List<cardGetSet> userList = new ArrayList<>();
    private String logTag = "bottomFragPremium: ";
    /** Grows by 500 ms before each delayed load. */
    private int timerDelay = 1000;
    /**
     * Start of the next scroll page; only onLoadMore advances it, by 16, and the chained loads in
     * loadUsers pass their own offsets without changing it.
     */
    private int offset = 0;
    /**
     * Page size for the first load in onCreateView; onLoadMore sets it back to 16.
     */
    private int limit = 16;

    /**
     * The header card at position 0, with the list's title and filter button.
     */
    private void addHeaderCard() {
        cardGetSet header = new cardGetSet();
        header.setKey("Key");
        header.setn("Name");
        // MCWARPRE sets this card apart from the Primium user cards; the other fields hold fixed
        // text, not a user's data.
        header.setType("MCWARPRE");
        header.seti("Image");
        header.setd("Tdiamond");
        header.setv("Vedio");
        header.seta("Age");
        header.setc("Channel");
        header.setp("Phone");
        header.setw("LastTime");
        userList.add(header);
    }

    /**
     * Reads up to limit rows from offset, newest or oldest first as primium_Recent_Users says, and
     * appends the visible ones. order is passed on to isUserVisible, and the value Phone also
     * turns off the follow-up page; getActivity() must be non-null because the context is used at
     * once.
     */
    private void loadUsers(int offset, int limit, String order) {
        Context context = getActivity();
        SharedPreferences settings = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Every setting name below is prefixed with this user key; !!!! is only the fallback when
        // none is stored.
        String myKey = settings.getString("Always_User_Child", "!!!!");
        PremiumListDatabase premiumListDatabase = new PremiumListDatabase(context);
        int matchedCount = 0;

        // If either the file or the table is missing, only a toast is shown and the progress bar
        // keeps its state. matchedCount stays 0 in that case, so the follow-up rule below can
        // still chain a page.
        if (context.getDatabasePath("global_premium.db").exists() && premiumListDatabase.hasTable("global_premium_list", true)) {
            Cursor cursor;
            if (settings.getBoolean(myKey + "primium_Recent_Users", true)) {
                cursor = premiumListDatabase.queryLatestPremium(offset, limit);
            } else {
                cursor = premiumListDatabase.queryOldestPremium(offset, limit);
            }
            // Columns: Keys, Name, Image, Tdiamond, Vedio, Age, Phone, Channel, Email, LastTime.
            while (cursor.moveToNext()) {
                // All ten columns are read by index, so the query must return them in the order
                // listed above. A null column becomes !! and the others are trimmed, so the card
                // never holds a null field.
                String[] column = new String[10];
                for (int i = 0; i < 10; i++) {
                    column[i] = cursor.getString(i) == null ? "!!" : cursor.getString(i).trim();
                }
                cardGetSet user = new cardGetSet();
                user.setKey(column[0]);
                user.setn(column[1]);
                user.seti(column[2]);
                user.setd(column[3]);
                user.setv(column[4]);
                user.seta(column[5]);
                user.setp(column[6]);
                user.setc(column[7]);
                user.sete(column[8]);
                user.setw(column[9]);
                user.setType("Primium");

                // Only cards this filter accepts are added and counted; the keys and defaults
                // passed match the class comment.
                if (MyWorldFragment.isUserVisible("primium_filter_subs", true, "primium_Near_By_Users", false,
                        context, myKey.trim(), user, order)) {
                    userList.add(user);
                    adapter.notifyDataSetChanged();
                    matchedCount++;
                }
            }
            cursor.close();
            // Hidden only on this path; loadPageLater shows it again before each delayed page.
            progressBar.setVisibility(View.GONE);
        } else {
            Toast.makeText(context, " Table Premium List Not Exist !", Toast.LENGTH_SHORT).show();
        }
        premiumListDatabase.close();

        // Too few users passed the filter on this page: load the next one after a growing delay.
        if (matchedCount < 2 && offset < 75 && offset > 0 && !order.equals("Phone")) {
            // offset > 0 keeps the first page from chaining, and Phone excludes the near-by pass.
            // Trace: a page at 16 with one match chains 32, then 48, 64 and 80; 80 fails offset <
            // 75 and ends the chain, so at most four extra pages follow one scroll.
            Log.v(logTag, " Adding filter no one found\n");
            loadPageLater(offset + 16);
        }
    }

    /** Loads the 16 users from pageOffset on after the current delay, which then grows. */
    private void loadPageLater(final int pageOffset) {
        // Shown at once; the loadUsers that runs on finish hides it again when the table exists.
        progressBar.setVisibility(View.VISIBLE);
        // onTick is empty, so only the finish matters. With timerDelay at 1000 the first delayed
        // page waits 1 s; each finish adds 500, so the next waits 1.5 s, then 2 s, for as long as
        // the fragment lives.
        new CountDownTimer(timerDelay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                timerDelay += 500;
                // A page that was left meanwhile (the other tab chosen) loads nothing more.
                if (isAdded()) {
                    loadUsers(pageOffset, 16, "LastTime");
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_frag_myworld, container, false);
        // Replaces the default handler for every thread of the process each time the view is
        // built, giving CrashHandler the activity and the splash class.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));

        // The add-campaign button belongs to the campaign page.
        view.findViewById(R.id.add_notice).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);

        adapter = new GlobalAdapter(getActivity(), userList);
        // Two columns; the header card takes both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0, the header, spans both columns; every other card takes one.
                return position < 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Each scroll page asks for the 16 rows after the ones already requested.
                offset += 16;
                limit = 16;
                loadPageLater(offset);
            }
        });

        // Clearing first keeps the header at position 0 when the view is built again.
        userList.clear();
        addHeaderCard();
        SharedPreferences settings = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String myKey = settings.getString("Always_User_Child", "!!!!");
        // The near-by pass puts the users with one's own calling code first.
        if (settings.getBoolean(myKey + "primium_Near_By_Users", false)) {
            // Asks for up to 199 rows from the start, with order Phone, and adds its matches
            // before the regular page; Phone also keeps this pass from chaining further pages.
            loadUsers(0, 199, "Phone");
        }
        loadUsers(offset, limit, "LastTime");
        return view;
    }
}
