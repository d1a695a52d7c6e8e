/*
 * Gson envelope whose "data" key holds an AccountRequest, which getAccount returns; it is null
 * when the key is absent.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountResponse {

    @SerializedName("data")
    @Expose
    AccountRequest account;

    public AccountRequest getAccount() {
        return account;
    }
}
