package com.example.edctelecom.user;

import static org.junit.Assert.*;
import static com.example.edctelecom.user.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.edctelecom.stubs.ProviderServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Jobs 14 (tickets), 15 (ticket view), 16 (announcements) and 19 (background notifications). */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * The screens show this toast when a refresh could not reach the server; the offline tests
     * compare the latest toast to it.
     */
    private static final String OFFLINE = "لم يتم تحميلها من الانترنت";
    /**
     * A new server for each test. stopServer also clears the server property, so a test that
     * points the property at an unreachable address does not carry that into the next test.
     */
    private ProviderServer server;

    @Before
    public void setUp() {
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        Screens.stopServer(server);
    }

    /** Lays the list out at its own size showing row pos, and returns that row. */
    private static View row(RecyclerView rv, int pos) {
        // scrollToPosition alone only records the target. The explicit measure and layout at the
        // current bounds make the layout manager bind that row now, so findViewByPosition returns
        // it instead of null.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    private static int count(RecyclerView rv) {
        // The count includes the trailing loading row while another page may follow. Page 1 shows
        // as 5 items + 1 loading row = 6. After page 2 it is 8 items with no loading row.
        return rv.getAdapter().getItemCount();
    }

    private static boolean loadingRow(RecyclerView rv, View v) {
        // A row counts as the loading row when its holder is neither the ticket holder nor the
        // announcement holder, so one helper serves both lists.
        return !(rv.getChildViewHolder(v) instanceof PostRecyclerTicketAdapter.ViewHolder
                || rv.getChildViewHolder(v) instanceof PostRecyclerAdapter.ViewHolder);
    }

    /** Pulls the list down as the user does: the layout's listener gets onRefresh. */
    private static void pull(android.app.Activity a) {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it.
        // Calling onRefresh directly skips the gesture and the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void ticketsPageRefreshAndOpenATicketWithItsReplies() throws Exception {
        Screens.loggedIn(server, "ahmed.active");
        TicketsUserActivity a = Screens.open(TicketsUserActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> count(rv) == 6);
        View first = row(rv, 0);
        assertEquals("1008", text(first, R.id.textViewIdTicket));
        assertEquals("مفتوح", text(first, R.id.textviewStateTicket));
        // The first ticket's state is drawn in the red colour resource, while the in-progress
        // ticket checked below is drawn in orange.
        assertEquals(a.getColor(R.color.red),
                ((TextView) first.findViewById(R.id.textviewStateTicket)).getCurrentTextColor());
        assertTrue(loadingRow(rv, row(rv, 5)));   // reaching it asks for page 2
        // Page 2 adds three tickets and removes the loading row: 5 + 3 = 8, with 1001 as the last
        // row.
        Screens.waitUntil(() -> count(rv) == 8);
        View last = row(rv, 7);
        assertFalse(loadingRow(rv, last));
        assertEquals("1001", text(last, R.id.textViewIdTicket));

        // Refreshing drops page 2 and reloads page 1 only, so the count returns to 6 with 1008 on
        // top.
        pull(a);
        Screens.waitUntil(() -> count(rv) == 6);
        assertEquals("1008", text(row(rv, 0), R.id.textViewIdTicket));
        View second = row(rv, 1);
        // The list's time text is kept so the detail screen can be checked for the same text.
        String time = text(second, R.id.textViewTime);
        second.findViewById(R.id.card_view_item_ticket).performClick();
        // The click only records the started intent; the test then opens the screen itself from
        // that intent.
        Intent open = Screens.nextStarted();
        assertEquals(ViewTickitActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the ticket id as Idt and the reply count as coreply, both as strings.
        assertEquals("1007", open.getStringExtra("Idt"));
        assertEquals("2", open.getStringExtra("coreply"));

        ViewTickitActivity v = (ViewTickitActivity) Screens.open(open);
        assertEquals("التكت : 1007", v.getSupportActionBar().getTitle().toString());
        assertEquals("الفريق الفني", text(v.getWindow().getDecorView(), R.id.textViewbyname));
        assertEquals("بطء في السرعة بعد الساعة 9 مساءً", text(v.getWindow().getDecorView(), R.id.textViewDescription));
        assertEquals(time, text(v.getWindow().getDecorView(), R.id.textViewTime));
        // The reply count from the intent is shown unchanged.
        assertEquals("2", text(v.getWindow().getDecorView(), R.id.textviewCouReply));
        TextView state = v.findViewById(R.id.textviewStateTicket);
        assertEquals("قيد المعالجة", state.getText().toString());
        assertEquals(v.getColor(R.color.orange), state.getCurrentTextColor());
        ListView replies = v.findViewById(R.id.itemViewTicketListView);
        // Replies load in the background, so the test polls until the adapter is set and holds
        // both replies.
        Screens.waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        // getView with a null convertView builds the second reply's row directly, without laying
        // out the ListView.
        View reply = replies.getAdapter().getView(1, null, replies);
        assertEquals("تم رفع السرعة على البرج، يرجى اعادة تشغيل الجهاز.", text(reply, R.id.textViewTextritemReply));
        assertEquals("الفريق الفني", text(reply, R.id.textViewitemReply));
    }

    @Test
    public void ticketsRejectedTokenOpensLoginAndOfflineShowsCachedPageOne() throws Exception {
        Screens.prefs().edit().putString("token", "unknown-token").apply();
        TicketsUserActivity rejected = Screens.open(TicketsUserActivity.class);
        // The redirect follows the failed background request, so the test waits for it instead of
        // reading the started intent once.
        Intent login = Screens.waitForStarted();
        assertEquals(Loginuser.class.getName(), login.getComponent().getClassName());
        // The rejected token is overwritten with an empty string rather than removed, and the
        // screen finishes.
        assertEquals("", Screens.prefs().getString("token", null));
        assertTrue(rejected.isFinishing());

        Screens.loggedIn(server, "ahmed.active");
        TicketsUserActivity online = Screens.open(TicketsUserActivity.class);
        RecyclerView rv = online.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> count(rv) == 6);   // page 1 ends with a loading row

        // the connection drops and the user pulls: the cached page 1, every row a ticket
        System.setProperty("edctelecom.server", "http://127.0.0.1:9");
        pull(online);
        // The cached copy holds page 1's five tickets with no loading row after them.
        Screens.waitUntil(() -> count(rv) == 5);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertFalse(loadingRow(rv, row(rv, 4)));
        assertEquals("1004", text(row(rv, 4), R.id.textViewIdTicket));

        // a ticket with no replies opens without asking the (unreachable) server
        row(rv, 0).findViewById(R.id.card_view_item_ticket).performClick();
        Intent open = Screens.nextStarted();
        // The newest ticket has no replies, so coreply is 0.
        assertEquals("0", open.getStringExtra("coreply"));
        // If opening the detail screen showed any dialog, the latest dialog would no longer be
        // this one.
        Dialog before = ShadowDialog.getLatestDialog();
        ViewTickitActivity v = (ViewTickitActivity) Screens.open(open);
        assertEquals("1008", text(v.getWindow().getDecorView(), R.id.textViewIdTicket));
        assertSame(before, ShadowDialog.getLatestDialog());
        // No login screen is started either, although the server cannot be reached.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void announcementsPageLinkCounterRefreshAndOffline() throws Exception {
        // Stores three unread announcements; opening the list resets the counter to 0.
        Screens.prefs().edit().putInt("countsnnewnotifinews", 3).apply();
        AnunimRecycilActivity a = Screens.open(AnunimRecycilActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        Screens.waitUntil(() -> count(rv) == 6);
        assertEquals(0, Screens.prefs().getInt("countsnnewnotifinews", -1));
        View first = row(rv, 0);
        assertEquals("باقة الاعمال الجديدة", text(first, R.id.textViewTitle));
        assertEquals("عروض", text(first, R.id.textViewUnderTitle));
        assertEquals("اطلقنا باقة الاعمال بسرعة X7.4 لـ 12 جهاز بسعر 130.000 دينار.", text(first, R.id.textViewDescription));
        assertEquals("تفاصيل الباقة", text(first, R.id.textViewUrl));
        // The link text opens the announcement's URL through an ACTION_VIEW intent.
        first.findViewById(R.id.textViewUrl).performClick();
        Intent link = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://provider.example/news/8", link.getDataString());

        assertTrue(loadingRow(rv, row(rv, 5)));
        Screens.waitUntil(() -> count(rv) == 8);
        View last = row(rv, 7);
        assertFalse(loadingRow(rv, last));
        assertEquals("مرحباً بكم", text(last, R.id.textViewTitle));
        pull(a);
        Screens.waitUntil(() -> count(rv) == 6);
        assertEquals("باقة الاعمال الجديدة", text(row(rv, 0), R.id.textViewTitle));

        // offline, a pull after page 1 (with its loading row) shows the cached page 1 alone
        System.setProperty("edctelecom.server", "http://127.0.0.1:9");
        pull(a);
        // Page 1 alone again: five announcements and no loading row.
        Screens.waitUntil(() -> count(rv) == 5);
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertFalse(loadingRow(rv, row(rv, 4)));
        assertEquals("برج جديد في الشطرة", text(row(rv, 4), R.id.textViewTitle));
    }

    /** Runs the job as the scheduler does, with the extras MainActivity schedules it with. */
    private static MyJobScheduler runJob() throws Exception {
        // Robolectric's service controller builds and creates the job service, so onStartJob runs
        // on a created instance.
        MyJobScheduler job = Robolectric.buildService(MyJobScheduler.class).create().get();
        PersistableBundle extras = new PersistableBundle();
        extras.putString("", "This is any type of data you want to pass it into the job to use it when job is triggered");
        // Only the job id 100101 and the extras are given; the other arguments are null, zero or
        // false.
        job.onStartJob(new JobParameters(null, null, 100101, extras, null, null, 0,
                false, false, false, null, null, null));
        // Waits until the job reports that it has finished, as recorded by its shadow.
        Screens.waitUntil(() -> shadowOf(job).getIsJobFinished());
        // Makes one more pass of the main looper so anything the job posted while finishing is
        // delivered before the assertions.
        Screens.waitUntil(() -> true);
        return job;
    }

    private static String date(long time) {
        // The English locale keeps AM/PM and digits the same on every test machine. hh is 12-hour,
        // so 14:05 formats as 02:05 PM.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(new Date(time));
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void backgroundJobPostsStateStoresReplyAndShowsNotifications() throws Exception {
        Screens.loggedIn(server, "ahmed.active");
        // Forty days in milliseconds is 40 × 24 × 3600000 = 3,456,000,000. That is above the int
        // maximum, hence the long literal.
        long expiry = System.currentTimeMillis() - 40L * 24 * 3600000;   // lapsed long ago: limited
        JSONObject ahmed = server.data().getJSONArray("subscribers").getJSONObject(0);
        ahmed.put("expires_at", expiry);
        // The job copies these values into LastVersionUpdate and MinVersionActive.
        server.data().getJSONObject("updateapp").put("lastversion", 7).put("minversion", 3);
        // Device readings the job sends to the server: signal, Wi-Fi name and key, and a location
        // flagged as new. The router-info flag starts at 0 so the job's change to 1 is visible.
        Screens.prefs().edit().putInt("lastsignaldevicerecive", -61)
                .putInt("dorefrishinforouterwithmang", 0).putString("lates_WiFi_SSID", "HomeNet")
                .putString("lates_WiFi_Key", "key12345").putInt("newRealLocation", 1)
                .putString("LatiLocationRealUser", "31.05").putString("LongLocationRealUser", "46.26").apply();
        // Lower bound for the timesystem value that the job stores.
        long before = System.currentTimeMillis();
        runJob();

        assertEquals(-61, ahmed.getInt("lastsignaldevicerecive"));
        assertEquals("HomeNet", ahmed.getString("ssidwifi"));
        assertEquals("key12345", ahmed.getString("keywifi"));
        assertEquals("31.05", ahmed.getString("latgps"));
        assertEquals(1, Screens.prefs().getInt("dorefrishinforouterwithmang", 0));
        // An expiry 40 days in the past marks the subscriber as limited.
        assertEquals(1, Screens.prefs().getInt("limited", 0));
        assertEquals(2, Screens.prefs().getInt("newtickets", 0));
        long timesystem = Screens.prefs().getLong("timesystem", 0);
        assertTrue(timesystem >= before && timesystem <= System.currentTimeMillis());
        assertEquals(date(expiry), Screens.prefs().getString("expire_date_username_string", ""));
        assertEquals(7, Screens.prefs().getInt("LastVersionUpdate", 0));
        assertEquals(3, Screens.prefs().getInt("MinVersionActive", 0));
        assertEquals("https://provider.example/app/edctelecom-user.apk", Screens.prefs().getString("urlLastUpdate", ""));

        // the last hour's notifications: 506 (saved to the log), 507 (news); and the tickets one
        NotificationManager nm = notifications();
        // Besides 506 and 507, the third notification is posted under 9123. A total of three means
        // no other id was posted.
        assertNotNull(shadowOf(nm).getNotification(9123));
        Notification saved = shadowOf(nm).getNotification(506);
        assertEquals("رد على التكت 1007", saved.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shadowOf(nm).getNotification(507));
        assertEquals(3, shadowOf(nm).getAllNotifications().size());
        // Each counter rises by one for its notification. Only the reply notification is written
        // to the stored log.
        assertEquals(1, Screens.prefs().getInt("countsnnewnotifilogs", 0));
        assertEquals(1, Screens.prefs().getInt("countsnnewnotifinews", 0));
        JSONArray log = new JSONArray(Screens.prefs().getString("JSONarrayLogsNotificatons", "[]"));
        assertEquals(1, log.length());
        assertEquals("تم الرد على تكتك رقم 1007", log.getJSONObject(0).getString("text"));
    }

    @Test
    public void expiryReminderFiresOncePerWindowAndRespectsItsSwitch() throws Exception {
        System.setProperty("edctelecom.server", "http://127.0.0.1:9");
        // 330 minutes ahead is 5 h 30 min, which falls inside the six-hour reminder window.
        Screens.prefs().edit().putString("token", "t")
                .putString("expire_date_username_string", date(System.currentTimeMillis() + 330 * 60000L))
                .putBoolean("Setting_switch_note_before_6hours", false).apply();
        runJob();
        // With the switch off, nothing is posted under the reminder id.
        assertNull(shadowOf(notifications()).getNotification(9106));

        Screens.prefs().edit().putBoolean("Setting_switch_note_before_6hours", true).apply();
        runJob();
        Notification reminder = shadowOf(notifications()).getNotification(9106);
        String text = "سينتهي اشتراكك بالانترنت بعد اقل من 6 ساعة";
        assertEquals(text, reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        JSONArray log = new JSONArray(Screens.prefs().getString("JSONarrayLogsNotificatons", "[]"));
        assertEquals(1, log.length());
        assertEquals(text, log.getJSONObject(0).getString("text"));

        // The notifications are cleared so that a second reminder would be visible. None appears
        // and the log keeps one entry, so the reminder fires only once in this window.
        notifications().cancelAll();
        runJob();
        assertNull(shadowOf(notifications()).getNotification(9106));
        assertEquals(1, new JSONArray(Screens.prefs().getString("JSONarrayLogsNotificatons", "[]")).length());
    }
}
