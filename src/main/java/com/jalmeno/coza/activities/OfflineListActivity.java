/*
 * The activity keeps one adapter and one DatabaseHelper for its lifetime. A tap hands the ticket's
 * identifier to OfflineIntentService. The service's SYNC_START, SYNC_PROGRESS and SYNC_FINISH
 * broadcasts then drive the progress bar and trigger a reload of the list. The receiver is
 * registered only between onResume and onPause, so these updates arrive only while the screen is
 * in the foreground.
 */
package com.jalmeno.coza.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.jalmeno.coza.R;
import com.jalmeno.coza.adapters.OfflineListAdapter;
import com.jalmeno.coza.helpers.OfflineIntentService;
import com.jalmeno.coza.interfaces.OfflineListInterface;
import com.jalmeno.coza.sqlite.DatabaseHelper;

/**
 * Lists the saved tickets that are not uploaded yet. Tapping one uploads it through
 * OfflineIntentService, whose broadcasts drive the progress bar and reload the list.
 */
public class OfflineListActivity extends AppCompatActivity {

    private OfflineListAdapter adapter;
    private ProgressBar progressBar;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_list);
        databaseHelper = DatabaseHelper.getInstance(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.offlineRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OfflineListAdapter(offlineListInterface);
        recyclerView.setAdapter(adapter);
        // The list is filled once here from the database; after that it is refilled only on
        // SYNC_FINISH.
        adapter.setup_list(databaseHelper.getListData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("SYNC_START");
        filter.addAction("SYNC_PROGRESS");
        filter.addAction("SYNC_FINISH");
        // Registered here and unregistered in onPause so every registration is paired with one
        // removal; broadcasts sent while paused are not received.
        registerReceiver(syncReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(syncReceiver);
    }

    private OfflineListInterface offlineListInterface = new OfflineListInterface() {
        @Override
        public void onListItemClick(int position, String identifier) {
            Intent intent = new Intent(OfflineListActivity.this, OfflineIntentService.class);
            // The service reads the ticket's identifier under the "complaint_number" key.
            intent.putExtra("complaint_number", identifier);
            startService(intent);
        }
    };

    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only these three actions, so one of the cases always matches.
            switch (intent.getAction()) {
                case "SYNC_START":
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case "SYNC_PROGRESS":
                    // Max is set again on every progress broadcast; a missing extra gives 0, e.g.
                    // max 5 and progress 2 fills two fifths.
                    progressBar.setMax(intent.getIntExtra("max", 0));
                    progressBar.setProgress(intent.getIntExtra("progress", 0));
                    break;
                case "SYNC_FINISH":
                    progressBar.setVisibility(View.GONE);
                    // The list is read again from the database so rows reflect what the upload
                    // changed.
                    adapter.setup_list(databaseHelper.getListData());
                    break;
            }
        }
    };
}
