package com.example.edctelecom.user;

import static com.example.edctelecom.user.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3, 18, 23, 24: splash, update prompt, dashboard, settings, about, error screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    static final int[] LOCKS = {R.id.DashRelativeLockInfo, R.id.DashRelativeLockNotes,
            R.id.DashRelativeLockTickets, R.id.DashRelativeLockRouter, R.id.DashRelativeLock,
            R.id.DashRelativeLockCheck};

    @Before
    public void offline() {
        System.setProperty("edctelecom.server", "http://127.0.0.1:9");
    }

    @After
    public void clear() {
        System.clearProperty("edctelecom.server");
    }

    static String name(Intent i) {
        return i.getComponent().getClassName().replace("com.example.edctelecom.user.", "");
    }

    static IntentForResult tap(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void splashSchedulesJobAndOpensDashboard() throws Exception {
        open(MainActivity.class);
        JobInfo job = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class)
                .getPendingJob(100101);
        assertEquals(15 * 60 * 1000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertNull(nextStarted());
        assertEquals("DashBoardActivity", name(waitForStarted()));
    }

    @Test
    public void splashRoutesToUpdateWhenStoredVersionsAreNewer() throws Exception {
        prefs().edit().putInt("LastVersionUpdate", 2).putString("urlLastUpdate", "http://u.example").apply();
        open(MainActivity.class);
        Intent up = waitForStarted();
        assertEquals("NewVersionUpdateActivity", name(up));
        assertEquals(1, up.getIntExtra("action", 0));
        assertEquals("http://u.example", up.getStringExtra("urlUpdate"));
        prefs().edit().putInt("MinVersionActive", 2).apply();
        open(MainActivity.class);
        up = waitForStarted();
        assertEquals(2, up.getIntExtra("action", 0));
        assertEquals("http://u.example", up.getStringExtra("urlUpdate"));
    }

    @Test
    public void updatePrompt() {
        Intent in = new Intent().putExtra("action", 1).putExtra("urlUpdate", "http://u.example");
        Activity a = open(NewVersionUpdateActivity.class, in);
        Intent web = tap(a, R.id.UpdateNow).intent;
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://u.example", web.getDataString());
        assertEquals("DashBoardActivity", name(tap(a, R.id.UpdateLater).intent));
        assertTrue(a.isFinishing());
        a = open(NewVersionUpdateActivity.class, in.putExtra("action", 2));
        assertEquals(View.GONE, a.findViewById(R.id.UpdateLater).getVisibility());
    }

    @Test
    public void dashboardLoggedOut() {
        prefs().edit().putInt("countsnnewnotifilogs", 3).putInt("countsnnewnotifinews", 5).apply();
        Activity d = open(DashBoardActivity.class);
        assertEquals("3", text(d.findViewById(R.id.DashRelativeLogNotifi), R.id.NumberOfNotifi));
        assertEquals("5", text(d.findViewById(R.id.DashRelativeLogNews), R.id.NumberOfNotifi));
        for (int id : LOCKS) {
            assertEquals(1, ((ViewGroup) d.findViewById(id)).getChildCount());
        }
        int[] open = {R.id.DashCardSupp, R.id.DashCardLogin, R.id.DashCardRefill,
                R.id.DashCardTyoeCards, R.id.DashCardAbout, R.id.DashCardLogs, R.id.DashCardAnunim};
        String[] screens = {"SupportcallActivity", "Loginuser", "RefillUserActivity",
                "TypeCardsActivity", "about_edc", "LogsNoteficationsActivity", "AnunimRecycilActivity"};
        for (int i = 0; i < open.length; i++) {
            assertEquals(screens[i], name(tap(d, open[i]).intent));
        }
        for (int id : new int[] {R.id.DashCardInfo, R.id.DashCardRegist, R.id.DashCardTicket,
                R.id.DashCardRouter, R.id.DashCardDevice, R.id.DashCardChick}) {
            IntentForResult r = tap(d, id);
            assertEquals("Loginuser", name(r.intent));
            assertEquals(999, r.requestCode);
        }
        String[] urls = {"https://earthlink.iq/ar/about-us/", "http://earthlink.iq/ar/blog/",
                "http://user.earthlink.iq"};
        for (int i = 0; i < 3; i++) {
            d.findViewById(R.id.DashCardEarth).performClick();
            androidx.appcompat.app.AlertDialog menu =
                    (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, menu.getListView().getCount());
            menu.getListView().performItemClick(null, i, i);
            assertEquals(urls[i], shadowOf(d).getNextStartedActivityForResult().intent.getDataString());
        }
        IntentForResult set = tap(d, R.id.DashCardSetting);
        assertEquals("SettingActivity", name(set.intent));
        shadowOf(d).receiveResult(set.intent, Activity.RESULT_CANCELED, null);
        assertFalse(d.isFinishing());
        shadowOf(d).receiveResult(set.intent, Activity.RESULT_OK, null);
        assertTrue(d.isFinishing());
    }

    @Test
    public void dashboardLoggedIn() {
        prefs().edit().putString("token", "t").putInt("limited", 1)
                .putInt("permisstionGPSRqquserappear", 1).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity d = open(DashBoardActivity.class);
        for (int id : LOCKS) {
            assertEquals(0, ((ViewGroup) d.findViewById(id)).getChildCount());
        }
        int[] cards = {R.id.DashCardInfo, R.id.DashCardRegist, R.id.DashCardTicket, R.id.DashCardDevice};
        String[] screens = {"InfoUserActivity", "ReqiserUserActivity", "TicketsUserActivity",
                "DevicReciveActivity"};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(screens[i], name(tap(d, cards[i]).intent));
        }
        for (int id : new int[] {R.id.DashCardRouter, R.id.DashCardChick}) {
            assertNull(tap(d, id));
            String box = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.cp_title);
            assertTrue(box, box.contains("لا تستطيع استخدام هذا الامتياز"));
        }
        prefs().edit().putInt("limited", 0).apply();
        d = open(DashBoardActivity.class);
        assertEquals("RouterActivity", name(tap(d, R.id.DashCardRouter).intent));
        assertEquals("ChickNetDevicesActivity", name(tap(d, R.id.DashCardChick).intent));
    }

    @Test
    public void settingsSwitchesAndLogout() {
        Activity s = open(SettingActivity.class);
        assertEquals(View.GONE, s.findViewById(R.id.SettingLogout).getVisibility());
        int[] ids = {R.id.Setting_switch_public_problem, R.id.Setting_switch_disconnect,
                R.id.Setting_switch_48hours, R.id.Setting_switch_12hours, R.id.Setting_switch_6hours};
        String[] keys = {"Setting_problem_public", "Setting_problem_connection",
                "Setting_switch_note_before_48hours", "Setting_switch_note_before_12hours",
                "Setting_switch_note_before_6hours"};
        for (int i = 0; i < ids.length; i++) {
            s.findViewById(ids[i]).performClick();
            assertFalse(keys[i], prefs().getBoolean(keys[i], true));
        }
        prefs().edit().putString("token", "t").putString("expire_date_username_string", "x")
                .putInt("limited", 1).putString("LatiLocationRealUser", "33.1")
                .putString("LongLocationRealUser", "44.2").putInt("newRealLocation", 1).apply();
        s = open(SettingActivity.class);
        s.findViewById(R.id.SettingLogout).performClick();
        assertNull(nextStarted());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getString("token", "?"));
        assertEquals("", prefs().getString("expire_date_username_string", "?"));
        assertEquals(0, prefs().getInt("limited", 1));
        assertEquals("0", prefs().getString("LatiLocationRealUser", "?"));
        assertEquals("0", prefs().getString("LongLocationRealUser", "?"));
        assertEquals(0, prefs().getInt("newRealLocation", 1));
        assertEquals("DashBoardActivity", name(nextStarted()));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutShowsText() {
        assertTrue(text(open(about_edc.class).getWindow().getDecorView(), R.id.textView2).startsWith("خدمة EDC Telecom"));
    }

    @Test
    public void announcementsOfflineWithoutCacheOpenErrorScreen() throws Exception {
        Activity a = open(AnunimRecycilActivity.class);
        Intent err = waitForStarted();
        assertEquals("OpsErrorActivity", name(err));
        assertTrue(a.isFinishing());
        assertFalse(((AppCompatActivity) open(err)).getSupportActionBar().isShowing());
    }
}
