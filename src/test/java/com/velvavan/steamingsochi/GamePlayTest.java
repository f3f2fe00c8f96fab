/*
 * Drives the whole game through Robolectric: a launched MainActivity whose GameView thread runs
 * GameMain, fed with dispatched MotionEvents and checked through game state, played sounds,
 * started intents, preferences and pixels of a drawn snapshot. Tests poll GameMain fields from the
 * main thread, and they take the GameMain lock whenever they set several fields that the game
 * thread reads together.
 */
package com.velvavan.steamingsochi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.games.GamesClient;

import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** What the game does, one test each, through MainActivity, GameView and GameMain. */
public class GamePlayTest extends GameTestBase {

	GameMain game = GameMain.GetInstance();

	/**
	 * Shadow of the live SoundPool, used to ask which raw resources were played.
	 */
	ShadowSoundPool sounds() {
		return shadowOf(SoundManager.getInstance().m_SoundPool);
	}

	Intent leaderboard() throws InterruptedException {
		// The intent may be started some time after the tap, so this polls for up to 2 s before
		// taking it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 2000);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void launchRunsFromLoadingThroughLogoToTitle() throws Exception {
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(1871, game.m_iBestScore);
		// Forcing the load state under the lock keeps the game thread from moving on before the
		// snapshot; the loading screen must show white somewhere on row 240 between x 300 and 500.
		synchronized (game) {
			game.SetGameState(GameMain.STATE_RSCLOAD);
			Bitmap b = shot();
			assertTrue(IntStream.range(300, 500).anyMatch(x -> b.getPixel(x, 240) == Color.WHITE));
		}
		waitState(GameMain.STATE_LOGO);
		// The logo must fade fully in before the game moves on to the title.
		waitFor(() -> game.m_iLogoAlpha == 255, 5000);
		waitState(GameMain.STATE_TITLE);
	}

