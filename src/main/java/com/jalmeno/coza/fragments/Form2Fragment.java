/*
 * Shows four text fields and a district spinner, and mirrors what the user enters into a
 * FormSessionManager. Text is saved when the keyboard's Done or Next action fires on a field, and
 * the district is saved whenever the spinner selection changes. checkFormCompletion is called from
 * outside. It reads every view again, writes all values to the session, and checks them:
 * ondernemer naam, adres and district are required, the phone needs at least 6 characters if
 * given, and the email must pass Constants.isEmailValid if given. It then reports through
 * onForm2Completion or shows a Toast. The host activity must implement
 * OnFragmentInteractionListener, and the view-bound fields exist only after onCreateView.
 */
package com.jalmeno.coza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeno.coza.R;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.FormSessionManager;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Form2Fragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Form2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Form2Fragment extends Fragment {
    /**
     * Bundle keys for the two factory arguments: newInstance writes them and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, cast in onAttach and set to null in onDetach; checkFormCompletion
     * dereferences it, so that method must only run while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Bound in onCreateView, so checkFormCompletion, resetFields and the spinner touch listener
     * all assume the view has already been created.
     */
    private EditText        ondernemer_naam,ondernemer_adres,ondernemer_email,ondernemer_phone;
    private Spinner         spinner;
    /**
     * District text chosen in the spinner, or "" while the "Selecteer een distrikt" entry is
     * selected; checkFormCompletion uses it as the district value.
     */
    private String          spinnerText;

    /**
     * Created in onCreateView from the host activity; every stored form value goes through it.
     */
    private FormSessionManager sessionManager;

    public Form2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment form2Fragment.
     */
    public static Form2Fragment newInstance(String param1, String param2) {
        // Arguments placed in a Bundle via setArguments are kept when the framework re-creates the
        // fragment with its empty constructor, which plain constructor parameters would not be.
        Form2Fragment fragment = new Form2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the empty constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_form2, container, false);


        // The ids here must match the ids switched on in editTextListener, or a field's Done/Next
        // action stores nothing.
        ondernemer_naam     = (EditText) view.findViewById(R.id.edit_klacht_ond_geg_naam);
        ondernemer_adres    = (EditText) view.findViewById(R.id.edit_klacht_ond_geg_adres);
        ondernemer_email    = (EditText) view.findViewById(R.id.edit_klacht_ond_geg_email);
        ondernemer_phone    = (EditText) view.findViewById(R.id.edit_klacht_ond_geg_phone);

        /**
         * Setting the edittexts listeners
         */
        ondernemer_naam.setOnEditorActionListener(editTextListener);
        // One shared listener serves all four fields; it tells them apart by view id.
        ondernemer_adres.setOnEditorActionListener(editTextListener);
        ondernemer_email.setOnEditorActionListener(editTextListener);
        ondernemer_phone.setOnEditorActionListener(editTextListener);

        spinner = (Spinner) view.findViewById(R.id.spinner_klacht_ond_geg_distrikt);
        sessionManager = new FormSessionManager(getActivity());

        // setup_spinner uses both spinner and sessionManager, so it has to run after the two
        // assignments above.
        setup_spinner();
        return view;

    }

    /**
     * Setting up spinner for distrikt choice
     * retrieve array from strings.xml in resources/values
     */
    private void setup_spinner(){
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.distriktarray,R.layout.spinner_view);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // For the "Selecteer een distrikt" entry the session gets "NULL" while spinnerText becomes
        // "", so checkFormCompletion treats the district as missing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).equals("Selecteer een distrikt")) {
                    sessionManager.setONDERNEMER_DISTRIKT("NULL");
                    spinnerText="";

                } else {
                    // Any other entry is stored both in the session and in spinnerText, so the two
                    // stay equal until the next selection.
                    sessionManager.setONDERNEMER_DISTRIKT(parent.getItemAtPosition(position).toString());
                    spinnerText=parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Touching the spinner hides the soft keyboard from each of the four fields' windows.
        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ondernemer_naam.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(ondernemer_email.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(ondernemer_adres.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(ondernemer_phone.getWindowToken(), 0);
                return false;
            }
        });
    }
    /**
     * listener on enter key
     * stores the text of the field on IME_ACTION_DONE or IME_ACTION_NEXT
     */
    private TextView.OnEditorActionListener editTextListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Check for the "enter" key press
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) { // Get the text string
                // Empty text is skipped, so clearing a field and pressing Done keeps the old
                // session value until checkFormCompletion writes the field again.
                if(!v.getText().toString().isEmpty()){
                    String str = v.getText().toString();

                    // A view id not listed here falls through the switch and stores nothing.
                    switch(v.getId()) {
                        case R.id.edit_klacht_ond_geg_naam:
                            sessionManager.setONDERNEMER_NAAM(str);
                            break;
                        case R.id.edit_klacht_ond_geg_adres:
                            sessionManager.setONDERNEMER_ADRES(str);
                            break;
                        case R.id.edit_klacht_ond_geg_email:
                            sessionManager.setONDERNEMER_EMAIL(str);
                            break;
                        case R.id.edit_klacht_ond_geg_phone:
                            sessionManager.setONDERNEMER_PHONE(str);
                            break;
                    }
                }

            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // (moving focus on Next, closing on Done) still happens.
            return false;
        }
    };



    /**
     * Called by the host to validate the form; the result reaches the host only through
     * onForm2Completion, never as a return value.
     */
    public void checkFormCompletion() {
        String            ondernemer_naam_value,ondernemer_adres_value,ondernemer_email_value,ondernemer_phone_value,ondernemer_distrikt_value;

        // Values are read straight from the views, so text typed without pressing Done or Next is
        // still picked up here.
        ondernemer_naam_value = ondernemer_naam.getText().toString();
        ondernemer_adres_value = ondernemer_adres.getText().toString();
        ondernemer_email_value = ondernemer_email.getText().toString();
        ondernemer_phone_value  = ondernemer_phone.getText().toString();
        ondernemer_distrikt_value = spinnerText;

        /**
         * setting sessionManager values
         */
        sessionManager.setONDERNEMER_NAAM(ondernemer_naam_value.isEmpty() ? "" : ondernemer_naam_value);
        // With the line above and the three below, every value is written to the session before
        // any check runs, so rejected input is stored as well.
        sessionManager.setONDERNEMER_ADRES(ondernemer_adres_value.isEmpty() ? "" : ondernemer_adres_value);
        sessionManager.setONDERNEMER_EMAIL(ondernemer_email_value.isEmpty() ? "" : ondernemer_email_value);
        sessionManager.setONDERNEMER_PHONE(ondernemer_phone_value.isEmpty() ? "" : ondernemer_phone_value);
        // An empty district writes "" over the "NULL" that the spinner listener stored for the
        // placeholder entry.
        sessionManager.setONDERNEMER_DISTRIKT(ondernemer_distrikt_value.isEmpty() ? "" : ondernemer_distrikt_value);

        // All three required values must be non-empty. For example, naam "Jan", adres "Weg 1",
        // district chosen, and phone and email empty leads to onForm2Completion(true).
        if (!ondernemer_naam_value.isEmpty() && !ondernemer_adres_value.isEmpty() && !ondernemer_distrikt_value.isEmpty() ){
            // phone and email
            if (!ondernemer_phone_value.isEmpty()) {
                // Length counts every character, so "12-345" (6 characters) passes while "12345"
                // fails.
                if (ondernemer_phone_value.length() >= 6) {
                    if (!ondernemer_email_value.isEmpty()) {
                        if (Constants.isEmailValid(ondernemer_email_value)) {
                            /** > email correct > alle velden ingevuld */
                            // Send values to activity
                            mListener.onForm2Completion(true);
                        } else {
                            // When the email fails the check, only this Toast is shown; the
                            // listener gets neither true nor false.
                            Toast.makeText(getActivity(), "U email adres is niet correct", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Send values to activity
                        mListener.onForm2Completion(true);
                    }
                } else {
                    // A phone shorter than 6 characters also ends with only a Toast and no
                    // listener call.
                    Toast.makeText(getActivity(), "U telefoon nummer moet minimaal 6 getallen zijn", Toast.LENGTH_LONG).show();
                }
            }else {

                // With no phone given, the email alone decides: empty passes, while non-empty must
                // pass isEmailValid.
                if (!ondernemer_email_value.isEmpty()) {
                    if (Constants.isEmailValid(ondernemer_email_value)) {
                        /** email correct > alle velden ingevuld */
                        // Send values to activity
                        mListener.onForm2Completion(true);
                    } else {
                        Toast.makeText(getActivity(), "U email adres is niet correct", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // Send values to activity
                    mListener.onForm2Completion(true);
                }
            }
        }
        else{
            // Not every required value entered
            mListener.onForm2Completion(false);
            // Only the first matching message is shown, checked in this order. For example, with
            // naam filled but district and adres empty, the district message appears.
            if(ondernemer_naam_value.isEmpty() && ondernemer_distrikt_value.isEmpty() && ondernemer_adres_value.isEmpty()){
                Toast.makeText(getActivity(), "Bepaalde velden moeten ingevult worden.", Toast.LENGTH_LONG).show();
            } else if (ondernemer_naam_value.isEmpty()){
                Toast.makeText(getActivity(), "Ondernemer naam is verplicht", Toast.LENGTH_LONG).show();
            } else if (ondernemer_distrikt_value.isEmpty()){
                Toast.makeText(getActivity(), "Selecteer een distrikt", Toast.LENGTH_LONG).show();
            }
            else if (ondernemer_adres_value.isEmpty()){
                Toast.makeText(getActivity(), "Ondernemer adres is verplicht", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Runs before onCreate, so mListener is set before any view or button can reach
     * checkFormCompletion.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at once, with a message
            // naming the context.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity; a later
        // checkFormCompletion call would then throw NullPointerException.
        mListener = null;
    }


    /**
     * Clears all four fields, moves the spinner to its first entry, and sets each session value to
     * "". This needs onCreateView to have run first.
     */
    public void resetFields(){
        ondernemer_naam.setText("");
        ondernemer_adres.setText("");
        ondernemer_email.setText("");
        ondernemer_phone.setText("");
        spinner.setSelection(0);
        sessionManager.setONDERNEMER_NAAM("");
        sessionManager.setONDERNEMER_ADRES("");
        sessionManager.setONDERNEMER_EMAIL("");
        sessionManager.setONDERNEMER_PHONE("");
        sessionManager.setONDERNEMER_DISTRIKT("");
    }




    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives true when the required values are present and any given phone and email pass
         * their checks; it receives false only when a required value is missing.
         */
        void onForm2Completion(boolean isCompleted);
    }
}
