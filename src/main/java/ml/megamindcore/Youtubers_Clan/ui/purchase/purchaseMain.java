/*
 * Presents one of three membership offers, chosen by the "type" intent extra, sells it as a
 * one-time Play Billing product, and records the paid purchase in Firebase and local preferences.
 * onCreate styles the screen for platinum, premium or basic and calls startBillingConnection with
 * the matching product id. Once setup succeeds, queryProductDetails stores productDetails and
 * refreshes the price, and a click on join runs makePurchase. purchasesUpdatedListener hands each
 * successful purchase to handlePurchaseUpdate, which keeps it in currentPurchase and consumes it
 * through showPurchaseComplete. A successful consume leads to registerPurchase, which writes the
 * order to Firestore and the Realtime Database, sets flags in the "Setting" preferences, grants
 * diamonds, raises the "Counter" count and, for premium tiers, copies the user's card into the
 * local premium list.
 */
package ml.megamindcore.Youtubers_Clan.ui.purchase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableList;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.database.PremiumListDatabase;

import ml.megamindcore.Youtubers_Clan.modules.getterSetters.cardGetSet;
import ml.megamindcore.youtuberssub4sub20.R;

import reward.RewardManager;

/**
 * Fields hold the views found in onCreate and the billing state shared by the callbacks;
 * productDetails must be filled before makePurchase runs, and currentPurchase is the purchase that
 * showPurchaseComplete consumes.
 */
public class purchaseMain extends AppCompatActivity {
    LinearLayout purchaseSection;
    ImageView membershipLogo;
    ImageView diamondIcon;
    ImageView premiumIcon;
    ImageView blockIcon;
    ImageView purchaseIcon;
    TextView headingText;
    TextView subHeadingText;
    TextView priceText;
    TextView diamondText;
    TextView premiumText;
    TextView blockText;
    TextView purchaseText;
    Button joinButton;
    Button closeButton;
    Button mailButton;
    private BillingClient billingClient;
    /**
     * Set only by queryProductDetails from the first returned product, then read by updateDisplay
     * and makePurchase.
     */
    private ProductDetails productDetails;
    /**
     * Overwritten by every purchase passed to handlePurchaseUpdate, so it always refers to the
     * latest one.
     */
    private Purchase currentPurchase;
    Intent intent;

