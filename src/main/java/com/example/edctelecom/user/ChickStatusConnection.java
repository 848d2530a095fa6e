/*
 * Does the device read in doInBackground by building a UbntSSHDetalis. On the main thread it then
 * decides whether to post a notification. At most one notification is posted per run. The two
 * boolean flags let the caller turn each kind of alert on or off separately. The context is kept
 * for both steps: the device read and the notification.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Reads the receiving device in the background and tells the subscriber, by a notification, when
 * the tower sends no signal (the provider's side) or when the device's PPPoE link is down (the
 * subscriber's connection). Nothing shows when all is well or the device did not answer.
 */
public class ChickStatusConnection extends AsyncTask<Void, Void, UbntSSHDetalis> {
    private String ip, user, password;
    private Context context;
    private int type;
    private boolean problemInPublic, problemInconnection;

    public ChickStatusConnection(String ip, String user, String password, Context context, int type,
                                 boolean problemInPublic, boolean problemInconnection) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.context = context;
        this.type = type;
        this.problemInPublic = problemInPublic;
        this.problemInconnection = problemInconnection;
    }

    @Override
    protected UbntSSHDetalis doInBackground(Void... voids) {
        // All the reading happens in the UbntSSHDetalis constructor; the object carries conn,
        // signal and isplugedpppoe back to onPostExecute.
        return new UbntSSHDetalis(ip, user, password, context);
    }

    @Override
    protected void onPostExecute(UbntSSHDetalis device) {
        super.onPostExecute(device);
        // -200 is UbntSSHDetalis' "no usable reading".
        if (!device.conn.equals("1") || device.signal == -200) {
            return;
        }
        NewMessageNotification notification = new NewMessageNotification();
        // Both alerts use the same id, 9107.
        notification.setNotifaction_id(9107);
        // The no-signal check comes first. A device at or below -96 with problemInPublic set never
        // also raises the PPPoE alert. With problemInPublic false, a weak signal falls through to
        // the PPPoE check instead.
        if (device.signal <= -96 && problemInPublic) {
            notification.showNotification(context,
                    "لا توجد اشارة من البرج",
                    "جهاز الاستقبال لا يستلم اشارة، المشكلة عامة من جهة الخدمة ويجري العمل على اصلاحها",
                    "مشاكل الشبكة",
                    type,
                    "");
        } else if (device.isplugedpppoe == 0 && problemInconnection) {
            notification.showNotification(context,
                    "انقطع اتصالك بالانترنت",
                    "جهاز الاستقبال غير متصل بحسابك، تأكد من الراوتر والكابل او اتصل بالدعم الفني",
                    "مشاكل الشبكة",
                    type,
                    "");
        }
    }
}
