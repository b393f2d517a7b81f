/*
 * Robolectric tests that drive AccountActivity through a shadowed AccountManager and check the
 * ProfileActivity it opens. They also fill ChatAdapter in a real RecyclerView and send
 * MyRestClient requests to a local HTTP server. Accounts, permissions and preferences are set up
 * before or after the activity starts to reach each branch. idle, next, text and waitFor come from
 * AppTest.
 */
package com.jalmeno.coza;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalmeno.coza.activities.account.AccountActivity;
import com.jalmeno.coza.activities.account.ProfileActivity;
import com.jalmeno.coza.activities.account.manager.MyRestClient;
import com.jalmeno.coza.activities.chat.ChatAdapter;
import com.jalmeno.coza.activities.chat.ChatModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account entry, the profile, the chat list and the REST client.
 */
public class AccountTest extends AppTest {

    /**
     * Account type used by every authenticator and account these tests add.
     */
    private static final String TYPE = "com.jalmeno.coza";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets the tests register authenticators and add accounts directly.
     */
    private final ShadowAccountManager accounts = shadowOf(AccountManager.get(app));

    @Test
    public void newUserIsAskedForThePermissionThenSignsInAndSeesTheProfile() {
        // An authenticator is registered but GET_ACCOUNTS is not granted, so starting the activity
        // must ask for it.
        accounts.addAuthenticator(TYPE);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The permission result is delivered by hand after granting, as a user accepting the
        // prompt would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The account appears only after the grant, and the profile then shows its name.
        accounts.addAccount(new Account("ria", TYPE));
        idle();
        ProfileActivity profile = next(activity, ProfileActivity.class);
        assertEquals("Ingelogd als ria", text(profile.findViewById(R.id.usernameTextView)));
    }

    @Test
    public void knownUserGetsATokenAndSeesTheProfile() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        accounts.addAuthenticator(TYPE);
        Account account = new Account("kenneth", TYPE);
        accounts.addAccount(account);
        // Permission, an account, a token under "Full access" and a matching stored username are
        // all in place before launch, so no permission request is expected.
        AccountManager.get(app).setAuthToken(account, "Full access", "token-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "kenneth").commit();

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        idle();
        ProfileActivity profile = next(activity, ProfileActivity.class);
        assertEquals("Ingelogd als kenneth", text(profile.findViewById(R.id.usernameTextView)));
    }

    @Test
    public void userWhoseAccountWasRemovedSignsInAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        accounts.addAuthenticator(TYPE);
        accounts.addAccount(new Account("kenneth", TYPE));
        // The stored name "ria" matches no account, and "marco" is added after launch; the
        // expected profile shows marco.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "ria").commit();

        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        accounts.addAccount(new Account("marco", TYPE));
        idle();
        ProfileActivity profile = next(activity, ProfileActivity.class);
        assertEquals("Ingelogd als marco", text(profile.findViewById(R.id.usernameTextView)));
    }

    @Test
    public void chatAdapterShowsTheMessages() {
        // visible() attaches the activity's window, so the RecyclerView is laid out and creates
        // child views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ChatAdapter adapter = new ChatAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setup_list(Arrays.asList(new ChatModel("Coza", "Coza", "Uw klacht is ontvangen", new Date()),
                new ChatModel("Ria", "Ria Linger", "Dank u", new Date())));
        idle();
        // Two models give two attached rows; row 0 shows its sender and row 1 its message.
        assertEquals(2, list.getChildCount());
        assertEquals("Coza", text(list.getChildAt(0).findViewById(R.id.senderTextView)));
        assertEquals("Dank u", text(list.getChildAt(1).findViewById(R.id.messageTextView)));
    }

    @Test
    public void restClientAddsOrLeavesOutTheBearerHeader() throws Exception {
        List<String> authorizations = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back for the URL.
        HttpServer rest = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        rest.createContext("/", exchange -> {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Each request records its method and Authorization header, or "none" when the header
            // is absent.
            authorizations.add(exchange.getRequestMethod() + " " + (authorization == null ? "none" : authorization));
            // A length of -1 sends the 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        rest.start();
        String url = "http://localhost:" + rest.getAddress().getPort() + "/";
        try {
            MyRestClient.startGetRequest(url, null, handler(), true, "abc");
            // Waiting after each of the first two calls fixes the order of the first two entries.
            waitFor(() -> authorizations.size() == 1);
            MyRestClient.startAuthRequest(url, new RequestParams("username", "ria"), handler());
            waitFor(() -> authorizations.size() == 2);
            MyRestClient.startSyncPostRequest(url, "def", new RequestParams(), handler());
            // No wait follows these two calls, so the assertion needs both recorded, in this
            // order, by the time the server stops.
            MyRestClient.startRefreshRequest(url, new RequestParams(), handler());
        } finally {
            rest.stop(0);
        }
        // GET carries "Bearer abc" and the sync post "Bearer def"; the auth and refresh posts
        // carry no header.
        assertEquals(Arrays.asList("GET Bearer abc", "POST none", "POST Bearer def", "POST none"), authorizations);
    }

    /**
     * The handler ignores every response; the test checks only what reached the server.
     */
    private static AsyncHttpResponseHandler handler() {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        };
    }
}
