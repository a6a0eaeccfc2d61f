// Stand-in for the H5 game SDK's game-service delegate: the host app's sign-in, saved games and leaderboards.
package com.smgame.sdk.games;

public interface GameServiceDelegate {
    boolean isSignInSupported();

    void openSavedGame(String fileName);

    void submitScore(String leaderboardId, long score);
}
