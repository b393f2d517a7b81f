/*
 * Drives FormActivity through Robolectric as a user would. openForm starts HomeActivity, clicks
 * one of its buttons and builds the FormActivity that the click started. fillAndSave then steps
 * through the three ViewPager pages with the next button and waits for the "Successfully saved"
 * dialog. The tests press that dialog's buttons to upload, start another ticket or close the form,
 * and then check DatabaseHelper's rows and the files the ticket server wrote under the tickets
 * directory. The form field is replaced on each openForm call, so every helper acts on the most
 * recently opened form.
 */
package com.jalmeno.coza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.jalmeno.coza.activities.FormActivity;
import com.jalmeno.coza.activities.HomeActivity;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.FormSessionManager;
import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.models.ListFormModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;
import com.jalmeno.coza.sqlite.RetrieveImageAsyncTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three-page ticket form, its local save and its upload to the stand-in server.
 */
public class FormTest extends AppTest {

    /**
     * Set by openForm or, in the recreation test, read back from the controller; every private
     * helper reads it, so it must be set before any of them runs.
     */
    private FormActivity form;

    @Test
    public void complaintTicketIsSavedAndUploadedWithItsPhoto() throws Exception {
        openForm(R.id.complaint_button);
        assertEquals("Klacht indienen", form.getTitle().toString());
        String number = formNumber();
        takePhoto();
        final FormSessionManager session = new FormSessionManager(form);
        // The photo is encoded into the session off the main thread, so the test polls until slot
        // one is filled; slot two stays empty because only one photo was taken.
        waitFor(() -> !session.getIMAGE_1_BASE64().isEmpty());
        assertEquals("", session.getIMAGE_2_BASE64());

        fillAndSave();
        // getAllData is keyed by the number shown on the form, and the first row is the saved
        // ticket.
        FormDatabaseModel saved = DatabaseHelper.getInstance(form).getAllData(number).get(0);
        assertEquals("ticket", saved.getReport_type());
        assertEquals("Kwaliteit", saved.getType_report());
        assertEquals("Kapotte koelkast", saved.getDescription());
        assertEquals("Wanica", saved.getOnd_distrikt());
        assertEquals("Paramaribo", saved.getCons_distrikt());
        // The row holds a path to an image file rather than the image data, so the check is that
        // the path names an existing file.
        assertTrue(new File(saved.getImage_1()).isFile());
        assertEquals("", saved.getImage_2());
        assertTrue(inOfflineList(number));

        // button1 is the positive button of the saved dialog and starts the upload, which runs off
        // the main thread, hence the wait for the form to finish.
        press(finishDialog(), android.R.id.button1);
        waitFor(() -> form.isFinishing());
        // The endpoint field records which path the form posted to, here "ticket" for the
        // complaint button.
        JSONObject ticket = storedTicket(number);
        assertEquals("ticket", ticket.getString("endpoint"));
        assertEquals("Kwaliteit", ticket.getString("complaint_type"));
        assertEquals("Wanica", ticket.getString("w_state"));
        assertEquals("Paramaribo", ticket.getString("state"));
        assertEquals("Ria", ticket.getString("fname"));
        assertEquals("Linger", ticket.getString("lname"));
        // Only image1.jpg is written because the second image slot is empty, and a successful
        // upload removes the ticket from the offline list.
        assertTrue(new File(tickets, number + "/image1.jpg").length() > 0);
        assertFalse(new File(tickets, number + "/image2.jpg").exists());
        assertFalse(inOfflineList(number));
    }

    @Test
    public void newStartsAnEmptyTicketThatSavesTooAndHomeCloses() throws Exception {
        openForm(R.id.product_button);
        assertEquals("Product melden", form.getTitle().toString());
        String first = formNumber();
        fillAndSave();
        // button3, the neutral button, starts a new ticket in the same activity, with a new
        // number, the pager back on page 0 and the fields cleared.
        press(finishDialog(), android.R.id.button3);
        String second = formNumber();
        assertNotEquals(first, second);
        assertEquals(0, pager().getCurrentItem());
        assertEquals("", text(form.findViewById(R.id.edit_klacht_description)));

        fillAndSave();
        // button2, the negative button, closes the form without uploading, so both saved tickets
        // remain in the offline list.
        press(finishDialog(), android.R.id.button2);
        assertTrue(form.isFinishing());
        // The product button gives report type "product-ticket", where the complaint button gives
        // "ticket".
        assertEquals("product-ticket", DatabaseHelper.getInstance(form).getAllData(second).get(0).getReport_type());
        assertTrue(inOfflineList(first));
        assertTrue(inOfflineList(second));
    }

