package com.valvotor.a1_fresh_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app's screens under Robolectric against a fresh stand-in server on a free port, which
 * the app reaches through the "server" setting of JSONParser.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("server", server.url());
        // Spinners select as on a device: laid out first, then the listener gets the chosen view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void stopServer() {
        System.clearProperty("server");
        server.stop();
    }

    /** Takes the device off every network, as airplane mode does. */
    protected static void goOffline() {
        ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(networks).setActiveNetworkInfo(null);
    }

    /** Points the app at a port where no server listens, so each request fails. */
    protected static void serverDown() {
        System.setProperty("server", "http://127.0.0.1:1");
    }

    /** Lets the app's background requests finish and their results reach the screen. */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs what is due on the main thread, and the next frames, which lay out the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the screen has shown this toast (later ones may have followed it). */
    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /**
     * The next screen that the app started, as an intent, waiting for it if needed. The system's
     * permission prompts are passed over.
     */
    protected static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** Opens the next screen that the app started, as Android would. */
    protected static <T extends Activity> T follow(Class<T> expected) {
        return follow(nextStarted(), expected);
    }

    /** Opens the screen of an intent that the app started, as Android would. */
    protected static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.findViewById(id), text);
    }

    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** A view of the dialog that the screen shows, once it shows. */
    protected static View inDialog(int id) {
        View[] view = new View[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    view[0] = dialog.findViewById(id);
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Chooses an item of a spinner, once its list, loaded from the server, holds it. */
    protected static void select(Activity screen, int id, String item) {
        Spinner spinner = screen.findViewById(id);
        int[] position = {-1};
        waitUntil(() -> {
            Adapter items = spinner.getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                if (item.equals(items.getItem(i).toString())) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        spinner.setSelection(position[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of a screen and returns the screen that it opens. */
    protected static <T extends Activity> T open(Activity screen, int button, Class<T> next) {
        click(screen, button);
        return follow(next);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows this text, once the list, loaded from the server, shows it. */
    protected static View row(Activity screen, int list, int id, String text) {
        ListView view = screen.findViewById(list);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = findRow(view, id, text)) != null);
        return row[0];
    }

    /** The row of a list that shows this text, or null. */
    protected static View findRow(ListView list, int id, String text) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    /** Waits until a list has been loaded from the server, then tells whether it shows the text. */
    protected static boolean shows(Activity screen, int list, int id, String text) {
        ListView view = screen.findViewById(list);
        waitUntil(() -> view.getAdapter() != null);
        return findRow(view, id, text) != null;
    }

    /** Logs in through the Login screen and returns the home screen that it opens. */
    protected static <T extends Activity> T loginAs(String user, String password, Class<T> home) {
        Login login = launch(Login.class);
        type(login, R.id.login_mail, user);
        type(login, R.id.login_pass, password);
        click(login, R.id.login_signin);
        return follow(home);
    }
}
