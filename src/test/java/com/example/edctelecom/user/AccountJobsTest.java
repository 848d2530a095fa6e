/*
 * Robolectric tests that drive the account screens against a stub provider server. Each test opens
 * the real activities, then checks the shown texts, colours, dialogs, started intents and saved
 * preferences. Provider calls follow the edctelecom.server property, which APIurlPost.serverUrl
 * reads. The tests set it to server.url() or to OFFLINE, and OFFLINE exercises the cached and
 * error paths. The screens fill their views from background tasks, so assertions wait with
 * waitUntil or finishQueuedTasks first.
 */
package com.example.edctelecom.user;

import static android.os.Looper.getMainLooper;
import static com.example.edctelecom.user.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.edctelecom.stubs.ProviderServer;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/** Jobs 4-7 and 9: dashboard header, login, subscription info, new request, agents. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Setting this as edctelecom.server makes every provider call fail, so a screen must fall back
     * to its cached data or its error screen.
     */
    private static final String OFFLINE = "http://127.0.0.1:9";
    private ProviderServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, started here and stopped in tearDown.
        server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    @Test
    public void dashboardHeaderShowsOnlyTheOwnAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi with a known BSSID. The dashboard stores it as lastmacrouter only for
        // the user's own connection, as the two lastmacrouter checks below show.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Besides the fix, gpsFix changes how AsyncTasks are run; see its comment.
        gpsFix(31.05, 46.26);
        // the connection is ahmed.active's, the stored user is ali.soon: the header stays
        loggedIn(server, "ali.soon");
        Activity other = open(DashBoardActivity.class);
        finishQueuedTasks();
        // The generic welcome texts stay when the connection belongs to another account.
        assertEquals("مرحباً بك في تطبيق اشتراكي", text(other, R.id.DashtextTop1));
        assertEquals("تابع اشتراكك وخدماتك من مكان واحد", text(other, R.id.DashtextTop2));
        assertEquals("", prefs().getString("lastmacrouter", ""));

        // own account, 36 hours left: Orange = yellow on both lines and the 2-day warning
        server.data().put("connection", "ali.soon");
        Activity dash = open(DashBoardActivity.class);
        // The header is filled from a background request, so the test waits for the text rather
        // than asserting at once.
        waitUntil(() -> text(dash, R.id.DashtextTop1).equals("اشتراكك فعال"));
        // The expiry shows as a four-digit year, month and day, then hh:mm and AM or PM.
        assertTrue(text(dash, R.id.DashtextTop2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d [AP]M"));
        int yellow = app.getColor(R.color.yellow);
        assertEquals(yellow, color(dash, R.id.DashtextTop1));
        assertEquals(yellow, color(dash, R.id.DashtextTop2));
        // The box text is also the failure message, so a wrong warning shows what was on screen.
        assertTrue(box(), box().contains("تبقى على انتهاء اشتراكك يومين"));
        assertEquals("aa:bb:cc:dd:ee:ff", prefs().getString("lastmacrouter", ""));

        // own account, expired: Red on both lines, no warning
        Dialog warning = ShadowDialog.getLatestDialog();
        server.data().put("connection", "hussein.old");
        loggedIn(server, "hussein.old");
        Activity expired = open(DashBoardActivity.class);
        waitUntil(() -> text(expired, R.id.DashtextTop1).equals("اشتراكك منتهي"));
        assertEquals(app.getColor(R.color.red), color(expired, R.id.DashtextTop1));
        assertEquals(app.getColor(R.color.red), color(expired, R.id.DashtextTop2));
        // The same latest dialog means the expired account raised no warning of its own.
        assertSame(warning, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginChecksFieldsShowsRefusalAndStoresTheSession() throws Exception {
        Loginuser login = open(Loginuser.class);
        TextInputLayout user = login.findViewById(R.id.layoutUser);
        TextInputLayout pass = login.findViewById(R.id.layoutPass);
        TextView name = login.findViewById(R.id.Login_EDUesr);
        TextView password = login.findViewById(R.id.Login_EdPass);
        View button = login.findViewById(R.id.Login_bulogin);
        // The first click must fail on the user name field, with the password already filled.
        name.setText(" abc ");
        password.setText("x");
        button.performClick();
        assertEquals("الرجاء ادخال اسم المستخدم", String.valueOf(user.getError()));
        name.setText("ahmed.active");
        // Fixing the name clears its error, and a password of spaces counts as missing.
        password.setText("  ");
        button.performClick();
        assertNull(user.getError());
        assertEquals("الرجاء ادخال كلمة المرور", String.valueOf(pass.getError()));
        // Neither refusal starts another screen.
        assertNull(nextStarted());

        password.setText("wrong");
        button.performClick();
        // Wrong credentials show the refusal in the message box and save no token.
        waitUntil(() -> box().equals("اسم المستخدم او كلمة المرور غير صحيحة"));
        assertEquals("", prefs().getString("token", ""));

        password.setText("active123");
        button.performClick();
        // Success opens the dashboard and finishes the login screen, so Back does not return to
        // it.
        Intent next = waitForStarted();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("تم تسجيل الدخول بنجاح"));
        String token = prefs().getString("token", "");
        // The saved token must be one the server issued for this user, checked against its tokens
        // map.
        assertEquals("ahmed.active", server.data().getJSONObject("tokens").getString(token));
        assertEquals("ahmed.active", prefs().getString("username_app", ""));
        assertTrue(prefs().getString("expire_date_username_string", "").matches("\\d{4}-.* [AP]M"));
        // The receiving device's address and login come from the login reply; ipdevicerecive is
        // the key ChickNetDevicesActivity pings.
        assertEquals("127.0.0.2", prefs().getString("ipdevicerecive", ""));
        assertEquals("ubnt", prefs().getString("userdevicerecive", ""));
        assertEquals("ubnt-stub-2024", prefs().getString("passdevicerecive", ""));
        assertEquals(1, prefs().getInt("active_username", 0));
    }

    @Test
    public void subscriptionInfoShowsCachesAndHandlesRejectedToken() throws Exception {
        loggedIn(server, "ali.soon");
        // limited is preset to 1 so the test shows the info screen reset it to 0 from the server
        // reply.
        prefs().edit().putInt("limited", 1).apply();
        Activity info = open(InfoUserActivity.class);
        waitUntil(() -> !text(info, R.id.InfoUsername).isEmpty());
        assertEquals("علي حسين عباس", text(info, R.id.InfoFullname));
        assertEquals("فعال - قارب على الانتهاء", text(info, R.id.InfoState));
        assertEquals(info.getColor(R.color.orange), color(info, R.id.InfoState));
        assertEquals("متصل", text(info, R.id.InfoStateConnect));
        assertEquals(info.getColor(R.color.green), color(info, R.id.InfoStateConnect));
        // A negative balance is shown in red and its row is made visible.
        assertEquals("-10,000 د.ع", text(info, R.id.InfoBalance));
        assertEquals(info.getColor(R.color.red), color(info, R.id.InfoBalance));
        assertEquals(View.VISIBLE, info.findViewById(R.id.InfoLinearBalance).getVisibility());
        assertEquals("Light+", text(info, R.id.textviewentypecard));
        assertEquals("35.000", text(info, R.id.textviewpricecard));
        assertEquals(View.GONE, info.findViewById(R.id.InfoWithNoNet).getVisibility());
        assertEquals(0, prefs().getInt("limited", 1));
        assertEquals("127.0.0.2", prefs().getString("ipdevicerecive", ""));
        assertEquals("ubnt-stub-2024", prefs().getString("passdevicerecive", ""));

        // Offline, the screen shows the no-network banner with the data cached by the previous
        // visit.
        System.setProperty("edctelecom.server", OFFLINE);
        Activity cached = open(InfoUserActivity.class);
        waitUntil(() -> cached.findViewById(R.id.InfoWithNoNet).getVisibility() == View.VISIBLE);
        assertEquals("ali.soon", text(cached, R.id.InfoUsername));
        assertEquals("Light+", text(cached, R.id.textviewentypecard));

        System.setProperty("edctelecom.server", server.url());
        // Back online with a token the server does not know: the screen must send the user to
        // login.
        prefs().edit().putString("token", "unknown").apply();
        Activity rejected = open(InfoUserActivity.class);
        assertEquals(Loginuser.class.getName(), waitForStarted().getComponent().getClassName());
        // The default "x" tells an absent key from an empty value, so this checks the token was
        // stored as "" and not removed.
        assertEquals("", prefs().getString("token", "x"));
        assertTrue(rejected.isFinishing());

        // no saved token: one login screen, and no request that would open a second
        open(InfoUserActivity.class);
        finishQueuedTasks();
        assertEquals(Loginuser.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void newRequestShowsNoticeSendsAndClosesAfterSuccess() throws Exception {
        loggedIn(server, "ahmed.active");
        ReqiserUserActivity req = open(ReqiserUserActivity.class);
        // The notice opens when the screen is created and is dismissed before the form is used.
        android.app.AlertDialog notice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run so the dismiss takes effect before isShowing is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // Each location group holds a label at child 0 and a Spinner at child 1; the preselected
        // values are checked here.
        ViewGroup moh = req.findViewById(R.id.Regis_Spinner_Moha);
        ViewGroup dist = req.findViewById(R.id.Regis_Spinner_Moha_dist);
        assertEquals("المحافظة", ((TextView) moh.getChildAt(0)).getText().toString());
        assertEquals("ذي قار", ((Spinner) moh.getChildAt(1)).getSelectedItem());
        assertEquals("القضاء", ((TextView) dist.getChildAt(0)).getText().toString());
        assertEquals("قضاء الدوايه", ((Spinner) dist.getChildAt(1)).getSelectedItem());

        ((TextView) req.findViewById(R.id.RegInName)).setText("كرار سالم");
        req.findViewById(R.id.Regbusend).performClick();
        // A name without a phone number is refused in the app, and the server's requests list
        // stays empty.
        waitUntil(() -> box().equals("الرجاء ادخال الاسم الكامل ورقم الهاتف"));
        assertEquals(0, server.data().getJSONArray("requests").length());

        ((TextView) req.findViewById(R.id.RegInPhone)).setText("07709998877");
        ((TextView) req.findViewById(R.id.RegInSite)).setText("حي الشهداء");
        ((TextView) req.findViewById(R.id.RegInNearSite)).setText("قرب المدرسة");
        req.findViewById(R.id.Regbusend).performClick();
        // The confirmation carries the server's request number, 1 for the first request.
        waitUntil(() -> box().contains("تم استلام طلبك رقم 1"));
        JSONObject sent = server.data().getJSONArray("requests").getJSONObject(0);
        assertEquals("ahmed.active", sent.getString("by"));
        assertEquals("07709998877", sent.getString("phone"));
        assertEquals("قرب المدرسة", sent.getString("nearbysite"));
        // The screen closes 10 s after success: still open after 9 s, finishing after one more
        // second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(req.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(req.isFinishing());
    }

    @Test
    public void agentsSortedByDistanceOfferRouteDialAndRating() throws Exception {
        loggedIn(server, "ahmed.active");
        // The fix lies about 95 m from the nearest agent, which the list shows first.
        gpsFix(31.0580, 46.2600);
        OurAgentsActivity agents = open(OurAgentsActivity.class);
        ListView list = agents.findViewById(R.id.OurAgentsListView);
        waitUntil(() -> list.getAdapter() != null);
        String[] titles = {"نقطة الناصرية", "برج الدواية الرئيسي", "نقطة شارع المستشفى",
                "نقطة السوق الكبير", "نقطة الشطرة", "برج الشطرة"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.ItemOurAgent_title));
        }
        // Short distances show in metres and longer ones in km with one decimal, as the first two
        // rows show.
        assertEquals("95 متر", text(row(list, 0), R.id.ItemOurAgent_destance_string));
        assertEquals("1.1 كم", text(row(list, 1), R.id.ItemOurAgent_destance_string));

        // The permission-request intents are drained so the next started intent is the one picked
        // from the dialog.
        while (nextStarted() != null) { } // the permission requests
        View first = row(list, 0);
        first.findViewById(R.id.ItemOurAgent_cardview).performClick();
        // In the agent's choice dialog, item 1 dials the agent and item 0 starts navigation.
        pick(1);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07801000006", dial.getDataString());
        first.findViewById(R.id.ItemOurAgent_cardview).performClick();
        pick(0);
        Intent route = nextStarted();
        // The route is a navigation URI to the agent's point, sent only to the maps app through
        // its package.
        assertEquals("google.navigation:q=31.058,46.261&mode=a", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());

        View card = agents.findViewById(R.id.OurAgentsCardViewVoit);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("12", text(agents, R.id.OurAgentsPinText));
        agents.findViewById(R.id.OurAgentsVoit4).performClick();
        // A vote of 4 thanks the user and hides the rating card.
        waitUntil(() -> box().equals("شكراً لتقييمك (4 من 5)"));
        assertEquals(View.GONE, card.getVisibility());
        // a second vote is not offered: the server now says voited
        OurAgentsActivity again = open(OurAgentsActivity.class);
        waitUntil(() -> ((ListView) again.findViewById(R.id.OurAgentsListView)).getAdapter() != null);
        assertEquals(View.GONE, again.findViewById(R.id.OurAgentsCardViewVoit).getVisibility());

        // left while loading: the load goes on and the list is there on return
        ActivityController<OurAgentsActivity> left = Robolectric.buildActivity(OurAgentsActivity.class);
        left.create().start().resume().pause().stop();
        // The loading dialog closing means the load finished while the activity was stopped.
        waitUntil(() -> left.get().loading.alertDialog.isShowing() == false);
        left.restart().start().resume();
        // On return the list holds all six agents.
        assertEquals(titles.length, ((ListView) left.get().findViewById(R.id.OurAgentsListView)).getAdapter().getCount());

        // offline: the cached copy, distances from the fix; no cache: the error screen
        System.setProperty("edctelecom.server", OFFLINE);
        gpsFix(31.4100, 46.1720);
        OurAgentsActivity cached = open(OurAgentsActivity.class);
        ListView cachedList = cached.findViewById(R.id.OurAgentsListView);
        waitUntil(() -> cachedList.getAdapter() != null);
        assertEquals("نقطة الشطرة", text(row(cachedList, 0), R.id.ItemOurAgent_title));
        // The new fix sits on the first cached agent, 0 m away, so offline distances come from the
        // current fix.
        assertEquals("0 متر", text(row(cachedList, 0), R.id.ItemOurAgent_destance_string));
        assertFalse(cached.isFinishing());
        // With the agents cache removed there is nothing to show offline, so the screen finishes
        // and opens OpsErrorActivity.
        prefs().edit().remove("agents").apply();
        OurAgentsActivity broken = open(OurAgentsActivity.class);
        waitUntil(broken::isFinishing);
        Intent error;
        // Started intents without a component, such as the permission requests, are skipped until
        // the error screen's intent appears.
        do error = nextStarted(); while (error.getComponent() == null);
        assertEquals(OpsErrorActivity.class.getName(), error.getComponent().getClassName());
    }

    /**
     * Gives a GPS fix of 10 m. getlocation() starts the GPS task before it stores the fix, so
     * background tasks start only after the current main-thread step, else the task may sleep 4 s.
     */
    private static void gpsFix(double lat, double lon) {
        // Each AsyncTask is posted to the main looper and only then handed to the serial executor.
        // A task started inside getlocation() therefore runs after the fix is stored.
        ShadowPausedAsyncTask.overrideExecutor(
                r -> new Handler(getMainLooper()).post(() -> AsyncTask.SERIAL_EXECUTOR.execute(r)));
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    private static View row(ListView list, int i) {
        // getView with no convertView builds a fresh row for position i, whatever the ListView has
        // laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static void pick(int item) {
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick on the dialog's list runs its item listener as a tap would.
        d.getListView().performItemClick(null, item, item);
    }

    /** The text of the latest message box (or progress box), "" when none. */
    private static String box() {
        Dialog d = ShadowDialog.getLatestDialog();
        // cp_title is the title view of both the message box and the progress box, so one lookup
        // serves both.
        TextView t = d == null ? null : d.findViewById(R.id.cp_title);
        return t == null ? "" : t.getText().toString();
    }
}
