/*
 * Gson envelope whose "data" key maps to a SessionResult, returned by getResult; it is null when
 * the key is absent.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResultResponse {

    @SerializedName("data")
    @Expose
    SessionResult result;

    public SessionResult getResult() {
        return result;
    }
}
