/*
 * Reads the last known GPS position and keeps GPS updates requested, showing Arabic toast messages
 * when permission is missing or GPS is off. Each call to getLocation with GPS enabled registers
 * this object as a listener again, and stopgetlocation removes it. The listener callbacks are
 * empty, so positions come only from getLastKnownLocation.
 */
package com.example.edctelecom.user;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class GPStracker implements LocationListener {
/**
 * Set after the "GPS off" toast so that the toast appears once, until a later call finds GPS
 * enabled and resets the flag.
 */
public boolean gpsstop=false;
/**
 * When true, getLocation returns null silently with no toast, and gpsstop is never set.
 */
public boolean gpsinhide=false;
    Context context;

    private LocationManager lm;

    public GPStracker(Context c) {
        this.context=c;

         lm =(LocationManager)c.getSystemService(Context.LOCATION_SERVICE);
   }
    public GPStracker(Context c,boolean gpshide) {
        this.context=c;
        gpsinhide=gpshide;
        lm =(LocationManager)c.getSystemService(Context.LOCATION_SERVICE);

    }

    public Location getLocation(){

        // Returns null before any LocationManager call, since those location calls throw a
        // SecurityException without the fine-location permission.
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
            if(!gpsinhide) {
                Toast.makeText(context, "لم يتم الموافقة على صلاحية التطبيق للوصول الى موقع GPS", Toast.LENGTH_SHORT).show();
            }
            return null;
        }



        boolean isGPSEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (isGPSEnable) {
            gpsstop=false;
            // Requests updates no more often than every 3000 ms or 2 m; the value returned is the
            // cached last fix and can be null if GPS has none yet.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 2,this);
            return lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        else if(!gpsstop) {
            if(!gpsinhide) {
                Toast.makeText(context, "يرجى تفعيل ميزة الـ GPS في هاتفك", Toast.LENGTH_LONG).show();
                gpsstop=true;
            }
         return null;
        }else return null;

    }

public void stopgetlocation(){
    lm.removeUpdates(this);
}

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {


    }
}
