/*
 * Gson model of a user id and token, read through accessors named userId() and token().
 */
package com.bribeza.networklibrary.common.model;

import com.google.gson.annotations.SerializedName;

public class AuthUser {
    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;

    public String userId() {
        return uid;
    }

    public String token() {
        return token;
    }
}
