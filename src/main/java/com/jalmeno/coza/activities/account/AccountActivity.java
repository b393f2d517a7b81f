/*
 * onCreate gathers AccountManager, the default SharedPreferences and the view for Snackbars, then
 * runs check_for_accounts. With GET_ACCOUNTS granted, that method adds a new account through the
 * authenticator unless the username saved in preferences matches an existing account, in which
 * case it asks for a token. Each of those paths calls finish_auth on success. Without the
 * permission, it requests it; onRequestPermissionsResult repeats the check when the permission is
 * granted, or shows a Snackbar whose OK asks again. Failures from the account callbacks appear as
 * Toasts through showMessage, and some of them also close the activity.
 */
package com.jalmeno.coza.activities.account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.os.OperationCanceledException;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalmeno.coza.R;
import com.jalmeno.coza.sqlite.DatabaseHelper;

import java.io.IOException;
import java.util.Arrays;

/**
 * Entry to the account flow. It makes sure an account of type "com.jalmeno.coza" exists and
 * can supply a "Full access" token. It then opens ProfileActivity and finishes.
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * The tag is the runtime class name, used for every log line here.
     */
    private final String TAG = this.getClass().getName();

    private AccountManager mAccountManager;
    private SharedPreferences sharedPreferences;
    private DatabaseHelper databaseHelper;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to this activity's GET_ACCOUNTS
     * request.
     */
    private static final int REQUEST_GET_ACCOUNTS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        databaseHelper = DatabaseHelper.getInstance(this);
        mAccountManager = AccountManager.get(this);

        // Runs on every onCreate, so each recreation of the activity repeats the whole account
        // check.
        check_for_accounts();
    }

    private void check_for_accounts(){
        Log.d(TAG, android.Manifest.permission.GET_ACCOUNTS + " " + PackageManager.PERMISSION_GRANTED);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED){
            Account[] availableAccounts = mAccountManager.getAccountsByType("com.jalmeno.coza");
            // With no account of this type, the flow goes straight to adding one.
            if (availableAccounts.length == 0){
                Log.d(TAG, "no accounts available. adding new account.");
                addNewAccount("com.jalmeno.coza", "Full access");
            }else{
                // An empty string here means no username was saved by addNewAccount. A saved user
                // whose account was removed signs in again too.
                String username = sharedPreferences.getString("username", "");
                // Account equality compares name and type. If "user1" is saved but only "user2"
                // exists, contains is false and a new account is added.
                if(username.isEmpty() || !Arrays.asList(availableAccounts).contains(new Account(username, "com.jalmeno.coza"))){
                    Log.d(TAG, "No logged in users");
                    addNewAccount("com.jalmeno.coza", "Full access");
                }else {
                    Log.d(TAG, "found user. getting token");
                    Account account = new Account(username, "com.jalmeno.coza");
                    // A null handler makes the callback run on the main thread. Passing this
                    // activity lets AccountManager start the authenticator's own prompt if
                    // credentials are needed.
                    mAccountManager.getAuthToken(account, "Full access", null, this, new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
                            try {
                                // The returned token is only logged; success alone leads to
                                // finish_auth.
                                Bundle b = accountManagerFuture.getResult();
                                Log.d(TAG, "Token was retrieved.");
                                Log.d(TAG, "getAuthToken Bundle is " + b);
                                finish_auth();
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.d(TAG, "ERROR: " + e.getMessage());
                                showMessage(e.getMessage());
                            }
                        }
                    }, null);
                }
            }
        }else {
            // The returned boolean is ignored. The check resumes only through
            // onRequestPermissionsResult.
            checkPermissions();
        }
    }

    /**
     * Returns true when no request is needed: below API 23, or when the permission is already
     * granted. Otherwise it shows an indefinite Snackbar whose OK makes the request if a rationale
     * is due, or requests at once.
     */
    private boolean checkPermissions() {
        Log.d(TAG, "check permission");
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)){
                    Log.d(TAG, "rationale");
                    Snackbar.make(coordinatorLayout,
                                    "Cobroy requires Account permission to manage your data",
                                    Snackbar.LENGTH_INDEFINITE)
                                    .setAction(android.R.string.ok, new View.OnClickListener() {
                                        @TargetApi(Build.VERSION_CODES.M)
                                        @Override
                                        public void onClick(View v) {
                                            requestPermissions(
                                                    new String[]{Manifest.permission.GET_ACCOUNTS},
                                                    REQUEST_GET_ACCOUNTS);
                                        }
                                    })
                                    .show();
                }else{
                    Log.d(TAG, "else");
                    requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                            REQUEST_GET_ACCOUNTS);
                }
                // False in both request branches, because the answer arrives later in
                // onRequestPermissionsResult.
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        Log.d(TAG, "on result");
        if (requestCode == REQUEST_GET_ACCOUNTS) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                check_for_accounts();
            } else {
                // On denial the same Snackbar reappears, and tapping OK asks again. The activity
                // stays here until the permission is granted.
                Snackbar.make(coordinatorLayout,
                                        "Cobroy requires Account permission to manage your data",
                                        Snackbar.LENGTH_INDEFINITE)
                                        .setAction(android.R.string.ok, new View.OnClickListener() {
                                            @TargetApi(Build.VERSION_CODES.M)
                                            @Override
                                            public void onClick(View v) {
                                                requestPermissions(
                                                        new String[]{Manifest.permission.GET_ACCOUNTS},
                                                        REQUEST_GET_ACCOUNTS);
                                            }
                                        })
                                        .show();
            }
        }
    }

    /**
     * Passing this activity lets AccountManager launch the authenticator's add-account screen
     * itself. The null handler puts the callback on the main thread.
     */
    private void addNewAccount(String accountType, String authTokenType) {
        mAccountManager.addAccount(accountType, authTokenType, null, null, this, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    Bundle bnd = future.getResult();
                    Log.d(TAG, "Account was created");
                    Log.d(TAG, "AddNewAccount Bundle is " + bnd + " authAccount: " + bnd.getString(AccountManager.KEY_ACCOUNT_NAME));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The new account's name is saved under "username", which check_for_accounts
                    // compares against on its next run. apply writes it asynchronously.
                    editor.putString("username", bnd.getString(AccountManager.KEY_ACCOUNT_NAME));
                    editor.apply();
                    finish_auth();
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                    Log.d(TAG, "ERROR OperationCanceledException: " + e.getMessage());
                    showMessage(e.getMessage());
                } catch (AuthenticatorException e) {
                    Log.d(TAG, "ERROR AuthenticatorException: " + e.getMessage());
                    e.printStackTrace();
                    showMessage(e.getMessage());
                    // Authenticator and I/O failures show their message and then close the
                    // activity.
                    finish();
                } catch (IOException e) {
                    Log.d(TAG, "ERROR IOException: " + e.getMessage());
                    e.printStackTrace();
                    showMessage(e.getMessage());
                    finish();
                }catch (android.accounts.OperationCanceledException e){
                    Log.d(TAG, "ERROR OperationCanceledException: " + e.getMessage());
                    finish();
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Null or empty messages are dropped. The Toast is posted to the UI thread, so callers on any
     * thread can use this method.
     */
    private void showMessage(final String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finishing after starting ProfileActivity means Back from the profile screen does not return
     * to this activity.
     */
    private void finish_auth(){
        startActivity(new Intent(AccountActivity.this, ProfileActivity.class));
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        finish();
    }
}
