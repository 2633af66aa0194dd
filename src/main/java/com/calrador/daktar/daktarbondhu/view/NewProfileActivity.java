/*
 * Loads the signed-in patient's profile, fills an edit form with it and sends the edited fields
 * back. onCreate reads the token from preferences, localises the labels, builds the gender spinner
 * and the loading dialog, wires the buttons and then starts the profile request. The response is
 * copied into AllCommon's static fields, and showProfile fills the form from those fields. A
 * successful save writes the sent values back into the same fields, and a 401 from either request
 * signs the user out.
 */
package com.calrador.daktar.daktarbondhu.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.SpinnerAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.profileResponce.ProfileResponce;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.CreateAccountActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The patient's profile from patient/profile/. Name, age, gender, address and phone can be changed
 * and saved to the same endpoint; the photo is changed in CreateAccountActivity's "edit" mode.
 * Opened with "from"="diagnostic" (a lab order needs a phone), it closes once the profile is saved.
 */
public class NewProfileActivity extends AppCompatActivity {

    ImageView back_btn_profile;
    TextView ln_profile;
    CircleImageView profile_image;
    EditText profile_name, profile_age, profile_address, profile_phone;
    Spinner profile_gender;
    Button save_profile_btn;
    Dialog loading;
    /**
     * English gender label that is sent to the server; it stays null until the user or the loaded
     * profile picks one, and saving is refused while it is null.
     */
    String genderText;
    /**
     * Value of the "from" extra; only "diagnostic" changes what happens after a save.
     */
    String from;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Position 0 is a prompt and never a value. The English labels are both the English display
     * and the text sent to and matched against the server.
     */
    private static final String[] GENDERS = {"Select Gender", "Male", "Female", "Common"};
    /**
     * Display labels for the Bengali locale only; they are never sent.
     */
    private static final String[] GENDERS_BN = {"লিঙ্গ নির্বাচন করুন", "পুরুষ", "নারী", "অন্যান্য"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_profile);
        // Paper must be initialised before the language is read from its book below.
        Paper.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        from = getIntent().getStringExtra("from");

        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // Refreshes the static token from preferences before any request below is made; it is null
        // when no one has signed in.
        AllCommon.token = prefs.getString("token", null);

        back_btn_profile = findViewById(R.id.back_btn_profile);
        ln_profile = findViewById(R.id.ln_profile);
        profile_image = findViewById(R.id.profile_image);
        profile_name = findViewById(R.id.profile_name);
        profile_age = findViewById(R.id.profile_age);
        profile_address = findViewById(R.id.profile_address);
        profile_phone = findViewById(R.id.profile_phone);
        profile_gender = findViewById(R.id.profile_gender);
        save_profile_btn = findViewById(R.id.save_profile_btn);

        // Labels are taken from the resources of the stored language's context, not from the
        // activity's own configuration.
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(NewProfileActivity.this, language);
        Resources resources = context.getResources();
        ln_profile.setText(resources.getString(R.string.profile));
        profile_name.setHint(resources.getString(R.string.enter_your_name));
        profile_age.setHint(resources.getString(R.string.enter_your_age));
        profile_address.setHint(resources.getString(R.string.your_area));
        profile_phone.setHint(resources.getString(R.string.contact_number));
        save_profile_btn.setText(resources.getString(R.string.save_profile));

        // Both label arrays keep the genders at the same positions, so position 1 to 3 give the
        // same value in either language.
        profile_gender.setAdapter(new SpinnerAdapter(this, "bn".equals(language) ? GENDERS_BN : GENDERS));
        profile_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt; choosing it keeps the previous gender rather than
                // clearing it.
                if (i > 0) {
                    // Always takes the English label, even when Bengali is displayed, because both
                    // arrays keep the genders at the same positions.
                    genderText = GENDERS[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Not cancelable, so the form cannot be used while a request is running; every callback of
        // both requests dismisses it.
        loading = new Dialog(NewProfileActivity.this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        back_btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo is edited in CreateAccountActivity; this screen only displays it.
                startActivity(new Intent(NewProfileActivity.this, CreateAccountActivity.class).putExtra("edit", "edit"));
            }
        });

