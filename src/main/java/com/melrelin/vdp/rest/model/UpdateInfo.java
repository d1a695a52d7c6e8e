/*
 * Gson model of the "update_required" flag, returned by isUpdateRequired; it is false when the key
 * is absent.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("update_required")
    @Expose
    public boolean updateRequired;

    public boolean isUpdateRequired() {
        return updateRequired;
    }
}
