/*
 * Builds the home screen as a single-column RecyclerView whose rows are homeGetSet objects that
 * differ only by a type string, plus heading text for heading rows. onCreateView inflates the
 * layout, creates the items list, hands it to a HomeAdapter, and then appends rows in a fixed
 * order: profile, then Membership, Recommended Users and Recommended Videos, each as a heading
 * followed by its section. The add helpers without a list parameter write to the items field, so
 * they need onCreateView to have created that list first; the basic, platinum and premium helpers
 * write to whatever list they are given and are not called here.
 */
package home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HomeAdapter;
import app.ui.CrashHandler;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.homeGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

public class HomeFragment extends Fragment{

    private RecyclerView recyclerView;
    private HomeAdapter adapter ;
    private ProgressBar progressBar ;
    private DatabaseReference databaseRef ;
    private List<homeGetSet> items;

    public int spanCount = 16;

    /**
     * Every heading gets the same type string whatever section follows it; only the text passed in
     * as Name tells headings apart.
     */
    public void addHeading(String Name) {
        homeGetSet Head_Recog = new homeGetSet();
        Head_Recog.setType("Heading_Recommended");
        Head_Recog.setHead(Name);
        // addAll of a singleton appends exactly one element, the same as add.
        items.addAll(Collections.singleton(Head_Recog));
    }

    public void addMembershipSection()
    {
        homeGetSet Membership_Section = new homeGetSet();
        Membership_Section.setType("Membership_ON");
        items.addAll(Collections.singleton(Membership_Section));
    }

    public void addRecognizedUsers()
    {
        homeGetSet Recog_Section = new homeGetSet();
        Recog_Section.setType("RecongizedUsers_ON");
        items.addAll(Collections.singleton(Recog_Section));
    }

    public void addRecognizedVideos()
    {
        homeGetSet Recog_Section = new homeGetSet();
        Recog_Section.setType("RecongizedVideo_ON");
        items.addAll(Collections.singleton(Recog_Section));
    }

    /**
     * Appends to the caller's list rather than items, so it does not depend on onCreateView having
     * run.
     */
    public void addBasicSection(List<homeGetSet> list)
    {
        homeGetSet Basic_Section = new homeGetSet();
        Basic_Section.setType("basic");
        list.addAll(Collections.singleton(Basic_Section));
    }

    public void addProfileSection()
    {
        homeGetSet Profile_Section = new homeGetSet();
        Profile_Section.setType("homeProfile");
        items.addAll(Collections.singleton(Profile_Section));
    }

    public void addPlatinumSection(List<homeGetSet> list)
    {
        homeGetSet Platinum_Section = new homeGetSet();
        Platinum_Section.setType("platinum");
        list.addAll(Collections.singleton(Platinum_Section));
    }

    public void addPremiumSection(List<homeGetSet> list)
    {
        homeGetSet Premium_Section = new homeGetSet();
        Premium_Section.setType("premium");
        list.addAll(Collections.singleton(Premium_Section));
    }

    @Override
    public View onCreateView(LayoutInflater homeInflater, ViewGroup container, Bundle savedInstanceState)
    {
        View HomeView = homeInflater.inflate(R.layout.bottom_frag_home, container, false);

        // Sets the default uncaught-exception handler for every thread in the process, replacing
        // the previous one each time this view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));
        SharedPreferences UseChild_SP = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String Always_Use_My_Channel = UseChild_SP.getString("Always_User_Child", "!!!!");

        recyclerView = HomeView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 lays rows out as a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.requestLayout();
        recyclerView.setLayoutManager(layoutManager);

        progressBar = HomeView.findViewById(R.id.progress_circle);
        // The helpers that use the items field throw NullPointerException if called before this
        // assignment.
        items = new ArrayList<>();

        databaseRef = FirebaseDatabase.getInstance().getReference().child("T");

        // The adapter is given the items list before any rows are added to it.
        adapter = new HomeAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        items.clear();

        // The order of these calls is the order of the rows on screen.
        addProfileSection();
        addHeading("Membership");
        addMembershipSection();
        addHeading("Recommended Users");
        addRecognizedUsers();
        addHeading("Recommended Videos");
        addRecognizedVideos();
        // Every row is added synchronously above, so the progress bar is hidden straight away.
        progressBar.setVisibility(View.GONE);
        return HomeView;
    }
}
