/*
 * Measures packet loss to a host by running the system ping once per attempt, all inside the
 * constructor, which blocks until every attempt ends. A caller builds a Ping and then reads
 * getPacketlose. If anything throws during the run, the result stays 0.
 */
package com.example.edctelecom.user;

import java.io.IOException;

public class Ping {
    private int failedping = 0, packetlose = 0;

    public Ping(String host, int coun, int timeout, int packetsize) {
        try {
            long startTime;
            long endTime;
            for (int i = 1; i <= coun; i++) {
                // The measured time covers starting the ping process as well as the round trip,
                // and it is compared with timeout as milliseconds.
                startTime = System.currentTimeMillis();
                boolean reach = isConnectedToThisServer(host, packetsize);
                endTime = System.currentTimeMillis();
                long valueping = endTime - startTime;
                // unreachable or too slow pings count as lost packets
                if (reach == false)
                    failedping++;
                else if (valueping >= timeout)
                    failedping++;
            }
            // failedping counts the lost pings. For example, 1 failure in 4 pings gives
            // round(25.0 × 1) = 25 %. With coun 0 the result is NaN, which rounds to 0.
            packetlose = (int) Math.round((100.0 / coun) * failedping);
        } catch (Exception e) {
        }
    }

    public int getPacketlose() {
        return packetlose;
    }

    /**
     * Sends one echo of packetsize bytes with a one-second deadline; exit code 0 means a reply
     * came back, and an IO error or interrupt counts as unreachable.
     */
    public boolean isConnectedToThisServer(String host, int packetsize) {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 -s "+ Integer.toString(packetsize) +" -w 1 " + host);
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
