/*
 * Logs into a device over SSH on port 22, runs its status script and turns the JSON it prints into
 * display fields: PPPoE plug state, signal, a 0–100 signal percentage, distance, uptime, model,
 * hostname and firmware. All work happens in the constructor, so the public fields are filled once
 * when the object is built and are not refreshed. Parsing runs only when the SSH state is "1" and
 * the phone has a connection; state "2" or a "fild" result sets signal to -200, and any other
 * state leaves it 0.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class UbntSSHDetalis {

	ConnectionSSH sshc;
	public String s;
	public String s2;
	public String sconn;
	public String sconn2;
	public String result_api="";
	public String result_api2="";
	public String conn;
	public String conn2;
	public  int signal=0;
	public  int uptime=0;
	public  int uptime2=0;
	public  int devdistence=0;
	/**
	 * 4 is left when neither checked interface is ppp0; only 0, 1 and 3 get labels below, so 4
	 * keeps the label empty.
	 */
	public  int isplugedpppoe =4;
	public  int valuepossignalpresent=0;
	public String Stringplugedpppoe="";
	public String version="";
	public String fwprefix="";
	public String devmodel="";
	public String stringdistince="";
	public String stringuptime="";
	public String namedevice="";
	public String whatinterface="";
	 boolean networkavailable=false;

	public UbntSSHDetalis(String ip,String usernamede,String passwordde,Context context){

		sshc=new ConnectionSSH(ip, 22, usernamede, passwordde);
		sshc.lists.add("/usr/www/status.cgi -p ");
	    sshc.RunCode();
		s=sshc.getResult();
		conn=String.valueOf(sshc.getStateconnection());
		conn2=sshc.getDone();
		// Drops everything up to and including the first line separator so the first output line
		// is not parsed; with no separator, indexOf gives -1 and the whole output is kept.
		result_api=s.substring(s.indexOf(System.getProperty("line.separator")) + 1);
		s=result_api;

	   // Checked after the SSH session, so a missing phone connection overrides whatever state the
	   // session reported.
	   networkavailable=isWifiAvailable(context);
		if (networkavailable==false){
			conn="2";
		}

		if (conn.equals("1")) {
			try {
				JSONObject obj = new JSONObject(result_api);
				// Only interfaces 4 and 6 are checked for "ppp0". If neither matches, or the device
				// has fewer interfaces, isplugedpppoe stays 4 and Stringplugedpppoe stays empty. An
				// empty ifname at index 4 gives 3.
				JSONObject interfacesubnt=obj.getJSONArray("interfaces").optJSONObject(4);
				whatinterface="no";
				if (interfacesubnt != null) whatinterface=interfacesubnt.getString("ifname");
				if (!whatinterface.isEmpty()) {
					if (whatinterface.equals("ppp0")) {
						JSONObject statusinterfacesubnt = interfacesubnt.getJSONObject("status");
						isplugedpppoe = statusinterfacesubnt.getInt("plugged");
					} else {
						JSONObject interfacesubnt1=obj.getJSONArray("interfaces").optJSONObject(6);
						whatinterface="no";
						if (interfacesubnt1 != null) whatinterface=interfacesubnt1.getString("ifname");
						if (!whatinterface.isEmpty()) {
							if (whatinterface.equals("ppp0")) {
								JSONObject statusinterfacesubnt = interfacesubnt1.getJSONObject("status");
								isplugedpppoe = statusinterfacesubnt.getInt("plugged");
							}
						}
					}
				}else {
					isplugedpppoe =3;  // Not Detected
				}


					if (isplugedpppoe==1) {
						Stringplugedpppoe="متصل";

					}else if (isplugedpppoe==0){
						Stringplugedpppoe="غير متصل";

					}else if (isplugedpppoe==3) {
						Stringplugedpppoe="لم يتم التعرف";
					}

				JSONObject objwireless = obj.getJSONObject("wireless");
				signal =objwireless.getInt("signal");


                JSONObject objhost = obj.getJSONObject("host");
                devmodel=objhost.getString("devmodel");
                uptime =objhost.getInt("uptime");
                namedevice=objhost.getString("hostname");
                devdistence=objwireless.getInt("distance");
                stringdistince=(Integer.toString(devdistence)+" متر");

                // Dividing by 60 gives minutes; e.g. 7500 gives 125 minutes, which is over 60, so
                // 125 % 60 = 5 and 125 / 60 = 2, shown as 2 hours and 5 minutes. Exactly 60 stays
                // as 60 minutes.
                uptime =uptime/60;//In Minute
				stringuptime=(uptime+" دقيقة");
				if (uptime>60) {
					uptime2 = uptime % 60;
					uptime = uptime / 60;
					stringuptime = (uptime + " ساعة"+" و "+uptime2+" دقيقة");
				}

                version=objhost.getString("fwversion");
                fwprefix=objhost.getString("fwprefix");

            } catch (Exception e) {
				// Any JSON failure lands here, even after some fields were set. The output is then
				// read as semicolon-separated pairs with all whitespace removed, and only the
				// exact pair "signal=-96" is recognised, e.g. from "a=1; signal = -96;".
				signal=-200;
				String valuesubnt = "signal=-96";
			    Html.fromHtml(result_api).toString();
			    Set<String> words = new HashSet<>(Arrays.asList(result_api.replaceAll("\\s+", "").split(";")));
			    if (words.contains(valuesubnt)){
					signal=-96;
				}
            }
			// Linear map with -53 at 100: -96 gives 4 × 2.1277 ≈ 8.5, rounded to 9, and -60 gives
			// 85. Only the upper bound is clamped, so -200 gives -213.
			valuepossignalpresent=(int)Math.round(((signal+100))*2.127659574468085);
			if (valuepossignalpresent>100){
				valuepossignalpresent=100;
			}
		}else if (conn.equals("2")){
			signal=-200;
		}else if (conn2.equals("fild")){
			signal=-200;
		}
		
		
	}
              //  Checking Internet Connection or not
	public static boolean isWifiAvailable(Context context) {
	    // Despite the name, a connected mobile network also counts.
	    boolean connected=false;
		ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	    // Devices without a mobile or Wi-Fi radio return null for that type
	    if((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)||(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)){
	        connected=true;
	    }
	           return connected;
	}
}
