/*
 * Gson envelope with a numeric "code" and the SessionData under "data". When absent, code is 0 and
 * data is null.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public SessionData data;

    public int getCode() {
        return code;
    }

    public SessionData getData() {
        return data;
    }
}
