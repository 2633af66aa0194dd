/*
 * OTP entry screen that takes the phone number and verification id from its arguments and passes a
 * 6-character code to the host activity. The host must implement VerifyNumberFragmentListener,
 * because onAttach casts it and the verify and resend clicks call it. A one-minute CountDownTimer
 * shows the remaining time and then swaps in the resend link. Resending clears the PIN, notifies
 * the host and starts the countdown again. onDestroyView cancels the timer. Texts are localized
 * through the language stored in Paper, and the English and other branches build different
 * sentences with colored spans.
 */
package com.calrador.daktar.daktarbondhu.view.new_login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.goodiebag.pinview.Pinview;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VerifyNumberFragment extends Fragment {

    /**
     * Interface to interact with sign in activity.
     */

    public interface VerifyNumberFragmentListener {
        void onVerifyNumberFragmentBackButtonClick();

        void userSuccessfullyVerify(String verificationId, String verificationCode);

        void onChangeNumberBackButtonClick();

        void onResendCode(String mobileNumber);

    }

    /**
     * {@link VerifyNumberFragmentListener} instance to interact with the host activity
     */
    VerifyNumberFragmentListener verifyNumberFragmentListener;

    private Pinview pinview;
    LinearLayout verify_btn;
    private TextView change_number;
    private TextView sendCode_again;
    private ImageView back_btn;
    private TextView ln_enter_otp, ln_verify;
    Resources resources;


    private String verificationId;
    private CountDownTimer countDownTimer;
    /**
     * One minute, counted down in 1000 ms ticks by startCountDown.
     */
    private static final long COUNTDOWN_IN_MILLIS = 60000;
    private TextView displayTimeTV;
    private TextView numberView;
    private String mobileNumber;
    int verificationCode;
    MainViewModel fragmentViewModel;

    public VerifyNumberFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this is the same MainViewModel instance that the host and the
        // other fragments of that activity get.
        fragmentViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);

        fragmentViewModel.getLivePinNumber().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String input) {


            }
        });

        // The arguments Bundle must be present, or this line throws. verificationCode falls back
        // to 0 when the key is missing.
        mobileNumber = getArguments().getString("mobileNumber");
        verificationId = getArguments().getString("verificationId");
        verificationCode = getArguments().getInt("verificationCode", 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            verifyNumberFragmentListener = (VerifyNumberFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_verify_number_new, container, false);
        pinview = view.findViewById(R.id.pinViewId);
        verify_btn = view.findViewById(R.id.verify_btn);

        sendCode_again = view.findViewById(R.id.send_againId);
        change_number = view.findViewById(R.id.change_number);
        displayTimeTV = view.findViewById(R.id.time_countId);
        numberView = view.findViewById(R.id.displayNumberId);
        ln_enter_otp = view.findViewById(R.id.ln_enter_otp);
        ln_verify = view.findViewById(R.id.ln_verify);

        // Runs before the labels are set but after displayTimeTV and sendCode_again are looked up,
        // which it needs.
        startCountDown();
        Paper.init(getContext());
        String language = Paper.book().read("language");
        final Context context = LocaleHelper.setLocale(getContext(), language);

        resources = context.getResources();
        ln_enter_otp.setText(resources.getString(R.string.enter_otp));
        ln_verify.setText(resources.getString(R.string.verify));

        // Paper must hold a non-null "language" here, because equals is called on it directly.
        if (language.equals("en")) {
            change_number.setVisibility(View.GONE);
            String ln1 = "A 6-digit code sent to you at " + mobileNumber;
            Spannable wordtoSpan = new SpannableString(ln1);
            numberView.setText(wordtoSpan);
            // Offset 30 is the length of the fixed English prefix, so only the appended mobile
            // number is colored. The second setText shows the text together with the span.
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 30, ln1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numberView.setText(wordtoSpan);

        } else {
            // In this branch the number is not part of the sentence; it is shown in the
            // change_number view instead.
            numberView.setText(" এ 6-সংখ্যার কোড পাঠানো হয়েছে");
            change_number.setVisibility(View.VISIBLE);
            change_number.setText(mobileNumber);
        }


        if (language.equals("en")) {
            String ln2 = "Didn't get your code? " + "Resend";
            Spannable wordtoSpan1 = new SpannableString(ln2);
            sendCode_again.setText(wordtoSpan1);
            // Offset 22 is the length of "Didn't get your code? ", so only "Resend" takes the
            // brand color.
            wordtoSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_light)), 22, ln2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sendCode_again.setText(wordtoSpan1);
        } else {
            String ln2 = "আপনার কোড পাননি?" + "আবার কোড পাঠান";
            Spannable wordtoSpan1 = new SpannableString(ln2);
            sendCode_again.setText(wordtoSpan1);
            // Offset 16 is the length of the first Bengali literal, so only the appended resend
            // phrase is colored.
            wordtoSpan1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.brand_light)), 16, ln2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sendCode_again.setText(wordtoSpan1);
        }

        pinview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
            }
        });

        verify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a code of exactly 6 characters is accepted, and anything shorter shows the
                // toast. If verificationId is null, a valid code does nothing and no message is
                // shown.
                if (!pinview.getValue().isEmpty() && pinview.getValue().length() == 6) {
                    if (verificationId != null) {
                        verifyNumberFragmentListener.userSuccessfullyVerify(verificationId, pinview.getValue());
                    }

                } else {
                    Toast.makeText(getActivity(), resources.getString(R.string.please_enter_pin_number), Toast.LENGTH_SHORT).show();
                }


            }
        });

        sendCode_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stale partial code is cleared so that the next verify uses only the newly sent
                // code.
                if (!pinview.getValue().isEmpty()) {
                    pinview.clearValue();
                }
                verify_btn.setEnabled(true);
                verifyNumberFragmentListener.onResendCode(mobileNumber);
                // The resend link is only visible after onFinish, so the previous timer has
                // already ended by the time this one replaces it.
                startCountDown();

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so onTick and onFinish no longer touch TextViews of a view that is being
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Shows the countdown and hides resend for COUNTDOWN_IN_MILLIS. onFinish reverses both views,
     * which makes resend reachable again.
     */
    private void startCountDown() {
        displayTimeTV.setVisibility(View.VISIBLE);
        sendCode_again.setVisibility(View.GONE);
        countDownTimer = new CountDownTimer(COUNTDOWN_IN_MILLIS, 1000) {
            @Override
            public void onTick(long l) {
                displayTimeTV.setText("" + formatTimeIntervalHourMinSec2(l));
            }

            @Override
            public void onFinish() {
                displayTimeTV.setVisibility(View.GONE);
                sendCode_again.setVisibility(View.VISIBLE);
            }
        }.start();


    }

    /**
     * TimeUnit truncates, so 59999 ms gives 59 seconds and shows "00:59". 3725000 ms gives 1 hour,
     * 62 minutes % 60 = 2 and 3725 seconds % 60 = 5, which shows "01:02:05".
     */
    public static String formatTimeIntervalHourMinSec2(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        if (hours == 0) {
            return String.format(Locale.getDefault(), "%02d:%02d",
                    minutes, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                hours, minutes % 60, seconds % 60);
    }
}
