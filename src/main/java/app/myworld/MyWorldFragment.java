/*
 * Shows a two-column grid of user cards read from a local table of active users, filtered by
 * stored settings, subscription flags and a phone-prefix match, and lets the owner spend diamonds
 * on a profile campaign. onCreateView clears the shared users list, adds a placeholder card and
 * runs the first loads. Scrolling and sparse results then schedule further loadUsers calls through
 * CountDownTimers kept in loadTimers, which onDestroyView cancels. loadUsers appends each accepted
 * row to users, the list the GlobalAdapter displays. confirmAddCamp deducts diamonds, writes a
 * time stamp under A/<key>/w in Firebase, and on success syncUserFromCloud copies the U/<key>
 * record into the local table.
 */
package app.myworld;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.GlobalAdapter;
import app.database.GlobalActiveDatabase;
import app.database.GlobalDatabase;
import app.ui.CrashHandler;
import app.ui.DialogHandler;
import app.ui.EndlessScrollListener;
import reward.RewardManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.Youtubers_Clan.ui.initialization.splash;
import ml.megamindcore.youtuberssub4sub20.R;

public class MyWorldFragment extends Fragment {


    private DatabaseReference databaseRef;
    private GlobalAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Backing list of the adapter; loadUsers appends to it and calls notifyDataSetChanged after
     * each added card, and index 0 holds the placeholder from addSampleUser.
     */
    List<cardGetSet> users = new ArrayList<>();
    /**
     * Milliseconds before each delayed load. Every timer that finishes adds 500, and scroll loads
     * and retries share the field, so the waits go 1000, 1500, 2000 and so on while the fragment
     * lives.
     */
    int retryDelay = 1000;
    /**
     * Row offset of the newest page asked for by scrolling; onCreateView resets it to 0 and
     * onLoadMore adds 16 to it.
     */
    public int scrollOffset=0;
    public int pageSize=16;
    /** The delayed loads not yet run; onDestroyView cancels them, so none runs after the view has gone. */
    private final List<CountDownTimer> loadTimers = new ArrayList<>();
    Button addButton;
    GlobalDatabase campaignHelper = new GlobalDatabase(getActivity());

    /**
     * Returns 1 when the "Subscribed" preferences hold no true flag for Key plus Channel, and 0
     * when they do. isUserVisible hides only users that give 0.
     */
    public static int getSubscriptionState(String Key,Context context,String Channel)
    {
        int value;
        SharedPreferences saveSubscribeState;
        saveSubscribeState = context.getSharedPreferences("Subscribed", Context.MODE_PRIVATE);

        // A null or empty channel becomes " ", which trims to "", so the flag is then looked up
        // under Key alone.
        if(Channel==null||Channel.equals(""))
        {
            Channel=" ";
        }
        Boolean subscribed = saveSubscribeState.getBoolean(Key.trim()+Channel.trim(), false);
        Log.i(EndlessScrollListener.tag, " My Check Called -- Subscribed Read Successfully =  "+Key.trim()+Channel.trim()+" : "+ subscribed+" \n");
        // Reads the same flag again as the logged value, so the log and the result always agree.
        if (!saveSubscribeState.getBoolean(Key.trim()+Channel.trim(), false)) {
            value = 1;
        }
        else
            value = 0;

        return value;
    }

