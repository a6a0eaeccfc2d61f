/*
 * Gson and Serializable model of a user profile, keyed by the JSON names in the annotations.
 */
package com.melratec.game.main.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("sex")
    public int sex;
    @SerializedName("type")
    public int type;
    /**
     * gameInfo and platformUuid are package-private, unlike the other fields, so code outside this
     * package cannot read them directly; Gson still fills them by reflection.
     */
    @SerializedName("gameinfo")
    String gameInfo;
    @SerializedName("platform_type")
    public int platformType;
    @SerializedName("platform_uuid")
    String platformUuid;
    @SerializedName("playerid")
    public int playerId;
    @SerializedName("ailevel")
    public int aiLevel;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("address")
    public String address;

    /**
     * toString leaves out playerId, aiLevel, birthday and address, and labels avatar as avaterUrl.
     */
    @Override
    public String toString() {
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
        // Only a type of exactly 2 counts; any other value, including the default 0 when the key
        // is absent, is not a bot.
        return type == 2;
    }
}
