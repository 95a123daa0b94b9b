/*
 * Shows a one-column list of three membership offers on a full-screen page with a back button and
 * a fixed heading. onCreate binds the views, gives the offers list to a HomeAdapter, then fills
 * that same list with basic, premium and platinum entries. Each entry is a homeGetSet with only
 * its type set. The add methods write into the offers field, so they must run after onCreate has
 * created it.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.HomeAdapter;
import app.ui.CrashHandler;
import ml.megamindcore.Youtubers_Clan.modules.getterSetters.homeGetSet;
import ml.megamindcore.youtuberssub4sub20.R;

public class purchaseOffers extends AppCompatActivity {

    Button backButton;
    ImageView appBarIcon;
    TextView headingView,notFoundView;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Shared with the adapter from onCreate onward and null until then, so calling an add method
     * earlier fails.
     */
    private List<homeGetSet> offers;

    public void addPremiumOffer(){
        homeGetSet offer = new homeGetSet();
        offer.setType("premium");
        // Collections.singleton wraps the one offer, so addAll appends exactly one item to the end
        // of the list.
        offers.addAll(Collections.singleton(offer));}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigning the layout of the activity
        setContentView(R.layout.n_message);

        // From here on, uncaught exceptions on any thread go to a CrashHandler built with the
        // application context and navigationMain.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));


        // Assigning the back button id to show the function implementation
        backButton = (Button) findViewById(R.id.backing);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity to exit
            finish();
            }
        });


        // Assigning the app bar icon
        appBarIcon = (ImageView) findViewById(R.id.iconAppBar);
        appBarIcon.setImageResource(R.drawable.ui_purchase_96x96);

        // Assigning the Heading View
        headingView = (TextView) findViewById(R.id.heading);
        headingView.setText("Purchase Membership");

        // Assigning the Text
        notFoundView=findViewById(R.id.notFound);

        // Assigning the progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBaring);

        // Assigning the Recycler View
        recyclerView=(RecyclerView) findViewById(R.id.recyclerViewing);
        recyclerView.setHasFixedSize(true);


        // Assigning the properties of the adapter
        RecyclerView.LayoutManager layoutManager=new GridLayoutManager(getApplicationContext(),1);
        ((LinearLayoutManager) layoutManager).setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);


        // Assigning the values of the list
        offers=new ArrayList<>();
        adapter=new HomeAdapter(getApplicationContext(),offers);
        recyclerView.setAdapter(adapter);


        // Adding the membership offers
        offers.clear();
        addBasicOffer();
        addPremiumOffer();
        addPlatinumOffer();

        // Setting the visibility of the progress bar to GONE
        progressBar.setVisibility(View.GONE);


    }

    public void addBasicOffer(){
        homeGetSet offer = new homeGetSet();
        offer.setType("basic");
        offers.addAll(Collections.singleton(offer));}

    public void addPlatinumOffer(){
        homeGetSet offer = new homeGetSet();
        offer.setType("platinum");
        offers.addAll(Collections.singleton(offer));}


}
