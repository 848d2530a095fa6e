package com.example.edctelecom.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.HashSet;
import java.util.Set;

/** Jobs 8, 10-13, 17 and 21: the refill, office, Zain Cash, support, plans, log and router screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return Screens.nextStarted();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void refillOptionsOpenAgentsOfficeAndZainCash() {
        RefillUserActivity refill = Screens.open(RefillUserActivity.class);
        assertEquals(OurAgentsActivity.class.getName(), screen(click(refill, R.id.RefillLinearPoints)));
        assertEquals(OfficePointActivity.class.getName(), screen(click(refill, R.id.RefillLinearMain)));
        assertEquals(ZainCashActivity.class.getName(), screen(click(refill, R.id.RefillLinearZainCash)));
    }

    @Test
    public void officeCardsOpenMapAndSupport() {
        OfficePointActivity office = Screens.open(OfficePointActivity.class);
        Intent map = click(office, R.id.office_cardview_map);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        assertTrue(map.getDataString().startsWith("https://www.google.com/maps/"));
        assertEquals(SupportcallActivity.class.getName(), screen(click(office, R.id.office_cardview_support)));
    }

    @Test
    public void zainCashDownloadCardOpensStore() {
        ZainCashActivity zain = Screens.open(ZainCashActivity.class);
        assertView("https://play.google.com/store/apps/details?id=mobi.foo.zaincash",
                click(zain, R.id.ZaincashCardDownloadapp));
    }

    @Test
    public void supportShowsInfoOpensLinksAndCallsOrDials() {
        SupportcallActivity support = Screens.open(SupportcallActivity.class);
        support.findViewById(R.id.Supp_what_supp).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertView("http://t.me/example_channel", click(support, R.id.Supp_Telegram_Channal));
        assertView("http://t.me/example_support", click(support, R.id.Supp_Telegram));
        assertView("http://company.example", click(support, R.id.Supp_WebSite));

        // without CALL_PHONE each call button dials its number; with it, calls
        int[] buttons = {R.id.Supp_Call_Zain, R.id.Supp_Call_Asia};
        String[] numbers = {"tel:07800000001", "tel:07700000002"};
        for (String action : new String[] {Intent.ACTION_DIAL, Intent.ACTION_CALL}) {
            for (int i = 0; i < buttons.length; i++) {
                Intent call = click(support, buttons[i]);
                assertEquals(action, call.getAction());
                assertEquals(numbers[i], call.getDataString());
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    @Test
    public void plansListSevenPlansInTheirColours() {
        TypeCardsActivity plans = Screens.open(TypeCardsActivity.class);
        ListView list = plans.findViewById(R.id.itemViewTypeCardView);
        ListAdapter adapter = list.getAdapter();
        String[] names = {"Light+", "Economy+", "Standard+", "Family+", "Active+", "Turbo", "Business"};
        int[] colours = {R.color.lightplus, R.color.economyplus, R.color.stanrardplus, R.color.familyplus,
                R.color.activedplus, R.color.turboplus, R.color.busnissplus};
        assertEquals(7, adapter.getCount());
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.textviewentypecard)).getText().toString());
            int colour = ((ColorDrawable) row.findViewById(R.id.linnercolorcard).getBackground()).getColor();
            assertEquals(plans.getColor(colours[i]), colour);
            seen.add(colour);
        }
        assertEquals(7, seen.size());
    }

    @Test
    public void notificationLogNewestFirstKeeps16OpensUrlsAndResetsCounter() throws Exception {
        long base = 1700000000000L;
        JSONArray stored = new JSONArray();
        for (int k = 0; k < 17; k++) {
            int i = k * 7 % 17; // shuffled order
            stored.put(new JSONObject().put("text", "n" + i).put("date", String.valueOf(base + i * 60000L))
                    .put("url", i == 16 ? "http://news.example/16" : ""));
        }
        Screens.prefs().edit().putString("JSONarrayLogsNotificatons", stored.toString())
                .putInt("countsnnewnotifilogs", 5).apply();

        LogsNoteficationsActivity log = Screens.open(LogsNoteficationsActivity.class);
        assertEquals(0, Screens.prefs().getInt("countsnnewnotifilogs", -1));
        ListView list = log.findViewById(R.id.itemViewLogsNotefications);
        ListAdapter adapter = list.getAdapter();
        assertEquals(16, adapter.getCount());
        View[] rows = new View[16];
        for (int p = 0; p < 16; p++) {
            rows[p] = adapter.getView(p, null, list);
            assertEquals("n" + (16 - p), ((TextView) rows[p].findViewById(R.id.Item_Note_text)).getText().toString());
        }
        assertTrue(((TextView) rows[0].findViewById(R.id.Item_Note_Date)).getText().toString().contains("2023/11/1"));
        JSONArray kept = new JSONArray(Screens.prefs().getString("JSONarrayLogsNotificatons", ""));
        assertEquals(16, kept.length());
        assertFalse(kept.toString().contains("\"n0\""));

        rows[0].findViewById(R.id.item_log_linear).performClick();
        assertView("http://news.example/16", Screens.nextStarted());
        rows[1].findViewById(R.id.item_log_linear).performClick();
        assertNull(Screens.nextStarted());

        // a date that is not a number: the entries sorted before it still show
        Screens.prefs().edit().putString("JSONarrayLogsNotificatons", new JSONArray()
                .put(new JSONObject().put("text", "bad").put("date", "2020/05/18 05:18 PM").put("url", ""))
                .put(new JSONObject().put("text", "good").put("date", String.valueOf(base)).put("url", ""))
                .toString()).apply();
        ListView shown = Screens.open(LogsNoteficationsActivity.class).findViewById(R.id.itemViewLogsNotefications);
        assertEquals(1, shown.getAdapter().getCount());
    }

    @Test
    public void routerOpensGatewayPageWarnsOtherRouterAndChecksDialogs() {
        Context app = RuntimeEnvironment.getApplication();
        Screens.prefs().edit().putString("token", "t").putString("lastmacrouter", "aa:bb:cc:dd:ee:01").apply();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0700007f; // 127.0.0.7
        shadowOf(wifi).setDhcpInfo(dhcp);

        RouterActivity router = Screens.open(RouterActivity.class);
        WebView web = router.findViewById(R.id.RouterWebView);
        assertEquals("http://admin:admin@127.0.0.7/", shadowOf(web).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());

        router.findViewById(R.id.CardviewChangeKeyRouter).performClick();
        Dialog key = ShadowDialog.getLatestDialog();
        TextView keyText = key.findViewById(R.id.editTextKeyRouter);
        keyText.setText("1234567");
        key.findViewById(R.id.CardviewOkInfo).performClick();
        assertEquals("لايمكن قبول اقل من 8 احرف او ارقام", ShadowToast.getTextOfLatestToast());
        keyText.setText(" 12345678");
        key.findViewById(R.id.CardviewOkInfo).performClick();
        assertEquals("لايمكن قبول مسافات بداية ونهاية الرمز", ShadowToast.getTextOfLatestToast());
        assertTrue(key.isShowing());
        keyText.setText("12345678");
        key.findViewById(R.id.CardviewOkInfo).performClick();
        assertFalse(key.isShowing());

        router.findViewById(R.id.CardviewChangeSSIDRouter).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.editTextSSIDRouter)).setText("");
        name.findViewById(R.id.CardviewOkInfo).performClick();
        assertEquals("لايمكن قبول اقل من حرف واحد", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());

        // Another router's BSSID: the "not your router" box; on mobile data alone the Wi-Fi settings.
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:02");
        shadowOf(wifi).setConnectionInfo(info);
        while (Screens.nextStarted() != null) { }
        RouterActivity other = Screens.open(RouterActivity.class);
        TextView box = ShadowDialog.getLatestDialog().findViewById(R.id.cp_title);
        assertEquals("هذا ليس جهاز الراوتر الخاص بك", box.getText().toString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Screens.nextStarted().getAction());
        assertTrue(other.isFinishing());

        // on Wi-Fi, with no mobile radio: the screen stays
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(Screens.open(RouterActivity.class).isFinishing());
    }
}
