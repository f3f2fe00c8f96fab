/*
 * Creates the games client in onCreate and routes its sign-in result to the subclass callbacks;
 * getGamesClient returns null before onCreate has run.
 */
package com.velvavan.steamingsochi.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * 게임 서비스 로그인을 맡는 Activity. 로그인 결과는 onSignInSucceeded/onSignInFailed로 알린다.
 */
public abstract class BaseGameActivity extends Activity implements
		GamesClient.SignInListener {

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this);
	}

	protected GamesClient getGamesClient() {
		return mGamesClient;
	}

	protected void beginUserInitiatedSignIn() {
		mGamesClient.signIn();
	}

	protected void signOut() {
		mGamesClient.signOut();
	}

	public void onSignInResult(boolean bSignedIn) {
		// Turns the listener's boolean into exactly one of the two callbacks.
		if (bSignedIn)
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
