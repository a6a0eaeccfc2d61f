/*
 * Holds a player's uid, name and avatar URL and carries them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the three strings in the same
 * order, uid, name, avatarurl; if either order changed, the values would land in the wrong fields
 * when unparceled.
 */
package com.melratec.game.main.game.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One player of a game. The field names are the JSON keys the game reads.
 */
public class PlayerModel implements Parcelable {
    private String uid;
    private String name;
    private String avatarurl;

    public PlayerModel() {
    }

    protected PlayerModel(Parcel in) {
        uid = in.readString();
        name = in.readString();
        avatarurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(avatarurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a PlayerModel from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
        @Override
        public PlayerModel createFromParcel(Parcel in) {
            return new PlayerModel(in);
        }

        @Override
        public PlayerModel[] newArray(int size) {
            return new PlayerModel[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    @Override
    public String toString() {
        // The avatar URL is left out of this text.
        return "PlayerModel{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
