/*
 * Fetches the user's referral data each time the fragment starts and shows the server's message in
 * a TextView. The pending call is kept in referCall, so onStop can cancel it and hide the loading
 * dialog. Retrofit reports a cancelled call through onFailure, and that path skips the toast. Back
 * navigation goes to the host through ReferFriendListener.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.referral.ReferResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class ReferFriendFragment extends Fragment {
    Dialog loading;
    ImageView back_btn_refer;
    TextView refer_details;
    /**
     * Holds the most recent request; each onStart replaces it and onStop cancels it.
     */
    Call<ReferResponse> referCall;

    ReferFriendListener Listener;
    /**
     * The host activity must implement ReferFriendListener. If it does not, a ClassCastException
     * is thrown and the fragment cannot attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            Listener =  (ReferFriendListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnImageClickListener");
        }
    }

    public ReferFriendFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_refer_friend, container, false);
        back_btn_refer=view.findViewById(R.id.back_btn_refer);
        refer_details=view.findViewById(R.id.refer_details);
        back_btn_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener.onBackFromReferFriendFragment();
            }
        });


        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }
    private void dismissProgressDialog(){
        if(loading !=null && loading.isShowing()){
            loading.dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        getMyReferAFriend();
    }

    /**
     * Cancelling here keeps a late response from running after the fragment has stopped. The
     * dialog is hidden in case the request was still pending.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (referCall != null) {
            referCall.cancel();
        }
        dismissProgressDialog();
    }

    private void getMyReferAFriend() {
        loading.show();
        // The string argument is passed to the endpoint exactly as written.
        referCall = RetrofitClient.getInstance().getApi().getMyRefer("ln");
        referCall.enqueue(new Callback<ReferResponse>() {
            @Override
            public void onResponse(Call<ReferResponse> call, Response<ReferResponse> response) {
                if (response.isSuccessful()){
                    ReferResponse referResponse=response.body();
                    referResponse.getReferralCode();
                    // A null message leaves the TextView with whatever text it already had.
                    if(referResponse.getMessage()!=null){
                        refer_details.setText(referResponse.getMessage());
                    }
                    dismissProgressDialog();

                }else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(),"please login again",Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ReferResponse> call, Throwable t) {
                dismissProgressDialog();
                // The dialog is hidden first in every case. The toast is skipped for a cancelled
                // call, and also once the fragment is detached, because getContext() is then null
                // and a Toast needs a context.
                if (call.isCanceled() || getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();


            }
        });
    }

    public interface ReferFriendListener {
        void onBackFromReferFriendFragment();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The token is read again from the "MY_PREFS_NAME" preferences on every resume into the
        // shared static AllCommon.token, and it is null when none was saved.
        AllCommon.token = getActivity().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("token", null);

    }
}
