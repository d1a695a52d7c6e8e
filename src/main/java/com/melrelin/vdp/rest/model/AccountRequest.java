/*
 * Gson model of an account: a password, a numeric id and the nested PaymentUrls read from the
 * "3pay" key. getPaymentId returns the same id as getAccountId.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountRequest {

    @SerializedName("password")
    @Expose
    public String password;

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("3pay")
    @Expose
    public PaymentUrls paymentUrls;

    public PaymentUrls getPaymentUrls() {
        return paymentUrls;
    }

    public String getPassword() {
        return password;
    }

    public int getAccountId() {
        return id;
    }

    public int getPaymentId() {
        return getAccountId();
    }
}
