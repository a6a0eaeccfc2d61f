/*
 * Turns a game's JSON result into a ParsedResult whose result is "win", "lose", "draw" or the raw
 * input, deciding "not_draw" games by whether the current user's ID is among the winners. That ID
 * comes from a synchronous Binder query in the game process or from GameInfoProvider in the main
 * process. ParsedResult is Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package com.melratec.game.main.game.playing.bridge;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.melratec.game.main.app.ProcessUtil;
import com.melratec.game.main.game.model.GameResultModel;
import com.melratec.game.main.game.playing.server.GameServerManager;
import com.melratec.game.base.net.model.ApiResponse;
import com.melratec.game.base.net.util.JsonUtils;
import com.melratec.game.utils.GameInfoProvider;

import java.util.List;

public final class GameResultUtil {

    public static final String TAG = AdManager.class.getSimpleName();

    private GameResultUtil() {
    }

    /**
     * All other members are static; the instance comes from the holder class, which is created
     * when this call first loads InstanceHolder.
     */
    public static GameResultUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static GameResultUtil INSTANCE = new GameResultUtil();
    }

    /**
     * @param result    游戏结果，输赢具体原因 JSON
     */
    public static ParsedResult parseResult(String result) {
        // The defaults stand for null or empty input: result "lose", resultType "", and both codes
        // 0.
        ParsedResult appResult = new ParsedResult();
        try {
            if (!TextUtils.isEmpty(result)) {
                String parsedResult = "";
                String userId;
                ApiResponse<GameResultModel> response = JsonUtils.parse(result, GameResultModel.class);
                // A missing response, data or result object all count as a loss.
                if ((response == null || response.data == null || response.data.getResult() == null)) {
                    parsedResult = "lose";
                } else {
                    userId = GameResultUtil.getUserId();
                    String resultType = response.data.getResult().getResultType();
                    // Example: winners ["a","b"] with user ID "b" gives "win"; user ID "c" or a
                    // null winners list gives "lose".
                    if ("not_draw".equals(resultType)) {
                        List<String> winners = response.data.getResult().getWinners();
                        if (winners != null && winners.size() >= 0
                                && winners.contains(userId)) {
                            parsedResult = "win";
                        } else {
                            parsedResult = "lose";
                        }
                    } else if ("draw".equals(resultType)) {
                        parsedResult = "draw";
                    } else if ("success".equals(resultType)) {
                        parsedResult = "win";
                    } else if ("fail".equals(resultType)) {
                        parsedResult = "lose";
                    }
                }
                // resultType keeps the raw type string, or "" when the parsed result object is
                // absent.
                appResult.resultType = (response != null && response.data != null && response.data.getResult() != null) ? response.data.getResult().getResultType() : "";
                // An unknown result type keeps the raw input as the result
                if (!TextUtils.isEmpty(parsedResult)) {
                    appResult.result = parsedResult;
                } else {
                    // Example: with resultType "x", result holds the full JSON text while
                    // resultType holds "x".
                    appResult.result = result;
                }
            }
        } catch (Exception e) {
            // 兼容旧版游戏直接传入 "win" 的情况
            if (!TextUtils.isEmpty(result) && "win".equals(result)) {
                // On any exception, result becomes "win" only for input that is exactly "win";
                // otherwise the fields keep what was set before the throw, which is the default
                // "lose" when nothing was set yet.
                appResult.result = "win";
            }
            e.printStackTrace();
        }
        return appResult;
    }

    /**
     * Returns "" when neither process check matches or the remote query throws RemoteException. In
     * the game process this is a blocking cross-process call, so a slow answer delays the caller.
     */
    public static String getUserId() {
        String userId = "";
        if (ProcessUtil.isGameProcess()) {
            try {
                userId = GameServerManager.getInstance().getService().queryGameInfo("onGetUserId", "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (ProcessUtil.isMainProcess()) {
            userId = GameInfoProvider.getInstance().getUserId();
        }
        return userId;
    }

    public static class ParsedResult implements Parcelable {

        /**
         * parseResult never sets resultCode or resultFlag, so objects it returns carry 0 in both.
         */
        public String result = "lose";
        public String resultType = "";
        public int resultCode = 0;
        public int resultFlag = 0;

        public ParsedResult() {}

        /**
         * Reads the fields in exactly the order writeToParcel writes them, two strings then two
         * ints; changing one side without the other misaligns every later field.
         */
        protected ParsedResult(Parcel in) {
            result = in.readString();
            resultType = in.readString();
            resultCode = in.readInt();
            resultFlag = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(result);
            dest.writeString(resultType);
            dest.writeInt(resultCode);
            dest.writeInt(resultFlag);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Parcelable readers look up this static CREATOR to rebuild single objects and arrays from
         * a Parcel.
         */
        public static final Creator<ParsedResult> CREATOR = new Creator<ParsedResult>() {
            @Override
            public ParsedResult createFromParcel(Parcel in) {
                return new ParsedResult(in);
            }

            @Override
            public ParsedResult[] newArray(int size) {
                return new ParsedResult[size];
            }
        };
    }
}
