// Stand-in for the subscriber's outdoor receiving device: an SSH server answering the three commands the app sends (status.cgi -p, signal.cgi, reboot).
package com.example.edctelecom.stubs;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small SSH server that behaves like the receiving device as far as the app can tell.
 *
 * <p>Each command reads the status file again, so a tester or a test can change the device's state
 * by editing that file. Keys (all optional): signal (dBm), distance (m), devmodel, hostname,
 * fwversion, fwprefix, uptime (s, an offset added to the time since start), pppoe_plugged (0|1),
 * interfaces (the interface names in order; ppp0 carries pppoe_plugged), delay_ms (how long a
 * command takes before it writes its output, 300 by default).
 *
 * <p>Uptime is the number of seconds since the server started, plus the file's "uptime". After a
 * reboot command, it counts from 0 again and the file's offset is ignored.
 *
 * <p>Output is written 300 ms (or delay_ms) after the command starts, because the app opens the
 * input stream only after connecting. Line ends are "\r\n", as from a real PTY.
 */
public final class DeviceServer {

    /** Delay before a command writes its output, unless the status file gives delay_ms. */
    private static final long OUTPUT_DELAY_MS = 300;

    private final SshServer sshd;
    private final File statusFile;
    private final AtomicInteger reboots = new AtomicInteger();
    private volatile long bootMillis = System.currentTimeMillis();

    private DeviceServer(SshServer sshd, File statusFile) {
        this.sshd = sshd;
        this.statusFile = statusFile;
    }

    /** Starts a device on host:port that accepts only user/password. */
    public static DeviceServer start(String host, int port, String user, String password, File statusFile)
            throws IOException {
        SshServer sshd = SshServer.setUpDefaultServer();
        DeviceServer device = new DeviceServer(sshd, statusFile);
        sshd.setHost(host);
        sshd.setPort(port);
        // No path: the host key is generated in memory and never written to disk.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        sshd.setCommandFactory((channel, command) -> device.new DeviceCommand(command));
        sshd.start();
        return device;
    }

    /** Stops the server and closes open sessions. */
    public void stop() {
        try {
            sshd.stop(true);
        } catch (IOException ignored) {
            // nothing left to do
        }
    }

    /** How many reboot commands have arrived. */
    public int reboots() {
        return reboots.get();
    }

    /** The port actually listened on (useful when started with port 0). */
    public int port() {
        return sshd.getPort();
    }

    /** Current uptime in seconds, as status.cgi reports it. */
    public long uptimeSeconds() {
        long since = (System.currentTimeMillis() - bootMillis) / 1000;
        return reboots.get() == 0 ? since + readStatus().optLong("uptime", 0) : since;
    }

    private JSONObject readStatus() {
        try {
            return new JSONObject(new String(Files.readAllBytes(statusFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    /** Output of status.cgi -p: a header line, then the JSON the app reads. */
    String statusCgi() throws JSONException {
        JSONObject st = readStatus();
        JSONArray names = st.optJSONArray("interfaces");
        if (names == null) {
            names = new JSONArray(new String[] {"lo", "eth0", "eth1", "wifi0", "ppp0", "ath0", "br0"});
        }
        JSONArray interfaces = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            JSONObject status = new JSONObject();
            status.put("plugged", names.getString(i).equals("ppp0") ? st.optInt("pppoe_plugged", 1) : 1);
            JSONObject itf = new JSONObject();
            itf.put("ifname", names.getString(i));
            itf.put("enabled", true);
            itf.put("status", status);
            interfaces.put(itf);
        }
        JSONObject wireless = new JSONObject();
        wireless.put("signal", st.optInt("signal", -62));
        wireless.put("distance", st.optInt("distance", 1200));
        JSONObject host = new JSONObject();
        host.put("devmodel", st.optString("devmodel", "NanoStation M5"));
        host.put("hostname", st.optString("hostname", "subscriber-cpe"));
        host.put("fwversion", st.optString("fwversion", "v6.3.6"));
        host.put("fwprefix", st.optString("fwprefix", "XW"));
        host.put("uptime", uptimeSeconds());
        JSONObject out = new JSONObject();
        out.put("interfaces", interfaces);
        out.put("wireless", wireless);
        out.put("host", host);
        return "Content-Type: application/json\r\n" + out + "\r\n";
    }

    /** Output of signal.cgi: a header line, then {"signal": S}. */
    String signalCgi() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("signal", readStatus().optInt("signal", -62));
        return "Content-Type: application/json\r\n" + out + "\r\n";
    }

    /** One exec request. The app sends "\n" + command, so each line is trimmed and run in turn. */
    private final class DeviceCommand implements Command, Runnable {
        private final String command;
        private OutputStream out;
        private ExitCallback exit;

        DeviceCommand(String command) {
            this.command = command == null ? "" : command;
        }

        @Override public void setInputStream(InputStream in) { }
        @Override public void setOutputStream(OutputStream out) { this.out = out; }
        @Override public void setErrorStream(OutputStream err) { }
        @Override public void setExitCallback(ExitCallback callback) { this.exit = callback; }
        @Override public void destroy(ChannelSession channel) { }

        @Override
        public void start(ChannelSession channel, Environment env) {
            Thread t = new Thread(this, "device-command");
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            int status = 0;
            for (String line : command.split("\n")) {
                String cmd = line.trim();
                if (cmd.isEmpty()) {
                    continue;
                }
                try {
                    if (cmd.equals("/usr/www/status.cgi -p") || cmd.equals("/usr/www/status.cgi")) {
                        output.append(statusCgi());
                        status = 0;
                    } else if (cmd.equals("/usr/www/signal.cgi")) {
                        output.append(signalCgi());
                        status = 0;
                    } else if (cmd.equals("reboot")) {
                        // Only the reboot count and the uptime origin change here. The session
                        // stays open and the command exits normally, whereas a real device drops
                        // the connection as it restarts.
                        reboots.incrementAndGet();
                        bootMillis = System.currentTimeMillis();
                        status = 0;
                    } else {
                        // A shell writes this message to standard error. Here it goes to standard
                        // output with the other replies, and the error stream is ignored.
                        output.append("sh: ").append(cmd).append(": command not found\r\n");
                        status = 127;
                    }
                } catch (JSONException e) {
                    output.append("error: ").append(e.getMessage()).append("\r\n");
                    status = 1;
                }
            }
            try {
                // All output is held and written at once after this delay, while a real shell
                // writes each command's output as that command runs.
                Thread.sleep(readStatus().optLong("delay_ms", OUTPUT_DELAY_MS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            try {
                if (output.length() > 0) {
                    out.write(output.toString().getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException ignored) {
                // the client went away
            }
            exit.onExit(status);
        }
    }

    /** Runs the device on 127.0.0.2:22; args: [user] [password] [status file]. */
    public static void main(String[] args) throws Exception {
        String user = args.length > 0 ? args[0] : "ubnt";
        String password = args.length > 1 ? args[1] : "ubnt-stub-2024";
        File status = new File(args.length > 2 ? args[2] : "stubs/device/status.json");
        DeviceServer device = start("127.0.0.2", 22, user, password, status);
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        System.out.println("device stand-in on 127.0.0.2:22, user " + user + ", status " + status.getAbsolutePath());
        new CountDownLatch(1).await();
    }
}