	@Test
	public void logoEndSignsInThenShowsLeaderboard() throws Exception {
		// The logo's end runs twice: the first ending only signs in, and the second, already
		// signed in, opens the leaderboard.
		for (int i = 0; i < 2; i++) {
			waitFor(() -> GameMain.m_iGameState >= GameMain.STATE_LOGO, 5000);
			// Order and alpha are set under the lock so the game thread reads both values
			// together.
			synchronized (game) {
				game.SetGameState(GameMain.STATE_LOGO);
				game.m_iLogoOrder = 2;
				game.m_iLogoAlpha = 0;
			}
			waitFor(() -> activity.m_bLoginFlag, 5000);
			if (i == 0)
				assertNull(shadowOf(activity).peekNextStartedActivity());
		}
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, leaderboard().getAction());
	}

	@Test
	public void titleShowsCharactersTableTitleAndButtons() throws Exception {
		toTitle();
		// The characters are drawn offset by m_iPY, which changes over time, so it is sampled
		// before the snapshot.
		int py = game.m_iPY;
		Bitmap b = shot();
		assertEquals(Color.rgb(0xd0, 0x40, 0x40), b.getPixel(150, 178 + py)); // alla
		assertEquals(Color.rgb(0x40, 0x60, 0xd0), b.getPixel(400, 80 + py)); // alex
		assertEquals(Color.rgb(0x40, 0xa0, 0x40), b.getPixel(650, 188 + py)); // yuri
		assertEquals(Color.rgb(0x8a, 0x5a, 0x2a), b.getPixel(100, 400)); // table
		assertEquals(Color.rgb(0xc0, 0x30, 0x30), b.getPixel(400, 120)); // title
		assertEquals(Color.rgb(0x2a, 0x9d, 0x4a), b.getPixel(255, 240)); // start
		assertEquals(Color.rgb(0xd0, 0x8a, 0x20), b.getPixel(451, 240)); // rank
		// Dark gray text appears on row 22 somewhere between x 200 and 600.
		assertTrue(IntStream.range(200, 600).anyMatch(x -> b.getPixel(x, 22) == Color.DKGRAY));
		waitFor(() -> game.m_iPY != py, 1000);
	}

	@Test
	public void rankOnTitleSignsInThenShowsLeaderboard() throws Exception {
		toTitle();
		// Rank sits at (500, 240): the first tap only signs in, and the second opens the
		// leaderboard.
		tap(500, 240);
		waitFor(() -> activity.m_bLoginFlag, 2000);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		tap(500, 240);
		assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, leaderboard().getAction());
	}

	@Test
	public void startShowsTapScreenAndATapAfterTheDelayPlays() throws Exception {
		toTitle();
		tap(340, 240);
		waitState(GameMain.STATE_READY);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// This tap comes within BUTTON_DELAY of entering READY, so it is ignored; a tap after the
		// delay starts the game with the ad shown again and the main music playing.
		tap(400, 240);
		Thread.sleep(100);
		assertEquals(GameMain.STATE_READY, GameMain.m_iGameState);
		Thread.sleep(GameValue.BUTTON_DELAY);
		tap(400, 240);
		waitState(GameMain.STATE_GAME);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(R.raw.bgm, MusicPlayer.getInstance().m_iNowBGM);
		assertTrue(game.m_bStartFlag);
	}

	@Test
	public void boardsTappedInAscendingOrderScoreARound() throws Exception {
		startGame();
		// Phase 1 with the boards at full zoom is when they can be tapped; their three numbers
		// differ, so the tap order is unambiguous.
		waitFor(() -> game.m_iGamePhase == 1 && game.m_fScoreBoardZoom >= 1, 5000);
		assertFalse(game.m_bStartFlag);
		assertEquals(3, java.util.Arrays.stream(game.m_iGameScore).distinct().count());
		tapBoards(true);
		// A correct round sets the first user animation to one of the hit animations, 1 to 10.
		assertTrue(game.m_iUserAni[0] >= 1 && game.m_iUserAni[0] <= 10);
		waitFor(() -> game.m_iGamePhase == 2, 2000);
		assertEquals(1871 + 2, game.m_iScore); // a point and the first combo's
		// One of the four damage sounds and "good" play with the score, the coin sound follows,
		// and phase -1 leaves the game running.
		assertTrue(sounds().wasResourcePlayed(R.raw.damage1) || sounds().wasResourcePlayed(R.raw.damage2)
				|| sounds().wasResourcePlayed(R.raw.damage3) || sounds().wasResourcePlayed(R.raw.damage4));
		assertTrue(sounds().wasResourcePlayed(R.raw.good));
		waitFor(() -> sounds().wasResourcePlayed(R.raw.coin), 2000);
		waitFor(() -> game.m_iGamePhase == -1, 2000);
		assertEquals(GameMain.STATE_GAME, GameMain.m_iGameState);
	}

	@Test
	public void aTapWhileTheBoardsRiseEndsTheGame() throws Exception {
		startGame();
		waitFor(() -> game.m_iGamePhase == 0, 3000);
		// A tap in phase 0, before the boards can be tapped, ends the game.
		tap(400, 100);
		waitState(GameMain.STATE_GAMEOVER);
	}

	@Test
	public void wrongOrderEndsTheGameAndSavesANewBest() throws Exception {
		startGame();
		// The game music's player is kept so the test can check it was ended, not just replaced.
		MediaPlayer bgm = MusicPlayer.getInstance().mp;
		tapBoards(true);
		waitFor(() -> game.m_iGamePhase == -1, 3000);
		// After one scored round, descending order is wrong: the first tap moves to
		// GAMEOVER_READY, and tapBoards stops tapping once the state leaves GAME.
		tapBoards(false);
		assertEquals(GameMain.STATE_GAMEOVER_READY, GameMain.m_iGameState);
		assertTrue(sounds().wasResourcePlayed(R.raw.die));
		assertEquals(R.raw.gameover_bgm, MusicPlayer.getInstance().m_iNowBGM);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());
		waitFor(() -> sounds().wasResourcePlayed(R.raw.umhahaha), 4000);
		waitState(GameMain.STATE_GAMEOVER);
		assertTrue(game.m_bNewFlag);
		// The single round made 1871 + 2, which beats the best at launch and is stored as text
		// under "bs" in "SOCHI".
		assertEquals(1873, game.m_iBestScore);
		assertEquals("1873", Util.GetValue(activity, "SOCHI", 0, "bs"));
	}

	@Test
	public void spentCountdownDrainsTheGaugeToGameOver() throws Exception {
		startGame();
		long start = System.currentTimeMillis();
		waitFor(() -> game.m_iTotalTime < 200, 12000);
		assertTrue(System.currentTimeMillis() - start >= 8000); // 80 ticks of 100 ms
		// With no taps the gauge runs down, the combo count drops to -1, and the total time ends
		// at 0 in GAMEOVER_READY.
		assertEquals(-1, game.m_iComboCount);
		waitState(GameMain.STATE_GAMEOVER_READY);
		assertEquals(0, game.m_iTotalTime);
	}

	@Test
	public void gameOverStartPlaysAgainAndRankSubmitsTheBest() throws Exception {
		activity.onSignInSucceeded();
		toTitle();
		// On game over, Start at (450, 280) replays, and Rank at (650, 280) returns to the title
		// and submits the best less 1871, 12 here.
		game.m_iBestScore = 1871 + 12;
		game.SetGameState(GameMain.STATE_GAMEOVER);
		tap(450, 280);
		waitState(GameMain.STATE_READY);
		game.SetGameState(GameMain.STATE_GAMEOVER);
		tap(650, 280);
		waitState(GameMain.STATE_TITLE);
		assertEquals(12L, leaderboard().getLongExtra("score", -1));
	}

	@Test
	public void bestScoreIsKeptAcrossARestart() throws Exception {
		toTitle();
		game.m_iScore = 1900;
		// InitGameOver saves the new best; idling the looper lets posted work finish before the
		// activity is destroyed, and the relaunch must read 1900 back.
		game.InitGameOver();
		shadowOf(Looper.getMainLooper()).idle();
		close();
		game.m_iBestScore = 0;
		launch();
		assertEquals(1900, game.m_iBestScore);
	}

	@Test
	public void backAsksToExitNoStaysYesReleasesAndEnds() throws Exception {
		toTitle();
		tap(500, 240); // Rank signs in
		startGame();
		// No closes the dialog without exiting, giving -1; Yes exits with status 0 after signing
		// out and releasing the bitmaps and music.
		for (String answer : new String[] { "No", "Yes" }) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("Game Exit ?", shadowOf(dialog).getMessage());
			int status = exitStatus(() -> {
				dialog.getButton(answer.equals("Yes") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			});
			assertFalse(dialog.isShowing());
			assertEquals(answer.equals("Yes") ? 0 : -1, status);
		}
		assertFalse(activity.m_bLoginFlag);
		assertTrue(Rsc.GetInstance().m_pBG.isRecycled());
		assertNull(MusicPlayer.getInstance().mp);
	}

	@Test
	public void noticeBoxAndToast() throws Exception {
		// Message 1 opens a "Notice" dialog and message 2 a toast; both go through the main
		// looper, hence the idle.
		MainActivity.SendHandler(1, "hello");
		MainActivity.SendHandler(2, "toast");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Notice", shadowOf(dialog).getTitle());
		assertEquals("hello", shadowOf(dialog).getMessage());
		assertEquals("toast", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds one MotionEvent whose pointers take ids 0, 1, and so on from consecutive x, y pairs.
	 */
	MotionEvent pointers(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	@Config(qualifiers = "w400dp-h240dp-land-mdpi")
	public void twoPointersAreTrackedInGameSpace() throws Exception {
		// A 400x240 pixel screen makes game units twice the pixel size, so (110, 60) maps to (220,
		// 120) and (310, 210) to (620, 420).
		GameValue gv = GameValue.GetInstance();
		waitFor(() -> GameMain.m_iGameState >= GameMain.STATE_LOADING, 2000);
		activity.dispatchTouchEvent(pointers(MotionEvent.ACTION_DOWN, 100, 50));
		// The pointer index shift puts index 1 into the action, which tells which pointer went
		// down.
		activity.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 50, 300, 200));
		// The third pointer has no slot in GameValue's two-entry arrays.
		activity.dispatchTouchEvent(pointers(MotionEvent.ACTION_MOVE, 110, 60, 310, 210, 50, 50));
		assertEquals(220f, gv.m_fMouseX[0], 0.01f);
		assertEquals(120f, gv.m_fMouseY[0], 0.01f);
		assertEquals(620f, gv.m_fMouseX[1], 0.01f);
		assertEquals(420f, gv.m_fMouseY[1], 0.01f);
		assertTrue(gv.m_bMouseButtonDown[0] && gv.m_bMouseButtonDown[1]);
		// Lifting pointer 1 clears only its own down state.
		activity.dispatchTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 110, 60, 310, 210));
		assertTrue(gv.m_bMouseButtonDown[0]);
		assertFalse(gv.m_bMouseButtonDown[1]);
	}

	@Test
	public void numbersAreDrawnWithDigitImages() throws Exception {
		toTitle();
		synchronized (game) {
			// Setting both scores under the lock makes the game-over screen draw digit images in
			// two rows, and the in-game screen draws them near the top edge.
			game.m_iBestScore = 1871 + 7;
			game.m_iScore = 1871 + 3;
			game.SetGameState(GameMain.STATE_GAMEOVER);
		}
		Bitmap b = shot();
		assertEquals(Color.rgb(0x20, 0x30, 0x60), b.getPixel(570, 177));
		assertEquals(Color.rgb(0x20, 0x30, 0x60), b.getPixel(570, 215));
		game.SetGameState(GameMain.STATE_GAME);
		b = shot();
		assertEquals(Color.rgb(0x20, 0x30, 0x60), b.getPixel(119, 4));
	}

	@Test
	public void destroySignsOutAndReleasesTheAdMusicAndSounds() throws Exception {
		toTitle();
		tap(500, 240); // Rank signs in
		startGame();
		// Destroying the activity signs out, empties the ad view and frees the music; the relaunch
		// gives the @After close a live controller.
		close();
		assertFalse(activity.m_bLoginFlag);
		assertEquals("", ((android.widget.TextView) activity.findViewById(R.id.adView)).getText().toString());
		waitFor(() -> MusicPlayer.getInstance().mp == null, 1000);
		launch();
	}
}
