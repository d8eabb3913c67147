// Stand-in for Play Games' LeaderboardsClient: keeps submitted scores; leaderboard intents come in successful tasks.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    /** Every submitScore, as "leaderboardId score", for tests to inspect. */
    public static final List<String> submittedScores = new ArrayList<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        submittedScores.add(leaderboardId + " " + score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent());
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent());
    }
}
