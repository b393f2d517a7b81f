/*
 * Drives a three-page ticket entry flow. A ViewPager that cannot be swiped shows one form page at
 * a time, and currentForm tracks which page is visible. The next button asks the pager adapter to
 * check the current page. Forward movement happens only in onForm1Completion and
 * onForm2Completion, while onForm3Completion builds a FormDatabaseModel from the
 * FormSessionManager values and the first page's image paths and saves it through a
 * SqliteAsyncTask. When that save reports back, a dialog offers Upload, Home or New; Upload turns
 * the same session values into a JSON body and posts it through AsyncClient, marking the stored
 * row uploaded on a SUCCESS reply.
 */
package com.jalmeno.coza.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeno.coza.R;
import com.jalmeno.coza.adapters.FormFragmentPagerAdapter;
import com.jalmeno.coza.fragments.Form1Fragment;
import com.jalmeno.coza.fragments.Form2Fragment;
import com.jalmeno.coza.fragments.Form3Fragment;
import com.jalmeno.coza.helpers.AsyncClient;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.FormSessionManager;
import com.jalmeno.coza.helpers.SqliteAsyncTask;
import com.jalmeno.coza.interfaces.SqliteInterface;
import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for storing user input in the 3 forms
 */

public class FormActivity extends AppCompatActivity implements Form1Fragment.OnFragmentInteractionListener,
        Form2Fragment.OnFragmentInteractionListener, Form3Fragment.OnFragmentInteractionListener {

    //Completion status boolean
    private boolean isForm1Complete = false, isForm2Complete = false, isForm3Complete = false;

    //Class variables
    private FormFragmentPagerAdapter pagerAdapter; //ViewPager Adapter
    /**
     * Every setCurrentItem call in this class is paired with an assignment of currentForm to the
     * same index, so the visible page and currentForm stay in step; change both together.
     */
    private ViewPager viewPager; //ViewPager
    private TextView formID;  //Text View for form ID
    /**
     * Icon rules per page: page 0 shows cancel and a right chevron, page 1 shows a left and a
     * right chevron, and page 2 shows a left chevron and the green tick.
     */
    private ImageButton backButton, nextButton; //back and next Button

    //Stores the form number + type
    private FormSessionManager sessionManager;

    //int to keep track of currently viewing form
    private int currentForm = 0;

    //Dialog to show finish
    private AlertDialog.Builder finishDialog;
    /**
     * Replaced with a fresh instance for every save in onForm3Completion; the saving dialog's
     * Cancel button cancels whichever instance the field holds when it is clicked.
     */
    private SqliteAsyncTask sqliteAsyncTask;
    /**
     * Used only once a post succeeds, to mark the row with the server's complaint_number as
     * uploaded.
     */
    private DatabaseHelper databaseHelper;

    private Menu menu;

    //Uploading data progress dialog
    private ProgressDialog uploadProgressDialog, progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        //Pan the window so the focused input field stays visible above the keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //Initialize class
        databaseHelper = DatabaseHelper.getInstance(this);
        // Holds the ticket values that are read back when saving and uploading; here it also
        // receives the new form number and date-time.
        sessionManager = new FormSessionManager(this);

        // Any FORM_TYPE other than exactly "ticket" gets the second title; the same type string is
        // later passed to AsyncClient.post_ticket.
        if (sessionManager.getFORM_TYPE().equals("ticket")){
            Log.d("FORM", "ticket");
            setTitle(getResources().getString(R.string.title_form_ticket));
        } else {
            Log.d("FORM", "produkt-ticket");
            setTitle(getResources().getString(R.string.title_form_verboden));
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_chevron_left);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // sqliteInterface is already non-null here, because field initializers run when the
        // activity object is constructed, before onCreate.
        sqliteAsyncTask = new SqliteAsyncTask(getApplicationContext(), sqliteInterface);

        /*=================================================================================
            F I N I S H  D I A L O G
        ==================================================================================*/
        finishDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick Upload, Home or New; calling show() on the builder
        // creates a new dialog each time a save completes.
        finishDialog.setCancelable(false);
        finishDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_tick_green));
        finishDialog.setTitle("Success");
        finishDialog.setMessage("Successfully saved ticket to offline list");
        finishDialog.setPositiveButton("Upload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Upload is offered only from this dialog, so the ticket is already in the local
                // store before any post starts.
                upload_ticket();
            }
        });
        finishDialog.setNegativeButton("Home", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Home closes the screen and leaves the saved row unuploaded.
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });
        finishDialog.setNeutralButton("New", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Generate a new form number and reset the forms
                String form_NR = Constants.getFormNumber();
                formID.setText(form_NR);
                sessionManager.setFORM_NR(form_NR);
                sessionManager.setDATE_TIME(Constants.getDateTime());
                pagerAdapter.emptyForm2();
                pagerAdapter.emptyForm3();
                backButton.setImageResource(R.drawable.ic_action_cancel);
                nextButton.setImageResource(R.drawable.ic_action_chevron_right);
                // currentForm goes back to 0 together with the pager, so the next button again
                // checks form 1 and the back button again asks to quit.
                currentForm = 0;
                viewPager.setCurrentItem(0);
                pagerAdapter.emptyForm1();
            }
        });

        // Shown for the duration of the post. Cancel drops every AsyncClient request and closes
        // the screen, and the ticket remains in the local store from the earlier save.
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setMessage("Please wait while data is being uploaded");
        uploadProgressDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        uploadProgressDialog.setCancelable(false);
        uploadProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                AsyncClient.cancel_all_requests();
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }
        });

        // Shown only while the local save runs; the sqliteInterface callback dismisses it and
        // opens the finish dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait while data is being saved locally");
        progressDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time, so this cancels the task most recently created
                // in onForm3Completion.
                sqliteAsyncTask.cancel(true);
            }
        });

        /*========================================
            Back & Next buttons
        ========================================*/
        backButton = (ImageButton) findViewById(R.id.backImageButton);
        nextButton = (ImageButton) findViewById(R.id.nextImageButton);
        formID = (TextView) findViewById(R.id.formIdTextView);

        /*========================================
            Generate form number and store it in the session
        ========================================*/
        String form_NR = Constants.getFormNumber();
        formID.setText(form_NR);
        // Storing the number in the session means the saved row and the upload's complaint_number
        // carry the same value.
        sessionManager.setFORM_NR(form_NR);
        sessionManager.setDATE_TIME(Constants.getDateTime());

        /*========================================
            Back & Next Button Click Listeners
        ========================================*/
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares onBackPressed, so what the back button does depends on currentForm.
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible page is checked here, and any value outside 0 to 2 does
                // nothing; page changes are made in the onFormNCompletion callbacks, not here.
                switch (currentForm){
                    case 0 : pagerAdapter.checkForm1Completion();
                        break;
                    case 1 : pagerAdapter.checkForm2Completion();
                        break;
                    case 2 : pagerAdapter.checkForm3Completion();
                        break;
                }
            }
        });

        // Page 0 starts with the cancel icon on back, because backing out of the first page asks
        // to quit.
        backButton.setImageResource(R.drawable.ic_action_cancel);
        nextButton.setImageResource(R.drawable.ic_action_chevron_right);

        /*========================================
            ViewPager
        ========================================*/
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //Consume touch events so pages cannot be swiped
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Created after all views and listeners; the listeners that use pagerAdapter run only on
        // later clicks, after this assignment.
        pagerAdapter = new FormFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_form, menu);
        // Returning true displays the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The Up arrow is treated as a back press, so it steps back one page instead of
            // leaving at once; the call still falls through to the superclass.
            case android.R.id.home : onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        switch (currentForm){
            case 0 : //If on form 1
                // Leaving from the first page needs confirmation; No has a null listener, so it
                // only closes the dialog.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.ic_action_warning)
                        .setTitle(R.string.quit)
                        .setMessage(R.string.really_quit)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                            }

                        }).setNegativeButton(R.string.no, null).show();
                break;
            case 1 : //If on form 2
                // Form 1's images are reloaded through the adapter before the pager returns to
                // that page.
                pagerAdapter.load_form1_images();
                viewPager.setCurrentItem(0);
                backButton.setImageResource(R.drawable.ic_action_cancel);
                nextButton.setImageResource(R.drawable.ic_action_chevron_right);
                currentForm = 0;
                break;
            case 2 : //If on form 3
                // Going back from the last page swaps the next icon from the tick back to the
                // chevron.
                viewPager.setCurrentItem(1);
                backButton.setImageResource(R.drawable.ic_action_chevron_left);
                nextButton.setImageResource(R.drawable.ic_action_chevron_right);
                currentForm = 1;
                break;
        }
    }

    @Override
    public void onForm1Completion(boolean isComplete) {
        // A false result only stores the flag; page, icons and currentForm stay as they were.
        isForm1Complete = isComplete;
        if (isForm1Complete){
            viewPager.setCurrentItem(1);
            backButton.setImageResource(R.drawable.ic_action_chevron_left);
            nextButton.setImageResource(R.drawable.ic_action_chevron_right);
            currentForm = 1;
        }
    }

    @Override
    public void onForm2Completion(boolean isComplete) {
        isForm2Complete = isComplete;
        if (isForm2Complete){
            viewPager.setCurrentItem(2);
            backButton.setImageResource(R.drawable.ic_action_chevron_left);
            // The tick shows that next on this page saves the ticket instead of advancing.
            nextButton.setImageResource(R.drawable.ic_action_tick_green);
            currentForm = 2;
        }
    }

    @Override
    public void onForm3Completion(boolean isComplete) {
        // Completing form 3 saves the ticket locally; it does not navigate.
        isForm3Complete = isComplete;
        if (isForm3Complete){
            // Shown before execute, so it is already visible when the save callback dismisses it.
            progressDialog.show();
            // The three image paths come from the fragment at adapter position 0, indexes 0 to 2,
            // and fill the model's last three arguments.
            Form1Fragment form1Fragment = (Form1Fragment) pagerAdapter.getItem(0);
            // FORM_NR and DATE_TIME are the values set in onCreate or by the New button; the other
            // fields are read from the session in the constructor's argument order.
            FormDatabaseModel model = new FormDatabaseModel(sessionManager.getFORM_NR(), sessionManager.getFORM_TYPE(),
                    sessionManager.getCONSUMENT_VOORNAAM(), sessionManager.getCONSUMENT_NAAM(),
                    sessionManager.getCONSUMENT_ADRES(), sessionManager.getCONSUMENT_EMAIL(),
                    sessionManager.getCONSUMENT_PHONE(), sessionManager.getCONSUMENT_DISTRIKT(),
                    sessionManager.getREPORT(), sessionManager.getDESCRIPTION(),
                    sessionManager.getONDERNEMER_NAAM(), sessionManager.getONDERNEMER_ADRES(),
                    sessionManager.getONDERNEMER_EMAIL(), sessionManager.getONDERNEMER_PHONE(),
                    sessionManager.getONDERNEMER_DISTRIKT(), sessionManager.getDATE_TIME(),
                    form1Fragment.getImagePath(0), form1Fragment.getImagePath(1), form1Fragment.getImagePath(2));
            // An AsyncTask runs only once, so each save gets its own.
            sqliteAsyncTask = new SqliteAsyncTask(getApplicationContext(), sqliteInterface);
            sqliteAsyncTask.execute(model);
        }
    }

    /*==================================================================
        I N T E R F A C E
    ===================================================================*/
    private SqliteInterface sqliteInterface = new SqliteInterface() {
        @Override
        public void onSqliteInteraction() {
            // Runs when the local save finishes and replaces the saving dialog with the finish
            // dialog.
            Log.d("SQLITE_INTERFACE_MARK", "data has been saved to offline list");
            progressDialog.dismiss();
            finishDialog.show();
        }
    };

    private void upload_ticket(){
        // With no connected Wi-Fi or mobile network the upload is skipped and the screen closes,
        // and the ticket stays in the local store.
        if (hasNetworkConnection()){
            Log.d("FORM3", "post form");
            // The JSON body is sent as a UTF-8 string entity, and FORM_TYPE is passed along with
            // it.
            post_ticket(new StringEntity(getRequestParams().toString(), "UTF-8"), sessionManager.getFORM_TYPE());
        } else {
            Toast.makeText(this, "No internet connection found.", Toast.LENGTH_LONG).show();
            finish();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    private JSONObject getRequestParams() {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("token", "YOUR_API_TOKEN");
            // complaint_number is the session's FORM_NR, and post_ticket finds the row by the
            // server's echo of it. org.json's put removes the key when given null, so a null
            // session value leaves that key out of the body.
            postObject.put("complaint_number", sessionManager.getFORM_NR());
            postObject.put("lname", sessionManager.getCONSUMENT_NAAM());
            postObject.put("fname", sessionManager.getCONSUMENT_VOORNAAM());
            postObject.put("address", sessionManager.getCONSUMENT_ADRES());
            postObject.put("email", sessionManager.getCONSUMENT_EMAIL());
            postObject.put("tel_num", sessionManager.getCONSUMENT_PHONE());
            postObject.put("state", sessionManager.getCONSUMENT_DISTRIKT());
            postObject.put("complaint_type", sessionManager.getREPORT());
            postObject.put("c_description", sessionManager.getDESCRIPTION());
            postObject.put("w_name", sessionManager.getONDERNEMER_NAAM());
            postObject.put("w_address", sessionManager.getONDERNEMER_ADRES());
            postObject.put("w_email", sessionManager.getONDERNEMER_EMAIL());
            postObject.put("w_tel_num", sessionManager.getONDERNEMER_PHONE());
            postObject.put("w_state", sessionManager.getONDERNEMER_DISTRIKT());

            // Images are added only when their base64 string is non-empty, in the order 1, 2, 3,
            // so the array holds 0 to 3 entries and indexes shift: with only images 2 and 3 set,
            // image 2 sits at index 0.
            JSONArray jsonArray = new JSONArray();

            if (!sessionManager.getIMAGE_1_BASE64().isEmpty()){
                JSONObject image1Object = new JSONObject();
                image1Object.put("img", sessionManager.getIMAGE_1_BASE64());
                image1Object.put("data_type", "base64");
                jsonArray.put(image1Object);
            }

            if (!sessionManager.getIMAGE_2_BASE64().isEmpty()){
                JSONObject image2Object = new JSONObject();
                image2Object.put("img", sessionManager.getIMAGE_2_BASE64());
                image2Object.put("data_type", "base64");
                jsonArray.put(image2Object);
            }

            if (!sessionManager.getIMAGE_3_BASE64().isEmpty()){
                JSONObject image3Object = new JSONObject();
                image3Object.put("img", sessionManager.getIMAGE_3_BASE64());
                image3Object.put("data_type", "base64");
                jsonArray.put(image3Object);
            }

            postObject.put("images", jsonArray);

        } catch (JSONException e) {
            // On a JSONException the object is returned holding only what was put before the
            // failing call.
            e.printStackTrace();
        }
        return postObject;
    }

    /*========================================
        P O S T  ->  T I C K E T  D A T A
    =========================================*/
    private void post_ticket(StringEntity stringEntity, String form_type){
        // Shown before the request starts; every path that closes the screen dismisses it first.
        uploadProgressDialog.show();
        // Only a JSON object whose "response" is "SUCCESS" marks the row uploaded and closes the
        // screen. The row is looked up by the complaint_number the server echoes back, not by the
        // local session value. Any other value dismisses the dialog and leaves the user on this
        // screen; a failure whose body is not JSON closes it, as one without a body does.
        AsyncClient.post_ticket(getApplicationContext(), form_type, stringEntity, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response != null){
                    Log.d("ON_SUCCESS_OBJECT", response.toString());
                    uploadProgressDialog.dismiss();
                    try {
                        // A missing "response" or "complaint_number" key throws a JSONException,
                        // which is only printed; the dialog is already dismissed by then.
                        if (response.getString("response").equals("SUCCESS")){
                            // 1 is the value passed to mark the row as uploaded.
                            databaseHelper.setUploaded(response.getString("complaint_number"),1);
                            Toast.makeText(FormActivity.this, "Success", Toast.LENGTH_LONG).show();
                            finish();
                            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null){
                    Log.d("ON_FAIL_OBJECT", errorResponse.toString());
                    uploadProgressDialog.dismiss();
                    try {
                        // FAILED closes the screen with a message that the ticket is kept offline;
                        // a missing "response" key is only printed.
                        if (errorResponse.getString("response").equals("FAILED")){
                            Toast.makeText(FormActivity.this, "Failed to upload. \nSaved to offline list.", Toast.LENGTH_LONG).show();
                            finish();
                            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No JSON body arrived, so only the status code is logged before the screen
                    // closes.
                    Log.d("ON_FAIL_OBJECT_NULL", "code: " + statusCode);
                    uploadProgressDialog.dismiss();
                    Toast.makeText(FormActivity.this, "Submission failed, please check your internet connection. \nSaved to offline list.", Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                }
            }
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is only logged; the dialog's message does not change.
                Log.d("ON_PROGRESS", "total_size: " + totalSize +" written: " + bytesWritten);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Calls the base handler, logs any raw text, then re-enters the JSONObject
                // overload with null; the (JSONObject) cast selects that overload, since a bare
                // null would match both the JSONObject and JSONArray versions.
                super.onFailure(statusCode, headers, responseString, throwable);
                if (responseString != null){
                    Log.d("ON_FAIL_STRING", responseString);
                }
                // A body that is not JSON fails like one without a body.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // An array error body is only logged here.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (errorResponse != null){
                    Log.d("ON_FAIL_ARRAY", errorResponse.toString());
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // An array success body is only logged; it does not mark the row or close the
                // screen.
                super.onSuccess(statusCode, headers, response);
                if (response != null){
                    Log.d("ON_SUCCESS_ARRAY", response.toString());
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A plain-text success body is only logged, without changing any dialog or the
                // screen.
                super.onSuccess(statusCode, headers, responseString);
                if (responseString != null){
                    Log.d("ON_SUCCESS_STRING", responseString);
                }
            }
        });
    }

    /*===================================================================================
        N E T W O R K  C O N N E C T I O N  ::  W I F I - M O B I L E  ---  O N L Y
    ====================================================================================*/
    private boolean hasNetworkConnection() {
        // Counts only networks whose type name is WIFI or MOBILE, compared case-insensitively;
        // other network types do not count.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        // Both flags start false, so an empty network list gives false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        // One connected network of either type is enough for true.
        return haveConnectedWifi || haveConnectedMobile;
    }
}
