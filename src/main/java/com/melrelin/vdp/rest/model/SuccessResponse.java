/*
 * Gson envelope whose boolean "data" key gives isSuccess; a missing key leaves it false.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("data")
    @Expose
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
