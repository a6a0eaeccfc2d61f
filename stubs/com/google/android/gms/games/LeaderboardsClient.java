// Stand-in for Google Play Games' LeaderboardsClient: plain service; the leaderboard screen intent, and score submissions accepted at once.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        return Tasks.forResult(new ScoreSubmissionData());
    }
}
