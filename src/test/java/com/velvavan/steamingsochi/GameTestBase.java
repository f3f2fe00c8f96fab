/*
 * Base class for the Robolectric game tests: each test gets a freshly set-up MainActivity whose
 * GameView thread runs the game in real time, while helpers poll its state, feed touches and
 * snapshot the view. Work posted to the main looper runs when a helper idles it, so results the
 * game sends to the UI thread wait for waitFor, tap or an explicit idle.
 */
package com.velvavan.steamingsochi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Launches MainActivity as the phone does and lets GameView's own loop run the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** What the app's System.exit would end the process with. */
	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	@Before
	public void launch() {
		// Every media source reports a 100 ms duration and no preparation delay, so the music can
		// be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup takes the activity through create, start and resume and makes it visible, which
		// attaches GameView and starts its thread.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Destroying the activity detaches GameView, which joins the game thread and releases
		// GameMain.
		controller.pause().stop().destroy();
	}

	/** Runs the main looper until the condition holds. */
	void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives the game thread room to advance between checks.
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the action with System.exit trapped: the status it exits with, or -1. */
	static int exitStatus(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission lets the test reset the manager afterwards.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
			return -1;
		} catch (Exit e) {
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	void waitState(int state) throws InterruptedException {
		waitFor(() -> GameMain.m_iGameState == state, 15000);
	}

	/** Puts the game on the title as the logo leaves it. */
	void toTitle() throws InterruptedException {
		waitFor(() -> GameMain.m_iGameState >= GameMain.STATE_LOGO, 5000);
		GameMain.GetInstance().SetGameState(GameMain.STATE_TITLE);
		// Gives the game thread time to run a frame in the title state.
		Thread.sleep(50);
	}

	/** Title, Start, then a tap on the "tap" screen once the button delay has passed. */
	void startGame() throws InterruptedException {
		toTitle();
		tap(340, 240);
		waitState(GameMain.STATE_READY);
		// The extra 50 ms keeps the second tap clear of BUTTON_DELAY.
		Thread.sleep(GameValue.BUTTON_DELAY + 50);
		tap(400, 240);
		waitState(GameMain.STATE_GAME);
	}

	/** Waits for the flipped boards, then taps them in the given order of their numbers. */
	void tapBoards(boolean ascending) throws InterruptedException {
		GameMain game = GameMain.GetInstance();
		waitFor(() -> game.m_iGamePhase == 1 && game.m_fScoreBoardZoom >= 1, 5000);
		// For each rank k, the board holding that value is found and its column is tapped, at x
		// 150, 400 or 650 for boards 0 to 2; a wrong tap ends the game, so later taps are skipped.
		for (int k = 0; k < 3; k++)
			for (int i = 0; i < 3; i++)
				if (game.m_iGameScore[i] == game.m_iGradeOrder[ascending ? k : 2 - k]
						&& GameMain.m_iGameState == GameMain.STATE_GAME)
					tap(150 + 250 * i, 100);
	}

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger down, then up, at screen pixel x,y, each seen by a frame. */
	void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The pause gives the game loop time to publish the press in a frame before the release
		// arrives.
		Thread.sleep(40);
		touch(MotionEvent.ACTION_UP, x, y);
		Thread.sleep(40);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap shot() {
		View root = activity.getWindow().getDecorView();
		// Draws the whole window, ad view included, into a bitmap the size of the decor view.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}
}
