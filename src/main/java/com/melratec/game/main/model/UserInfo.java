package com.melratec.game.main.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @c_2(a = "uuid")
    public String uuid;
    @c_2(a = "nickname")
    public String nickname;
    @c_2(a = "avatar")
    public String avatar;
    @c_2(a = "sex")
    public int sex;
    @c_2(a = "type")
    public int type;
    @c_2(a = "gameinfo")
    String gameInfo;
    @c_2(a = "platform_type")
    public int platformType;
    @c_2(a = "platform_uuid")
    String platformUuid;
    @c_2(a = "playerid")
    public int playerId;
    @c_2(a = "ailevel")
    public int aiLevel;
    @c_2(a = "birthday")
    public String birthday;
    @c_2(a = "address")
    public String address;

    @Override
    public String toString() {
        // playerId, aiLevel, birthday and address are not printed; the avatar appears under the
        // label avaterUrl.
        return "UserInfo{" +
                "uuid='" + uuid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avaterUrl='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", type='" + type + '\'' +
                ", gameInfo='" + gameInfo + '\'' +
                ", platform='" + platformType + '\'' +
                ", platformUuid='" + platformUuid + '\'' +
                '}';
    }

    /**
     * 是否是机器人用户
     */
    public final boolean isBotType() {
        // A type of 2 marks a bot user; every other value counts as a human.
        return type == 2;
    }
}
