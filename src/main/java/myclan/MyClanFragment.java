/*
 * Shows this user's clan, the members stored under U/<child>/C, with a live listener that rebuilds
 * the list on every change. ClanAdapter draws the rows and calls back here on long-press actions.
 * Report composes a mail through EmailHelper. Remove undoes the follow from both sides with two
 * leaveClan calls, each checking the entry and then lowering the owner's "q" count. The listener
 * is attached in onCreateView and removed in onDestroyView.
 */
package myclan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ClanAdapter;
import app.ui.CrashHandler;
import email.EmailHelper;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.clanGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

/**
 * Page 4 of the main screen: the users one follows, from U/<child>/C, kept up to date while the
 * page lives. A long press on a member offers Report and Remove.
 */
public class MyClanFragment extends Fragment implements ClanAdapter.ClanItemListener {
    private final List<clanGetSet> clans = new ArrayList<>();
    private ClanAdapter adapter;
    private ProgressBar progressBar;
    private DatabaseReference clanRef;
    private ValueEventListener clanListener;
    private String logTag = "bottomFragMyClan: ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_frag_myclan, container, false);
        // Sets the process-wide handler for uncaught exceptions, replacing any earlier one, with
        // splash.class passed to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClanAdapter(getActivity(), clans);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // "!!!!" stands in for a missing child key, so the listener then watches U/!!!!/C.
        String myKey = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        clanRef = FirebaseDatabase.getInstance().getReference().child("U").child(myKey).child("C");
        clanListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is rebuilt from the whole snapshot each time, so removed members drop
                // out without any separate handling.
                clans.clear();
                for (DataSnapshot member : snapshot.getChildren()) {
                    clanGetSet clan = member.getValue(clanGetSet.class);
                    // ClanAdapter needs the name of every row.
                    if (clan == null || clan.getn() == null) {
                        continue;
                    }
                    // The member's key is the snapshot child name, not part of the stored value;
                    // report and remove use it.
                    clan.setKey(member.getKey());
                    clans.add(clan);
                }
                adapter.notifyDataSetChanged();
                // The spinner is hidden on the first answer, or on a failure below, and stays
                // hidden after that.
                progressBar.setVisibility(View.GONE);
                Log.v(logTag, "Clan members : " + clans.size() + "\n");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
                Log.e(logTag, "Clan read failed");
            }
        };
        clanRef.addValueEventListener(clanListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates from writing into a list whose view has been torn down.
        clanRef.removeEventListener(clanListener);
    }

    /**
     * Never called: ClanAdapter replaces the row's click listener in onBindViewHolder with its own,
     * which opens the chat.
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * Opens a mail to the developers about the member.
     */
    @Override
    public void onItemReport(int position) {
        // The position is taken from the current list, which a listener update may have rebuilt
        // since the row was drawn.
        clanGetSet clan = clans.get(position);
        new EmailHelper().composeEmail("Youtubers Clan Report",
                "Sir/Mam, I report the clan member " + clan.getKey() + " (" + clan.getn() + "). ", getActivity());
    }

    /**
     * Undoes a follow: both clan entries go, and both clan sizes "q" drop by one.
     */
    @Override
    public void onItemRemove(int position) {
        String member = clans.get(position).getKey();
        String myKey = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        // Both directions are removed on their own; either one can happen while the other finds no
        // entry or fails.
        leaveClan(myKey, member);
        leaveClan(member, myKey);
        // The toast shows as soon as the requests are made, before either removal has finished.
        Toast.makeText(getActivity(), "Removed from your clan", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes member out of owner's clan, and lowers owner's count only when the entry was there.
     */
    private void leaveClan(final String owner, final String member) {
        final DatabaseReference ownerRef = FirebaseDatabase.getInstance().getReference().child("U").child(owner);
        ownerRef.child("C").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot clan) {
                // With no entry nothing is removed and the count is left alone, so a repeated
                // remove does not lower "q" twice.
                if (!clan.hasChild(member)) {
                    return;
                }
                ownerRef.child("C").child(member).removeValue();
                ownerRef.child("q").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot count) {
                        if (count.getValue() == null) {
                            return;
                        }
                        // The count is stored as a string; example: "5" is written back as "4".
                        int total = Integer.valueOf(count.getValue().toString());
                        // A count of 0 or less is left as it is, so "q" never goes below 0 here.
                        if (total > 0) {
                            ownerRef.child("q").setValue(String.valueOf(total - 1));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Log.e(logTag, "Clan size read failed");
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(logTag, "Clan read failed");
            }
        });
    }
}
