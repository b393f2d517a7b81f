/*
 * Same pattern as the other form fragment, but for five consument fields and a district spinner,
 * all mirrored into a FormSessionManager. Each field's text is saved on the keyboard's Done or
 * Next action, and the district is saved on spinner selection. checkFormCompletion reads the views
 * again, writes every value to the session, and requires a phone of at least 6 characters plus a
 * chosen district, with the email checked by Constants.isEmailValid if given. It reports through
 * onForm3Completion or shows a Toast. The host activity is cast to OnFragmentInteractionListener
 * in onAttach, and the view-bound fields exist only after onCreateView.
 */
package com.jalmeno.coza.fragments;

import android.app.Activity;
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
 * {@link Form3Fragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Form3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Form3Fragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate for the two factory arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Copied from the arguments in onCreate; no other member reads them.
     */
    private String mParam1;
    private String mParam2;
    /**
     * The host activity, set in onAttach and cleared in onDetach; checkFormCompletion dereferences
     * it without a null check.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created in onCreateView; it holds every consument value this fragment stores.
     */
    private FormSessionManager sessionManager;

    /**
     * Assigned only in onCreateView, so the methods that read them must run after the view exists.
     */
    private EditText consument_voornaam,consument_naam,consument_adres,consument_email,consument_phone;

    /**
     * District text chosen in the spinner, or "" for the "Selecteer een distrikt" entry;
     * checkFormCompletion takes it as the district value.
     */
    private String          spinnerText;
    private Spinner         spinner;

    public Form3Fragment() {
        // Required empty public constructor
    }


    public static Form3Fragment newInstance(String param1, String param2) {
        // The params go into the arguments Bundle, which the framework keeps when it re-creates
        // the fragment through the empty constructor.
        Form3Fragment fragment = new Form3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without newInstance there are no arguments, and both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_form3, container, false);

        // These ids must match the cases in editTextListener, or a field's Done/Next action stores
        // nothing.
        consument_voornaam  = (EditText) view.findViewById(R.id.edit_klacht_con_geg_voornaam);
        consument_naam      = (EditText) view.findViewById(R.id.edit_klacht_con_geg_naam);
        consument_adres     = (EditText) view.findViewById(R.id.edit_klacht_con_geg_adres);
        consument_email     = (EditText) view.findViewById(R.id.edit_klacht_con_geg_email);
        consument_phone     = (EditText) view.findViewById(R.id.edit_klacht_con_geg_phone);


        /**
         * Setting the edittexts listeners
         */
        consument_voornaam.setOnEditorActionListener(editTextListener);
        // All five fields share one listener, which picks the session setter by view id.
        consument_naam.setOnEditorActionListener(editTextListener);
        consument_adres.setOnEditorActionListener(editTextListener);
        consument_email.setOnEditorActionListener(editTextListener);
        consument_phone.setOnEditorActionListener(editTextListener);

        spinner = (Spinner) view.findViewById(R.id.spinner_klacht_con_geg_distrikt);
        // Created before setup_spinner, because the spinner's selection listener writes through
        // it.
        sessionManager = new FormSessionManager(getActivity());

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
        // For the placeholder entry the session gets "NULL" but spinnerText becomes "", so the
        // district counts as missing in checkFormCompletion.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position).equals("Selecteer een distrikt")) {
                    sessionManager.setCONSUMENT_DISTRIKT("NULL");
                    spinnerText="";

                } else {
                    // Any real district goes into both the session and spinnerText, so the two
                    // agree until the next selection.
                    sessionManager.setCONSUMENT_DISTRIKT(parent.getItemAtPosition(position).toString());
                    spinnerText=parent.getItemAtPosition(position).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Hides the soft keyboard from each field's window before the spinner opens. Returning
        // false lets the spinner still handle the touch.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(consument_voornaam.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(consument_naam.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(consument_email.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(consument_adres.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(consument_phone.getWindowToken(), 0);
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
                // Empty text is ignored, so a cleared field keeps its earlier session value until
                // checkFormCompletion rewrites it.
                if(!v.getText().toString().isEmpty()){
                    String str = v.getText().toString();
                    // Ids not listed here store nothing.
                    switch(v.getId()) {
                        case R.id.edit_klacht_con_geg_voornaam:
                            sessionManager.setCONSUMENT_VOORNAAM(str);
                            break;
                        case R.id.edit_klacht_con_geg_naam:
                            sessionManager.setCONSUMENT_NAAM(str);
                            break;
                        case R.id.edit_klacht_con_geg_adres:
                            sessionManager.setCONSUMENT_ADRES(str);
                            break;
                        case R.id.edit_klacht_con_geg_email:
                            sessionManager.setCONSUMENT_EMAIL(str);
                            break;
                        case R.id.edit_klacht_con_geg_phone:
                            sessionManager.setCONSUMENT_PHONE(str);
                            break;
                    }
                }

            }
            // Returning false keeps the keyboard's default Next/Done behaviour, such as moving
            // focus to the next field.
            return false;
        }
    };

    /**
     * Called by the host; the outcome goes only through onForm3Completion, or as a Toast when
     * phone or email checks fail.
     */
    public void checkFormCompletion() {

        String consument_voornaam_value,consument_naam_value,consument_adres_value,consument_email_value,consument_phone_value,consument_distrikt_value;

        // Text is read from the views, so input confirmed without Done or Next still counts.
        consument_voornaam_value = consument_voornaam.getText().toString();
        consument_naam_value     = consument_naam.getText().toString();
        consument_adres_value    = consument_adres.getText().toString();
        consument_email_value    = consument_email.getText().toString();
        consument_phone_value    = consument_phone.getText().toString();
        consument_distrikt_value = spinnerText;

        /**
         * setting sessionManager values
         */
        sessionManager.setCONSUMENT_VOORNAAM(consument_voornaam_value.isEmpty() ? "" : consument_voornaam_value);
        // Every value, including rejected input, is written to the session before validation
        // starts.
        sessionManager.setCONSUMENT_NAAM(consument_naam_value.isEmpty() ? "" : consument_naam_value);
        sessionManager.setCONSUMENT_ADRES(consument_adres_value.isEmpty() ? "" : consument_adres_value);
        sessionManager.setCONSUMENT_EMAIL(consument_email_value.isEmpty() ? "" : consument_email_value);
        sessionManager.setCONSUMENT_PHONE(consument_phone_value.isEmpty() ? "" : consument_phone_value);
        // An empty district replaces the "NULL" stored for the placeholder entry with "".
        sessionManager.setCONSUMENT_DISTRIKT(consument_distrikt_value.isEmpty() ? "" : consument_distrikt_value);

        // Phone and district are required here, while voornaam, naam and adres may be empty. For
        // example, phone "597123" with a district chosen and no email leads to
        // onForm3Completion(true).
        if (!consument_phone_value.isEmpty() && !consument_distrikt_value.isEmpty() ){
            // phone and email
            if (!consument_phone_value.isEmpty()){
                // Counts characters, not digits: "12 34" is 5 long and is rejected.
                if( consument_phone_value.length() >= 6){
                    // An email is optional, but when one is given it must pass isEmailValid.
                    if (!consument_email_value.isEmpty()){
                        if(Constants.isEmailValid(consument_email_value)){
                            /** > email correct > alle velden ingevuld */
                            // Send values to activity
                            mListener.onForm3Completion(true);
                        }else {
                            // A rejected email only shows this Toast; the listener is not called.
                            Toast.makeText(getActivity(), "U email adres is niet correct", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        // Send values to activity
                        mListener.onForm3Completion(true);
                    }
                }else {
                    // A phone under 6 characters likewise only shows a Toast, with no listener
                    // call.
                    Toast.makeText(getActivity(), "U telefoon nummer moet minimaal 6 getallen zijn", Toast.LENGTH_LONG).show();
                }
            }
            else if (!consument_email_value.isEmpty()){
                if(Constants.isEmailValid(consument_email_value)){
                    /** email correct > alle velden ingevuld */
                    // Send values to activity
                    mListener.onForm3Completion(true);
                }else{
                    Toast.makeText(getActivity(), "U email adres is niet correct", Toast.LENGTH_LONG).show();
                }
            }
            else{
                // Send values to activity
                mListener.onForm3Completion(true);
            }
        }
        else{

            // Not every required value entered
            if(consument_phone_value.isEmpty() && consument_distrikt_value.isEmpty()){
                // The combined message comes first; otherwise phone is checked before district, so
                // only one Toast appears.
                Toast.makeText(getActivity(), "Bepaalde velden moeten ingevult worden.", Toast.LENGTH_LONG).show();
            } else if (consument_phone_value.isEmpty()){
                Toast.makeText(getActivity(), "U telefoon nummer moet ingevult worden", Toast.LENGTH_LONG).show();
            } else if (consument_distrikt_value.isEmpty()){
                Toast.makeText(getActivity(), "Selecteer een distrikt", Toast.LENGTH_LONG).show();
            }
            // Reached for every missing required value, after the Toast has been queued.
            mListener.onForm3Completion(false);

        }



    }

    /**
     * Uses the Activity overload and casts the activity itself; it runs before the view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, checkFormCompletion would throw NullPointerException, since it calls
        // mListener directly.
        mListener = null;
    }



    public void resetFields(){
        String  consument_voornaam_value    =   consument_voornaam.getText().toString(),
                consument_naam_value        =   consument_naam.getText().toString(),
                consument_adres_value       =   consument_adres.getText().toString(),
                consument_email_value       =   consument_email.getText().toString(),
                consument_phone_value       =   consument_phone.getText().toString(),
                consument_distrikt_value    =   spinnerText;

        // Clears the five fields and moves the spinner to its first entry, then blanks every
        // consument value in the session.
        consument_voornaam.setText("");
        consument_naam.setText("");
        consument_adres.setText("");
        consument_email.setText("");
        consument_phone.setText("");
        spinner.setSelection(0);
        sessionManager.setCONSUMENT_VOORNAAM("");
        sessionManager.setCONSUMENT_NAAM("");
        sessionManager.setCONSUMENT_ADRES("");
        sessionManager.setCONSUMENT_EMAIL("");
        sessionManager.setCONSUMENT_PHONE("");
        sessionManager.setCONSUMENT_DISTRIKT("");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * True when phone and district pass and any given email is valid; false when phone or
         * district is missing.
         */
        void onForm3Completion(boolean isCompleted);
    }
}
