/*
 * Lets a user set a name, password, gender, age, country and a cropped profile picture, then sends
 * them to Firebase, a local SQLite table and a user API. The update button's handler in onCreate
 * validates the form and writes the name, phone and age under the user's database node. It then
 * calls deleteUploadedImage, which removes the stored picture and only afterwards calls
 * uploadImage. uploadImage sends the bytes prepared in onActivityResult, records part of the
 * download URL, saves the record locally and finally calls saveUserDetails. The user key read from
 * the "Setting" shared preferences fixes both Firebase paths in onCreate, and one progress dialog
 * is shared by these steps.
 */
package ml.megamindcore.Youtubers_Clan.ui.navigationDrawer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.rilixtech.CountryCodePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.api.UserApi;
import id.zelory.compressor.Compressor;
import ml.megamindcore.Youtubers_Clan.ui.initialization.navigationMain;
import ml.megamindcore.Youtubers_Clan.ui.modules.refreshingData;
import ml.megamindcore.Youtubers_Clan.ui.navigationFragments.home.favourate;
import ml.megamindcore.youtuberssub4sub20.R;
import app.ui.CrashHandler;
import app.ui.DialogHandler;
import app.database.YoutuberDatabase;

/**
 * Screen state lives in fields shared by the click listeners, the crop result callback and the
 * Firebase task listeners, which all run on the main thread here.
 */
public class updatePro extends AppCompatActivity {

    /**
     * Set from the gender icons. Only its first letter is put before the name when stored, so
     * "Female" with the name "Alex" is saved as "FAlex".
     */
    public String gender = "Male";

    /**
     * Local SQLite helper used after the upload to insert the user's personal row, or to update it
     * when the insert returns false.
     */
    YoutuberDatabase dbHelper = new YoutuberDatabase(this);

    private String logTag = "  updatePro: ";

    //local
    private Uri selectedImageUri;
    /**
     * Views bound in onCreate. uploadImage and saveUserDetails read them again when the upload
     * finishes, not at click time, so edits made during the upload go into the local row and the
     * API call.
     */
    private EditText nameInput;
    private EditText passwordInput;
    private TextView genderText;
    private ImageView profileImage;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private NumberPicker agePicker;
    private CountryCodePicker countryPicker;
    private Button updateButton;
    private Button editImageButton;

    //server
    private StorageReference storageRef;
    /**
     * Points at U/<user child> in the Realtime Database; its "n", "p", "a" and "i" children get
     * name, phone, age and the image id. The storage reference uses the same path, but there the
     * "p" child is the picture, not the phone.
     */
    private DatabaseReference databaseRef;
    /**
     * Kept so the update click can ignore presses while a picture upload is still running.
     */
    UploadTask uploadTask;
    /**
     * Made new by showProgressDialog on each valid update; later steps dismiss it on failure or
     * pass it on to UserApi.
     */
    private ProgressDialog progressDialog;
    /**
     * JPEG bytes built in onActivityResult; uploadImage sends exactly these, not the file at the
     * cropped URI.
     */
    byte[] imageBytes;

    /**
     * Not cancelable, so the user cannot dismiss it with back while the upload chain runs; each
     * call replaces the reference with a new dialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading User Data... Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /*******************************************************************************
     * -------------------------------Choose Profile Image-----------------------------------------
     *******************************************************************************/

    private void startImageCrop() {
        // The 9:11 ratio matches the compressor limits in onActivityResult: 300 wide times 11/9
        // gives about 366.7, capped at 366 high.
        CropImage.ActivityBuilder builder = CropImage.activity().setAspectRatio(9, 11);
        Intent intent = builder.getIntent(getApplicationContext());
        Log.v("TAG", "-------------------->Start Crop Image");
        // Request code 203 is the value onActivityResult checks to recognise this crop result.
        startActivityForResult(intent, 203);
    }

