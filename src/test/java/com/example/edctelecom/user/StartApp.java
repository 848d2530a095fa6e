package com.example.edctelecom.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.edctelecom.stubs.ProviderServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part (not in the default test run): starts the provider's stand-in, points the app
 * at it, launches MainActivity, lets the splash finish, logs in as the subscriber the connection
 * belongs to, then prints the visible texts of the dashboard and writes it to
 * target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 again, with the actual address read back through url(), as in the shared helpers.
        ProviderServer server = ProviderServer.start(0, new File("stubs/server/data.json"));
        System.setProperty("edctelecom.server", server.url());
        try {
            Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits out the splash in real time, then reads the screen the splash started from its
            // shadow.
            Thread.sleep(1700);
            Activity dashboard = open(shadowOf(splash).getNextStartedActivity());
            print("After the splash", dashboard);

            Activity login = open(new Intent(dashboard, Loginuser.class));
            // The data file names the subscriber the connection belongs to; that subscriber's
            // password is looked up in the subscriber list.
            String user = server.data().getString("connection");
            ((TextView) login.findViewById(R.id.Login_EDUesr)).setText(user);
            ((TextView) login.findViewById(R.id.Login_EdPass)).setText(password(server, user));
            login.findViewById(R.id.Login_bulogin).performClick();
            Intent next = null;
            // Polls up to 100 times, 50 ms apart (about 5 s), for the screen that the login
            // starts. If none comes, next stays null.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(login).getNextStartedActivity();
                Thread.sleep(50);
            }
            dashboard = open(next);
            // Forty passes of 50 ms, about 2 s, give the dashboard's background loads time to
            // arrive before its text is printed.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            print("Logged in as " + user, dashboard);

            View root = dashboard.getWindow().getDecorView();
            // The NATIVE graphics mode set on the class lets draw render real pixels. The bitmap
            // takes the size of the laid-out decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/dashboard.png");
        } finally {
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String password(ProviderServer server, String user) throws Exception {
        org.json.JSONArray subscribers = server.data().getJSONArray("subscribers");
        for (int i = 0; i < subscribers.length(); i++) {
            if (subscribers.getJSONObject(i).getString("username").equals(user)) {
                return subscribers.getJSONObject(i).getString("password");
            }
        }
        // An unknown user gets an empty password, and the login is still attempted with it.
        return "";
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only VISIBLE views are printed, and a hidden or gone group skips all its children as
        // well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