    /**
     * Decides whether a card joins the list. When the filter setting is on, users flagged as
     * subscribed are dropped; in Phone mode with the near-by setting on, only users whose phone
     * prefix matches the owner's are kept; otherwise a user with the same prefix as the owner is
     * shown only if the filter is off. The owner's own card is always shown.
     */
    public static boolean isUserVisible(String whatKeyToVisible, boolean def,String nearByKey,boolean nearByKeyDefValue,Context context,String myKey,cardGetSet user,String sortType) {
      boolean visible =false;
        SharedPreferences getSetting;
        getSetting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The filter setting is read with the caller's default here but with true in the inner
        // tests, so both agree whenever the stored value exists or def is true.
        if (getSetting.getBoolean(myKey+whatKeyToVisible, def) && !user.getKey().trim().equals( myKey.trim())) {
            if(getSubscriptionState(myKey,context, user.getc().trim())==1) {
                // Near-by mode applies only when the near-by setting holds and sortType is the
                // Phone sort used by the first load in onCreateView.
                if((getSetting.getBoolean(myKey+nearByKey, nearByKeyDefValue) )&& sortType.trim()=="Phone") {
                    if(isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim())) {
                        // The middle term repeats the sort-type test that led here, so in this
                        // branch a matching prefix alone makes the user visible.
                        if(!getSetting.getBoolean(myKey+whatKeyToVisible, true)||sortType.trim()=="Phone"||!isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim()))
                        {
                            visible = true;
                        }
                        else {
                            visible = false;
                        }
                    }
                    else{
                        visible = false;
                    }
                }
                else{
                    // To reach here the filter setting read true, so the first term is false and
                    // the card shows only when its prefix differs from the owner's.
                    if(!getSetting.getBoolean(myKey+whatKeyToVisible, true)||sortType.trim()=="Phone"||!isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim()))
                    {
                        visible = true;
                    }
                    else {
                        visible = false;
                    }
                }
            }
            else{
                visible = false;
            }
        }

        else{
            // Same near-by test as above, reached when the filter setting is off or the card is
            // the owner's own.
            if(getSetting.getBoolean(myKey+nearByKey, nearByKeyDefValue) && sortType.trim()=="Phone") {
                if(isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim())) {
                    if(!getSetting.getBoolean(myKey+whatKeyToVisible, true)||sortType.trim()=="Phone"||!isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim()))
                    {
                        visible = true;
                    }
                    else {
                        visible = false;
                    }
                }
                else{
                    visible = false;
                }
            }
            else{
                // With the filter stored as false the first term is true and every user is shown;
                // with it unstored it defaults to true and only a differing prefix shows the card.
                if(!getSetting.getBoolean(myKey+whatKeyToVisible, true)||sortType.trim()=="Phone"||!isSamePhonePrefix(user.getp().trim(), getSetting.getString(myKey+"my_phone_number", "000").trim()))
                {
                    visible = true;
                }
                else {
                    visible = false;
                }
            }
        }

        // Overrides every branch above, so the owner's card is never filtered out.
        if(user.getKey().trim().equals(myKey.trim())) {
            visible = true;
        }
        return visible;
    }

    /**
     * Appends one placeholder card whose fields hold their own labels; onCreateView calls it right
     * after clearing users, and the grid gives position 0 the full row.
     */
    private void addSampleUser()
    {
        cardGetSet Person = new cardGetSet();
        Person.setKey("Key");
        Person.setn("Name");
        Person.setType("MCWARON");
        Person.seti("Image");
        Person.setd("Tdiamond");
        Person.setv("Vedio");
        Person.seta("Age");
        Person.setc("Channel");
        Person.setp("Phone");
        Person.setw("LastTime");
         users.addAll(Collections.singleton(Person));
    }

    /**
     * True when the file exists at the path Android uses for this database name; the file is not
     * opened.
     */
    private static boolean databaseExists(Context context, String dbName) {
        return context.getDatabasePath(dbName).exists();
    }


    /**
     * Compares the parts of two numbers that come before their last ten characters. A trimmed
     * length of 11 to 17 keeps the first length minus 10 characters; any other length gives "000".
     * For example "+919876543210" (13) gives "+91" and "919876543210" (12) gives "91", and both
     * parse to 91, so they match.
     */
    public static boolean isSamePhonePrefix(String num1, String num2) {
        String prefix1 = "000";
        String prefix2 = "000";

        if(num1==null||num1.equals(""))
        {
            num1=" ";
        }

        // A null or empty num1 becomes " ", trims to length 0 and keeps "000", so it matches any
        // number whose prefix parses to 0.
        int len1 = num1.trim().length();
        if (len1 == 11) {
            prefix1 = num1.trim().substring(0, 1).trim();
        } else if (num1.trim().length() == 12) {
            prefix1 = num1.trim().substring(0, 2).trim();
        } else if (num1.trim().length() == 13) {
            prefix1 = num1.trim().substring(0, 3).trim();
        } else if (num1.trim().length() == 14) {
            prefix1 = num1.trim().substring(0, 4).trim();
        } else if (num1.trim().length() == 15) {
            prefix1 = num1.trim().substring(0, 5).trim();
        } else if (num1.trim().length() == 16) {
            prefix1 = num1.trim().substring(0, 6).trim();
        } else if (num1.trim().length() == 17) {
            prefix1 = num1.trim().substring(0, 7).trim();
        }

        int len2 = num2.trim().length();
        if (len2 == 11)
            prefix2 = num2.trim().substring(0, 1).trim();
        else if (num2.trim().length() == 12)
            prefix2 = num2.trim().substring(0, 2).trim();
        else if (num2.trim().length() == 13)
            prefix2 = num2.trim().substring(0, 3).trim();
        else if (num2.trim().length() == 14)
            prefix2 = num2.trim().substring(0, 4).trim();
        else if (num2.trim().length() == 15)
            prefix2 = num2.trim().substring(0, 5).trim();
        else if (num2.trim().length() == 16)
            prefix2 = num2.trim().substring(0, 6).trim();
        else if (num2.trim().length() == 17)
            prefix2 = num2.trim().substring(0, 7).trim();

        // Integer.valueOf accepts a leading sign before digits. Any other prefix, such as a lone
        // "+" or "-", "ab" or a space inside it, counts as "000" too.
        if (!prefix1.trim().matches("[+-]?[0-9]+")) prefix1 = "000";
        if (!prefix2.trim().matches("[+-]?[0-9]+")) prefix2 = "000";
        // Comparing parsed integers lets "0" equal "000" and "+91" equal "91"; seven characters at
        // most always fit in an int.
        return Integer.valueOf(prefix1.trim()).equals(Integer.valueOf(prefix2.trim()));
    }
    /**
     * Reads one page of active users from the local table and appends the cards to the given list.
     * The parameters shadow the fields of the same names, so the caller chooses the list, offset
     * and page size. World-profile loads add every row; other loads pass each row through
     * isUserVisible and count the matches to decide whether to fetch another page.
     */
    public void loadUsers(List<cardGetSet> users, GlobalAdapter adapter, ProgressBar progressBar,boolean isWorldProfile,int scrollOffset,int pageSize,String sortType,Context context) {

        SharedPreferences getSetting;
        getSetting = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The owner's key prefixes every setting read here and is compared with each row's key.
        String myKey=context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        int matchedCount =0;
        String whatKeyToVisible="active_filter_subs";
        String whatKeyToWifi="active_Near_By_Users";
        boolean isUseful;

        // Closed at the end of the method in both the found and the not-found case.
        GlobalActiveDatabase dbHelper = new GlobalActiveDatabase(context);


        // Check if the database file exists
        boolean dbExists = databaseExists(context, "global_active.db");
        // Check if the table exists
        boolean tableExists = dbHelper.hasTable("global_active_list", true);


        // Only when both checks pass is a cursor opened; otherwise the progress bar is left as it
        // was and a toast is shown.
        if(dbExists&&tableExists) {


            dbHelper.queryLatestActive(scrollOffset, pageSize,sortType).close();
            Cursor cursor;
            // World profile takes random rows; otherwise the active_Recent_Users setting, default
            // true, chooses newest or oldest first, with sortType passed on.
            if (isWorldProfile) {
                cursor = dbHelper.queryRandomActive(scrollOffset, pageSize);
            } else {
                if (getSetting.getBoolean(myKey+"active_Recent_Users", true))
                    cursor = dbHelper.queryLatestActive(scrollOffset, pageSize,sortType);
                else
                    cursor = dbHelper.queryOldestActive(scrollOffset, pageSize,sortType);
            }


            // Column order is fixed: key, name, image, diamond, vedio, age, phone, channel,
            // email, last time. It must match the insertActive argument order used in
            // syncUserFromCloud.
            while (cursor.moveToNext()) {
                String textKey = cursor.getString(0);
                String textName = cursor.getString(1);
                String textImage = cursor.getString(2);
                String textDiamond = cursor.getString(3);
                String textVedio = cursor.getString(4);
                String textAge = cursor.getString(5);
                String textPhone = cursor.getString(6);
                String textChannel = cursor.getString(7);
                String textEmail = cursor.getString(8);
                String textLastTime = cursor.getString(9);


                // Null columns become "!!" so the trim calls below and later string use never see
                // null.
                if (textKey == null)
                    textKey = "!!";
                if (textName == null)
                    textName = "!!";
                if (textImage == null)
                    textImage = "!!";
                if (textDiamond == null)
                    textDiamond = "!!";
                if (textVedio == null)
                    textVedio = "!!";
                if (textAge == null)
                    textAge = "!!";
                if (textChannel == null)
                    textChannel = "!!";
                if (textPhone == null)
                    textPhone = "!!";
                if (textLastTime == null)
                    textLastTime = "!!";
                if (textEmail == null)
                    textEmail = "!!";


                textKey=textKey.trim();
                textName=textName.trim();
                textImage=textImage.trim();
                textDiamond=textDiamond.trim();
                textVedio=textVedio.trim();
                textAge=textAge.trim();
                textPhone=textPhone.trim();
                textChannel=textChannel.trim();
                textLastTime=textLastTime.trim();
                textEmail=textEmail.trim();



                cardGetSet user = new cardGetSet();

                user.setKey(textKey);
                user.setn(textName);
                user.seti(textImage);
                user.setd(textDiamond);
                user.setv(textVedio);
                user.seta(textAge);
                user.setc(textChannel);
                user.setp(textPhone);
                user.setw(textLastTime);
                user.sete(textEmail);
                // The type string marks which load produced the card, for the adapter to read.
                if (isWorldProfile) {
                    user.setType("RecongizedUsers_ON");
                } else {
                    user.setType("Wifi");
                }

                Log.v(" Active --------->"," Active User Name = "+user.getKey()+"\n");
                Log.v(" Active --------->"," Details = "+textKey+"|::|"+textName+"|::|"+textImage+"|::|"+textDiamond+"|::|"+textVedio+"|::|"+textAge+"|::|"+textChannel+"|::|"+textPhone+"|::|"+textEmail+"|::|"+textLastTime+"\n");

                if (isWorldProfile) {
                    users.addAll(Collections.singleton(user));
                    adapter.notifyDataSetChanged();
                } else {
                    // Filter keys are active_filter_subs and active_Near_By_Users, both defaulting
                    // to true when unset.
                    isUseful = isUserVisible(whatKeyToVisible, true,  whatKeyToWifi, true,  context,  myKey.trim(),  user, sortType);

                    if (isUseful) {
                        users.addAll(Collections.singleton(user));
                        adapter.notifyDataSetChanged();
                        matchedCount++;
                    }


                }

            }
            cursor.close();


            // Hidden only after all rows are read, so a load that fails before this point leaves
            // it showing.
            progressBar.setVisibility(View.GONE);
        }
        else{

            Toast.makeText(context, " Table Active List Not Exist !", Toast.LENGTH_SHORT).show();


        }


        dbHelper.close();


        // Too few matches: retry with the next page after a delay
        if (!isWorldProfile && matchedCount < 2 && scrollOffset < 75 && scrollOffset > 0 && sortType.trim()!="Phone") {
            Log.v(EndlessScrollListener.tag, " Adding filter no one found\n");
            progressBar.setVisibility(View.VISIBLE);
            // The retry uses its own offset and leaves the scrollOffset field alone, so the next
            // scroll still adds 16 to the old field value.
            int newscrollOffset=scrollOffset+16;

            // Only onFinish acts; the 100 ms ticks do nothing. The timer is kept in loadTimers so
            // onDestroyView can cancel it.
            loadTimers.add(new CountDownTimer(retryDelay, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    retryDelay += 500; // Increase retry delay
                    // Retries always use a page size of 16 and the LastTime sort, whatever the
                    // first call used.
                    loadUsers(users, adapter, progressBar, isWorldProfile,newscrollOffset,16,"LastTime",context);
                }
            }.start());
        }
    }

    /**
     * Reads the record at U/<whatKeyToRead> once from Firebase and writes it into the local active
     * table with lastTime as its time, inserting first and updating when the insert returns false.
     */
    public void syncUserFromCloud(String whatKeyToRead,String lastTime,Context context) {
        FirebaseDatabase.getInstance().getReference().child("U").child(whatKeyToRead.trim()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                cardGetSet user = snapshot.getValue(cardGetSet.class);
                // The record's key is taken from the snapshot path, not from the stored fields.
                user.setKey(snapshot.getKey());

                String textKey = user.getKey();
                String textName = user.getn();
                String textImage = user.geti();
                String textDiamond = user.getd();
                String textVedio = user.getv();
                String textAge = user.geta();
                String textPhone = user.getp();
                String textChannel = user.getc();
                String textEmail = user.gete();

                // Nulls become "!!" as in loadUsers, but the values are not trimmed here.
                if (textKey == null)
                    textKey = "!!";
                if (textName == null)
                    textName = "!!";
                if (textImage == null)
                    textImage = "!!";
                if (textDiamond == null)
                    textDiamond = "!!";
                if (textVedio == null)
                    textVedio = "!!";
                if (textAge == null)
                    textAge = "!!";
                if (textChannel == null)
                    textChannel = "!!";
                if (textEmail == null)
                    textEmail = "!!";
                if (textPhone == null)
                    textPhone = "!!";

                // String.valueOf below turns a null lastTime into the text "null".
                String textLastTime=lastTime;

                    GlobalActiveDatabase globalActiveDatabase = new GlobalActiveDatabase(context);

                boolean globalActiveManage=false;
                // The || runs updateActive only when insertActive returns false, so an existing
                // row is updated rather than duplicated.
                globalActiveManage = globalActiveDatabase.insertActive(textKey, textName, textImage, textDiamond, textVedio, textAge, textPhone, textChannel, textEmail, String.valueOf(textLastTime)) ||
                        globalActiveDatabase.updateActive(textKey, textName, textImage, textDiamond, textVedio, textAge, textPhone, textChannel, textEmail, String.valueOf(textLastTime));

                    globalActiveDatabase.close();
                    // A toast appears only when both the insert and the update return false.
                    if(!globalActiveManage)
                    {
                        Toast.makeText(context, "Active  List inserted :: Failed", Toast.LENGTH_SHORT).show();
                    }
            }

            // A cancelled read does nothing, so the local table keeps its old row.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Builds the grid, wires the add button and the endless scroll, then runs the first loads
     * synchronously before returning the view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_frag_myworld, container, false);

        // Set global exception handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), splash.class));

        // Owner key and settings are read once here for the near-by check before the first load.
        String myKey=getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        SharedPreferences getSetting;
        getSetting = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);

        addButton = view.findViewById(R.id.add_notice);
        addButton.setBackground(getActivity().getDrawable(R.drawable.ui_add_camp_logo_240x240));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    RewardManager rewards = new RewardManager();
                    // The int addDiamonds returns for an amount of 0 picks the cost tier shown in
                    // the dialog.
                    int diamond = rewards.addDiamonds(0,"!!",false,false,"!!",getActivity(),getActivity(),null,null);
                    Log.v(EndlessScrollListener.tag, "----------------->Diamond Readed");
                    // Tiers: up to 200 costs 150, up to 1000 costs 200, up to 5000 costs 250,
                    // above costs 300. They match confirmAddCamp, so the cost shown equals the one
                    // deducted there for the same balance.
                    int reqDiamond=200;
                    if(diamond<=200)
                        reqDiamond=150;
                    else if(diamond<=1000)
                        reqDiamond=200;
                    else if(diamond<=5000)
                        reqDiamond=250;
                    else
                        reqDiamond=300;

                    // The focus button carries the addCamp action and the other button
                    // removeDialog; DialogHandler acts on those keys.
                    DialogHandler dialogHandler = new DialogHandler();
                    Map<String, String> notificationData = new HashMap<>();
                    notificationData.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
                    notificationData.put("heading", "Add your Profile Campaign");
                    notificationData.put("message", "Required "+String.valueOf(reqDiamond)+" Diamonds");
                    notificationData.put("unfocus_button", "Cancel");
                    notificationData.put("unfocus_button_action", "removeDialog");
                    notificationData.put("focus_button", "Confirm");
                    notificationData.put("focus_button_action", "addCamp");
                    dialogHandler.showDialog(notificationData, false, getActivity());
                }

            }
        });


        databaseRef = FirebaseDatabase.getInstance().getReference();

        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);

        // The adapter holds the same users list that loadUsers appends to, so notifyDataSetChanged
        // shows new cards.
        adapter = new GlobalAdapter(getActivity(), users);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
         gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two spans, position 0, the placeholder, fills a whole row and every later
                // card takes half a row.
                return position < 1 ? 2 : 1; // The first item takes 2 columns
            }
        });
        gridLayoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);



        // Each load-more request moves the field offset forward by 16 and schedules a load after
        // the current retryDelay.
        recyclerView.setOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {


                 progressBar.setVisibility(View.VISIBLE);
                 scrollOffset+=16;
                 pageSize=16;

                 // scrollOffset and pageSize are read when the timer finishes, not when it is
                 // scheduled, so two quick scrolls both load the later offset.
                 loadTimers.add(new CountDownTimer(retryDelay, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        retryDelay += 500; // Increase retry delay
                        loadUsers(users, adapter, progressBar, false,scrollOffset,pageSize,"LastTime",getActivity());
                    }
                }.start());


            }
        });

        // The list is cleared and the placeholder added before any load, so the placeholder stays
        // at position 0, and the pages start again from the first.
        users.clear();
        scrollOffset=0;
        addSampleUser();
        // With the near-by setting on, default true, the Phone sort load asks for up to 99 rows
        // from offset 0 before the regular page.
        if(getSetting.getBoolean(myKey+"active_Near_By_Users", true))
        loadUsers(users,adapter,progressBar,false,0,99,"Phone",getActivity());
        // The regular page of 16 newest users follows; isUserVisible then hides users with the
        // owner's prefix unless the filter setting is off.
        loadUsers(users,adapter,progressBar,false,scrollOffset,pageSize,"LastTime",getActivity());

        return view;
    }

    /**
     * Timers still pending here would call loadUsers with a view that has gone, so all are
     * cancelled and the list emptied.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (CountDownTimer timer : loadTimers) timer.cancel();
        loadTimers.clear();
    }

    /**
     * Charges the tier cost and, when the balance covers it, writes the current time in base-81
     * seconds to A/<owner key>/w. On a successful write it syncs the owner's U record into the
     * local table and shows a success dialog; when the balance is short it shows how many diamonds
     * are missing.
     */
    public void
    confirmAddCamp(Map<String, String> notificationData,Context context) {

        Log.v(EndlessScrollListener.tag, "onConfirmAddCamp notificationData \n");
        String userEmail = notificationData.get("user_email");
        Log.v(EndlessScrollListener.tag, "----------------->Dialog Confirm");
        String myKey = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("Always_User_Child", "!!!!");
        RewardManager rewards = new RewardManager();
        // The result for an amount of 0 is used as the balance that selects the tier.
        int diamond = rewards.addDiamonds(0, "Checking", false, false, "!!", context, context, null, null);
        Log.v(EndlessScrollListener.tag, "----------------->Diamond Readed");

        // Example: a balance of 180 falls in the up-to-200 tier, needs 150, and is reduced by 150.
        // Every balance above 200 always covers its tier, so only balances under 150 reach the
        // shortfall branch.
        int addDiamond = 0;
        int reqDiamond = 200;
        if (diamond <= 200) {
            addDiamond = -150;
            reqDiamond = 150;
        } else if (diamond <= 1000) {
            addDiamond = -200;
            reqDiamond = 200;
        } else if (diamond <= 5000) {
            addDiamond = -250;
            reqDiamond = 250;
        } else {
            addDiamond = -300;
            reqDiamond = 300;
        }

        // The deduction happens before the Firebase write is started.
        if (diamond >= reqDiamond) {
            rewards.addDiamonds(addDiamond, "!!", false, false, "!!", context, context, null, null);
            Log.v(EndlessScrollListener.tag, "----------------->My Diamond reduced");


            // Current time in whole seconds since the epoch, cast to int and encoded by
            // RewardManager.toBase81.
            String base81LastTime = RewardManager.toBase81((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));


            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("A").child(myKey);
            if (base81LastTime == null || base81LastTime.equals(""))
                base81LastTime = " ";

            String lastTime=base81LastTime.trim();
            if (lastTime == null)
                lastTime = "!!";
            // lastTime is reassigned above and so cannot be captured by the listener; this final
            // copy can.
            String savedLastTime = lastTime;
            // The same string is written to Firebase and passed to syncUserFromCloud, so the cloud
            // and local times match.
            databaseReference.child("w").setValue(lastTime).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Log.i(EndlessScrollListener.tag, "--------------------> Set  Profile Camp success");
                    // Update the local db

                    syncUserFromCloud(myKey.trim(),savedLastTime.trim(),context);

                    Log.v(EndlessScrollListener.tag, "local Database Updated");


                    // Both buttons of this dialog carry the successAddCamp action.
                    DialogHandler dialogHandler = new DialogHandler();
                    Map<String, String> notificationData = new HashMap<>();
                    notificationData.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
                    notificationData.put("heading", "Successfully added your Profile Campaign");
                    notificationData.put("message", "May take 30 minutes to update");
                    notificationData.put("unfocus_button", "x");
                    notificationData.put("unfocus_button_action", "successAddCamp");
                    notificationData.put("focus_button", "Ok");
                    notificationData.put("focus_button_action", "successAddCamp");
                    dialogHandler.showDialog(notificationData, false, context);
                    Log.i(EndlessScrollListener.tag, "Dialog showing successfully ");

                }
            }).addOnFailureListener(new OnFailureListener() {
                // A failed write shows only a toast; no sync or dialog follows.
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.e(EndlessScrollListener.tag, "  --------------------> Set  Profile Camp failure\n");
                    Toast.makeText(context, " Soory, Set Profile Camp Failed!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            DialogHandler dialogHandler = new DialogHandler();
            Map<String, String> dialogData = new HashMap<>();
            dialogData.put("imageR", String.valueOf(R.drawable.ui_channel_logo_96x96));
            dialogData.put("heading", "Not sufficient diamonds");
            // Example: a balance of 100 needs 150, so the message asks for 50 more.
            dialogData.put("message", "Need More " + String.valueOf(reqDiamond - diamond) + " Diamond");
            dialogData.put("unfocus_button", "x");
            dialogData.put("unfocus_button_action", "removeDialog");
            dialogData.put("focus_button", "Ok");
            dialogData.put("focus_button_action", "removeDialog");
            dialogHandler.showDialog(dialogData, false, context);

        }
    }
}
