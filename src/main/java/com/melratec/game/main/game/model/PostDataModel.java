/*
 * Bundles the game, room and channel ids with a player into the Parcelable that SocketInfoModel
 * carries as post_data. The three strings and the player are written and read back in one fixed
 * order, and a null string or null player comes back as null.
 */
package com.melratec.game.main.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostDataModel implements Parcelable {
    private String gameid;
    private String roomid; //比赛房间ID
    private String channelid;
    private PlayerModel player;

    public PostDataModel() {
    }

    /**
     * Private, so instances built from a Parcel come only through CREATOR; the read order must
     * match writeToParcel exactly: gameid, roomid, channelid, player.
     */
    private PostDataModel(Parcel in) {
        gameid = in.readString();
        roomid = in.readString();
        channelid = in.readString();
        player = in.readParcelable(PlayerModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameid);
        dest.writeString(roomid);
        dest.writeString(channelid);
        // Passing flags on gives the nested player the same write flags as this object.
        dest.writeParcelable(player, flags);
    }

    /**
     * Required by the Parcelable contract; readParcelable in SocketInfoModel finds this field to
     * rebuild the nested post_data.
     */
    public static final Creator<PostDataModel> CREATOR = new Creator<PostDataModel>() {
        @Override
        public PostDataModel createFromParcel(Parcel in) {
            return new PostDataModel(in);
        }

        @Override
        public PostDataModel[] newArray(int size) {
            return new PostDataModel[size];
        }
    };

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }
}
