package com.example.edctelecom.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.example.edctelecom.stubs.ProviderServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** What the tests share: opening screens, waiting for background work, the server stand-in. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // already resumed and laid out.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is taken from the intent's component, so only explicit intents can be opened.
        // The intent itself is passed on so the screen can read its extras.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The text of the TextView with this id inside root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static int color(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /** Runs the main looper until done holds, while background tasks go on. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The 20 s limit is measured on the wall clock. The 20 ms sleep between passes lets real
        // threads, such as network calls, make progress.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // idle() runs everything queued on the main looper, so posted results arrive before
            // the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the tasks queued on AsyncTask's serial executor have run, then delivers their results. */
    static void finishQueuedTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this marker runs only after
        // every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil(() -> done.getCount() == 0);
        // A final pass delivers the results those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen or link that the app asked to open, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // Taking an intent consumes it, so the array holds on to the one the lambda took.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the provider's stand-in on its data file and points the app at it. */
    static ProviderServer startServer() {
        // Port 0 is passed here, and the actual address is read back through url().
        ProviderServer server = ProviderServer.start(0, new File("stubs/server/data.json"));
        System.setProperty("edctelecom.server", server.url());
        return server;
    }

    static void stopServer(ProviderServer server) {
        server.stop();
        System.clearProperty("edctelecom.server");
    }

    /** Stores a session of the subscriber as a login would, with a token the stand-in knows. */
    static void loggedIn(ProviderServer server, String username) throws Exception {
        String token = "test-token-" + username;
        server.data().getJSONObject("tokens").put(token, username);
        prefs().edit().putString("token", token).putString("username_app", username).apply();
    }
}
