/*
 * Gson model of an API status block with a code, a status number, a message and a list of
 * additional strings. The setters change only the three scalar fields.
 */
package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiStatus {

    @SerializedName("code")
    public int code;

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;

    /**
     * Starts as an empty list, so a response without "additionals" leaves an empty list rather
     * than null.
     */
    @SerializedName("additionals")
    public List<String> additionals = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
