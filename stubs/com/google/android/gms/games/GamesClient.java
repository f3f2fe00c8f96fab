/*
 * Stand-in for the games services' sign-in and leaderboard client, which no registry here
 * serves. It signs a local player in when asked and out again, keeps the scores submitted to
 * each board, and answers getLeaderboardIntent with an Intent that names the board and its kept
 * score.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;

public class GamesClient {

	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

	public interface SignInListener {
		void onSignInResult(boolean signedIn);
	}

	private final SignInListener listener;
	private boolean signedIn;
	private final HashMap<String, Long> scores = new HashMap<String, Long>();

	public GamesClient(SignInListener listener) {
		this.listener = listener;
	}

	public void signIn() {
		signedIn = true;
		listener.onSignInResult(true);
	}

	public void signOut() {
		if (signedIn) {
			signedIn = false;
			listener.onSignInResult(false);
		}
	}

	public void submitScore(String leaderboardId, long score) {
		// Keeps the latest score submitted, unlike the service, which keeps a player's best score
		// on each board.
		scores.put(leaderboardId, score);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard", leaderboardId);
		if (scores.containsKey(leaderboardId))
			intent.putExtra("score", scores.get(leaderboardId));
		return intent;
	}
}
