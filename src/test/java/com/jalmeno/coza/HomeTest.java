/*
 * Builds HomeActivity before each test and checks its buttons, navigation drawer, tour dialog and
 * the tabs and about screens. Each navigation check clicks a button or drawer row, then uses next
 * from AppTest to assert which activity was started and to build it. The session field reads the
 * same FormSessionManager state that the home buttons write, so a test can check what a click
 * stored before the form opens.
 */
package com.jalmeno.coza;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jalmeno.coza.activities.AboutActivity;
import com.jalmeno.coza.activities.FormActivity;
import com.jalmeno.coza.activities.HomeActivity;
import com.jalmeno.coza.activities.OfflineListActivity;
import com.jalmeno.coza.activities.TabsActivity;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.FormSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen, its drawer, the info tabs, the tour and the about screen.
 */
public class HomeTest extends AppTest {

    private HomeActivity home;
    private FormSessionManager session;

    @Before
    public void startHome() {
        // Idling after setup lets the drawer RecyclerView lay out its rows; drawerRow reads them
        // through findViewHolderForAdapterPosition, which finds only rows that are bound and laid
        // out.
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        idle();
        session = new FormSessionManager(home);
    }

    @Test
    public void homeShowsLabelledButtonsActionBarAndDrawer() {
        assertEquals("Klacht indienen", text(home.findViewById(R.id.ticket_button)));
        assertEquals("Product melden", text(home.findViewById(R.id.product_button)));
        assertEquals("Informatie", text(home.findViewById(R.id.info_text_button)));
        assertTrue(home.getSupportActionBar().isShowing());

        ((DrawerLayout) home.findViewById(R.id.DrawerLayout)).openDrawer(GravityCompat.START);
        idle();
        RecyclerView drawer = home.findViewById(R.id.RecyclerView);
        // Seven items: position 0 is a header with a container view, and positions 1 to 6 are the
        // titled rows with icons.
        assertEquals(7, drawer.getAdapter().getItemCount());
        assertNotNull(drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container));
        String[] titles = {"Offline lijst", "Klacht indienen", "Product melden", "Informatie", "Rondleiding", "Over Coza"};
        for (int i = 1; i <= 6; i++) {
            assertEquals(titles[i - 1], text(drawerRow(i).findViewById(R.id.row_title)));
            assertNotNull(((ImageView) drawerRow(i).findViewById(R.id.row_icon)).getDrawable());
        }
    }

    @Test
    public void buttonsOpenTheirScreensWithTheSessionSet() {
        // Four form buttons: the first two give the complaint form, the last two the product form.
        // Before each click the consumer name is set to an earlier value, and after the click the
        // session must hold "CONSUMENT_NAAM" instead.
        int[] formButtons = {R.id.complaint_button, R.id.ticket_button, R.id.verboden_button, R.id.product_button};
        for (int i = 0; i < formButtons.length; i++) {
            session.setCONSUMENT_NAAM("from an earlier form");
            click(home, formButtons[i]);
            FormActivity form = next(home, FormActivity.class);
            // For example, i = 1 (ticket button) expects "ticket" and "Klacht indienen", while i =
            // 2 (verboden button) expects "product-ticket" and "Product melden".
            boolean complaint = i < 2;
            assertEquals(complaint ? "ticket" : "product-ticket", session.getFORM_TYPE());
            assertEquals(complaint, session.getIS_FORM_COMPLAINT());
            assertEquals("CONSUMENT_NAAM", session.getCONSUMENT_NAAM());
            assertEquals(complaint ? "Klacht indienen" : "Product melden", form.getTitle().toString());
        }
        // Both info buttons open TabsActivity; the about button opens AboutActivity.
        click(home, R.id.info_button);
        next(home, TabsActivity.class);
        click(home, R.id.info_text_button);
        next(home, TabsActivity.class);
        click(home, R.id.about_button);
        next(home, AboutActivity.class);
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Rows 1 to 4 and 6 each start an activity; row 5, the tour, opens a dialog and is tested
        // separately.
        drawerRow(1).performClick();
        next(home, OfflineListActivity.class);
        drawerRow(2).performClick();
        next(home, FormActivity.class);
        assertEquals("ticket", session.getFORM_TYPE());
        drawerRow(3).performClick();
        next(home, FormActivity.class);
        assertEquals("product-ticket", session.getFORM_TYPE());
        assertFalse(session.getIS_FORM_COMPLAINT());
        drawerRow(4).performClick();
        next(home, TabsActivity.class);
        drawerRow(6).performClick();
        AboutActivity about = next(home, AboutActivity.class);
        // AboutActivity's content view has the text as its first child.
        assertTrue(text(((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).startsWith("Coza helpt"));
    }

    @Test
    public void tourShowsThreePages() {
        drawerRow(5).performClick();
        idle();
        // The tour is a DialogFragment added under the tag "fragment", and its view is the
        // ViewPager itself.
        DialogFragment tour = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("fragment");
        assertTrue(tour.getDialog().isShowing());
        ViewPager pager = (ViewPager) tour.getView();
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(text(pager.getChildAt(0)).startsWith("Meld een klacht"));
        // Page 2's view exists only after the pager is moved there and the looper idles, since a
        // ViewPager creates just the pages around the current one.
        pager.setCurrentItem(2);
        idle();
        assertTrue(text(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView())
                .startsWith("Lees onder Informatie"));
    }

    @Test
    public void infoShowsTheTabsAndTheirLists() {
        click(home, R.id.info_button);
        TabsActivity tabs = next(home, TabsActivity.class);
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        // Tab titles come from Constants.TAB_TITLES in order, with "FAQ" first.
        assertEquals(3, tabLayout.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Constants.TAB_TITLES[i], tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals("FAQ", Constants.TAB_TITLES[0]);

        ViewPager pager = tabs.findViewById(R.id.viewpager);
        ExpandableListView faq = list(pager, 0);
        assertEquals("FAQ Prepaid", faq.getExpandableListAdapter().getGroup(0));
        assertNotNull(((ImageView) faq.getChildAt(0).findViewById(R.id.section_icon)).getDrawable());
        assertEquals(0, faq.getExpandableListAdapter().getChildrenCount(0));

        pager.setCurrentItem(1);
        idle();
        ExpandableListView general = list(pager, 1);
        String[] questions = tabs.getResources().getStringArray(R.array.questions);
        assertEquals("Algemeen", general.getExpandableListAdapter().getGroup(0));
        // The general list has a header group "Algemeen" followed by one group per question, so
        // question i is group i + 1. Expanding group 2, which is questions[1], places its first
        // answer from answers2 at child view 3, after groups 0, 1 and 2.
        assertEquals(1 + questions.length, general.getExpandableListAdapter().getGroupCount());
        assertEquals(questions[1], general.getExpandableListAdapter().getGroup(2));
        assertTrue(general.expandGroup(2));
        idle();
        assertEquals(tabs.getResources().getStringArray(R.array.answers2)[0], text(general.getChildAt(3)));

        pager.setCurrentItem(2);
        idle();
        assertEquals("Tips om water te besparen", list(pager, 2).getExpandableListAdapter().getGroup(0));
    }

    private android.view.View drawerRow(int position) {
        RecyclerView drawer = home.findViewById(R.id.RecyclerView);
        // Works only for rows already laid out; an absent row gives a null holder and the call
        // throws.
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ExpandableListView list(ViewPager pager, int page) {
        // Asks the adapter for the page's fragment and casts its view; the page must already
        // exist, which is why callers idle after setCurrentItem.
        return (ExpandableListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }
}
