package com.melratec.game.main.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * Serializable, so the UserInfo field must stay Serializable as well.
 */
public final class AuthInfo implements Serializable {

    @c_2(a = "token")
    public String token;
    @c_2(a = "user_info")
    public UserInfo userInfo;
}
