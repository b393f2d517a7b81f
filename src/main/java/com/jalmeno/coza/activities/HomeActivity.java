/*
 * Home screen that sends the user to the app's other screens from two places: buttons on the
 * layout and a list in a navigation drawer. Both paths prepare the form screen in the same way.
 * They clear the shared FormSessionManager, then set whether the form is a complaint and its type
 * ("ticket" or "product-ticket") before FormActivity starts. onCreate first measures the screen
 * into Constants, then uses those values to size the drawer list, fills the list from
 * Constants.TITLES and ICONS, and wires an ActionBarDrawerToggle. onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected keep that toggle in step.
 */
package com.jalmeno.coza.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import at.markushi.ui.CircleButton;

import com.jalmeno.coza.R;
import com.jalmeno.coza.adapters.NavigationAdapter;
import com.jalmeno.coza.fragments.tour.TourDialogFragment;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.DividerItemDecoration;
import com.jalmeno.coza.helpers.FormSessionManager;
import com.jalmeno.coza.interfaces.NavigationInterface;
import com.jalmeno.coza.models.NavigationModel;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {

    /**
     * All seven buttons share home_button_click_listener. Three of the circle buttons have a
     * text-button twin with the same action; about_button has none.
     */
    private CircleButton complaint_button, verboden_button, info_button, about_button;
    private Button ticket_button, product_button, info_text_button;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NavigationAdapter mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private String mActivityTitle;
    private FormSessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Log.d("DATE/TIME", Constants.getDateTime());
        sessionManager = new FormSessionManager(getApplicationContext());
        complaint_button = (CircleButton)findViewById(R.id.complaint_button);
        verboden_button = (CircleButton)findViewById(R.id.verboden_button);
        info_button = (CircleButton)findViewById(R.id.info_button);
        about_button = (CircleButton)findViewById(R.id.about_button);
        complaint_button.setOnClickListener(home_button_click_listener);
        verboden_button.setOnClickListener(home_button_click_listener);
        info_button.setOnClickListener(home_button_click_listener);
        about_button.setOnClickListener(home_button_click_listener);
        ticket_button = (Button)findViewById(R.id.ticket_button);
        product_button = (Button)findViewById(R.id.product_button);
        info_text_button = (Button)findViewById(R.id.info_text_button);
        ticket_button.setOnClickListener(home_button_click_listener);
        product_button.setOnClickListener(home_button_click_listener);
        info_text_button.setOnClickListener(home_button_click_listener);
        // Must run before the layout params below, because they read Constants.display_width and
        // display_height. Until this call stores them, those fields still hold their defaults or
        // the values from an earlier run.
        setup_display_dimensions();
        // navigation drawer takes 85% of the screen width
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                (int) (Constants.display_width * 0.85f), Constants.display_height);
        params.gravity = Gravity.START;
        mRecyclerView = (RecyclerView)findViewById(R.id.RecyclerView);
        // The list gets these params directly. On a 1080-pixel-wide screen it becomes (int)(1080 *
        // 0.85f) = 918 pixels wide and the full screen height, anchored at the start edge by the
        // gravity set above.
        mRecyclerView.setLayoutParams(params);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.DrawerLayout);
        mActivityTitle = getTitle().toString();
        // Order matters: the items step configures mRecyclerView, found above, and the drawer
        // setup needs mDrawerLayout, which is already looked up.
        add_navigation_drawer_items();
        setup_navigation_drawer();
        // getSupportActionBar is null when the theme has no action bar. The home/up button enabled
        // here is what the drawer toggle turns into the drawer indicator.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_action_android);
            getSupportActionBar().setLogo(R.drawable.ic_action_android);
        }
    }

    /**
     * Called with the tapped row's position. Only positions 1 to 6 act, so position 0 or any value
     * above 6 starts nothing.
     */
    private NavigationInterface navigationInterface = new NavigationInterface() {

        @Override
        public void onNavigationInteraction(int position) {
            // Positions 2 and 3 repeat the complaint and product-ticket branches of
            // home_button_click_listener. A change to how a form is set up must be made in every
            // copy.
            switch (position){
                case 1:
                    startActivity(new Intent(HomeActivity.this, OfflineListActivity.class));
                    break;
                case 2:
                    // The session is cleared first so that values left by a previous form do not
                    // carry into the new one.
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(true);
                    sessionManager.setFORM_TYPE("ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case 3:
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(false);
                    sessionManager.setFORM_TYPE("product-ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(HomeActivity.this, TabsActivity.class));
                    break;
                case 5:
                    // Position 5 shows a dialog instead of starting an activity.
                    showTourDialog();
                    break;
                case 6:
                    startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                    break;
                default:
                    break;
            }
            // Runs after every branch, including the dialog case and default.
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    };

    /**
     * Dispatches on the clicked view's id. The complaint and ticket buttons both open a "ticket"
     * complaint form, the verboden and product buttons open a non-complaint "product-ticket" form,
     * and both info buttons open TabsActivity.
     */
    private View.OnClickListener home_button_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.about_button:
                    startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                    break;
                case R.id.complaint_button:
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(true);
                    sessionManager.setFORM_TYPE("ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case R.id.verboden_button:
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(false);
                    sessionManager.setFORM_TYPE("product-ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case R.id.info_button:
                    startActivity(new Intent(HomeActivity.this, TabsActivity.class));
                    break;
                case R.id.ticket_button:
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(true);
                    sessionManager.setFORM_TYPE("ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case R.id.product_button:
                    sessionManager.clearSession();
                    sessionManager.setIS_FORM_COMPLAINT(false);
                    sessionManager.setFORM_TYPE("product-ticket");
                    startActivity(new Intent(HomeActivity.this, FormActivity.class));
                    break;
                case R.id.info_text_button:
                    startActivity(new Intent(HomeActivity.this, TabsActivity.class));
                    break;
            }
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    };

    /**
     * Reads the full display size in pixels through the application's WindowManager and stores it
     * in static Constants fields, where any later code can read it. Before that, it sets this
     * activity's window format to PixelFormat.UNKNOWN.
     */
    private void setup_display_dimensions(){
        getWindow().setFormat(PixelFormat.UNKNOWN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        Constants.display_height = displayMetrics.heightPixels;
        Constants.display_width = displayMetrics.widthPixels;
    }

    /**
     * Builds one NavigationModel per title, pairing ICONS[i] with TITLES[i]. ICONS must be at
     * least as long as TITLES, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void add_navigation_drawer_items(){

        List<NavigationModel> list = new ArrayList<>();
        for (int i = 0; i < Constants.TITLES.length; i++){

            list.add(new NavigationModel(Constants.ICONS[i], Constants.TITLES[i]));
        }

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.item_devider));
        mRecyclerView.addItemDecoration(itemDecoration);
        // The item list is fixed once built here, so changes to the adapter's content never alter
        // the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is handed navigationInterface, so row taps can reach onNavigationInteraction
        // with a position.
        mAdapter = new NavigationAdapter(getBaseContext(), list, navigationInterface);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The toggle ties the action bar's home button to the drawer. Its open and close overrides
     * call invalidateOptionsMenu, so onCreateOptionsMenu runs again and the action bar menu is
     * rebuilt.
     */
    private void setup_navigation_drawer(){
        mDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener lets drawer slides drive its indicator and
        // its open/close callbacks.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after onCreate and any state restore, so the indicator matches whether the drawer
        // came back open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told of configuration changes so its indicator updates along with the new
        // configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer. Every other item falls
        // through to super.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Shows the tour as a dialog through the support FragmentManager under the tag "fragment".
     */
    private void showTourDialog(){
        FragmentManager fm = getSupportFragmentManager();
        TourDialogFragment tourDialogFragment = TourDialogFragment.newInstance();
        tourDialogFragment.show(fm, "fragment");
    }
}
