package com.example.edctelecom.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.example.edctelecom.user.Screens.color;
import static com.example.edctelecom.user.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.view.View;

import com.example.edctelecom.stubs.DeviceServer;
import com.example.edctelecom.stubs.ProviderServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Jobs 20 (receiving device), 22 (network check) and job 4's device check, against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private File status;
    private DeviceServer device;
    private ActivityController<DevicReciveActivity> screen;

    @Before
    public void setUp() {
        // A good location fix, so the screens' location tasks end at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.3);
        fix.setLongitude(44.4);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Screens.prefs().edit().putString("token", "t").putString("ipdevicerecive", "127.0.0.2")
                .putString("userdevicerecive", "ubnt").putString("passdevicerecive", "ubnt-stub-2024").apply();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (device != null) {
            device.stop();
        }
        System.clearProperty("edctelecom.server");
    }

    @Test
    public void receivingDeviceShowsItsStateAndRebootsAfterConfirmation() throws Exception {
        device("{signal:-62,uptime:7500,distance:1200,devmodel:'NanoStation M5',fwversion:'v6.3.6',fwprefix:'XW',pppoe_plugged:1}");
        Activity a = openDevice();
        View reboot = a.findViewById(R.id.DeviceReboot);
        Screens.waitUntil(() -> text(a, R.id.DeviceModel).equals("NanoStation M5") && reboot.isEnabled()
                && text(a, R.id.DeviTextSignal).equals("-62"));
        assertEquals(a.getColor(R.color.blue), color(a, R.id.DeviTextSignal));
        assertEquals("v6.3.6 XW", text(a, R.id.DeviceVersion));
        assertEquals("2 ساعة و 5 دقيقة", text(a, R.id.DeviceUpTime));
        assertEquals("1200 متر", text(a, R.id.DeviceDistince));
        assertEquals("متصل", text(a, R.id.DevicePPPOE));
        assertEquals(a.getColor(R.color.green), color(a, R.id.DevicePPPOE));

        reboot.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitUntil(() -> device.reboots() == 1);
        Screens.waitUntil(() -> a.isFinishing());
        assertEquals(DevicReciveActivity.class.getName(), Screens.waitForStarted().getComponent().getClassName());
    }

    @Test
    public void noSignalAndUnpluggedPppoeShowAsProblems() throws Exception {
        device("{signal:-96,pppoe_plugged:0}");
        Activity a = openDevice();
        Screens.waitUntil(() -> text(a, R.id.DevicePPPOE).equals("غير متصل")
                && text(a, R.id.DeviTextSignal).equals("لاتوجد اشارة"));
        assertEquals(a.getColor(R.color.orange), color(a, R.id.DeviTextSignal));
        assertEquals(View.GONE, a.findViewById(R.id.progressBarToday).getVisibility());
        assertEquals(a.getColor(R.color.red), color(a, R.id.DevicePPPOE));
    }

    @Test
    public void weakSignalShowsRedAndTheBandAboveItOrange() throws Exception {
        device("{signal:-80}");
        Activity a = openDevice();
        Screens.waitUntil(() -> text(a, R.id.DeviTextSignal).equals("-80"));
        assertEquals(a.getColor(R.color.red), color(a, R.id.DeviTextSignal));
        Files.write(status.toPath(), "{signal:-71}".getBytes(StandardCharsets.UTF_8));
        Screens.waitUntil(() -> text(a, R.id.DeviTextSignal).equals("-71"));
        assertEquals(a.getColor(R.color.orange), color(a, R.id.DeviTextSignal));
    }

    @Test
    public void slowDeviceWithFewerInterfacesStillShowsItsState() throws Exception {
        // output after 2 s, and no interface 6 while interface 4 is not ppp0
        device("{devmodel:'LiteBeam 5AC',uptime:7500,delay_ms:2000,interfaces:['lo','eth0','wifi0','ath0','br0']}");
        Activity a = openDevice();
        Screens.waitUntil(() -> text(a, R.id.DeviceModel).equals("LiteBeam 5AC"));
        assertEquals("2 ساعة و 5 دقيقة", text(a, R.id.DeviceUpTime));
        assertEquals("", text(a, R.id.DevicePPPOE));
    }

    @Test
    public void pauseAndResumeEndTheEarlierPolling() throws Exception {
        device("{}");
        DevicReciveActivity a = (DevicReciveActivity) openDevice();
        AsyncTask<?, ?, ?> taskssh = a.taskssh;
        AsyncTask<?, ?, ?> tasksignal = a.tasksignal;
        screen.pause().resume();
        // the earlier signal loop ends; the earlier status loop ends when its 45 s wait does
        Screens.waitUntil(() -> tasksignal.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(taskssh.isCancelled());
        assertEquals(AsyncTask.Status.RUNNING, a.tasksignal.getStatus());
    }

    @Test
    public void refusedLoginUnpairsTheDeviceAndKeepsRebootOff() throws Exception {
        device("{}");
        Screens.prefs().edit().putString("passdevicerecive", "wrong").putInt("isConnectUbntDevice", 1).apply();
        Activity a = openDevice();
        Screens.waitUntil(() -> "فشل الاتصال بالجهاز".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Screens.prefs().getInt("isConnectUbntDevice", 1));
        assertFalse(a.findViewById(R.id.DeviceReboot).isEnabled());
        assertEquals("انتظر قليلاً", text(a, R.id.DeviTextSignal));
    }

    @Test
    public void networkCheckShowsPacketLossOfRouterAndDevice() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1
        shadowOf(app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);
        // A name that does not resolve: no ping answers, and no packet leaves this machine.
        Screens.prefs().edit().putString("ipdevicerecive", "device.invalid").apply();
        Activity a = Screens.open(ChickNetDevicesActivity.class);
        Screens.waitUntil(() -> text(a, R.id.ChickTextRouter).contains("%") && text(a, R.id.ChickTextDevice).contains("%"));
        assertEquals("فقدان الحزم 0 %", text(a, R.id.ChickTextRouter));
        assertEquals(a.getColor(R.color.green), color(a, R.id.ChickTextRouter));
        assertEquals("فقدان الحزم 100 %", text(a, R.id.ChickTextDevice));
        assertEquals(a.getColor(R.color.red), color(a, R.id.ChickTextDevice));
    }

    @Test
    public void dashboardOnHomeRouterNotifiesDeviceProblemsPerSettings() throws Exception {
        device("{signal:-62,pppoe_plugged:0}");
        ProviderServer server = Screens.startServer();
        try {
            Screens.loggedIn(server, server.data().getString("connection"));
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
            shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
            Screens.prefs().edit().putString("lastmacrouter", "aa:bb:cc:dd:ee:ff").putInt("isConnectUbntDevice", 1)
                    .putBoolean("Setting_problem_connection", false).apply();
            assertNull(dashboardNotification());

            Screens.prefs().edit().putBoolean("Setting_problem_connection", true).apply();
            assertEquals("انقطع اتصالك بالانترنت", dashboardNotification());

            Files.write(status.toPath(), "{signal:-96}".getBytes(StandardCharsets.UTF_8));
            Screens.prefs().edit().putBoolean("Setting_problem_public", true).apply();
            assertEquals("لا توجد اشارة من البرج", dashboardNotification());
        } finally {
            Screens.stopServer(server);
        }
    }

    /** Opens the dashboard, lets its device check finish and returns the title of the notification shown, or null. */
    private String dashboardNotification() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.cancelAll();
        Activity d = Screens.open(DashBoardActivity.class);
        // The header changes in the same step that queues the check on the serial executor.
        Screens.waitUntil(() -> text(d, R.id.DashtextTop1).startsWith("اشتراكك"));
        Screens.finishQueuedTasks();
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    private void device(String state) throws Exception {
        status = tmp.newFile();
        Files.write(status.toPath(), state.getBytes(StandardCharsets.UTF_8));
        device = DeviceServer.start("127.0.0.2", 22, "ubnt", "ubnt-stub-2024", status);
    }

    private Activity openDevice() {
        screen = Robolectric.buildActivity(DevicReciveActivity.class).setup();
        return screen.get();
    }
}