    @Test
    public void failedOrCancelledUploadKeepsTheTicketOffline() throws Exception {
        String refused = savedTicket();
        String cancelled;
        // Stopping the shared server makes the first upload fail to connect; the finally block
        // restarts it with a fresh tickets directory so that later tests still find a server.
        server.stop(0);
        try {
            press(finishDialog(), android.R.id.button1);
            waitFor(() -> form.isFinishing());
            // The refused upload is reported by a toast starting "Submission failed", and the form
            // still finishes.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Submission failed"));

            cancelled = savedTicket();
            // A server that takes the request and never answers, so that only Cancel ends it.
            try (ServerSocket silent = new ServerSocket(URI.create(Constants.URL_TICKET).getPort())) {
                press(finishDialog(), android.R.id.button1);
                // The newest dialog is the one shown while the request is pending; its negative
                // button ends the wait and finishes the form without any reply.
                press(ShadowDialog.getLatestDialog(), android.R.id.button2);
                assertTrue(form.isFinishing());
            }
        } finally {
            startServer();
        }

        String offline = savedTicket();
        // With Wi-Fi disconnected and mobile data off, the positive button makes no request: the
        // form finishes at once and shows the no-connection toast.
        setWifi(false);
        press(finishDialog(), android.R.id.button1);
        assertTrue(form.isFinishing());
        assertEquals("No internet connection found.", ShadowToast.getTextOfLatestToast());
        // All three tickets, refused, cancelled and never sent, must still be in the offline list.
        for (String number : new String[] {refused, cancelled, offline}) {
            assertTrue(inOfflineList(number));
        }
    }

    @Test
    public void nextMovesOnOnlyWhenThePageIsComplete() {
        // Each press of next checks the current page's fields and stays on that page with a toast
        // for the first failed rule. For example, page 0 with nothing filled gives the general
        // message; with the spinner at 2 but no description it gives "Omschrijving is verplicht";
        // with a description but the spinner back at 0 it gives "Selecteer een soort klacht", so
        // position 0 counts as no choice.
        openForm(R.id.complaint_button);
        next();
        assertPage(0, "Bepaalde velden moeten ingevult worden.");
        select(R.id.spinner_klacht_report, 2);
        next();
        assertPage(0, "Omschrijving is verplicht");
        type(R.id.edit_klacht_description, "Kapotte koelkast");
        select(R.id.spinner_klacht_report, 0);
        next();
        assertPage(0, "Selecteer een soort klacht");
        select(R.id.spinner_klacht_report, 2);
        next();
        assertEquals(1, pager().getCurrentItem());

        next();
        assertPage(1, "Bepaalde velden moeten ingevult worden.");
        type(R.id.edit_klacht_ond_geg_adres, "Weg 1");
        select(R.id.spinner_klacht_ond_geg_distrikt, 2);
        // Choosing district position 2 writes "Wanica" to the session straight away, before next
        // is pressed.
        assertEquals("Wanica", new FormSessionManager(form).getONDERNEMER_DISTRIKT());
        next();
        assertPage(1, "Ondernemer naam is verplicht");
        type(R.id.edit_klacht_ond_geg_naam, "Winkel A");
        type(R.id.edit_klacht_ond_geg_phone, "81234");
        next();
        // "81234" has five digits, one short of the six required; "812345" passes.
        assertPage(1, "U telefoon nummer moet minimaal 6 getallen zijn");
        type(R.id.edit_klacht_ond_geg_phone, "812345");
        type(R.id.edit_klacht_ond_geg_email, "winkel.sr");
        next();
        assertPage(1, "U email adres is niet correct");
        type(R.id.edit_klacht_ond_geg_email, "info@winkel.sr");
        next();
        assertEquals(2, pager().getCurrentItem());

        next();
        assertPage(2, "Bepaalde velden moeten ingevult worden.");
        type(R.id.edit_klacht_con_geg_phone, "7123456");
        next();
        assertPage(2, "Selecteer een distrikt");
        select(R.id.spinner_klacht_con_geg_distrikt, 1);
        // A filled phone without a district fails on the district first; once the district is
        // chosen, clearing the phone fails on the phone.
        type(R.id.edit_klacht_con_geg_phone, "");
        next();
        assertPage(2, "U telefoon nummer moet ingevult worden");
    }

