/*
 * Gson model of a session: a token, a device id, a nested User and a server string, read from the
 * token, deviceid, user and server keys. Each missing key leaves its field null.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.SerializedName;

public class SessionData {

    @SerializedName("token")
    public String token;

    @SerializedName("deviceid")
    public String deviceId;

    @SerializedName("user")
    public User user;

    @SerializedName("server")
    private String server;

    public String getDeviceId() {
        return deviceId;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getServer() {
        return server;
    }

}
