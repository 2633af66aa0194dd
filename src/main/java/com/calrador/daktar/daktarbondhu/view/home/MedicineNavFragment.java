/*
 * Shows the medicine section's navigation menu as a fragment and passes every row tap to the
 * hosting activity. onAttach casts the host to MedicineNavClickListener. onCreateView inflates the
 * layout, looks up the rows and labels, and wires each row to exactly one callback. onStart
 * refills the labels from resources for the language saved in Paper. The listener and label fields
 * are shared across these callbacks, so onAttach must run before any click and onCreateView before
 * onStart, which the fragment lifecycle provides. The fragment performs no navigation itself; the
 * host decides what each tap does.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;

import io.paperdb.Paper;

public class MedicineNavFragment extends Fragment {

    public static final String TAG = "NavFragment";
    RelativeLayout full_layout,profile;
    ImageView add_folder;
    LinearLayout coupon_btn,address_btn,contact_us_btn,privacy_policy_btn,my_order_btn,logout_btn,trams_and_condi_btn,refer_btn,profile_btn;
    TextView ln_menu, ln_profile, Coupon_history, ln_address, ln_my_order, ln_privacy_policy, ln_tremsAndcondition,ln_contact_us,refer_a_friend_ln;
    /**
     * Host activity cast in onAttach; every click handler calls through it, so it stays null until
     * the fragment is attached.
     */
    MedicineNavClickListener navClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casting at attach time makes a host without the interface fail at once with a
        // ClassCastException, rather than on the first tap.
        try {
            navClickListener = (MedicineNavClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_medicine_nav, container, false);
        full_layout = view.findViewById(R.id.full_layout);
        logout_btn = view.findViewById(R.id.log_out_btn);
        coupon_btn = view.findViewById(R.id.coupon_btn);
        address_btn = view.findViewById(R.id.address_btn);
        refer_btn = view.findViewById(R.id.refer_btn);
        profile_btn = view.findViewById(R.id.profile_btn);
        contact_us_btn = view.findViewById(R.id.contact_us_btn);
        privacy_policy_btn = view.findViewById(R.id.privacy_policy_btn);
        trams_and_condi_btn = view.findViewById(R.id.trams_and_condi_btn);
        my_order_btn = view.findViewById(R.id.my_order_btn);

        // Label views are kept as fields because onStart, not this method, sets their text.
        ln_menu = view.findViewById(R.id.ln_menu);
        ln_profile = view.findViewById(R.id.ln_profile);
        ln_address = view.findViewById(R.id.ln_address);
        Coupon_history = view.findViewById(R.id.Coupon_history);
        refer_a_friend_ln = view.findViewById(R.id.refer_a_friend_ln);
        ln_privacy_policy = view.findViewById(R.id.ln_privacy_policy);
        ln_tremsAndcondition = view.findViewById(R.id.ln_tremsAndcondition);
        ln_contact_us = view.findViewById(R.id.ln_contact_us);
        ln_my_order = view.findViewById(R.id.ln_my_order);

        // Each listener below forwards one view's click to a single no-argument callback, so the
        // host owns all behaviour; adding a row means adding an interface method and a matching
        // listener here.
        full_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onFullLayoutClicked();
            }
        });

        coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onCouponClicked();
            }
        });

        address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navClickListener.onAddressClicked();
            }
        });

        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onLogOutClicked();
            }
        });

        profile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onProfileClicked();
            }
        });

        contact_us_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onContactUsClicked();
            }
        });

        privacy_policy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onPrivacyPolicyClicked();
            }
        });

        trams_and_condi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                navClickListener.onTremsAndConditionClicked();
            }
        });

        my_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onMyOrderClicked();
            }
        });

        refer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navClickListener.onReferAFriendClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paper must be initialised with a context before book() is read. Because this runs in
        // onStart, a language changed elsewhere is applied each time the fragment starts again.
        Paper.init(getContext());
        String language;
        language = Paper.book().read("language");
        // Strings come from the locale-adjusted context's resources rather than the fragment's
        // own, so the labels follow the saved language instead of the device locale.
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_menu.setText(resources.getString(R.string.menu));
        ln_profile.setText(resources.getString(R.string.profile));
        refer_a_friend_ln.setText(resources.getString(R.string.refer_a_friend));
        ln_address.setText(resources.getString(R.string.delivery_address));
        Coupon_history.setText(resources.getString(R.string.coupon));
        ln_my_order.setText(resources.getString(R.string.my_order));
        ln_privacy_policy.setText(resources.getString(R.string.privacy_policy));
        ln_tremsAndcondition.setText(resources.getString(R.string.t_amp_c));
        ln_contact_us.setText(resources.getString(R.string.contact_us));

    }

    /**
     * Contract the host activity must implement: one method for each tappable row, plus
     * onFullLayoutClicked for the enclosing layout.
     */
    public interface MedicineNavClickListener {
        void onFullLayoutClicked();
        void onCouponClicked();
        void onAddressClicked();
        void onLogOutClicked();
        void onProfileClicked();
        void onContactUsClicked();
        void onPrivacyPolicyClicked();
        void onTremsAndConditionClicked();
        void onMyOrderClicked();
        void onReferAFriendClicked();
    }
}
