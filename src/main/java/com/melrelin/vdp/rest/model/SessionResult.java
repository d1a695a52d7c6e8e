/*
 * Gson model of one "session_result" string. getSessionResult, getStatus and getState all return
 * that same value, which is null if the key is missing.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionResult {

    @SerializedName("session_result")
    @Expose
    public String sessionResult;

    public String getSessionResult() {
        return sessionResult;
    }

    public String getStatus() {
        return getSessionResult();
    }

    public String getState() {
        return getSessionResult();
    }
}