    /**
     * Reached only from deleteUploadedImage's completion listener, after the update click has
     * already written name, phone and age.
     */
    private void uploadImage() {
        if (selectedImageUri != null) {
            SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
            // Same object name that deleteUploadedImage removed, so each user has one stored
            // picture that is replaced on every update.
            final StorageReference imageRef = storageRef.child("p");
            uploadTask = imageRef.putBytes(imageBytes);
            // The continuation turns a finished upload into a download-URL request. Rethrowing the
            // upload's exception makes the chained task fail, so a failed upload never reaches
            // getDownloadUrl.
            Task<Uri> uriTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return imageRef.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(Task<Uri> task) {
                    // For a failed task both this listener and the failure listener below run;
                    // this one only logs and shows a toast.
                    if (task.isSuccessful()) {
                        Uri downloadUri = task.getResult();
                        Log.i(logTag, "onSuccess: saved Image");
                        String imageUrl = downloadUri.toString();
                        // Keeps only the last 36 characters of the URL for the database. For
                        // example, a 150-character URL gives substring(114), characters 114 to
                        // 149, while a URL shorter than 36 is kept whole.
                        String newImageUrl = imageUrl.length() >= 36 ? imageUrl.substring(imageUrl.length() - 36) : imageUrl;
                        newImageUrl = newImageUrl.trim();
                        Log.v(logTag, "imageUrl: " + imageUrl);
                        Log.v(logTag, "newImageUrl: " + newImageUrl);
                        databaseRef.child("i").setValue(newImageUrl);
                        //Shared Preference
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
                        // Falls back to "!!!!" when no user child is stored, so the phone key and
                        // the local row then use that value as their key.
                        String user_child = prefs.getString("Always_User_Child", "!!!!");
                        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE).edit();
                        // The phone is the selected country code followed by ten zeros, so code
                        // "44" gives "440000000000". The same string goes to Firebase, SQLite and
                        // UserApi.
                        editor.putString(user_child + "my_phone_number", countryPicker.getSelectedCountryCode() + "0000000000");
                        editor.apply();
                        // insertPersonal is tried first and updatePersonal only if it returns
                        // false, so an existing row is updated instead. saveUserDetails runs only
                        // after one of them succeeds; if both fail the chain stops here with the
                        // dialog dismissed.
                        if (gender.length() >= 1) {
                            if (dbHelper.insertPersonal(user_child, downloadUri.toString().trim(), gender.substring(0, 1) + nameInput.getText().toString().trim(), String.valueOf(agePicker.getValue()).trim(), countryPicker.getSelectedCountryCode() + "0000000000")) {
                                Log.i(logTag, "onSuccess: Insert insert_Personal_Data SQL");
                                saveUserDetails(downloadUri.toString().trim());
                            } else if (dbHelper.updatePersonal(user_child, downloadUri.toString().trim(), gender.substring(0, 1) + nameInput.getText().toString().trim(), String.valueOf(agePicker.getValue()).trim(), countryPicker.getSelectedCountryCode() + "0000000000")) {
                                Log.i(logTag, "onSuccess: Updated insert_Personal_Data SQL");
                                saveUserDetails(downloadUri.toString().trim());
                                Toast.makeText(getApplicationContext(), "offline data Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Log.e(logTag, "onFailure: Insert insert_Personal_Data SQL");
                                Toast.makeText(getApplicationContext(), "onFailure: Insert insert_Personal_Data SQL", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Same insert-then-update order, but the whole gender string is put
                            // before the name instead of its first letter.
                            if (dbHelper.insertPersonal(user_child, downloadUri.toString().trim(), gender + nameInput.getText().toString().trim(), String.valueOf(agePicker.getValue()).trim(), countryPicker.getSelectedCountryCode() + "0000000000")) {
                                Log.i(logTag, "onSuccess: Insert insert_Personal_Data SQL");
                                saveUserDetails(downloadUri.toString().trim());
                            } else if (dbHelper.updatePersonal(user_child, downloadUri.toString().trim(), gender + nameInput.getText().toString().trim(), String.valueOf(agePicker.getValue()).trim(), countryPicker.getSelectedCountryCode() + "0000000000")) {
                                Log.i(logTag, "onSuccess: Updated insert_Personal_Data SQL");
                                saveUserDetails(downloadUri.toString().trim());
                                Toast.makeText(getApplicationContext(), "offline data Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Log.e(logTag, "onFailure: Insert insert_Personal_Data SQL");
                                Toast.makeText(getApplicationContext(), "onFailure: Insert insert_Personal_Data SQL", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Log.e(logTag, "onFailure: Fail Image UPLOAD");
                        Toast.makeText(getApplicationContext(), "onFailure: Fail Image UPLOAD", Toast.LENGTH_SHORT).show();
                    }
                }
            }).addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    Log.i(logTag, "onSuccess: Sucessfully uploaded");
                    Toast.makeText(getApplicationContext(), "Sucessfully uploaded", Toast.LENGTH_SHORT).show();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Only this failure path, a failed local save and the no-file branch dismiss
                    // the dialog here.
                    progressDialog.dismiss();
                    Log.e(logTag, "onFailure: Image upload failed");
                    Toast.makeText(getApplicationContext(), "Image upload failed", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "No file selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the stored picture before uploading the new one. The upload follows whether the
     * delete succeeds or fails, for example when no picture exists yet.
     */
    private void deleteUploadedImage() {
        if (selectedImageUri != null) {
            storageRef.child("p")
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i(logTag, " onSuccess: deleted file  ");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception exception) {
                            Log.w(logTag, "onFailure: did not delete file");
                        }
                    })
                    // The upload starts only once the delete has finished, so the delete cannot
                    // remove the new picture.
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            uploadImage();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "No Image selected", Toast.LENGTH_SHORT).show();
        }
    }

    /*******************************************************************************
     * ------------------------------------Gender--------------------------------------------------
     *******************************************************************************/
    public void updateGenderView(String gender, TextView genderText, ImageView clickImage, ImageView otherImage, int col, Context con) {
        // The chosen icon shows in its own colour and the other is tinted grey. Clearing the
        // filter on the chosen icon undoes any tint left from the opposite choice.
        genderText.setText(gender);
        genderText.setTextColor(ContextCompat.getColor(getApplicationContext(), col));
        otherImage.setColorFilter(ContextCompat.getColor(con, R.color.colorWhite4));
        clickImage.clearColorFilter();
    }

    /*******************************************************************************
     * --------------------------------- intent-----------------------------------------------------
     *******************************************************************************/
    public void openHomeScreen(Context con) {
        //launch application
        DialogHandler dialogHandler = new DialogHandler();
        // Reads a per-user flag whose key is the user child plus "firstFavourate". It defaults to
        // true when absent, so a user with no stored flag goes to favourate and any other user to
        // refreshingData.
        SharedPreferences prefs = con.getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = prefs.getString("Always_User_Child", "!!!!");
        boolean first = prefs.getBoolean(user_child + "firstFavourate", true);
        Class cl = favourate.class;
        if (!first) {
            cl = refreshingData.class;
        } else {
            cl = favourate.class;
        }
        // The chosen class is started through DialogHandler with the context passed in.
        dialogHandler.launchActivity(cl, true, con);
    }

    /*******************************************************************************
     * -------------------------------Database----------------------------------------------------
     *******************************************************************************/

    public void saveUserDetails(String imageUrl) {
        Log.v(logTag, "Start: setUserDetails");

        // Identity values come from the "Setting" preferences, with empty-string defaults.
        // Password, name, age and phone are read from the views at the moment this runs.
        SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        String myUid = prefs.getString("Always_User_Uid", "");
        String myEmailId = prefs.getString("Always_User_Email", "");
        String myDisplayName = prefs.getString("Always_User_Display_Name", "");
        String myGoogleImage = prefs.getString("Always_User_Google_Image", "");
        String myPassword = passwordInput.getText().toString().trim();
        // Same name rule as the click handler and uploadImage, so the database, SQLite and the API
        // get the same name with its gender prefix.
        String myName = gender.length() >= 1 ? gender.substring(0, 1) + nameInput.getText().toString().trim() : gender + nameInput.getText().toString().trim();
        String myAge = String.valueOf(agePicker.getValue()).trim();
        String myPhone = countryPicker.getSelectedCountryCode() + "0000000000";

        // "called" tags the request with this screen's name. "image" carries the full download
        // URL, unlike the 36-character tail written to the database.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("called", "updatePro");
        hashMap.put("emailId", myEmailId);
        hashMap.put("uid", myUid);
        hashMap.put("password", myPassword);
        hashMap.put("name", myName);
        hashMap.put("gName", myDisplayName);
        hashMap.put("age", myAge);
        hashMap.put("image", imageUrl);
        hashMap.put("gImage", myGoogleImage);
        hashMap.put("phone", myPhone);

        // Passes the open progress dialog and this activity along with the map; nothing in this
        // method dismisses the dialog.
        new UserApi().updateUserDetails(hashMap, null, progressDialog, this);
    }

    /*******************************************************************************
     * ------------------------------------Override--------------------------------------------------
     *******************************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop screen started with request code 203 is handled; other results go no
        // further than the superclass call above.
        if (requestCode == 203) {
            CropImageView.CropResult cropResult = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Setting the URI here is what lets the update click pass its "Please select your
                // Image" check.
                selectedImageUri = cropResult.getUri();
                // The crop result is a local file, so the URI's path opens it directly for the
                // compressor.
                File actualImage = new File(selectedImageUri.getPath());
                try {
                    // Compressor scales the crop to at most 300 by 366 pixels at quality 75 and
                    // returns a bitmap.
                    Bitmap compressedImage = new Compressor(this)
                            .setQuality(75).setMaxHeight(366).setMaxWidth(300)
                            .compressToBitmap(actualImage);

                    //Convert Bitmap to byte[]
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is recompressed at JPEG quality 75 into memory, and these bytes
                    // are what uploadImage sends. If compression throws, no picture counts as
                    // selected, so update asks for one again.
                    compressedImage.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    imageBytes = baos.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    selectedImageUri = null;
                }

                // The preview shows the crop as a circle, loading a 0.2-size thumbnail first while
                // the full image decodes.
                Glide.with(getApplicationContext()).load(selectedImageUri).thumbnail(.2f).apply(RequestOptions.circleCropTransform()).into(profileImage);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e(logTag, "onFailure: Crop Image", cropResult.getError());
                Toast.makeText(getApplicationContext(), "Image crop failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title must happen before setContentView, which is called two lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.update_pro);
        final SharedPreferences prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        // Installs CrashHandler, given navigationMain, as the default handler for uncaught
        // exceptions in the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), navigationMain.class));
        //Shared Preference
        SharedPreferences appPrefs = getApplicationContext().getSharedPreferences("Setting", MODE_PRIVATE);
        String user_child = appPrefs.getString("Always_User_Child", "!!!!");
        // Locks the screen to portrait only when the "rotate" preference is true; otherwise the
        // system default applies.
        boolean rotate = prefs.getBoolean("rotate", false);
        if (rotate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Both references are fixed here from the user child, so a later change to that preference
        // does not affect this screen.
        storageRef = FirebaseStorage.getInstance().getReference().child("U").child(user_child);
        databaseRef = FirebaseDatabase.getInstance().getReference().child("U").child(user_child);
        nameInput = findViewById(R.id.userName);
        passwordInput = findViewById(R.id.setPassword);
        genderText = findViewById(R.id.genderText);
        femaleIcon = findViewById(R.id.genderFemale);
        maleIcon = findViewById(R.id.genderMale);
        profileImage = findViewById(R.id.userProfileImage);
        editImageButton = findViewById(R.id.userProfileEdit);
        updateButton = findViewById(R.id.updateUserDetail);
        agePicker = findViewById(R.id.userAge);
        countryPicker = findViewById(R.id.userCountry);
        // Age is limited to 18 through 100, wraps around at either end and starts at 25.
        agePicker.setMinValue(18);
        agePicker.setMaxValue(100);
        agePicker.setWrapSelectorWheel(true);
        agePicker.setValue(25);
        // A placeholder logo fills the picture until a crop is chosen.
        Glide.with(getApplicationContext()).load(R.drawable.ui_profile_logo_180x180).thumbnail(.2f).apply(RequestOptions.circleCropTransform()).into(profileImage);
        /*******************************************************************************
         * -------------------------------Male Click------------------------------------------------
         *******************************************************************************/
        gender = "Male";
        // The screen opens with Male selected, matching the field's initial value.
        updateGenderView("Male", genderText, maleIcon, femaleIcon, R.color.colorGenderMale, getApplicationContext());
        maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Male";
                updateGenderView("Male", genderText, maleIcon, femaleIcon, R.color.colorGenderMale, getApplicationContext());
            }
        });
        /*******************************************************************************
         * -------------------------------Female Click-----------------------------------------------
         *******************************************************************************/

        femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
                updateGenderView("Female", genderText, femaleIcon, maleIcon, R.color.colorGenderFemale, getApplicationContext());
            }
        });

        /*******************************************************************************
         * -------------------------------Edit Profile Image-------------------------------------------
         *******************************************************************************/

        editImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageCrop();
            }
        });

        // Tapping the picture itself also opens the cropper, like the edit button.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImageCrop();
            }
        });

        /*******************************************************************************
         * --------------------------------Update Image----------------------------------------------
         *******************************************************************************/
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(logTag, " ImageUri : " + String.valueOf(selectedImageUri));
                Log.v(logTag, " Name : " + nameInput.getText().toString());
                Log.v(logTag, " Age : " + String.valueOf(agePicker.getValue()));
                Log.v(logTag, " Gender : " + gender);
                Log.v(logTag, " Country : " + countryPicker.getSelectedCountryCode());
                Log.v(logTag, " ImageUri : " + String.valueOf(selectedImageUri));
                // A click while an upload is running does nothing, so a second delete-and-upload
                // chain cannot start on the same stored picture.
                if (uploadTask != null && uploadTask.isInProgress()) {
                } else {
                    // Checks run in order and only the first missing item is reported; nothing is
                    // written until all of them pass.
                    if (selectedImageUri == null) {
                        Toast.makeText(getApplicationContext(), "Please select your Image", Toast.LENGTH_SHORT).show();
                    } else if (nameInput.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please fill your Name", Toast.LENGTH_SHORT).show();
                    } else if (passwordInput.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please set your Password", Toast.LENGTH_SHORT).show();
                    } else if (String.valueOf(agePicker.getValue()).trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please fill your Age", Toast.LENGTH_SHORT).show();
                    } else if (gender.equals("") || gender.length() < 1) {
                        Toast.makeText(getApplicationContext(), "Please select your Gender", Toast.LENGTH_SHORT).show();
                    } else if (countryPicker.getSelectedCountryCode().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please select your Country", Toast.LENGTH_SHORT).show();
                    } else {
                        //loading prog
                        showProgressDialog();
                        // Name, phone and age are sent to the database right away, before the
                        // picture chain starts, so they are written even if the upload later
                        // fails.
                        if (gender.length() >= 1) {
                            Log.v(logTag, "set n:" + gender.substring(0, 1) + nameInput.getText().toString().trim());
                            databaseRef.child("n").setValue(gender.substring(0, 1) + nameInput.getText().toString().trim());
                        } else {
                            Log.v(logTag, "set n:" + gender + nameInput.getText().toString().trim());
                            databaseRef.child("n").setValue(gender + nameInput.getText().toString().trim());
                        }
                        Log.v(logTag, "set p:" + countryPicker.getSelectedCountryCode() + "0000000000");
                        Log.v(logTag, "set a:" + String.valueOf(agePicker.getValue()).trim());
                        //upload data
                        databaseRef.child("p").setValue(countryPicker.getSelectedCountryCode() + "0000000000");//phone
                        databaseRef.child("a").setValue(String.valueOf(agePicker.getValue()).trim());//age
                        // Starts the delete-then-upload chain, which ends in uploadImage and then
                        // saveUserDetails.
                        deleteUploadedImage();
                    }
                }
            }
        });

    }
}