    LinearLayout topLeftBg;
    LinearLayout topRightBg;
    LinearLayout bottomBg;
    LinearLayout diamondSection;
    LinearLayout premiumSection;
    LinearLayout blockSection;
    String membershipTier = "basic";
    /**
     * Obtained when the activity is constructed and used only by registerPurchase for the order
     * document.
     */
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ui_purchase_layout);

        SharedPreferences sharedPreferences =
                getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences_advertisement =
                getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String always_user_child = sharedPreferences_advertisement.getString("Always_User_Child", "!!!!");

        // The "rotate" setting locks the screen to portrait; when it is false or missing, the
        // default orientation is kept.
        boolean rotate = sharedPreferences.getBoolean("rotate", false);
        if (rotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        intent = getIntent();
        // Expected to be "platinum", "premium" or "basic"; it decides both the styling and the
        // product id sold.
        String membershipType = intent.getStringExtra("type");
        bottomBg = (LinearLayout) findViewById(R.id.bottom_bg);
        topRightBg = (LinearLayout) findViewById(R.id.top_bg_right);
        topLeftBg = (LinearLayout) findViewById(R.id.top_bg_left);

        membershipLogo = (ImageView) findViewById(R.id.membershipLogo);
        headingText = (TextView) findViewById(R.id.membershipHeading);
        subHeadingText = (TextView) findViewById(R.id.membershipSubHeading);
        priceText = (TextView) findViewById(R.id.membershipPrice);

        diamondSection = (LinearLayout) findViewById(R.id.s1);
        diamondIcon = (ImageView) findViewById(R.id.i1);
        diamondText = (TextView) findViewById(R.id.t1);

        premiumSection = (LinearLayout) findViewById(R.id.s2);
        premiumIcon = (ImageView) findViewById(R.id.i2);
        premiumText = (TextView) findViewById(R.id.t2);

        blockSection = (LinearLayout) findViewById(R.id.s3);
        blockIcon = (ImageView) findViewById(R.id.i3);
        blockText = (TextView) findViewById(R.id.t3);

        purchaseSection = (LinearLayout) findViewById(R.id.s4);
        purchaseIcon = (ImageView) findViewById(R.id.i4);
        purchaseText = (TextView) findViewById(R.id.t4);

        joinButton = (Button) findViewById(R.id.join);
        closeButton = (Button) findViewById(R.id.close);
        mailButton = (Button) findViewById(R.id.mail);

        // Trimming lets a value with stray spaces still match; a value matching no branch leaves
        // the layout unstyled and never calls startBillingConnection.
        membershipType = membershipType.trim();
        membershipTier = membershipType;
        if (membershipType.equals("platinum")) {

            topLeftBg.setBackgroundResource(R.drawable.gradient_purple_cross_left);
            topRightBg.setBackgroundResource(R.drawable.gradient_purple_cross_right);
            bottomBg.setBackgroundResource(R.drawable.gradient_purple_left);

            membershipLogo.setBackgroundResource(R.drawable.ui_adv_logo_240x240);
            headingText.setText("Platinum");
            subHeadingText.setText("Membership");
            // This fixed text shows only until the product query answers, when updateDisplay
            // replaces it with the store's price strings.
            priceText.setText("Only 4$");

            diamondSection.setVisibility(View.VISIBLE);
            diamondIcon.setBackgroundResource(R.drawable.ui_diamond_logo_240x240);
            diamondText.setText("+5000 Diamonds");

            premiumSection.setVisibility(View.VISIBLE);
            premiumIcon.setBackgroundResource(R.drawable.ui_pre_logo_240x240);
            premiumText.setText("Premium List Member");

            blockSection.setVisibility(View.VISIBLE);
            blockIcon.setBackgroundResource(R.drawable.ui_block_96x96);
            blockText.setText("No Advertisements");

            purchaseSection.setVisibility(View.VISIBLE);
            purchaseIcon.setBackgroundResource(R.drawable.ui_purchase_96x96);
            purchaseText.setText("Premium features");

            joinButton.setBackgroundResource(R.drawable.button_round_corner_long_purple);
            // The id sent to Play must be one of the three ids that registerPurchase compares
            // against, or the purchase falls into its basic defaults.
            membershipType = "platinum_membership";
            startBillingConnection(membershipType);

        } else if (membershipType.equals("premium")) {

            topLeftBg.setBackgroundResource(R.drawable.gradient_yellow_cross_left);
            topRightBg.setBackgroundResource(R.drawable.gradient_yellow_cross_right);
            bottomBg.setBackgroundResource(R.drawable.gradient_yellow_left);

            membershipLogo.setBackgroundResource(R.drawable.ui_pre_logo_240x240);
            headingText.setText("Premium");
            subHeadingText.setText("Membership");
            priceText.setText("Only 3$");

            diamondSection.setVisibility(View.VISIBLE);
            diamondIcon.setBackgroundResource(R.drawable.ui_diamond_logo_240x240);
            diamondText.setText("+3000 Diamonds");

            premiumSection.setVisibility(View.VISIBLE);
            premiumIcon.setBackgroundResource(R.drawable.ui_pre_logo_240x240);
            premiumText.setText("Premium List Member");

            blockSection.setVisibility(View.VISIBLE);
            blockIcon.setBackgroundResource(R.drawable.ui_block_96x96);
            blockText.setText("No Advertisements");

            purchaseSection.setVisibility(View.VISIBLE);
            purchaseIcon.setBackgroundResource(R.drawable.ui_purchase_96x96);
            purchaseText.setText("Premium features");

            joinButton.setBackgroundResource(R.drawable.button_round_corner_long);
            membershipType = "premium_membership";
            startBillingConnection(membershipType);

        } else if (membershipType.equals("basic")) {

            topLeftBg.setBackgroundResource(R.drawable.gradient_blue_cross_left);
            topRightBg.setBackgroundResource(R.drawable.gradient_blue_cross_right);
            bottomBg.setBackgroundResource(R.drawable.gradient_blue_left);

            membershipLogo.setBackgroundResource(R.drawable.ui_pro_logo_240x240);
            headingText.setText("Basic");
            subHeadingText.setText("Membership");
            priceText.setText("Only 2$");

            diamondSection.setVisibility(View.VISIBLE);
            diamondIcon.setBackgroundResource(R.drawable.ui_diamond_logo_240x240);
            diamondText.setText("+2000 Diamonds");

            // GONE removes the row from layout, so basic shows only the diamond and no-ads rows
            // and no gap is left.
            premiumSection.setVisibility(View.GONE);

            blockSection.setVisibility(View.VISIBLE);
            blockIcon.setBackgroundResource(R.drawable.ui_block_96x96);
            blockText.setText("No Advertisements");

            purchaseSection.setVisibility(View.GONE);

            joinButton.setBackgroundResource(R.drawable.button_round_corner_long_blue);

            // Same pattern as the other tiers: the display name is turned into the store product
            // id before connecting.
            membershipType = "basic_membership";
            startBillingConnection(membershipType);
        }
        // Opens an email draft through email.EmailHelper with a fixed subject and greeting, using
        // this activity as the context.
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email.EmailHelper shareClass = new email.EmailHelper();
                shareClass.composeEmail("Youtubers Clan MemberShip",
                        "Sir/Mam, ", purchaseMain.this);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences.Editor editor =
                getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();
        // makePurchase depends on productDetails, which the asynchronous query fills after the
        // billing connection is ready.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makePurchase(view);
            }
        });
    }

    /**
     * Registered on the client in startBillingConnection, so the result of every launched purchase
     * flow arrives here. Only a result equal to OK with a non-null list is processed;
     * USER_CANCELED and all other outcomes are just logged, leaving nothing to retry.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            if (billingResult.a() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchaseUpdate(purchase);
                }
            } else {
                if (billingResult.a() ==
                        BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.i("InAppPurchaseTag", "onPurchasesUpdated: Purchase Canceled");
                } else {
                    Log.i("InAppPurchaseTag", "onPurchasesUpdated: Error");
                }
            }
        }
    };

    /**
     * The purchase is stored before the state check, so even a purchase not in PURCHASED state
     * replaces currentPurchase; only PurchaseState.PURCHASED, matched against purchase.e(), goes
     * on to completion.
     */
    private void handlePurchaseUpdate(@NonNull Purchase purchase) {
        currentPurchase = purchase;

        switch (purchase.e()) {
            case Purchase.PurchaseState.PURCHASED: {
                // Posted to the UI thread because showPurchaseComplete changes subHeadingText and
                // may show a toast.
                runOnUiThread(this::showPurchaseComplete);
            }
            break;
        }
    }

    /**
     * Converts epoch milliseconds to "dd-MM-yyyy" in the device's default time zone; on a UTC
     * device, 0 gives "01-01-1970", and Locale.ENGLISH keeps the digits Western.
     */
    private String formatDate(long time) {
        Calendar calendar =
                Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(time);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }

    /**
     * Uses the same limit as registerPurchase from the other side: a count of 10 continues (10 >
     * 10 is false), while 11 stops with the toast before any consume.
     */
    private void showPurchaseComplete() {
        // Over the limit the purchase is left unconsumed (so unacknowledged, and Play refunds it)
        if (getPurchaseCount() > 10) {
            Toast.makeText(getApplicationContext(), " Error , Too Many Purchased! ", Toast.LENGTH_SHORT).show();
            return;
        }
        subHeadingText.setText("Purchase Complete");
        // Consumes the stored purchase; registration happens only after the consume callback
        // reports success.
        consumePurchase(currentPurchase);
    }

    /**
     * Queries a single one-time product ("inapp") by the given id; it is called only from the
     * setup callback after a successful connection.
     */
    private void queryProductDetails(String membershipType) {

        QueryProductDetailsParams params = QueryProductDetailsParams.a()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.a()
                        .b(membershipType)
                        .c("inapp")
                        .a()))
                .a();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                // Only the first entry is used because just one id was asked for; an empty list
                // leaves productDetails unchanged and the button state as it was, whatever the
                // billingResult says.
                if (!productDetailsList.isEmpty()) {
                    productDetails = productDetailsList.get(0);
                    runOnUiThread(this::updateDisplay);
                } else {
                    Log.i("InAppPurchaseTag", "onProductDetailsResponse: No products");
                }
            }

            // Enables join and shows two strings from productDetails.a(), joined with no
            // separator, in place of the fixed price text.
            private void updateDisplay() {
                joinButton.setEnabled(true);
                priceText.setText(productDetails.a().a() +
                        productDetails.a().b());
            }
        });
    }

    /**
     * The success toast is shown before RewardManager.addDiamonds is called, so it appears
     * whatever that call does; the given context is passed for both context arguments.
     */
    public void addDiamonds(int diamonds, Context context) {
        Toast.makeText(getApplicationContext(),
                "Diamond Added :: Success", Toast.LENGTH_SHORT).show();
        reward.RewardManager rewards = new reward.RewardManager();
        rewards.addDiamonds(diamonds,
                "Purchase Diamond", false, false, "!!",
                context, context, null, null);
    }

    /**
     * Builds ConsumeParams from purchase.g(), the same value registerPurchase later receives as
     * its token. Only an OK response leads to registration; any other code does nothing, so that
     * purchase stays unconsumed and unregistered.
     */
    public void consumePurchase(@NonNull final Purchase purchase) {
        ConsumeParams params =
                ConsumeParams.b()
                        .b(purchase.g())
                        .a();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                    // Moved to the UI thread because the follow-up sets text and shows toasts.
                    runOnUiThread(() -> showConsumeResult(purchase));
                }
            }

            private void showConsumeResult(Purchase purchase) {
                subHeadingText.setText("Purchase consumed");
                // Takes the first id in purchase.d() as productId and passes the other accessors
                // in registerPurchase's parameter order: token, developerPayoutD, orderId, timeD
                // (purchase.f() formatted by formatDate), jsonD and signatureD.
                registerPurchase((String) purchase.d().get(0), purchase.g(), purchase.a()
                        , purchase.b(), formatDate(purchase.f()), purchase.c(), purchase.h());
            }
        };

        billingClient.consumeAsync(params, listener);
    }

    /**
     * Reads the node U/<uuid> once and copies that card into the local PremiumListDatabase,
     * storing link as the last column; registerPurchase calls it with the child id and the encoded
     * registration time.
     */
    public void saveGlobalPremiumList(String uuid, String link) {
        DatabaseReference r_list = FirebaseDatabase.getInstance().getReference();
        DatabaseReference US = r_list.child("U").child(uuid.trim());
        US.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                cardGetSet photo = snapshot.getValue(cardGetSet.class);
                // The key comes from the snapshot rather than the stored data, so it is the
                // trimmed uuid used in the path.
                photo.setKey(snapshot.getKey());

                String key = photo.getKey();
                String name = photo.getn();
                String img = photo.geti();
                String language = photo.getd();
                String category = photo.getv();
                String clan = photo.geta();
                String description = photo.getp();
                String status = photo.getc();
                String gender = photo.gete();

                // Each missing field is replaced by "!!", so every column handed to the local
                // database gets a string.
                if (key == null) {
                    key = "!!";
                }
                if (name == null) {
                    name = "!!";
                }
                if (img == null) {
                    img = "!!";
                }
                if (language == null) {
                    language = "!!";
                }
                if (category == null) {
                    category = "!!";
                }
                if (clan == null) {
                    clan = "!!";
                }
                if (description == null) {
                    description = "!!";
                }
                if (status == null) {
                    status = "!!";
                }
                if (gender == null) {
                    gender = "!!";
                }

                PremiumListDatabase premiumCategoryDatabase = new PremiumListDatabase(getApplicationContext());
                // An insert is tried first; when it returns false, the row is updated instead, and
                // a toast appears only when both report failure.
                boolean insert = premiumCategoryDatabase.insertPremium(key,
                        name, img, language, category, clan
                        , description, status, gender, String.valueOf(link));
                if (insert) {
                    Log.d("InAppPurchaseTag", "Local: insert_Global_premium_list");
                } else {
                    boolean update = premiumCategoryDatabase.updatePremium(key, name, img, language, category, clan
                            , description, status, gender, String.valueOf(link));
                    if (update) {
                        Log.d("InAppPurchaseTag", "Local: update_Globals_premium_List");
                    } else {
                        Toast.makeText(getApplicationContext(), "Premium  List inserted :: Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Returns the stored "Purchasing_count" from the "Counter" preferences, or 0 if it was never
     * written.
     */
    public int getPurchaseCount() {
        SharedPreferences sharedCount = getSharedPreferences("Counter", Context.MODE_PRIVATE);

        return sharedCount.getInt("Purchasing_count", 0);
    }

    /**
     * Read, add one, write: a stored 3 becomes 4. Because apply updates the in-memory preferences
     * at once, the log below already reads the new value.
     */
    public void incrementPurchaseCount() {

        SharedPreferences sharedCount = getSharedPreferences("Counter", Context.MODE_PRIVATE);

        SharedPreferences.Editor editorCount = sharedCount.edit();
        editorCount.putInt("Purchasing_count", sharedCount.getInt("Purchasing_count", 0) + 1);

        editorCount.apply();
        Log.i("Purchasing_count_write:", " " + sharedCount.getInt("Purchasing_count", 0));
    }

    /**
     * The productId picks the tier. platinum_membership uses "Adv_Users", 5000 diamonds and
     * location "Z"; premium_membership uses "Pre_Users", 3000 and "Y". Any other id keeps
     * "Pro_Users", 2000 and "X", and only basic_membership also updates "Pro_readed".
     */
    public void registerPurchase(String productId, String token, String developerPayoutD, String orderId, String timeD, String jsonD, String signatureD) {

        String user_id, user_email, user_display_name, database_location_premium, always_user_child;
        SharedPreferences sharedPreferences =
                getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_Setting = sharedPreferences.edit();
        always_user_child = sharedPreferences.getString("Always_User_Child", "!!!!");
        String type = "Staus_Me_Pro";
        String collection = "Pro_Users";
        int diamond = 2000;
        String membership_type = "X";
        Log.d("InAppPurchaseTag", "membershipType:" + productId);
        if (productId.equals("platinum_membership")) {
            type = "Staus_Me_Advanced";
            collection = "Adv_Users";
            diamond = 5000;
            membership_type = "Z";

            // Prepends "|::|" and the trimmed child id to the stored list, so child "abc" with the
            // default list gives "|::|abc|::::::|". This runs before the count check, so it
            // happens even when registration is refused.
            String update_readed_list = sharedPreferences.getString("ProPre_readed", "|::::::|");

            editor_Setting.putString("ProPre_readed", "|::|" + always_user_child.trim() + update_readed_list);

            editor_Setting.apply();
        } else if (productId.equals("premium_membership")) {
            type = "Staus_Me_Premium";
            collection = "Pre_Users";
            diamond = 3000;
            membership_type = "Y";
            String update_readed_list = sharedPreferences.getString("Pre_readed", "|::::::|");
            editor_Setting.putString("Pre_readed", "|::|" + always_user_child.trim() + update_readed_list);
            editor_Setting.apply();
        } else {
            if (productId.equals("basic_membership")) {
                String update_readed_list = sharedPreferences.getString("Pro_readed", "|::::::|");
                editor_Setting.putString("Pro_readed", "|::|" + always_user_child.trim() + update_readed_list);
                editor_Setting.apply();
                type = "Staus_Me_Pro";
            }
        }
        Log.d("InAppPurchaseTag", "Location:" + membership_type);

        // Purchases are only registered while the local counter is at most 10
        if (Integer.valueOf(getPurchaseCount()) <= 10) {

            // Current time in whole seconds is encoded by RewardManager.toBase81; the result is
            // stored as "Time" in Firestore and as "w" in the Realtime Database, and it is passed
            // as the link to saveGlobalPremiumList.
            int time = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            String current_time = RewardManager.toBase81(time);
            if (current_time == null) {
                current_time = " ";
            }
            if (current_time.equals("")) {
                current_time = " ";
            }

            current_time = current_time.trim();
            Map<String, String> user = new HashMap<>();
            // user_id comes from Always_User_Child. The next three variables read Always_User_Uid,
            // Always_User_Email and Always_User_Display_Name, so the "UUID", "Email" and "User
            // Name" entries match those preference keys, not the variable names.
            user_id = sharedPreferences.getString("Always_User_Child", "!!!!");

            user_email = sharedPreferences.getString("Always_User_Uid", "!!!!");
            user_display_name = sharedPreferences.getString("Always_User_Email", "!!!!");
            database_location_premium = sharedPreferences.getString("Always_User_Display_Name", "!!!!");

            user.put("UUID", String.valueOf(user_email));
            user.put("Email", String.valueOf(user_display_name));
            user.put("User Name", String.valueOf(database_location_premium));

            user.put("Time", String.valueOf(current_time));
            user.put("Free", "No");

            // The map key is literally "Token:" with the colon, so anything reading these
            // documents must use that exact key.
            user.put("Token:", token);
            user.put("Payout", developerPayoutD);
            user.put("Time_purchase", timeD);
            user.put("OrderId", orderId);
            user.put("Json", jsonD);
            user.put("Signature", signatureD);

            // The document id is the trimmed child id followed by the purchase token, giving one
            // document per purchase; set replaces a document written earlier for the same token.
            // The outcome is only reported by toast and does not block the steps below, which run
            // at once.
            firestore.collection(collection)
                    .document(user_id.trim() + token)
                    .set(user)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Toast.makeText(getApplicationContext(),
                                    "Registered successfully! ", Toast.LENGTH_SHORT).show();

                        }

                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            Toast.makeText(getApplicationContext(),
                                    "Registered ERROR! " + e.toString(), Toast.LENGTH_SHORT).show();

                            Log.d("TAG", e.toString());
                        }
                    });

            // A null or empty token becomes a single space, which the trim below turns into an
            // empty string; only a token equal to "0000" after trimming is refused.
            String developeToken = " ";
            if (token != null) {
                if (!token.equals("")) {
                    developeToken = token;
                }
            }
            SharedPreferences.Editor editor_dev =
                    getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit();

            developeToken = developeToken.trim();

            if (!developeToken.equals("0000")) {

                // The count rises before the database writes, so every accepted registration
                // counts toward the limit checked above.
                incrementPurchaseCount();

                DatabaseReference r = FirebaseDatabase.getInstance().getReference();
                // Writes the encoded time to <membership_type>/<user_id>/w; a platinum purchase
                // also writes Y/<user_id>/w, the same location used by premium.
                DatabaseReference US = r.child(membership_type).child(user_id);
                if (current_time == null) {
                    current_time = "!!";
                }
                US.child("w").setValue(current_time);

                if (productId.equals("platinum_membership")) {
                    String database_location_g = "Y";
                    DatabaseReference r_g = FirebaseDatabase.getInstance().getReference();
                    DatabaseReference US_g = r_g.child(database_location_g).child(user_id);

                    US_g.child("w").setValue(current_time);
                }

                // Ad display is switched off under the untrimmed child id plus
                // "advertisement_release", and the tier flag is set under the trimmed id plus
                // type, for example "abcStaus_Me_Pro".
                editor_dev.putBoolean(always_user_child + "advertisement_release", false);
                editor_dev.apply();
                editor_dev.putBoolean(user_id.trim() + type, true);

                editor_dev.apply();
                addDiamonds(diamond, getApplicationContext());

                // Only premium and platinum are added to the premium list. The success toast shows
                // at once, before the single read in saveGlobalPremiumList has answered.
                if (productId.equals("premium_membership") || productId.equals("platinum_membership")) {
                    saveGlobalPremiumList(always_user_child.trim(), current_time.trim());

                    Toast.makeText(getApplicationContext(), "Premium  List inserted :: Success", Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(getApplicationContext(), "Wrong Token ERROR! Contact Developer ", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), " Error , Too Many Purchased! ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Wraps productDetails in the flow parameters and opens the Play purchase screen; the result
     * arrives later in purchasesUpdatedListener, not from this call.
     */
    public void makePurchase(View view) {
        BillingFlowParams purchaseParams =
                BillingFlowParams.a()
                        .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.a()
                                .setProductDetails(productDetails)
                                .a()))
                        .a();

        billingClient.launchBillingFlow(this, purchaseParams);
    }

    /**
     * Builds a new client wired to purchasesUpdatedListener and connects. Only an OK setup result
     * leads to queryProductDetails, using the id captured from the argument; a lost connection is
     * only logged, and no reconnect is attempted here.
     */
    private void startBillingConnection(String membershipType) {
        Log.v("Purchasing_count_write:", "billingClient build");
        billingClient = BillingClient.newBuilder(purchaseMain.this)
                .setListener(purchasesUpdatedListener)
                .b()
                .a();

        BillingClientStateListener clientStateListener =
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.a() == BillingClient.BillingResponseCode.OK) {
                            Log.i("InAppPurchaseTag", "OnBillingSetupFinish connected");

                            queryProductDetails(membershipType);
                        } else {

                            Log.i("InAppPurchaseTag", "OnBillingSetupFinish failed");
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.i("InAppPurchaseTag", "OnBillingSetupFinish connection lost");
                    }
                };

        billingClient.startConnection(clientStateListener);
    }

}
