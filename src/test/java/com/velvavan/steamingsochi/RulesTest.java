/*
 * Tests game rules by setting fields of the shared GameMain and its helpers directly, calling one
 * step, and checking the score, sounds, timer, drawn pixels, input flags or animation frames that
 * follow. Tests that change game state do so inside synchronized (game), after toTitle where the
 * game must be loaded.
 */
package com.velvavan.steamingsochi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;

/** The rules that play rests on, with the game loaded and its loop held off. */
public class RulesTest extends GameTestBase {

	GameMain game = GameMain.GetInstance();

	@Test
	public void comboTiersFollowTheStreak() throws Exception {
		toTitle();
		// The streak is set before each InitCombo, and the score must rise by i + 1 while sound[i]
		// plays, so from 9 it gains 3 and plays cool.
		int[] before = { -1, 4, 9, 14, 19 };
		int[] sound = { R.raw.good, R.raw.nice, R.raw.cool, R.raw.great, R.raw.excellent };
		synchronized (game) {
			for (int i = 0; i < before.length; i++) {
				game.m_iComboCount = before[i];
				int score = game.m_iScore;
				game.InitCombo();
				assertEquals(i + 1, game.m_iScore - score);
				assertTrue(shadowOf(SoundManager.getInstance().m_SoundPool).wasResourcePlayed(sound[i]));
			}
		}
	}

	@Test
	public void countdownRunsTwoSegmentsAndTurnsRedInTheLast() throws Exception {
		toTitle();
		List<String> shown = new ArrayList<>();
		synchronized (game) {
			game.Reset();
			game.m_iScore = 1871;
			game.SetGameState(GameMain.STATE_GAME);
			game.m_iGamePhase = 1;
			game.m_bScoreBoardFlag = true;
			game.m_bDownTimeFlag = true;
			// The 200 bound ends the loop if the timer never shows 0 : 0; only changed readings
			// are kept.
			while (shown.size() < 200 && !shown.contains("0 : 0")) {
				game.m_lGameTimeDelay -= 100; // a tick's 100 ms
				game.ProcGame();
				String time = game.m_iMaxTime + " : " + game.m_iSecondTime;
				if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(time))
					shown.add(time);
				if (time.equals("1 : 2") || time.equals("0 : 1")) {
					Bitmap b = shot();
					// The timer is looked for on row 20, columns 350 to 449: dark grey in the
					// first segment and red in the last.
					int color = time.startsWith("0") ? Color.RED : Color.DKGRAY;
					assertTrue(IntStream.range(350, 450).anyMatch(x -> b.getPixel(x, 20) == color));
				}
			}
		}
		// Each shown step drops the second number by two: 1 : 60, 1 : 58 through 1 : 2 fill
		// indexes 0 to 29, then 0 : 99 at 30 falls to 0 : 1 at 79 (99 − 2 × 49), and 0 : 0 ends at
		// 80.
		assertEquals("1 : 60", shown.get(0));
		assertEquals("1 : 58", shown.get(1));
		assertEquals("0 : 99", shown.get(30));
		assertEquals("0 : 1", shown.get(79));
		assertEquals("0 : 0", shown.get(80));
	}

	@Test
	public void aPressCountsOnceAndOnlyForTheNextFrame() throws Exception {
		GameValue gv = GameValue.GetInstance();
		Player player = Player.getInstance();
		synchronized (game) {
			gv.SetMouseX(0, 100);
			gv.SetMouseY(0, 100);
			gv.SetMouseButtonDown(0, true);
			gv.SetMouseButtonUp(0, true);
			gv.NextFrame();
			// Down and up come in one frame at 100,100, and only the second call's arguments cover
			// that point; repeating that call in the same frame fails, so a press counts once.
			assertFalse(player.CheckButtonDown(0, 200, 0, 300, 100));
			assertTrue(player.CheckButtonDown(0, 0, 0, 200, 200));
			assertFalse(player.CheckButtonDown(0, 0, 0, 200, 200));
			gv.SetMouseButtonDown(0, true); // a move while held is no new press
			gv.NextFrame();
			assertFalse(player.CheckButtonDown(0, 0, 0, 200, 200));
			// The up from two frames back no longer counts, yet CheckButton still sees the button
			// held.
			assertFalse(player.CheckButtonUp(0, 0, 0, 200, 200));
			assertTrue(player.CheckButton(0, 0, 0, 200, 200));
		}
	}

	@Test
	public void sortGivesTheAscendingTapOrder() {
		int[] boards = { 3, -2, 7 };
		assertArrayEquals(new int[] { -2, 3, 7 }, game.GetSort(boards));
		// GetSort returns a sorted array and leaves its argument unchanged.
		assertArrayEquals(new int[] { 3, -2, 7 }, boards);
	}

	@Test
	public void aniFilesAreReadAndAnimationsLoop() throws Exception {
		toTitle();
		AniMgr ani = new AniMgr();
		ani.AniLoad("alla.ani");
		assertEquals(11, ani.m_iSpr.length);
		ani.AniLoad("nabang.ani");
		assertArrayEquals(new short[] { 0, 1 }, ani.m_iSpr[0]);
		// After this call and six more, animation 0 of nabang.ani is on frame 1, and six more wrap
		// it back to frame 0.
		ani._Ani(0);
		for (int i = 0; i < 6; i++)
			ani._Ani(0);
		assertEquals(1, ani.m_iFrame);
		for (int i = 0; i < 6; i++)
			ani._Ani(0);
		assertEquals(0, ani.m_iFrame);
	}
}
