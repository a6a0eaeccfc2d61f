/*
 * Describes one game launch: which game and room, the local player and the matched opponent, and
 * the game type, AI and source settings. The bean is moved between components as a Parcelable.
 * setSelfPlayerInfo fills the local player from GameInfoProvider. setMatchPlayer(UserInfo) builds
 * the opponent and gives a bot with no uid a random one. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.melratec.game.main.game.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.melratec.game.main.model.UserInfo;
import com.melratec.game.main.game.model.PlayerModel;
import com.melratec.game.utils.GameInfoProvider;

import java.util.UUID;

public class PlayGameInfoBean implements Parcelable {
    private String gameId;
    private String gameTitle;
    private String gamePath;
    private String roomId;
    private PlayerModel player;
    private PlayerModel matchPlayer;
    /**
     * Defaults to 1; CocosGameHelper treats a value of 2 as a room game.
     */
    private int gameType = 1;
    private boolean isAI;
    private int aiLv;
    private int source;
    private long timeStamp;


    public PlayGameInfoBean() {
    }

    /**
     * Reads roomId before gameId, following writeToParcel rather than the field declaration order;
     * both sides must change together.
     */
    protected PlayGameInfoBean(Parcel in) {
        roomId = in.readString();
        gameId = in.readString();
        gameTitle = in.readString();
        gamePath = in.readString();
        player = in.readParcelable(PlayerModel.class.getClassLoader());
        matchPlayer = in.readParcelable(PlayerModel.class.getClassLoader());
        gameType = in.readInt();
        // The boolean travels as a byte, so any nonzero byte reads back as true.
        isAI = in.readByte() != 0;
        aiLv = in.readInt();
        source = in.readInt();
        timeStamp = in.readLong();
    }

    public static final Creator<PlayGameInfoBean> CREATOR = new Creator<PlayGameInfoBean>() {
        @Override
        public PlayGameInfoBean createFromParcel(Parcel in) {
            return new PlayGameInfoBean(in);
        }

        @Override
        public PlayGameInfoBean[] newArray(int size) {
            return new PlayGameInfoBean[size];
        }
    };

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public PlayerModel getPlayer() {
        return player;
    }

    public void setPlayer(PlayerModel player) {
        this.player = player;
    }

    public PlayerModel getMatchPlayer() {
        return matchPlayer;
    }

    public void setMatchPlayer(PlayerModel matchPlayer) {
        this.matchPlayer = matchPlayer;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public boolean isAI() {
        return isAI;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public int getAiLv() {
        return aiLv;
    }

    public void setAiLv(int aiLv) {
        this.aiLv = aiLv;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Builds a fresh PlayerModel on each call from the provider's current id, name and avatar,
     * replacing whatever player was set before.
     */
    public void setSelfPlayerInfo() {
        PlayerModel playerModel = new PlayerModel();
        playerModel.setUid(GameInfoProvider.getInstance().getUserId());
        playerModel.setName(GameInfoProvider.getInstance().getUserName());
        playerModel.setAvatarurl(GameInfoProvider.getInstance().getUserAvatarUrl());
        setPlayer(playerModel);
    }

    /**
     * A null userInfo leaves matchPlayer unchanged rather than clearing it.
     */
    public void setMatchPlayer(UserInfo userInfo) {
        if (userInfo!=null){
            PlayerModel playerModel = new PlayerModel();
            if (checkAIUserUidIsEmpty(userInfo)) {
                // A random UUID string is 36 characters; removing its four hyphens leaves 32 hex
                // characters. Each call produces a different id, so repeated calls for the same
                // bot give different uids.
                playerModel.setUid(UUID.randomUUID().toString().replaceAll("-", ""));
            } else {
                playerModel.setUid(userInfo.uuid);
            }
            playerModel.setName(userInfo.nickname);
            playerModel.setAvatarurl(userInfo.avatar);
            setMatchPlayer(playerModel);
        }
    }

    /**
     * @return 如果为机器人且机器人uid为空，返回true，否则返回false
     */
    public boolean checkAIUserUidIsEmpty(UserInfo userInfo) {
        // A non-bot user with an empty uuid gets false here, so that empty uuid is copied into the
        // opponent's uid as is.
        return userInfo.isBotType() && TextUtils.isEmpty(userInfo.uuid);
    }

    @Override
    public String toString() {
        // Prints only the two players; ids, paths and settings are left out.
        return "PlayGameInfoBean{" +
                "player=" + player +
                ", matchPlayer=" + matchPlayer +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(gameId);
        dest.writeString(gameTitle);
        dest.writeString(gamePath);
        dest.writeParcelable(player, flags);
        dest.writeParcelable(matchPlayer, flags);
        // A new field must be written and read at the same position in both methods, or every
        // later value is read from the wrong offset.
        dest.writeInt(gameType);
        dest.writeByte((byte) (isAI ? 1 : 0));
        dest.writeInt(aiLv);
        dest.writeInt(source);
        dest.writeLong(timeStamp);
    }
}
