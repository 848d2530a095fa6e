/*
 * Holds the user's token and wraps it in a fresh JSON object for request bodies.
 */
package com.example.edctelecom.user;

import org.json.JSONObject;

public class DataOfUserPersonal {

    String token ="TOKEN_PLACEHOLDER";
    String deviceReciveip="192.168.106.173";
    String deviceReciveuser="deviceuser1";
    String deviceRecivepass="PASSWORD_PLACEHOLDER";

    JSONObject jsonobject;



    /**
     * Builds a new object on each call; a JSONException from put is swallowed and the object is
     * returned as far as it was filled.
     */
    public JSONObject getJsonobject() {
        jsonobject=new JSONObject();
        try {

jsonobject.put("token",getToken());



        }catch (Exception ex){}
        return jsonobject;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