        save_profile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked from top to bottom and only the first problem is shown.
                // Example: a phone of 10 characters passes the empty check but fails the length
                // check, while 11 or more characters pass; only length is checked.
                String phone = profile_phone.getText().toString().trim();
                if (profile_name.getText().toString().trim().isEmpty()) {
                    profile_name.setError("Enter Patient name");
                } else if (profile_age.getText().toString().trim().isEmpty()) {
                    profile_age.setError("Enter your age");
                } else if (profile_address.getText().toString().trim().isEmpty()) {
                    profile_address.setError("Enter Address");
                } else if (genderText == null) {
                    Toast.makeText(NewProfileActivity.this, "Select Gender !", Toast.LENGTH_SHORT).show();
                } else if (phone.isEmpty()) {
                    profile_phone.setError("Enter Phone Number");
                } else if (phone.length() < 11) {
                    profile_phone.setError("Enter validate phone number");
                } else {
                    saveProfile(phone);
                }
            }
        });

        // Called last, once every view and the dialog exist, because the callbacks use them.
        getProfileFromApi();
    }

    private void dismissProgressDialog() {
        // Both request callbacks call this, whether or not the dialog is up.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void getProfileFromApi() {
        loading.show();
        // Retrofit delivers these callbacks on the main thread, so the views can be updated
        // directly.
        RetrofitClient.getInstance().getApi().getProfile().enqueue(new Callback<ProfileResponce>() {
            @Override
            public void onResponse(Call<ProfileResponce> call, Response<ProfileResponce> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    ProfileResponce profileResponce = response.body();
                    // Each patient field goes into AllCommon first; showProfile then reads the
                    // form values back from these fields, not from the response.
                    AllCommon.name = profileResponce.getPatients().getName();
                    AllCommon.sex = profileResponce.getPatients().getGender();
                    // String concatenation turns the age into text, for example 34 becomes "34".
                    AllCommon.age = "" + profileResponce.getPatients().getAge();
                    AllCommon.address = profileResponce.getPatients().getAddress();
                    AllCommon.phone = profileResponce.getPatients().getPhone();
                    AllCommon.image = profileResponce.getPatients().getAvatar();
                    showProfile();
                } else if (response.code() == 401) {
                    Toast.makeText(NewProfileActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    // Clears the stored token and opens sign-in on a new task.
                    MainAppointmentActivity.logOutGlobal(NewProfileActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(NewProfileActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProfile() {
        profile_name.setText(AllCommon.name);
        profile_age.setText(AllCommon.age);
        profile_address.setText(AllCommon.address);
        profile_phone.setText(AllCommon.phone);
        // Starts at 1 to skip the prompt. The match is exact and case-sensitive against the
        // English labels, so a stored "male" matches nothing and genderText stays null until the
        // user picks.
        for (int i = 1; i < GENDERS.length; i++) {
            if (GENDERS[i].equals(AllCommon.sex)) {
                genderText = GENDERS[i];
                profile_gender.setSelection(i);
            }
        }
        // The stored avatar is a path appended to the image base URL; with no avatar the image
        // view keeps what the layout gives it.
        if (AllCommon.image != null) {
            Picasso.get().load(Constant.baseImageUrl + AllCommon.image).placeholder(R.drawable.profile_1).into(profile_image);
        }
    }

    private void saveProfile(final String phone) {
        loading.show();
        // Each field is sent as its own text/plain part, in the order the API method takes them:
        // name, age, gender, address, phone.
        MediaType text = MediaType.parse("text/plain");
        // Captured as finals so the success callback stores exactly the values that were sent.
        final String name = profile_name.getText().toString().trim();
        final String age = profile_age.getText().toString().trim();
        final String address = profile_address.getText().toString().trim();
        RetrofitClient.getInstance().getApi().saveEditProfile(
                RequestBody.create(text, name),
                RequestBody.create(text, age),
                RequestBody.create(text, genderText),
                RequestBody.create(text, address),
                RequestBody.create(text, phone)
        ).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // AllCommon changes only after the server accepts the save, so it keeps
                    // matching the saved profile.
                    AllCommon.name = name;
                    AllCommon.age = age;
                    AllCommon.sex = genderText;
                    AllCommon.address = address;
                    AllCommon.phone = phone;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId", 35);
                    mFirebaseAnalytics.logEvent("ProfileUpdate", bundle);
                    Toast.makeText(NewProfileActivity.this, "success: " + response.message(), Toast.LENGTH_SHORT).show();
                    // Only the diagnostic flow closes the screen; otherwise the form stays open
                    // with the saved values.
                    if ("diagnostic".equals(from)) {
                        finish();
                    }
                } else if (response.code() == 401) {
                    Toast.makeText(NewProfileActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(NewProfileActivity.this);
                } else {
                    // The status code is shown so a failed save can be told apart from a network
                    // error.
                    Toast.makeText(NewProfileActivity.this, "Profile not saved: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(NewProfileActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
