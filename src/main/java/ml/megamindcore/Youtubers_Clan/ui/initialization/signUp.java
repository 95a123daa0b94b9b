/*
 * Signs a user in with Google through Firebase, then sends them to the channel search or the data
 * refresh screen. Each of the three buttons shows a progress dialog and launches the Google
 * sign-in intent. The result returns through onActivityResult, and firebaseAuthWithGoogle
 * exchanges the account's ID token for a Firebase credential. routeUser then saves the user's id,
 * a short child id, email, display name and photo URL under the "Setting" preferences, and looks
 * for that child id in the local youtubers.db channel rows to choose the next screen. onStart also
 * calls routeUser, so a user already signed in to Firebase skips this screen.
 */
package ml.megamindcore.Youtubers_Clan.ui.initialization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import app.database.YoutuberDatabase;
import ml.megamindcore.Youtubers_Clan.ui.initialization.modules.searchChannel;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.youtuberssub4sub20.R;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class signUp extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    // Private instance variables
    private EditText emailField;
    private EditText passwordField;
    /**
     * Set in onCreate and set again in routeUser. onStart reads it, so it relies on onCreate
     * having run first.
     */
    private FirebaseAuth auth;
    private GoogleSignInClient signInClient;
    /**
     * A new dialog is created on each button press, and the sign-in callbacks dismiss whichever
     * one is current.
     */
    private ProgressDialog progressDialog;
    String logTag="signUp: ";

    private SignInButton googleSignInButton;

    private Button loginButton;
    private Button forgotButton;

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * True only when the named database file exists in the app's database directory. It neither
     * opens nor creates the database.
     */
    private static boolean databaseExists(Context context, String dbName) {
        return context.getDatabasePath(dbName).exists();
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is used, which the options in onCreate request with the web client id.
        // The access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Both branches dismiss the dialog first. A failure passes null on, and
                        // routeUser answers that with only a log warning, so the buttons stay
                        // available for another try.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            progressDialog.dismiss();
                            FirebaseUser user = auth.getCurrentUser();
                            onAuthComplete(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            progressDialog.dismiss();
                            Toast.makeText(signUp.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                            onAuthComplete(null);
                        }
                    }
                });
    }

    private void startSignIn() {
       Intent signInIntent = signInClient.getSignInIntent();
        // This request code must equal the one checked in onActivityResult, where it is declared
        // again separately.
        int RC_SIGN_IN = 1212;
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void onAuthComplete(FirebaseUser user) {
        super.onStart();
        routeUser(user);
    }

    /**
     * Stores the signed-in user's fields and opens the next screen in place of this one, so back
     * from it does not route again. A null user only logs a warning and leaves this screen open.
     */
    public void routeUser(FirebaseUser currentUser) {

        if (currentUser != null) {

            SharedPreferences settings = getSharedPreferences("Setting", 0);
            SharedPreferences.Editor editor = settings.edit();

            // The stored fields come from FirebaseAuth's current user rather than from
            // currentUser, which only serves as the null check here.
            auth = FirebaseAuth.getInstance();
            String user_id = auth.getCurrentUser().getUid();
            String user_email = auth.getCurrentUser().getEmail();
            String user_display = auth.getCurrentUser().getDisplayName();
            // String.valueOf turns a missing photo URL into the text "null", so the empty check
            // below never sees null.
            String user_img = String.valueOf(auth.getCurrentUser().getPhotoUrl());
            String user_id_child = user_id;

            // The child id is the first character plus the last three. For example, "abcdef" gives
            // "a" + "def" = "adef", and "abc" gives "aabc". Ids shorter than three characters are
            // kept whole.
            if (user_id.length() >= 3) {
                user_id_child = user_id.substring(0, 1) + user_id.substring(user_id.length() - 3);
            }

            Log.v(logTag, "user_id : " + user_id + "\n");
            Log.v(logTag, "user_email : " + user_email + "\n");
            Log.v(logTag, "user_display : " + user_display + "\n");
            Log.v(logTag, "user_img : " + user_img + "\n");
            Log.v(logTag, "user_child : " + user_id_child + "\n");


            // An empty or null value is swapped for a single space and then trimmed, so it is
            // stored as an empty string rather than null. Each apply writes asynchronously.
            if (user_id.equals("")) {
                user_id = " ";
            }
            editor.putString("Always_User_Uid", user_id.trim());
            editor.apply();

            if (user_id_child.equals("")) {
                user_id_child = " ";
            }
            editor.putString("Always_User_Child", user_id_child.trim());
            editor.apply();

            if (user_email == null || user_email.equals("")) {
                user_email = " ";
            }
            editor.putString("Always_User_Email", user_email.trim());
            editor.apply();

            if (user_display == null || user_display.equals("")) {
                user_display = " ";
            }
            editor.putString("Always_User_Display_Name", user_display.trim());
            editor.apply();

            if (user_img.equals("")) {
                user_img = " ";
            }
            editor.putString("Always_User_Google_Image", user_img.trim());
            editor.apply();


            Intent intent;
            if (databaseExists(getApplicationContext(), "youtubers.db")) {
                // Making the object of the databaseHelper class for the database operation
                YoutuberDatabase db = new YoutuberDatabase(this);

                auth = FirebaseAuth.getInstance();

                // Column 0 of each channel row is trimmed and compared with the child id computed
                // above. One match anywhere in the rows is enough.
                Cursor channelCursor = db.queryChannelSnippet();

                // An empty table only shows a toast. The loop then finds nothing, so the user goes
                // to searchChannel.
                if (channelCursor.getCount() == 0) {
                    Toast.makeText(getApplicationContext(), "Ready", Toast.LENGTH_SHORT).show();
                }

                Boolean flag = false;
                String rowUserChild;
                while (channelCursor.moveToNext()) {
                    rowUserChild = channelCursor.getString(0);
                    if (rowUserChild == null || rowUserChild.equals("")) {
                        rowUserChild = " ";
                    }
                    if (rowUserChild.trim().equals(user_id_child.trim())) {
                        flag = true;
                    }
                }
                channelCursor.close();
                db.close();

                // Only a matching channel sets "Authe", the flag splash reads to treat the user as
                // registered. Without a match, the user must search for a channel first.
                if (flag == false) {
                    intent = new Intent(signUp.this, searchChannel.class);
                    startActivity(intent);
                } else if (flag == true) {
                    editor.putBoolean("Authe", true);
                    editor.apply();
                    intent = new Intent(signUp.this, refreshingData.class);
                    startActivity(intent);
                }
            } else {
                // Without the database file no channel can match, so the user goes straight to the
                // channel search.
                intent = new Intent(signUp.this, searchChannel.class);
                startActivity(intent);
            }
            finish();

        } else {
            Log.w(logTag, "Require Sign In");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Closes the wait dialog opened by a button press and reports the failure in a toast.
        progressDialog.dismiss();
        Toast.makeText(this, "Connection failed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int RC_SIGN_IN = 1212;
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A successful Google result continues to Firebase, which dismisses the dialog later.
            // A failed or cancelled result dismisses it here.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "Connection failed!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Setting the layout of the login page
        setContentView(R.layout.sign_up_page);


        emailField = (EditText)findViewById(R.id.editTextSignUpEmail);
        passwordField = (EditText)findViewById(R.id.editTextSignUpPassword);
        loginButton=(Button) findViewById(R.id.SignUpLogin);
        forgotButton=(Button) findViewById(R.id.SignUpForget);
        googleSignInButton=(SignInButton) findViewById(R.id.sign_in_button);

        final SharedPreferences settings = getSharedPreferences("Setting", 0);
        // When the "rotate" setting is true, this screen is locked to portrait. It is read from
        // the same "Setting" preferences that routeUser writes.
        if (settings.getBoolean("rotate", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Setting the theme of the login page default to AppTheme
        setTheme(R.style.AppTheme);
        // firebaseAuthWithGoogle turns the ID token requested below into a Firebase credential.
        // Email and profile are requested so the Firebase user carries the email, display name and
        // photo that routeUser stores.
        auth = FirebaseAuth.getInstance();

        // Configuring the sign-in options with the web client id
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .requestProfile().build();
        // Building the sign-in client with the options specified by gso.

        signInClient= GoogleSignIn.getClient(this, gso);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                startSignIn();
            }
        });

        // This button runs the same Google sign-in as the other two buttons. It has no separate
        // reset path.
        forgotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                startSignIn();
            }
        });

        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                startSignIn();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreate on every start, so a signed-in user is routed away at once. With no
        // user it only logs a warning, and the buttons stay.
        FirebaseUser currentUser = auth.getCurrentUser();
        routeUser(currentUser);
    }
}
