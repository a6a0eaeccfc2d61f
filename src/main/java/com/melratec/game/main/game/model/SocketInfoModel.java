/*
 * Gathers what a socket connection needs in one Parcelable: websocket domain, port, sign, nonstr
 * and timestamp, plus the nested PostDataModel, a team string and an ExtraDataModel. writeToParcel
 * and the Parcel constructor walk these eight fields in the same order. The two nested models are
 * written and rebuilt by their own writeToParcel and CREATOR, so a change to their layout doesn't
 * touch this one. port is kept as a string, not a number.
 */
package com.melratec.game.main.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SocketInfoModel implements Parcelable {
    private String websocketdomain;
    private String port;
    private String sign;
    private String nonstr;
    private String timestamp;
    private PostDataModel post_data;
    private String team;
    private ExtraDataModel extraData;

    public SocketInfoModel() {
    }

    /**
     * The order here must mirror writeToParcel field by field. Each nested model is read with its
     * own class's loader so readParcelable can load that class and find its CREATOR.
     */
    protected SocketInfoModel(Parcel in) {
        websocketdomain = in.readString();
        port = in.readString();
        sign = in.readString();
        nonstr = in.readString();
        timestamp = in.readString();
        post_data = in.readParcelable(PostDataModel.class.getClassLoader());
        team = in.readString();
        extraData = in.readParcelable(ExtraDataModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(websocketdomain);
        dest.writeString(port);
        dest.writeString(sign);
        dest.writeString(nonstr);
        dest.writeString(timestamp);
        // writeParcelable records the nested object's class name before its fields, which is what
        // lets readParcelable rebuild it; a null post_data is written as null and read back as
        // null.
        dest.writeParcelable(post_data, flags);
        dest.writeString(team);
        dest.writeParcelable(extraData, flags);
    }

    /**
     * Required by the Parcelable contract so Intents and Binder calls can rebuild a
     * SocketInfoModel.
     */
    public static final Creator<SocketInfoModel> CREATOR = new Creator<SocketInfoModel>() {
        @Override
        public SocketInfoModel createFromParcel(Parcel in) {
            return new SocketInfoModel(in);
        }

        @Override
        public SocketInfoModel[] newArray(int size) {
            return new SocketInfoModel[size];
        }
    };

    public String getWebsocketdomain() {
        return websocketdomain;
    }

    public void setWebsocketdomain(String websocketdomain) {
        this.websocketdomain = websocketdomain;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNonstr() {
        return nonstr;
    }

    public void setNonstr(String nonstr) {
        this.nonstr = nonstr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public PostDataModel getPost_data() {
        return post_data;
    }

    public void setPost_data(PostDataModel postData) {
        this.post_data = postData;
    }

    public ExtraDataModel getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraDataModel extraData) {
        this.extraData = extraData;
    }
}
