/*
 * Keeps the user's current location and a JSON text of agents, and measures straight-line
 * distances from that location. The constructor seeds the location with latitude 0 and longitude
 * 0, so calc_distance works before a real position is set, but it then measures from that point.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class DataOfApplication {
    private Location location_user;
    private Context context;


    private String arrayofouragents = "{}";


    private SharedPreferences sp;

    public DataOfApplication(Context cont) {
        Location loca1 = new Location("");
        loca1.setLatitude(0);
        loca1.setLongitude(0);
        setLocation_user(loca1);

    }

    public Location getLocation_user() {
        return location_user;
    }

    public void setLocation_user(Location location_user) {
        this.location_user = location_user;
    }

    public String getArrayofouragents() {
        return arrayofouragents;
    }

    public void setArrayofouragents(String arrayofouragents) {
        this.arrayofouragents = arrayofouragents;
    }

    /**
     * Parses both strings as decimal degrees, which throws on text that is not a number. The float
     * metres from distanceTo are then rounded to the nearest int, so 1234.5 becomes 1235.
     */
    public int calc_distance(String latitude, String longitude) {
        Location location2 = new Location("");
        location2.setLatitude(Double.parseDouble(latitude));
        location2.setLongitude(Double.parseDouble(longitude));
        float distanceInMeters =getLocation_user().distanceTo(location2);
        return Math.round(distanceInMeters);
    }
}
