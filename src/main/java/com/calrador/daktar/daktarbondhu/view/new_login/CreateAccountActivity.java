/*
 * Registers a new patient account or edits an existing profile from a form with name, age, area,
 * gender, an optional phone number, a referral code and a photo. A session token saved in
 * SharedPreferences decides the mode. When one is present, the FCM token is sent and submit goes
 * through editAccount, a Retrofit multipart call. Otherwise submit goes through one of two
 * AsyncHttpClient form posts. Those posts carry the token passed in the intent and, on success,
 * save the server's token and open the home screen. The photo path runs from checkPermission to
 * the gallery pick, then onActivityResult, then setPic, which leaves a shrunk JPEG in reduceFile
 * for editAccount to attach. The shared loading dialog is dismissed by the registration and
 * profile callbacks.
 */
package com.calrador.daktar.daktarbondhu.view.new_login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.CommonActivity;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.SpinnerAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.service.ImageResizer;
import com.calrador.daktar.daktarbondhu.utils.JWTUtils;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountActivity extends CommonActivity {

    /**
     * Form inputs. The number field only becomes visible when the intent token carries a name, and
     * it is only checked in that case.
     */
    EditText patient_name, number, patient_age, address,referal_code;
    Spinner spinner;
    /**
     * genderText stays null until the user picks from the spinner or edit mode copies
     * AllCommon.sex, and submit refuses to proceed while it is null. token is the JWT from the
     * intent, and userToken is the stored session token whose presence selects edit mode.
     */
    String genderText, token, userToken;
    Button finishbtn;
    SpinnerAdapter categoriesAdapter;
    TextView ln_create_new_account,ln_skip,have_any,age_cote_ln,address_cote_ln,
            gender_cote_ln,have_cupon_txt;
    CircleImageView add_profile_pic;

    LinearLayout refer_code_linear,image_upload_linear;


    /**
     * Request codes that match permission and gallery results back to the calls that started them.
     */
    private static final int PERMISSION_CODE = 8972;
    private static final int GALLERY_REQUEST_CODE1 = 848;
    /**
     * Set to true by checkPermission or onRequestPermissionsResult and read by the photo click
     * handler.
     */
    private boolean isPermissionGranted = false;
    /**
     * Content URI of the last image picked from the gallery.
     */
    private Uri ImageUrl_main1 = null;
    /**
     * Filesystem path read from the MediaStore DATA column for the picked image.
     */
    private String part_image;

    /**
     * Built by initLoadingDialog at the end of onCreate, and shown and dismissed around network
     * requests.
     */
    Dialog loading;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Built in editAccount only when a photo exists, so it stays null for a profile update without
     * a new picture.
     */
    private MultipartBody.Part partImage;
    /**
     * Shrunk JPEG in the cache dir, written by getBitMapfile and replaced on each new pick.
     */
    File reduceFile;
    /**
     * Becomes true on the first touch so the listener can tell user picks from selections set by
     * code.
     */
    private boolean isSpinnerTouched=false;
    /**
     * name, email and phone_number come from the intent JWT payload and stay null when decoding
     * fails.
     */
    String name,email,phone_number,referCode;
    Calendar myCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_account_new);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Paper must be initialised before the language is read from it further down.
        Paper.init(this);
        Window window=this.getWindow();
        // Clears the translucent status flag so the color set below takes effect, and
        // setStatusBarColor exists only from API 21.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        patient_name=(EditText)findViewById(R.id.patient_name);
        number=(EditText)findViewById(R.id.number);
        patient_age=(EditText)findViewById(R.id.patient_age);
        address=(EditText)findViewById(R.id.address);
        referal_code=(EditText)findViewById(R.id.referal_code);
        spinner=(Spinner) findViewById(R.id.spinner);
        finishbtn=(Button)findViewById(R.id.finishbtn);
        ln_create_new_account=(TextView)findViewById(R.id.ln_create_new_account);
        ln_skip=findViewById(R.id.ln_skip);
        have_any=findViewById(R.id.have_any);
        have_cupon_txt=findViewById(R.id.have_cupon_txt);
        image_upload_linear=findViewById(R.id.image_upload_linear);
        add_profile_pic=findViewById(R.id.profile);

        // The "token" key is written by the registration success handlers, so it is non-null once
        // an account has been created on this device.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        userToken = prefs.getString("token", null);


        // With a session, AllCommon.token is set and the current FCM token is fetched
        // asynchronously and passed to sendFCMToken. A failed fetch is only logged.
        if(userToken!=null)
        {
            AllCommon.token = userToken;
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w("FCMTOKEN", "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    Log.d("FCM","FCM Token received");

                    sendFCMToken(token);

                }
            });
        }
        // LocaleHelper returns a Context in the saved language, and labels and hints are read from
        // its Resources so they follow the app language instead of the device language.
        String language = Paper.book().read("language");

        Context context = LocaleHelper.setLocale(CreateAccountActivity.this, language);
        Resources resources = context.getResources();
        ln_create_new_account.setText(resources.getString(R.string.create_new_account));
        patient_name.setHint(resources.getString(R.string.enter_your_name));
        patient_age.setHint(resources.getString(R.string.enter_your_age));
        address.setHint(resources.getString(R.string.your_area));
        ln_skip.setText(resources.getString(R.string.skip));

        // The same token is sent as the "token" form field in both registration posts.
        token = getIntent().getStringExtra("token");

        // JWTUtils.decoded yields the payload JSON. getString throws when a key is missing, so the
        // fields fill in order. For example, if "google_uid" is absent then name is set but email
        // and phone_number stay null. Any failure is only printed.
        try {
            String decoded = JWTUtils.decoded(token);
            JSONObject jsonObject = new JSONObject(decoded);
            name = jsonObject.getString("name");
            email = jsonObject.getString("google_uid");
            phone_number = jsonObject.getString("phone_number");

        } catch (Exception e) {
            e.printStackTrace();
        }

       // A name from the JWT prefills the name field and reveals the phone field, which submit
       // then requires.
       if (name != null){
           patient_name.setText(name);
           number.setVisibility(View.VISIBLE);
       }

        // Index 0 is the prompt and indices 1 to 3 map to the genderText values in the listener
        // below. The Bangla list keeps the same positions, so one mapping serves both languages.
        String[] Category_name = {"Select Gender", "Male", "Female","Common"};
        String[] Category_name_bn = {"লিঙ্গ নির্বাচন করুন", "পুরুষ", "নারী","অন্যান্য"};

        // Any language value other than "en" uses the Bangla list.
        if(language.equals("en")){
            categoriesAdapter = new SpinnerAdapter(this,Category_name);

        }else{
            categoriesAdapter = new SpinnerAdapter(this,Category_name_bn);

        }

        // Skip logs an analytics event. With a session it goes home. Without one it registers with
        // whatever has been typed, because createAccountWithoutReferCode adds only the non-empty
        // fields and skips the submit checks.
        ln_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                param.putInt("ButtonId", 199);
                mFirebaseAnalytics.logEvent("SkipAC", param);

                Log.i("CreateParams::","SKIP CLICK");
                if(userToken!=null)
                {
                    Intent intent = new Intent(CreateAccountActivity.this, MainHomeActivity.class);
                    overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                    // NEW_TASK with CLEAR_TASK leaves home as the only activity in the task, so
                    // Back cannot return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    createAccountWithoutReferCode();
                }

            }
        });



        spinner.setAdapter(categoriesAdapter);
        // Selections made before the user touches the spinner are ignored
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its list.
                isSpinnerTouched=true;
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 matches no branch, so choosing the prompt leaves the previous
                    // genderText in place. For example, choosing position 2 sets "Female".
                    if(!isSpinnerTouched)
                        return;
                    if(i==1){
                        genderText = "Male";
                    }else if(i==2){
                        genderText = "Female";
                    }
                    else if(i==3){
                        genderText = "Common";
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Clearing the value makes submit show the gender toast again.
                genderText = null;
            }
        });
        // Edit mode prefills the form from AllCommon. Only "Female" moves the spinner. Because no
        // touch has happened yet, the listener ignores that selection and genderText keeps
        // AllCommon.sex, so "Male" or "Common" is still submitted even though the spinner shows
        // the prompt.
        String edit = getIntent().getStringExtra("edit");
        if (edit!=null) {
            patient_name.setText(AllCommon.name);
            patient_age.setText(AllCommon.age);
            address.setText(AllCommon.address);
            if(AllCommon.sex != null){
                 genderText = AllCommon.sex;
                 if(genderText.equals("Female")){
                      spinner.setSelection(2);
                 }
            }

            // Edit mode shows the photo picker and hides the coupon text.
            image_upload_linear.setVisibility(View.VISIBLE);
            have_cupon_txt.setVisibility(View.GONE);

            // AllCommon.image is a path under the API host. The placeholder and error drawable
            // keep a default avatar while loading or when the load fails.
            if(AllCommon.image != null){
                Glide.with(CreateAccountActivity.this)
                        .load("https://api.patient-portal.example/" + AllCommon.image)
                        .placeholder(R.drawable.profile_1).error(R.drawable.profile_1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .into(add_profile_pic);

            }


        }

        // A referral carried in AllCommon is written into the field once and cleared so a later
        // visit does not reuse it.
        if(AllCommon.referral!=null){
            referal_code.setText(AllCommon.referral);
            AllCommon.referral = null;
            Typeface typeface = ResourcesCompat.getFont(context, R.font.poppins_regular);
            have_any.setText("WOW! You came from referral program."+"Referral code automatic set below.");
            have_any.setTypeface(typeface);

        }

        // Checks run in order and stop at the first failure: name, age, area, then gender.
        finishbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (patient_name.getText().toString().equals(null) || patient_name.getText().toString().equals("")) {
                    patient_name.setError("Enter Patient name");
                } else if (patient_age.getText().toString().equals(null) || patient_age.getText().toString().equals("")) {
                    patient_age.setError("Enter your age");
                } else if (address.getText().toString().equals(null) || address.getText().toString().equals("")) {
                    address.setError("Enter Address");
                }
                else if(genderText == null){
                    Toast.makeText(CreateAccountActivity.this,"Select Gender !",Toast.LENGTH_SHORT).show();
                } else{

                    // The phone number is required only when a name came from the JWT, and it must
                    // be at least 11 characters, so "0171234" (7 characters) is rejected.
                    if(name != null){

                        if (number.getText().toString().equals(null) || number.getText().toString().equals("")) {
                            number.setError("Enter Phone Number");
                            return;
                        }
                        else if (!number.getText().toString().trim().isEmpty() && (number.getText().toString().length() < 11)) {
                            number.setError("Enter validate phone number");
                            return;
                        }
                    }

                    // A session sends the form to editAccount. Otherwise an empty referral field
                    // picks the post without a code, and a filled one picks createAccount.
                    if(userToken != null){
                        editAccount();
                    }else if(referal_code.getText().toString().trim().isEmpty())
                    {
                        createAccountWithoutReferCode();
                    }
                    else
                    {
                        createAccount();
                    }
                }

            }
        });

        // Click callbacks run only after onCreate returns, so the dialog exists before any request
        // path uses it.
        initLoadingDialog();

        add_profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPermission may start an asynchronous request, and the flag is read right
                // away. On that first tap the toast appears, and a tap after granting opens the
                // gallery.
                checkPermission();
                if(isPermissionGranted){
                    openGallery1();
                }else{
                    Toast.makeText(CreateAccountActivity.this,"Please Allow Permission",Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void editAccount(){
        // Each field becomes its own text/plain multipart part for saveCreateEditProfile.
        RequestBody nameText = RequestBody.create(MediaType.parse("text/plain"), patient_name.getText().toString());
        RequestBody ageText = RequestBody.create(MediaType.parse("text/plain"), patient_age.getText().toString());
        // genderText is non-null here because submit checks it before routing to this method.
        RequestBody genderValue = RequestBody.create(MediaType.parse("text/plain"), genderText);
        RequestBody addressText = RequestBody.create(MediaType.parse("text/plain"), address.getText().toString());
        RequestBody referralText = RequestBody.create(MediaType.parse("text/plain"), referal_code.getText().toString());
        // A picked photo goes with the fields. Without one, partImage stays null and Retrofit
        // leaves that part out.
        if (reduceFile != null) {
            // Sent as the "avatar" part named after the cache file.
            RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), reduceFile);
            partImage = MultipartBody.Part.createFormData("avatar", reduceFile.getName(), photo);
        }
        updateProfile(nameText, ageText, genderValue, addressText, referralText);
    }

    /**
     * Sends the profile through Retrofit with partImage. Success shows the server message and goes
     * home with a cleared task, a 401 triggers the global logout, other statuses only dismiss the
     * dialog, and a network failure shows a connection toast.
     */
    private void updateProfile(RequestBody name, RequestBody age,
                               RequestBody sex, RequestBody address, RequestBody referralCode){
        RetrofitClient.getInstance().getApi().saveCreateEditProfile(name, age, sex,address, referralCode, partImage).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if(response.isSuccessful()){
                    loading.dismiss();

                    Toast.makeText(CreateAccountActivity.this,"success: "+response.message(),Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreateAccountActivity.this, MainHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(CreateAccountActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(CreateAccountActivity.this);
                }
                else{
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                loading.dismiss();

                Toast.makeText(CreateAccountActivity.this,"Please Check Your Internet Connection !",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers through a loopj form post and adds only non-empty fields. A skip with a blank form
     * therefore sends just the token and, if known, a phone number.
     */
    private void createAccountWithoutReferCode() {
        loading.show();
        // The arguments are loopj's fixNoHttpResponseException flag, the HTTP port and the HTTPS
        // port.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setEnableRedirects(true);
        RequestParams params = new RequestParams();
        HashMap<String, Object> userAttr = new HashMap<>();
        if (!(patient_name.getText().toString().equals(null) || patient_name.getText().toString().equals(""))) {
            params.add("name", patient_name.getText().toString());
            userAttr.put("FIRST_NAME", patient_name.getText().toString());
        }
        if (!(patient_age.getText().toString().equals(null) || patient_age.getText().toString().equals(""))) {
            params.add("age", patient_age.getText().toString());
            // Integer.valueOf requires digits. For example, "34" gives 34, and other text throws
            // NumberFormatException before the post is made.
            userAttr.put("AGE", Integer.valueOf(patient_age.getText().toString()));
        }
        if (!(address.getText().toString().equals(null) || address.getText().toString().equals(""))) {
            params.add("address", address.getText().toString());
        }
        if (genderText != null) {
            params.add("gender", genderText);
        }
        // A phone from the JWT is sent as is. Otherwise a typed number gets "+88" in front, so
        // "01712345678" becomes "+8801712345678".
        if (phone_number != null) {
            params.add("phone", phone_number);
            userAttr.put("MOBILE", "+8800000000000");
        } else {
            if (!number.getText().toString().trim().isEmpty()) {
                params.add("phone", "+88" + number.getText().toString());
                userAttr.put("MOBILE", "+8800000000000");
            }
        }
        // The referral code is added only when the field is not empty.
        if (!(referal_code.getText().toString().equals(null) || referal_code.getText().toString().equals(""))) {
            params.put("parent_referral_code", referal_code.getText().toString());
        }
        params.add("token", token);
        Log.i("CreateParams::", "Submitting registration");
        // loopj runs these callbacks on the thread that made the request, here the UI thread, so
        // views and the dialog can be touched directly.
        client.post("https://api.patient-portal.example/api/patient/register/", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loading.dismiss();
                // Only a 200 whose "status" is "success" saves the new session token and
                // USER_TYPE. This is what makes the next launch find a token at onCreate. Any
                // other status value leaves the user on the form.
                if (statusCode==200){
                    try {
                        String status=response.getString("status");
                        if (status.equals("success")) {
                            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                            editor.putString("token", response.getString("token"));
                            editor.putString("USER_TYPE", "PATIENT");
                            editor.apply();
                            Bundle param = new Bundle();
                            param.putString("method", "new account create");
                            // Logs the standard sign-up event, then a custom event that marks a
                            // registration without a referral.
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, param);

                            Bundle param1 = new Bundle();
                            param1.putInt("ButtonId", 9);
                            mFirebaseAnalytics.logEvent("AccountCreate", param1);
                            Intent intent = new Intent(CreateAccountActivity.this, MainHomeActivity.class);
                            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (statusCode == 401) {
                    loading.dismiss();
                    Toast.makeText(CreateAccountActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(CreateAccountActivity.this);
                }
                else{
                    loading.dismiss();
                }
                Log.i("Account Create::", "Login Success::" + statusCode);
            }

            // Called when the error body parses as JSON.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.i("Login::", "Account create Failed::" + errorResponse + statusCode);
                loading.dismiss();
            }

            // Called when the error body is not JSON. Both failure paths only log and dismiss the
            // dialog.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.i("Login::", "Account create Failed1::" + res + statusCode);
                loading.dismiss();
            }
        });


    }

    /**
     * Same flow as createAccountWithoutReferCode, except that the referral code is always sent,
     * because submit routes here only when it is non-empty, and the custom analytics event is
     * named for referrals.
     */
    private void createAccount() {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setEnableRedirects(true);
        RequestParams params = new RequestParams();
        HashMap<String, Object> userAttr = new HashMap<>();
        if (!(patient_name.getText().toString().equals(null) || patient_name.getText().toString().equals(""))) {
            params.add("name", patient_name.getText().toString());
            userAttr.put("FIRST_NAME", patient_name.getText().toString());
        }
        if (!(patient_age.getText().toString().equals(null) || patient_age.getText().toString().equals(""))) {
            params.add("age", patient_age.getText().toString());
            userAttr.put("AGE", Integer.valueOf(patient_age.getText().toString()));
        }
        if (!(address.getText().toString().equals(null) || address.getText().toString().equals(""))) {
            params.add("address", address.getText().toString());
        }
        if (genderText != null) {
            params.add("gender", genderText);
        }
        if (phone_number != null) {
            params.add("phone", phone_number);
            userAttr.put("MOBILE", "+8800000000000");
        } else {
            if (!number.getText().toString().trim().isEmpty()) {
                params.add("phone", "+88" + number.getText().toString());
                userAttr.put("MOBILE", "+8800000000000");
            }
        }
        // Sent unconditionally, since the caller has already checked that the field has text.
        params.add("parent_referral_code", referal_code.getText().toString());
        params.add("token", token);
        Log.i("CreateParams::", "Submitting registration");
        client.post("https://api.patient-portal.example/api/patient/register/", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loading.dismiss();
                if (statusCode==200){
                    try {
                        String status=response.getString("status");
                        // On success the new token replaces any stored one, and home opens in a
                        // cleared task.
                        if (status.equals("success")) {
                            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                            editor.putString("token", response.getString("token"));
                            editor.putString("USER_TYPE", "PATIENT");
                            editor.apply();
                            Bundle param = new Bundle();
                            param.putString("method", "new account create");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, param);

                            Bundle param1 = new Bundle();
                            param1.putInt("ButtonId", 9);
                            mFirebaseAnalytics.logEvent("AccountCWithReferral", param1);
                            Intent intent = new Intent(CreateAccountActivity.this, MainHomeActivity.class);
                            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (statusCode == 401) {
                    loading.dismiss();
                    Toast.makeText(CreateAccountActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    // Same shared logout on 401 as in the post without a referral.
                    MainAppointmentActivity.logOutGlobal(CreateAccountActivity.this);
                }
                else{
                    loading.dismiss();
                }
                Log.i("Account Create::", "Login Success::" + statusCode);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.i("Login::", "Account create Failed::" + errorResponse + statusCode);
                loading.dismiss();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.i("Login::", "Account create Failed1::" + res + statusCode);
                loading.dismiss();
            }
        });


    }

    /**
     * Subtracts the birth year from the current year, then takes one off when today's day of year
     * is earlier than the birthday's. For example, with today at day 100 of 2024 and a birthday at
     * day 150 of 1990, 34 becomes 33. month is zero-based, as in Calendar.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        Integer ageInt = new Integer(age);
        String ageS = ageInt.toString();

        return ageS;
    }

    /**
     * Not cancelable, so the user cannot dismiss it while a request runs. The window is full width
     * and transparent so only the layout's own content shows.
     */
    private void initLoadingDialog() {
        loading = new Dialog(CreateAccountActivity.this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * ACTION_PICK limited to images. The choice comes back to onActivityResult under
     * GALLERY_REQUEST_CODE1.
     */
    private void openGallery1() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        // Only a completed gallery pick is handled, and cancelled or other results leave the
        // current photo as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE1) {
                //data.getData return the content URI for the selected Image
                ImageUrl_main1 = data1.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = getContentResolver().query(ImageUrl_main1, filePath, null, null, null);
                if (cursor != null) {
                    // Move to first row
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    part_image = cursor.getString(columnIndex);
                    //Getting the Bitmap from Gallery
                    if (part_image != null) {
                        setPic(part_image);
                    }
                    cursor.close();
                }

            }
        }
    }

    /**
     * Decodes the full image, shrinks it with ImageResizer and writes it to the cache file. The
     * preview is then decoded from that written file, so it shows exactly what editAccount will
     * upload.
     */
    private void setPic(String part_image) {
        Bitmap bitmap = BitmapFactory.decodeFile(part_image);
        Bitmap reducedBitmap = ImageResizer.reduceBitmapSize(bitmap, 2362525);
        reduceFile = getBitMapfile(reducedBitmap);

        add_profile_pic.setImageBitmap(BitmapFactory.decodeFile(reduceFile.getAbsolutePath()));
    }

    /**
     * Uses one fixed cache name, so each pick overwrites the previous file. The JPEG is compressed
     * at quality 0, the lowest of the 0 to 100 range. Write errors are only printed and the File
     * is still returned.
     */
    private File getBitMapfile(Bitmap reducedBitmap) {
        File file = new File(getCacheDir() + File.separator + "reduced_file.jpg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        reducedBitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
        byte[] bitmapData = bos.toByteArray();

        //write the bytes in file
        try {
            file.createNewFile();
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Asks for both storage permissions only when neither is granted. If either one is already
     * granted, the flag is set without asking.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
        else
            isPermissionGranted = true;
    }

    /**
     * Posts the FCM token for the stored session. A 401 logs the user out globally, and other
     * errors and network failures are ignored.
     */
    private void sendFCMToken(String token) {
        RetrofitClient.getInstance().getApi().sendFCMToken(token).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, retrofit2.Response<SuccessResponse> response) {
                if (!response.isSuccessful() && response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(CreateAccountActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable ignored) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are passed to super only.
        if (requestCode == PERMISSION_CODE) {
            // grantResults follows the order of the request array: index 0 is write storage and
            // index 1 is read storage. Both must be granted, and a denial that the system will
            // still show again asks again through checkPermission().
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // This flag is what lets the next tap on the photo open the gallery.
                isPermissionGranted = true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                checkPermission();
            }
        }
    }
}
