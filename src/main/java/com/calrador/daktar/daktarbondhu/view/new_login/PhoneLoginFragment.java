/*
 * Phone-number login screen that puts localized labels on its views and hands every user action to
 * the host activity. The host must implement PhoneLoginFragmentListener, since onAttach casts it
 * and each click listener calls it directly. The labels come from Resources of a context built for
 * the language stored in Paper, not from the layout defaults. The OTP button checks only the
 * length of the typed number before passing it on. Facebook, Google, terms and privacy taps are
 * forwarded with no data.
 */
package com.calrador.daktar.daktarbondhu.view.new_login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;

import io.paperdb.Paper;

public class PhoneLoginFragment extends Fragment {

    public static final String TAG = "PhoneLoginFragment";


    /**
     * Interface to interact with sign in activity.
     */
    public interface PhoneLoginFragmentListener {
        void onFacebookLoginButtonClick();
        void onGoogleLoginButtonClick();
        void onPhoneLoginButtonClick(String phoneNumber);
        void tramsAndCondition();
        void privacyPolicy();
    }

    /**
     * {@link PhoneLoginFragmentListener} instance to interact with the host activity
     */
    PhoneLoginFragmentListener phoneLoginFragmentListener;

    LinearLayout sendOTP_button;
    Button login_button;
    Button login_button_google;
    TextView ln_send_otp, number_information_ln, number_information_ln2 , or, by_sign_up, trams_and_condi_btn, privacy_policy_btn, and, agree;
    private EditText enterNumber;

    public PhoneLoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host Context is stored as the callback target, and every click handler below
            // depends on this cast having succeeded.
            phoneLoginFragmentListener = (PhoneLoginFragment.PhoneLoginFragmentListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's description so a host that does not implement the listener
            // fails at attach time rather than on the first click.
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_login_new, container, false);
        sendOTP_button = (LinearLayout) view.findViewById(R.id.sendOTP_buttonId);
        enterNumber = view.findViewById(R.id.enter_PhoneNoId);
        login_button=view.findViewById(R.id.login_button);
        login_button_google=view.findViewById(R.id.login_button_google);
        ln_send_otp = view.findViewById(R.id.ln_send_otp);
        number_information_ln = view.findViewById(R.id.number_information_ln);
        number_information_ln2 = view.findViewById(R.id.number_information_ln2);
        or = view.findViewById(R.id.or);
        by_sign_up = view.findViewById(R.id.by_sign_up);
        trams_and_condi_btn = view.findViewById(R.id.trams_and_condi_btn);
        privacy_policy_btn = view.findViewById(R.id.privacy_policy_btn);
        and = view.findViewById(R.id.and);
        agree = view.findViewById(R.id.agree);
        // Paper has to be initialized before the book is read. The "language" value picks the
        // locale context whose resources supply every label and the validation error.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        final Context context = LocaleHelper.setLocale(getContext(), language);
        final Resources resources = context.getResources();

        // The texts are set in code so that they follow the stored language rather than the device
        // locale used for the layout.
        ln_send_otp.setText(resources.getString(R.string.continue_code));
        number_information_ln.setText(resources.getString(R.string.please_enter_your_phone_number));
        number_information_ln2.setText(resources.getString(R.string.an_otp_will_be_send_for_verification));
        or.setText(resources.getString(R.string.or));
        login_button.setText(resources.getString(R.string.continue_with_facebook));
        login_button_google.setText(resources.getString(R.string.continue_with_google));
        by_sign_up.setText(resources.getString(R.string.by_signing_up_you_agree_to));
        trams_and_condi_btn.setText(resources.getString(R.string.terms_and_conditions));
        privacy_policy_btn.setText(resources.getString(R.string.privacy_policy));
        and.setText(resources.getString(R.string.and));
        agree.setText(resources.getString(R.string.of_medeasy));




        // Each of these four listeners forwards its click to the host with no arguments; the host
        // decides what happens next.
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneLoginFragmentListener.onFacebookLoginButtonClick();
            }
        });
        login_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneLoginFragmentListener.onGoogleLoginButtonClick();
            }
        });

        privacy_policy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneLoginFragmentListener.privacyPolicy();
            }
        });

        trams_and_condi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneLoginFragmentListener.tramsAndCondition();
            }
        });

        sendOTP_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked, and the text is passed on exactly as typed, with no
                // trimming and no check that it holds only digits.
                String phoneNumber = enterNumber.getText().toString();
                // Any number of 10 characters or fewer is rejected. For example "0171234567" (10)
                // shows the error, while "01712345678" (11) is forwarded to
                // onPhoneLoginButtonClick.
                if (phoneNumber == null || (phoneNumber != null && phoneNumber.length() <= 10)){
                    // The error message comes from the localized resources, so it is in the same
                    // language as the labels.
                    enterNumber.setError(resources.getString(R.string.validate_phone_number));

                } else {
                    phoneLoginFragmentListener.onPhoneLoginButtonClick(phoneNumber);
                }

            }
        });
        return view;
    }
}
