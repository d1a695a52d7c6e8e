/*
 * Gson envelope whose "data" key holds the User returned by getUser; it is null when the key is
 * missing.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse {

    @SerializedName("data")
    @Expose
    public User user;

    public User getUser() {
        return user;
    }
}
