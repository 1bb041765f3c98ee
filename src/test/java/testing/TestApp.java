package testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;
import app.accounts.AccountManager;
import app.cache.ResponseCache;
import app.dialog.PreferenceManager;
import app.network.endpoint.AuthState;
import app.network.request.VolleyRequestHandler;
import app.rating.RatingFlags;
import net.belbefen.plusnetmobile.accounts.Account;
import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.login.TokenResponse;
import net.belbefen.plusnetmobile.ui.NavigationActivity;
import net.belbefen.plusnetmobile.ui.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of a test: the API stand-in with the app's requests pointed at it, the
 * BouncyCastle provider a phone has, an account signed in as a completed login leaves it, and a
 * main looper that runs until the app has done what the test waits for.
 */
public final class TestApp {
    public static final String ALEX = "10000001";
    public static final String SAM = "10000002";
    public static final String CASEY = "10000003";

    private TestApp() {
    }

    /** Starts the API stand-in on a free port and points the app's requests at it. */
    public static ApiStubServer startServer() {
        registerBouncyCastle();
        ApiStubServer server = ApiStubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        return server;
    }

    /** Sends the app's requests to a port nothing listens on, so each one fails to connect. */
    public static void pointApiAtAClosedPort() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.base.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    public static void stopServer(ApiStubServer server) {
        System.clearProperty("api.base.url");
        // The next test's app makes its own queues: nothing of this one's may answer there.
        for (RequestQueue queue : new RequestQueue[] {VolleyRequestHandler.apiQueue, VolleyRequestHandler.tlsQueue}) {
            if (queue != null) {
                queue.cancelAll(request -> true);
                queue.stop();
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    public static void registerBouncyCastle() {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * Stores the account the way the one-time-code screen does after the token call: the tokens
     * from the stand-in, the account selected and welcome done.
     */
    public static void signIn(ApiStubServer server, String accountNumber) {
        TokenResponse tokens = new Gson().fromJson(server.signIn(accountNumber), TokenResponse.class);
        tokens.setAccountNumber();
        tokens.setPhoneNumber();
        tokens.setFirstName();
        tokens.setIsCeased();
        AccountManager.setAccessToken(tokens);
        PreferenceManager.getInstance().putBoolean("welcome_complete", true);
    }

    /** What a new process starts with: no accounts, no login under way, no cached answers, no flags. */
    public static void freshProcess() {
        AccountManager.accounts = new ArrayList<>();
        AccountManager.selectedAccount = new Account();
        AccountManager.isDirty = AccountManager.isSaving = AccountManager.isLoaded = AccountManager.isSynced = false;
        AccountManager.isRefreshing = false;
        AccountManager.resetHomeTab = AccountManager.resetBillsTab = false;
        AccountManager.resetAccountTab = AccountManager.resetCydeVioTab = false;
        AuthState.instance = null;
        ResponseCache.instance.entries.clear();
        RatingFlags.visitCounted = false;
        RatingFlags.promptChecked = false;
    }

    /** A plan change asked of the stand-in directly (PUT packages, as the change-plan screens send it). */
    public static void changePlanAtServer(ApiStubServer server, String description, String type) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(
                server.baseUrl() + "/mobile/v1/customers/" + ALEX + "/packages").openConnection();
        call.setRequestMethod("PUT");
        call.setDoOutput(true);
        String token = new Gson().fromJson(server.signIn(ALEX), JsonObject.class).get("access_token").getAsString();
        call.setRequestProperty("Authorization", "Bearer " + token);
        call.setRequestProperty("msisdn", "447700900123");
        call.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = call.getOutputStream()) {
            body.write(("{\"description\":\"" + description + "\",\"packageChangeType\":\"" + type + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(202, call.getResponseCode());
    }

    /** Runs the main looper until done holds (answers from the stand-in arrive on it), or fails. */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper for a while, for things that should not happen. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Launches SplashActivity with an account signed in and follows it to the main screen. */
    public static NavigationActivity startMain() {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        idleUntil(() -> splash.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NavigationActivity.class, splash.getNextStartedActivity()).setup().get();
    }

    /** Taps a bottom-navigation tab (its menu item id is the tab graph's id). */
    public static void selectTab(Activity activity, int tabId) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tabId);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
