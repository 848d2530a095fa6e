/*
 * Measures packet loss to two hosts at the same time: the Wi-Fi gateway and the stored
 * receiving-device address. Each host gets its own TaskPing on the thread pool, so the two pings
 * run in parallel. Each task writes its result and colour only into the TextView it was given when
 * it was built.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Network check: pings the home router (the Wi-Fi gateway) and the receiving device and shows
 * each one's packet loss, green at 0 %, orange between, red at 100 %.
 */
public class ChickNetDevicesActivity extends AppCompatActivity {

    TextView textRouter, textDevice;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chick_net_devices);
        getSupportActionBar().setTitle("فحص الشبكة");
        textRouter = findViewById(R.id.ChickTextRouter);
        textDevice = findViewById(R.id.ChickTextDevice);
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The DHCP gateway comes as an int; RouterActivity.formatIP turns it into the host string
        // that Ping is given.
        String gateway = RouterActivity.formatIP(wifiManager.getDhcpInfo().gateway);
        String device = sp.getString("ipdevicerecive", "");

        // THREAD_POOL_EXECUTOR lets both tasks run together; plain execute would queue them on the
        // serial executor, so the device result would wait for the router ping to finish.
        new TaskPing(textRouter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gateway);
        new TaskPing(textDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, device);
    }

    class TaskPing extends AsyncTask<String, Void, Integer> {
        private TextView result;

        TaskPing(TextView result) {
            this.result = result;
        }

        @Override
        protected Integer doInBackground(String... host) {
            // Only the first host is pinged; the other Ping arguments are passed as they stand.
            return new Ping(host[0], 4, 1000, 32).getPacketlose();
        }

        @Override
        protected void onPostExecute(Integer packetlose) {
            super.onPostExecute(packetlose);
            // Orange is the default, so any loss strictly between 0 and 100 (for example 25) stays
            // orange; only exactly 0 turns green and exactly 100 turns red.
            int color = R.color.orange;
            if (packetlose == 0) {
                color = R.color.green;
            } else if (packetlose == 100) {
                color = R.color.red;
            }
            result.setText("فقدان الحزم " + packetlose + " %");
            result.setTextColor(getResources().getColor(color));
        }
    }
}
