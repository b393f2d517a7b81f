/*
 * Keeps the first form page's values in FormSessionManager as the user edits them. The spinner
 * listener writes the report type, and photos taken with the camera are saved to files and read
 * back as base64 into one of three session slots. imagePaths holds the file path per slot, and the
 * single pager adapter shows the images. The host activity calls checkFormCompletion, load_images
 * and resetFields after the view exists and gets the outcome through
 * OnFragmentInteractionListener.
 */
package com.jalmeno.coza.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalmeno.coza.R;
import com.jalmeno.coza.adapters.ticket.TicketFragmentPagerAdapter;
import com.jalmeno.coza.helpers.FormSessionManager;
import com.jalmeno.coza.interfaces.FileInterface;
import com.jalmeno.coza.interfaces.RetrieveInterface;
import com.jalmeno.coza.sqlite.RetrieveImageAsyncTask;
import com.jalmeno.coza.sqlite.SaveImageAsyncTask;

import org.json.JSONArray;

import java.io.File;

/**
 * First page of the ticket form: the report type, the description and up to three photos.
 * Activities that contain this fragment must implement the
 * {@link Form1Fragment.OnFragmentInteractionListener} interface.
 */
public class Form1Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Request code that onActivityResult uses to recognise the camera's answer.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private EditText        description;
    private Spinner         spinner;
    /**
     * "" while the placeholder entry is selected, otherwise the chosen label; checkFormCompletion
     * treats "" as missing.
     */
    private String          spinnerText;
    private ViewPager       imagePager;

    /**
     * Made once, so that a recreated view shows the same image fragments that setBitmapAtIndex
     * reaches.
     */
    private TicketFragmentPagerAdapter imagePagerAdapter;
    /**
     * Path of the photo file in each slot; "" for an empty slot.
     */
    private String[] imagePaths = {"", "", ""};

    private FormSessionManager sessionManager;

    public Form1Fragment() {
        // Required empty public constructor
    }

    public static Form1Fragment newInstance(String param1, String param2) {
        Form1Fragment fragment = new Form1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Created before the view, since onCreate already writes the image slots to the session.
        sessionManager = new FormSessionManager(getActivity());
        imagePagerAdapter = new TicketFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // FormActivity sends every image slot that isn't empty.
        for (int i = 0; i < imagePaths.length; i++) {
            // Clearing all three session slots on creation keeps base64 from an earlier form out
            // of the new ticket.
            setImageBase64(i, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form1, container, false);
        description = (EditText) view.findViewById(R.id.edit_klacht_description);
        spinner = (Spinner) view.findViewById(R.id.spinner_klacht_report);
        imagePager = (ViewPager) view.findViewById(R.id.image_viewpager);
        // The adapter built in onCreate is attached again each time the view is rebuilt.
        imagePager.setAdapter(imagePagerAdapter);
        view.findViewById(R.id.photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output file is passed, so the camera returns a small bitmap in the result's
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            }
        });
        setup_spinner();
        return view;
    }

    /**
     * Setting up spinner for the report type, in the way of Form2Fragment's district spinner
     */
    private void setup_spinner(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.reportarray, R.layout.spinner_view);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder label counts as no choice: the session gets "NULL" here, and
                // checkFormCompletion later overwrites it with "".
                if (parent.getItemAtPosition(position).equals("Selecteer een soort klacht")) {
                    sessionManager.setREPORT("NULL");
                    spinnerText="";
                } else {
                    sessionManager.setREPORT(parent.getItemAtPosition(position).toString());
                    spinnerText=parent.getItemAtPosition(position).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The camera's bitmap goes into the first empty slot, or replaces the photo shown when all
     * three are taken. It is saved to a file, shown, and its base64 is stored in the session.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int slot = imagePager.getCurrentItem();
        // Scanning from the last slot down leaves the lowest empty index in slot: paths {"a", "",
        // ""} set slot to 2, then 1. With no empty slot, the page on screen stays the target.
        for (int i = imagePaths.length - 1; i >= 0; i--) {
            if (imagePaths[i].isEmpty()) {
                slot = i;
            }
        }
        // Final copy so the two callbacks below write to the slot chosen now.
        final int index = slot;
        imagePager.setCurrentItem(index);
        new SaveImageAsyncTask(getActivity(), new FileInterface() {
            @Override
            public void onImageFileSaved(String filePath) {
                // The slot counts as taken only once this callback runs, after the file is
                // written.
                imagePaths[index] = filePath;
                imagePagerAdapter.setBitmapAtIndex(Uri.fromFile(new File(filePath)), index);
                // The saved file is read back so its base64 goes into the session; the first
                // object's "img" value is the image.
                new RetrieveImageAsyncTask(getActivity(), new RetrieveInterface() {
                    @Override
                    public void onImagesRetrieval(JSONArray imagesArray) {
                        setImageBase64(index, imagesArray.optJSONObject(0).optString("img"));
                    }
                }).execute(filePath);
            }
        }).execute((Bitmap) data.getExtras().get("data"));
    }

    /**
     * Indexes other than 0, 1 and 2 are ignored.
     */
    private void setImageBase64(int index, String base64) {
        switch (index) {
            case 0: sessionManager.setIMAGE_1_BASE64(base64);
                break;
            case 1: sessionManager.setIMAGE_2_BASE64(base64);
                break;
            case 2: sessionManager.setIMAGE_3_BASE64(base64);
                break;
        }
    }

    /**
     * index must be 0 to 2; "" means the slot is empty.
     */
    public String getImagePath(int index) {
        return imagePaths[index];
    }

    /**
     * Shows the taken photos again, after the page's view was rebuilt.
     */
    public void load_images() {
        // Empty slots are skipped, so their pages keep whatever they already show.
        for (int i = 0; i < imagePaths.length; i++) {
            if (!imagePaths[i].isEmpty()) {
                imagePagerAdapter.setBitmapAtIndex(Uri.fromFile(new File(imagePaths[i])), i);
            }
        }
    }

    /**
     * Writes the report type and the description to the session; both are required.
     */
    public void checkFormCompletion() {
        // Reads the view's fields, so this must run after onCreateView and while attached, since
        // mListener is null after onDetach.
        String description_value = description.getText().toString();
        // Replaces any "NULL" the spinner stored with the plain value, "" when no type is chosen.
        sessionManager.setREPORT(spinnerText);
        sessionManager.setDESCRIPTION(description_value);

        if (!spinnerText.isEmpty() && !description_value.isEmpty()) {
            mListener.onForm1Completion(true);
        } else {
            mListener.onForm1Completion(false);
            // Both empty gives the general message; otherwise the message names the one field left
            // empty.
            if (spinnerText.isEmpty() && description_value.isEmpty()) {
                Toast.makeText(getActivity(), "Bepaalde velden moeten ingevult worden.", Toast.LENGTH_LONG).show();
            } else if (spinnerText.isEmpty()) {
                Toast.makeText(getActivity(), "Selecteer een soort klacht", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Omschrijving is verplicht", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching to an activity without the listener fails at once with a message naming
            // the context.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Empties the fields, the photo slots and the photos shown, and their session values.
     */
    public void resetFields() {
        description.setText("");
        spinner.setSelection(0);
        for (int i = 0; i < imagePaths.length; i++) {
            imagePaths[i] = "";
            setImageBase64(i, "");
        }
        // Clears only the image views of pages the pager currently holds as child views.
        for (int i = 0; i < imagePager.getChildCount(); i++) {
            ((ImageView) imagePager.getChildAt(i).findViewById(R.id.ticket_image_view)).setImageDrawable(null);
        }
        imagePager.setCurrentItem(0);
        // Session values are cleared directly, in addition to resetting the widgets.
        sessionManager.setREPORT("");
        sessionManager.setDESCRIPTION("");
    }

    /**
     * This interface must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with true when the report type and the description are filled in.
         */
        void onForm1Completion(boolean isComplete);
    }
}
