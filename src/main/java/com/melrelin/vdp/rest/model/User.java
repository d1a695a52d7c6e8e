package com.melrelin.vdp.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * User profile from JSON, with birthday and gender kept as raw strings. getId returns "id".
 * Missing keys leave null or 0.
 */
public class User {

    @SerializedName("id")
    public int id;

    @SerializedName("email")
    public String email;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("lastname")
    public String lastName;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("gender")
    public String gender;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }
}
