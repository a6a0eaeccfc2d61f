/*
 * Gson model of an auth response, holding a token string and the user's profile.
 */
package com.melratec.game.main.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AuthInfo implements Serializable {

    @SerializedName("token")
    public String token;
    @SerializedName("user_info")
    public UserInfo userInfo;
}