    @Test
    public void recreatedFormChecksItsPagesAndShowsANewPhoto() throws Exception {
        // The form is built directly, without a home button setting the session, and then
        // recreated as after a configuration change. The new instance must still take a photo,
        // show it and save.
        ActivityController<FormActivity> screen = Robolectric.buildActivity(FormActivity.class).setup().visible();
        screen.recreate();
        // After recreate the controller holds a new activity, so the field is read again.
        form = screen.get();
        takePhoto();
        ViewPager photos = form.findViewById(R.id.image_viewpager);
        // Picasso hands its decoded images on in batches, after 200 ms of the clock.
        waitFor(() -> {
            // Each poll moves the shadow clock on by 200 ms so that batched image deliveries are
            // released; polling stops once the first photo page has a drawable.
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
            return ((ImageView) photos.getChildAt(0).findViewById(R.id.ticket_image_view)).getDrawable() != null;
        });
        fillAndSave();
    }

    @Test
    public void unreadablePhotoGivesAnEmptyImage() throws Exception {
        List<String> images = new ArrayList<>();
        // The task is given a path that names no file; its callback gets a JSON array whose first
        // object's "img" value must be the empty string.
        new RetrieveImageAsyncTask(RuntimeEnvironment.getApplication(),
                array -> images.add(array.optJSONObject(0).optString("img"))).execute("/no/such/photo.jpg");
        waitFor(() -> !images.isEmpty());
        assertEquals("", images.get(0));
    }

    @Test
    public void backStepsBackAndAsksBeforeQuitting() {
        // Back and the action bar home item each step one page back; only on page 0 does back open
        // an AlertDialog, and its positive button finishes the form.
        openForm(R.id.complaint_button);
        fillPage1();
        next();
        fillPage2();
        next();
        assertEquals(2, pager().getCurrentItem());
        form.onBackPressed();
        assertEquals(1, pager().getCurrentItem());
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertEquals(0, pager().getCurrentItem());
        assertFalse(form.isFinishing());
        form.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        press(quit, android.R.id.button1);
        assertTrue(form.isFinishing());
    }

    private void openForm(int button) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Lets work that HomeActivity posted during setup run before the click.
        idle();
        click(home, button);
        form = next(home, FormActivity.class);
    }

    private String savedTicket() throws InterruptedException {
        // Opens a fresh form on each call, so each caller's ticket gets its own number; the
        // returned number is the one shown when the form opened.
        openForm(R.id.ticket_button);
        String number = formNumber();
        fillAndSave();
        return number;
    }

    private String formNumber() {
        return text(form.findViewById(R.id.formIdTextView));
    }

    private void takePhoto() {
        click(form, R.id.photo_button);
        // The camera activity never runs; its result is handed back directly with a red 64 by 48
        // bitmap under the "data" extra.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private void fillAndSave() throws InterruptedException {
        fillPage1();
        next();
        fillPage2();
        next();
        type(R.id.edit_klacht_con_geg_voornaam, "Ria");
        type(R.id.edit_klacht_con_geg_naam, "Linger");
        select(R.id.spinner_klacht_con_geg_distrikt, 1);
        type(R.id.edit_klacht_con_geg_phone, "7123456");
        type(R.id.edit_klacht_con_geg_email, "ria@mail.sr");
        next();
        // The last next press on page 2 saves the ticket, and the wait polls until finishDialog
        // finds the saved dialog.
        waitFor(() -> finishDialog() != null);
    }

    private void fillPage1() {
        select(R.id.spinner_klacht_report, 2);
        type(R.id.edit_klacht_description, "Kapotte koelkast");
    }

    private void fillPage2() {
        type(R.id.edit_klacht_ond_geg_naam, "Winkel A");
        type(R.id.edit_klacht_ond_geg_adres, "Weg 1");
        select(R.id.spinner_klacht_ond_geg_distrikt, 2);
    }

    private AlertDialog finishDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the newest dialog only if it is a showing AlertDialog whose message starts with
        // "Successfully saved", and null otherwise, so that callers can poll for it and skip other
        // dialogs such as the quit prompt.
        return dialog instanceof AlertDialog && dialog.isShowing()
                && dialog.findViewById(android.R.id.message) != null
                && text(dialog.findViewById(android.R.id.message)).startsWith("Successfully saved") ? (AlertDialog) dialog : null;
    }

    private boolean inOfflineList(String number) {
        // Linear scan of the rows that DatabaseHelper reports for the offline list, matched on
        // form number.
        for (ListFormModel model : DatabaseHelper.getInstance(form).getListData()) {
            if (model.getForm_NR().equals(number)) {
                return true;
            }
        }
        return false;
    }

    private void next() {
        click(form, R.id.nextImageButton);
    }

    private void assertPage(int page, String toast) {
        assertEquals(page, pager().getCurrentItem());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private ViewPager pager() {
        return form.findViewById(R.id.viewpager);
    }

    private void select(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Idles so that the spinner's selection callback, which writes to the session, runs before
        // the next step.
        idle();
    }

    private void type(int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
