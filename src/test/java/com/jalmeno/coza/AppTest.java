package com.jalmeno.coza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.jalmeno.coza.helpers.Constants;
import com.jalmeno.coza.sqlite.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.TicketServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in ticket server at Constants.URL_TICKET, a fresh database per
 * test, and waiting for work that runs off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static HttpServer server;
    protected static File tickets;

    @BeforeClass
    public static void startServer() throws Exception {
        tickets = Files.createTempDirectory("tickets").toFile();
        server = TicketServer.start(URI.create(Constants.URL_TICKET).getPort(), tickets);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * DatabaseHelper keeps one instance, which would outlive the test's application.
     */
    @Before
    public void resetDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        setWifi(true);
    }

    /**
     * Networks named as a device names them, with Wi-Fi connected or not and mobile data off.
     */
    protected static void setWifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for up to 20 seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks a dialog's button: android.R.id.button1 is positive, button2 negative, button3
     * neutral.
     */
    protected static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * The ticket as the stand-in server stored it.
     */
    protected static JSONObject storedTicket(String number) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(tickets, number + "/ticket.json").toPath()), "UTF-8"));
    }

    protected static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }
}
