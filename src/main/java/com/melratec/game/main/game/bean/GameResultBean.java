/*
 * Carries a game's outcome between Android components as a Parcelable, starting as a "lose" result
 * with an empty type until a caller overwrites the public fields.
 */
package com.melratec.game.main.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameResultBean implements Parcelable {
    public String result = "lose";
    public String resultType = "";
    public GameResultBean() {
    }

    protected GameResultBean(Parcel in) {
        result = in.readString();
        resultType = in.readString();
    }

    public static final Creator<GameResultBean> CREATOR = new Creator<GameResultBean>() {
        @Override
        public GameResultBean createFromParcel(Parcel in) {
            return new GameResultBean(in);
        }

        @Override
        public GameResultBean[] newArray(int size) {
            return new GameResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads result and then
        // resultType; swapping either side would swap the two values.
        dest.writeString(result);
        dest.writeString(resultType);
    }
}
