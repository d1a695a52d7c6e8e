/*
 * Gson envelope holding an UpdateInfo under "data"; it is null when that key is missing.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("data")
    public UpdateInfo update;

    public UpdateInfo getUpdate() {
        return update;
    }

}
