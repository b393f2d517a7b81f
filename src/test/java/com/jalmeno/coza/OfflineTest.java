/*
 * Checks the offline list and the offline, resize and sync upload services directly, without the
 * form. Tickets are inserted with insertNewComplaint, services are built from explicit intents
 * with Robolectric.buildService, and each test polls the database, the list adapter, the
 * notification manager or the server's tickets directory until the background work ends. Two tests
 * replace the shared server, with a failing one or a changed file, and restart it in a finally
 * block so later tests still upload.
 */
package com.jalmeno.coza;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.jalmeno.coza.activities.HomeActivity;
import com.jalmeno.coza.activities.OfflineListActivity;
import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.helpers.OfflineIntentService;
import com.jalmeno.coza.helpers.ResizeIntentService;
import com.jalmeno.coza.helpers.SyncIntentService;
import com.jalmeno.coza.models.FormDatabaseModel;
import com.jalmeno.coza.sqlite.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline list and the three upload services, against the stand-in server.
 */
public class OfflineTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineListUploadsTheTappedTicketWithItsImage() throws Exception {
        // Ticket 1001 carries an image file path; ticket 1002 is marked as uploaded, so the list
        // must show only 1001.
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        File image = photo(64, 48);
        db.insertNewComplaint(new FormDatabaseModel("1001", "product-ticket", "Ria", "Linger", "Weg 2",
                "ria@mail.sr", "7123456", "Paramaribo", "Kwaliteit", "Kapotte koelkast", "Winkel A", "Weg 1",
                "", "", "Wanica", "2026-12-01 10:00:00", image.getPath(), "", ""));
        db.insertNewComplaint(new FormDatabaseModel("1002", "ticket", "", "", "", "", "", "", "Prijs", "Te duur",
                "Winkel B", "", "", "", "Para", "2026-12-02 10:00:00", "", "", ""));
        db.setUploaded("1002", 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        idle();
        RecyclerView drawer = home.findViewById(R.id.RecyclerView);
        // Drawer row 1 opens the offline list.
        drawer.findViewHolderForAdapterPosition(1).itemView.performClick();
        OfflineListActivity list = next(home, OfflineListActivity.class);
        RecyclerView rows = list.findViewById(R.id.offlineRecyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals("1001", text(row.findViewById(R.id.form_nrTextView)));
        assertEquals("Kwaliteit", text(row.findViewById(R.id.complaint_typeTextView)));

        row.performClick();
        // Tapping a row only records a start of OfflineIntentService with the ticket number;
        // Robolectric does not run it, so the test builds and starts the service itself.
        Intent service = shadowOf(list).getNextStartedService();
        assertEquals(OfflineIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("1001", service.getStringExtra("complaint_number"));
        Robolectric.buildService(OfflineIntentService.class, service).create().startCommand(0, 1);
        // Once uploaded, the ticket leaves the list; the progress bar has been given a maximum and
        // is hidden again at the end.
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        ProgressBar progress = list.findViewById(R.id.progressBar);
        assertTrue(progress.getMax() > 0);
        assertEquals(View.GONE, progress.getVisibility());

        JSONObject ticket = storedTicket("1001");
        assertEquals("product-ticket", ticket.getString("endpoint"));
        assertEquals("Wanica", ticket.getString("w_state"));
        // The server's image1 file must match the local JPEG byte for byte.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(tickets, "1001/image1").toPath()));
    }

    @Test
    public void resizeServiceStoresTheDownsizedImagesAsNotUploaded() throws Exception {
        // The resize service runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app, ResizeIntentService.class)
                .putExtra("image0", photo(2200, 2200).getPath())
                .putExtra("image1", File.createTempFile("note", ".txt", app.getCacheDir()).getPath())
                .putExtra("complaint_number", "2001")
                .putExtra("report_type", "ticket")
                .putExtra("complaint_type", "Service")
                .putExtra("w_name", "Winkel C");
        Robolectric.buildService(ResizeIntentService.class, intent).create().startCommand(0, 1);
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        waitFor(() -> db.getListData().size() == 1);

        FormDatabaseModel saved = db.getAllData("2001").get(0);
        assertEquals("Winkel C", saved.getOnd_name());
        assertEquals("", saved.getImage_2());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getImage_1(), bounds);
        // The 2200 pixel square photo comes back 1100 pixels wide, half its width, and is stored
        // as JPEG.
        assertEquals(1100, bounds.outWidth);
        assertEquals("image/jpeg", bounds.outMimeType);
    }

    @Test
    public void syncServicePostsTheFormAndShowsItsUpload() throws Exception {
        File image = photo(64, 48);
        Intent intent = new Intent(app, SyncIntentService.class)
                .putExtra("url", Constants.URL_TICKET + "product-ticket")
                .putExtra("token", "YOUR_API_TOKEN")
                .putExtra("complaint_number", "3001")
                .putExtra("w_name", "Winkel D")
                .putExtra("image0", image.getPath());
        Robolectric.buildService(SyncIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> {
            // Polls notification 109 until its small icon is ic_done; its title is the ticket
            // number.
            Notification shown = shadowOf(notifications).getNotification(109);
            return shown != null && shown.getSmallIcon().getResId() == R.drawable.ic_done;
        });
        assertEquals("3001", shadowOf(notifications).getNotification(109).extras.getString(Notification.EXTRA_TITLE));

        // The uploaded file is waited for separately from the notification before the stored
        // ticket and image are compared.
        waitFor(() -> new File(tickets, "3001/image1").exists());
        assertEquals("Winkel D", storedTicket("3001").getString("w_name"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(tickets, "3001/image1").toPath()));
    }

    @Test
    public void failedUploadsEndTheirProgressAndKeepTheTicketOffline() throws Exception {
        DatabaseHelper.getInstance(app).insertNewComplaint(new FormDatabaseModel("1003", "ticket", "", "", "", "", "",
                "", "Prijs", "Te duur", "Winkel B", "", "", "", "Para", "2026-12-03 10:00:00", "", "", ""));
        // The list activity is built before the service runs so that it exists when the finish
        // broadcast is sent.
        OfflineListActivity list = Robolectric.buildActivity(OfflineListActivity.class).setup().visible().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.stop(0);
        // Every request to this server gets a 500 status with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", URI.create(Constants.URL_TICKET).getPort()), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            Robolectric.buildService(OfflineIntentService.class, new Intent(app, OfflineIntentService.class)
                    .putExtra("complaint_number", "1003")).create().startCommand(0, 1);
            // The offline service sends SYNC_FINISH even after a failed upload; the list then
            // hides its progress bar and keeps the ticket.
            waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "SYNC_FINISH".equals(sent.getAction())));
            idle();
            assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
            assertEquals(1, ((RecyclerView) list.findViewById(R.id.offlineRecyclerView)).getAdapter().getItemCount());

            Robolectric.buildService(SyncIntentService.class, new Intent(app, SyncIntentService.class)
                    .putExtra("url", Constants.URL_TICKET + "ticket").putExtra("token", "YOUR_API_TOKEN")
                    .putExtra("complaint_number", "3002")).create().startCommand(0, 1);
            // A failed sync, here one without any image, ends with notification 109 reading
            // "Upload failed".
            waitFor(() -> {
                Notification shown = shadowOf(notifications).getNotification(109);
                return shown != null && "Upload failed".equals(shown.extras.getString(Notification.EXTRA_TEXT));
            });
        } finally {
            failing.stop(0);
            startServer();
        }
    }

    /**
     * Writes a blank bitmap of the given size as a quality-90 JPEG in the cache directory; upload
     * tests compare the server's copy with this file.
     */
    private File photo(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
