/*
 * Carries a player and an integer aiLv as an Android Parcelable, so both values can cross an
 * Intent or Binder boundary together; SocketInfoModel nests one as its extraData.
 */
package com.melratec.game.main.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraDataModel implements Parcelable {
    private PlayerModel player;
    private int aiLv;

    public ExtraDataModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, player first and then aiLv;
     * changing the order on one side only would misassign the bytes.
     */
    protected ExtraDataModel(Parcel in) {
        player = in.readParcelable(PlayerModel.class.getClassLoader());
        aiLv = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(player, flags);
        dest.writeInt(aiLv);
    }

    /**
     * Android reads this static CREATOR when unparceling, including when a parent such as
     * SocketInfoModel calls readParcelable for this class.
     */
    public static final Creator<ExtraDataModel> CREATOR = new Creator<ExtraDataModel>() {
        @Override
        public ExtraDataModel createFromParcel(Parcel in) {
            return new ExtraDataModel(in);
        }

        @Override
        public ExtraDataModel[] newArray(int size) {
            return new ExtraDataModel[size];
        }
    };

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public int getAiLv() {
        return aiLv;
    }

    public void setAiLv(int aiLv) {
        this.aiLv = aiLv;
    }
}
