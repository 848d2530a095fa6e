/*
 * Runs a batch of shell lines on a remote host over one SSH exec channel through JSch and collects
 * everything the channel prints. Callers fill the public lists, then call RunCode, which blocks
 * until the remote side closes the channel. After that they read getResult, getExit_status,
 * getDone and getStateconnection. These are plain instance fields with no synchronization, so the
 * getters mean something only after RunCode has returned.
 */
package com.example.edctelecom.user;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class ConnectionSSH {
/**
 * Holds every byte read so far and is never cleared, so a second RunCode call appends to the
 * earlier output.
 */
String output="";
    private String host="192.168.0.1";
    private String user="admin";
    private String password="admin";
    private int port=22;
    private String command1="ls -ltr";
    /**
     * Becomes 1 once session.connect returns and the session reports itself connected, otherwise
     * it stays 0.
     */
    private int stateconnection=0;
    private  int exit_status;
    /**
     * Set to "yes" after a normal close and to "fild" when any exception reaches the outer catch;
     * it stays "no" until RunCode ends.
     */
    private String donee="no";
    private String result="No result";

    /**
     * Joined into one script with a newline before each element, so ["a","b"] is sent as "\na\nb".
     */
    public ArrayList<String> lists=new ArrayList<>();

    public ConnectionSSH(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password=password;
    }


    public void RunCode(){

        Session session = null;
        try
        {

            Properties config = new Properties();
            // Host key checking is turned off, so the connection needs no known_hosts entry for
            // the host.
            config.put("StrictHostKeyChecking", "no");
            JSch jsch = new JSch();
            session = jsch.getSession(user, host, port);
            session.setPassword(password);
            session.setConfig(config);
            session.connect();
            stateconnection=1;
            if(!session.isConnected()){stateconnection=0;}
            Channel channel = session.openChannel("exec");

            String comm="";
            for (String elem:lists){

                comm+="\n"+elem;
            }

            ((ChannelExec) channel).setPty(true);
            ((ChannelExec) channel).setCommand(comm);
            channel.setInputStream(null);
            ((ChannelExec) channel).setErrStream(System.err);
            channel.connect();
            InputStream in = channel.getInputStream();

            try {
                // Gives the remote command time to produce output before the first read; the loop
                // below still waits for the channel to close.
                Thread.sleep(1500);
            }catch (Exception ex){}


            byte[] tmp = new byte[100024];
            while (true)
                {
                // Drains whatever is buffered right now; a negative read ends only this inner
                // loop, not the outer one.
                while (in.available() > 0) {
                int i = in.read(tmp, 0, tmp.length);
                if (i < 0) break;
                 output += new String(tmp, 0, i);

                    // result is updated after every chunk, so it keeps "No result" when the
                    // command prints nothing.
                    result=output;


            }
            // The only way out of the outer loop: the channel must be closed and nothing left to
            // read; until then the loop keeps polling with no pause.
            if (channel.isClosed() && in.available() == 0)
            {
                exit_status =channel.getExitStatus();
                channel.disconnect();
                session.disconnect();
                donee="yes";
                break;
            }


        }

        }
        catch (Exception e)
        {
            // Connect, channel and read failures all land here; exit_status keeps its previous
            // value, which is 0 for a new object.
            if (session != null) session.disconnect();
            donee="fild";
        }


    }

    public int getStateconnection() {
        return stateconnection;
    }

    public int getExit_status() {
        return exit_status;
    }

    public String getDone() {
        return donee;
    }

    public String getResult() {
        return result;
    }
}
