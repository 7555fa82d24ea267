/*
 * Base class for tests that need the app's back end: before each test it starts a TradingServer on
 * the port in the server_url resource and a PushPort on the push_port resource, and makes
 * bindService for BackGoService return a real binder. Screens are started only through launch,
 * which records each controller so that stopServer can destroy them before the servers stop. The
 * static helpers then act as a user would: tap, wait on the main looper, cut the network, open a
 * screen from the launcher.
 */
package com.quarilia.mit_atrade;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.server.PushPort;
import com.quarilia.mit_atrade.server.TradingServer;
import com.quarilia.mit_atrade.xs.E323.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the trading server stand-in on the port the settings name, fresh for each test,
 * and opens screens from the launcher as a user would.
 */
public abstract class ServerSupport {

    /**
     * Static so the static helpers and subclasses can read server tables; a new instance replaces
     * it in every test.
     */
    protected static TradingServer server;

    private PushPort push;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri url = Uri.parse(app.getString(R.string.server_url));
        // Uri.getPort gives -1 when the URL names no port.
        server = TradingServer.start(url.getPort());
        push = PushPort.start(server, app.getResources().getInteger(R.integer.push_port));
        // bindService hands BackGoService's binder over, as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackGoService.class),
                Robolectric.setupService(BackGoService.class).onBind(null));
    }

    /** Every screen a test started, closed after it so that no timer runs into the next test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        try {
            // Destroyed newest first, so a screen opened from the launcher goes before the
            // launcher itself.
            for (int i = started.size() - 1; i >= 0; i--) {
                started.get(i).pause().stop().destroy();
            }
        } finally {
            // In finally so a failing teardown still clears the list and frees both ports for the
            // next test.
            started.clear();
            server.stop();
            push.stop();
        }
    }

    /** Starts a screen as Android would. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds with a 10 ms sleep each, about 20 s plus looper time, before the
        // final assertion.
        for (int i = 0; i < 2000; i++) {
            // Runs callbacks posted to the main thread, such as results of background requests,
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Takes the device's network away (false) or gives it back (true), as NetUtil sees it. */
    public static void setNetwork(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what no connection looks like; on gives a connected Wi-Fi
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Clicks a view and lets the main looper run, as a tap would (bound buttons debounce). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the launcher's entry and starts the screen it asks for. */
    public static <T extends Activity> T openFromLauncher(int entryId, Class<T> screen) {
        ActivityController<MainActivity> launcher = launch(MainActivity.class, null);
        View entry = launcher.get().findViewById(entryId);
        entry.performClick();
        // The screen opened covers the launcher, which pauses (its trade fragment stops refreshing).
        launcher.pause();
        // startNext asserts that the queued intent names the expected screen, so a wrong entry
        // fails here.
        return startNext(launcher.get(), screen);
    }

    /** Starts the screen that the activity asked for last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(screen.getName()));
        return launch(screen, intent).get();
    }
}
