/*
 * Fragment shown after registration completes. Its skip and take-tour buttons forward their clicks
 * to the host activity through RegisterCompleteListener. The host must implement that interface:
 * onAttach casts the context and throws ClassCastException otherwise. Because the listener is set
 * in onAttach, it is in place before onCreateView wires the buttons.
 */
package com.calrador.daktar.daktarbondhu.view.onBording;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.R;

public class RegisterCompleteFragment extends Fragment {
    Button register_complete_skip, take_tour;
    RegisterCompleteListener Listener;

    public RegisterCompleteFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for any host that does not implement RegisterCompleteListener. The
            // exception is rethrown with the context's toString in the message.
            Listener = (RegisterCompleteListener) context;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_complete, container, false);
        register_complete_skip = rootView.findViewById(R.id.register_complete_skip);
        take_tour = rootView.findViewById(R.id.take_tour);
        register_complete_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host decides what skipping means; the fragment only forwards the click.
                Listener.onSkipClick();
            }
        });
        take_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onTakeTourClicked();
            }
        });
        return rootView;
    }

    /**
     * Callbacks the host activity must provide, one for each button in the layout.
     */
    public interface RegisterCompleteListener {
        void onSkipClick();

        void onTakeTourClicked();
    }
}
