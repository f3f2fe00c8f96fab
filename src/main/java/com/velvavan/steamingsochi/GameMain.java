/*
 * Runs a three-board tapping game as a per-frame state machine. GameProc advances the logic and
 * GameDraw renders it, and both switch on the static m_iGameState. The flow goes through resource
 * load, loading, a logo fade, the title, a tap-to-start screen, and then repeated rounds. In each
 * round three number boards rise and flip over, and they must be tapped in ascending order of
 * their numbers before a clock and then a shared gauge run out. A wrong tap or an empty gauge
 * leads through a short scene to the game-over screen, which can restart the game or return to the
 * title. All state lives in the one instance returned by GetInstance, and sprites, sound, music
 * and input are reached through other singletons.
 */
package com.velvavan.steamingsochi;

import android.graphics.Color;

public class GameMain {
	/**
	 * Values for m_iGameState. Both GameProc and GameDraw switch on them every frame.
	 */
	public static final int STATE_RSCLOAD = -1;
	public static final int STATE_LOADING = 0;
	public static final int STATE_LOGO = 1;
	public static final int STATE_TITLE = 2;
	public static final int STATE_GAME = 3;
	public static final int STATE_GAMEOVER = 4;
	public static final int STATE_READY = 5;
	public static final int STATE_GAMEOVER_READY = 6;

	static final int STATE_KOREA = 0;
	static final int STATE_OTHER = 1;

	static final int _ROUND_FADEOUT1 = 0;
	static final int _ROUND_FADEOUT2 = 1;
	static final int _ROUND_FADEOUT3 = 2;
	static final int _ROUND_VIEW = 3;
	static final int _ROUND_FIGHT_READY = 4;
	static final int _ROUND_FIGHT = 5;
	static final int _ROUND_GAMEEND = 6;
	static final int _ROUND_GAMEFINISH = 7;
	static final int _ROUND_WINNER = 8;

	static int m_iGameSaveState;

	private static GameMain m_Instance = new GameMain();

	public static int m_iSTATE = -1;

	/**
	 * Static, so every caller sees the same state. SetGameState writes it, and the two per-frame
	 * switches read it.
	 */
	static int m_iGameState = -1;
	int m_iGameMode;

	int m_iLogoOrder;
	int m_iLogoAlpha;
	long m_lLogoTime;

	/**
	 * Vertical bob offset for characters that have not been tapped. ProcCombo moves it between 0
	 * and 4, one pixel every fifth frame, and m_bPY holds the direction.
	 */
	int m_iPY;
	boolean m_bPY;
	int m_iPYDelay;

	/**
	 * One animation and sprite set per slot. Index 0, 1 and 2 match the characters drawn at x 150,
	 * 400 and 650 and the left, middle and right tap columns.
	 */
	AniMgr[] m_pUserAni = new AniMgr[3];
	SprMgr[] m_pUser = new SprMgr[3];

	AniMgr m_pNabangAni = new AniMgr();
	SprMgr m_pNabangSpr = new SprMgr();
	int m_iNabangY;

	/**
	 * Board centres. Reset places them at y 399, phase 0 raises them to 258, and a tapped board
	 * then drifts by m_iGX and climbs 9 px per frame.
	 */
	int[] m_iScoreBoardX = new int[3];
	int[] m_iScoreBoardY = new int[3];
	boolean m_bGetCoinFlag;
	int[] m_iUserAni = new int[3];
	int[] m_iBoardAngle = new int[3];
	/**
	 * Per-character pop zoom after a tap. m_bZoomFlag marks that the zoom has peaked and is
	 * shrinking back toward 1.
	 */
	float[] m_fZoom = { 1f, 1f, 1f };
	boolean[] m_bZoomFlag = new boolean[3];
	int[] m_iScoreFontSize = new int[3];
	/**
	 * Horizontal drift per frame for a tapped board, drawn at random on each tap.
	 */
	int[] m_iGX = new int[3];
	boolean m_bComboFlag = false;
	boolean m_bComboZoomFlag;
	float m_fComboZoom;
	int m_iComboCount;
	long m_lComboDelay;

	Button m_pStartBt = new Button(R.drawable.start_bt, R.drawable.start_bt,
			250, 211);
	Button m_pRankBt = new Button(R.drawable.rank_bt, R.drawable.rank_bt, 446,
			211);

	/**
	 * m_iGameScore holds the numbers on boards 0 to 2 in board order. m_iGradeOrder holds the same
	 * values sorted ascending, and m_iTouchCount indexes it.
	 */
	int[] m_iGameScore = new int[3];
	int[] m_iGradeOrder = { -1, -1, -1 };
	int m_iSelectBoard;
	boolean[] m_bBoardTouched = new boolean[3];
	int m_iTouchCount;

	int m_iColorType;

	/**
	 * In STATE_GAME, -1 is the pre-round wait, 0 the board rise, 1 the flip and tapping, and 2 a
	 * cleared round. In STATE_GAMEOVER_READY, 0 is the pause and 1 the overlay rise.
	 */
	int m_iGamePhase;
	boolean m_bScoreBoardFlag;
	boolean m_bDownTimeFlag;
	/**
	 * Clock shown as m_iMaxTime : m_iSecondTime during phase 1.
	 */
	int m_iMaxTime;
	int m_iSecondTime;
	float m_fScoreBoardZoom;

	boolean m_bStartFlag;
	long m_lGameDelay;
	long m_lGameTimeDelay;

	int m_iAlpha;

	long m_lWhiteDelay;
	boolean m_bWhite;

	boolean m_bNewFlag;
	int m_iBestScore;
	int m_iScore;

	/**
	 * Overtime gauge. It drains only while the round clock reads 0 : 0, and reaching 0 ends the
	 * game.
	 */
	int m_iTotalTime;
	long m_lTotalTimeDelay;

	int m_iGameSpeed;

	public static GameMain GetInstance() {
		return m_Instance;
	}

	GameMain() {

		m_iGameSpeed = 60;

		m_pUserAni[0] = new AniMgr();
		m_pUserAni[1] = new AniMgr();
		m_pUserAni[2] = new AniMgr();

		m_pUser[0] = new SprMgr();
		m_pUser[1] = new SprMgr();
		m_pUser[2] = new SprMgr();

		m_iPYDelay = 0;
		m_bPY = true;
		m_iPY = 0;

	}

	/**
	 * Starts a white full-screen flash. ProcWhite clears it once more than 100 ms have passed, and
	 * DrawWhite paints it last, over every state.
	 */
	void InitWhite() {
		m_bWhite = true;
		m_lWhiteDelay = System.currentTimeMillis();
	}

	void ProcWhite() {
		if (m_bWhite == true
				&& System.currentTimeMillis() - m_lWhiteDelay > 100) {
			m_bWhite = false;
		}
	}

	void DrawWhite() {
		if (m_bWhite == true) {
			Sprite.GetInstance().PutScreenSize(0, 0, R.drawable.white_bg, 255);
		}
	}

	int m_iLoadDelay = 0;

	/**
	 * Loads the three character animations and sprites plus the nabang animation. It then starts
	 * the logo fade from alpha 0.
	 */
	void Init() {
		LoadGame();

		m_pUserAni[0].AniLoad("alla.ani");
		m_pUserAni[1].AniLoad("alex.ani");
		m_pUserAni[2].AniLoad("yuri.ani");

		m_pUser[0].InitSprIndex(R.drawable.alla_0);
		m_pUser[1].InitSprIndex(R.drawable.alex_0);
		m_pUser[2].InitSprIndex(R.drawable.yuri_0);

		m_pNabangAni.AniLoad("nabang.ani");
		m_pNabangSpr.InitSprIndex(R.drawable.nabang1);

		m_iLogoOrder = 0;
		m_iLogoAlpha = 0;

		m_iGameState = STATE_LOGO;

	}

	/**
	 * Each call adds points by combo band, counted from 0 after the -1 set on start. For example,
	 * the sixth fast round makes the count 5, so it adds 2 and plays "nice"; ProcGame then adds 1
	 * more, for 3 in all.
	 */
	void InitCombo() {

		m_iComboCount++;

		if (m_iComboCount >= 0) {
			if (m_iComboCount >= 0 && m_iComboCount <= 4) {
				m_iScore += 1;

				SoundManager.getInstance().PlaySound("good");
			}
			if (m_iComboCount >= 5 && m_iComboCount <= 9) {
				m_iScore += 2;

				SoundManager.getInstance().PlaySound("nice");
			}
			if (m_iComboCount >= 10 && m_iComboCount <= 14) {
				m_iScore += 3;

				SoundManager.getInstance().PlaySound("cool");
			}
			if (m_iComboCount >= 15 && m_iComboCount <= 19) {
				m_iScore += 4;

				SoundManager.getInstance().PlaySound("great");
			}
			if (m_iComboCount >= 20) {
				m_iScore += 5;

				SoundManager.getInstance().PlaySound("excellent");
			}

			// Restarts the label pop. ProcCombo grows m_fComboZoom from 0.5, and the label hides
			// 1000 ms after this timestamp.
			m_bComboFlag = true;
			m_fComboZoom = 0.5f;
			m_bComboZoomFlag = true;
			m_lComboDelay = System.currentTimeMillis();
		}

	}

	/**
	 * The label zoom rises 0.15 per frame from 0.5 until it passes 2.8, which takes 16 frames to
	 * reach 2.9. It then falls back and is held at 2.0. The bob update below runs in every state
	 * because GameProc always calls this method.
	 */
	void ProcCombo() {

		if (m_bComboFlag == true) {
			if (m_bComboZoomFlag == true) {
				m_fComboZoom += 0.15f;
				if (m_fComboZoom > 2.8f)
					m_bComboZoomFlag = false;
			} else {
				m_fComboZoom -= 0.15f;
				if (m_fComboZoom < 2.0f)
					m_fComboZoom = 2.0f;
			}

			if (System.currentTimeMillis() - m_lComboDelay > 1000)
				m_bComboFlag = false;
		}

		if (m_bPY == true) {
			if (m_iPYDelay++ > 3) {
				m_iPYDelay = 0;
				m_iPY += 1;
				if (m_iPY > 3)
					m_bPY = false;
			}
		} else {
			if (m_iPYDelay++ > 3) {
				m_iPYDelay = 0;
				m_iPY -= 1;
				if (m_iPY <= 0)
					m_bPY = true;
			}
		}

	}

	/**
	 * Uses the same count bands as InitCombo, so the label shown matches the points just awarded.
	 */
	void DrawCombo() {

		if (m_bComboFlag == true) {
			if (m_iComboCount >= 0 && m_iComboCount <= 4) {
				Sprite.GetInstance().PutSpriteZoom(400, 240, R.drawable.good, 1,
						255, m_fComboZoom);
			}
			if (m_iComboCount >= 5 && m_iComboCount <= 9) {
				Sprite.GetInstance().PutSpriteZoom(400, 240, R.drawable.nice, 1,
						255, m_fComboZoom);
			}
			if (m_iComboCount >= 10 && m_iComboCount <= 14) {
				Sprite.GetInstance().PutSpriteZoom(400, 240, R.drawable.cool, 1,
						255, m_fComboZoom);
			}
			if (m_iComboCount >= 15 && m_iComboCount <= 19) {
				Sprite.GetInstance().PutSpriteZoom(400, 240, R.drawable.great,
						1, 255, m_fComboZoom);
			}
			if (m_iComboCount >= 20) {
				Sprite.GetInstance().PutSpriteZoom(400, 240,
						R.drawable.excellent, 1, 255, m_fComboZoom);
			}
		}
	}

	/**
	 * Sets up the STATE_GAMEOVER_READY scene and the game-over screen. It picks a random animation
	 * for each character, records a best score, and switches to the game-over music.
	 */
	void InitGameOver() {

		m_iUserAni[0] = GameValue.GetInstance().GetRandom(9) + 1;
		m_iUserAni[1] = GameValue.GetInstance().GetRandom(9) + 1;
		m_iUserAni[2] = GameValue.GetInstance().GetRandom(9) + 1;

		m_bNewFlag = false;

		// Compares values in the offset form held by m_iScore. A new best raises m_bNewFlag so the
		// NEW badge is drawn, and sends handler message 3.
		if (m_iScore > m_iBestScore) {
			m_iBestScore = m_iScore;
			m_bNewFlag = true;

			MainActivity.SendHandler(3, "");
		}

		MusicPlayer.getInstance().BgmPlay(R.raw.gameover_bgm);
		SoundManager.getInstance().PlaySound("die");

		// Phase 0 of the game-over scene waits 2500 ms from this timestamp before the overlay
		// starts rising from y 240.
		m_iGamePhase = 0;
		m_lGameDelay = System.currentTimeMillis();

		m_iNabangY = 240;
	}

	/**
	 * Prepares one round. It runs on start and 2000 ms after each cleared round. It leaves
	 * m_iScore, m_iComboCount and m_iTotalTime alone, so those carry over from round to round.
	 */
	void Reset() {

		m_iColorType = GameValue.GetInstance().GetRandom(2);

		m_iTouchCount = 0;
		m_bBoardTouched[0] = false;
		m_bBoardTouched[1] = false;
		m_bBoardTouched[2] = false;

		m_iSelectBoard = -1;

		m_iUserAni[0] = 0;
		m_iUserAni[1] = 0;
		m_iUserAni[2] = 0;

		m_iGamePhase = 0;
		m_iScoreBoardX[0] = 63;
		m_iScoreBoardX[1] = 314;
		m_iScoreBoardX[2] = 575;

		m_iScoreBoardY[0] = 399;
		m_iScoreBoardY[1] = 399;
		m_iScoreBoardY[2] = 399;

		// This -1 replaces the 0 assigned above, so ProcGame opens each round with its 1500 ms
		// wait.
		m_iGamePhase = -1;

		m_iBoardAngle[0] = 0;
		m_iBoardAngle[1] = 0;
		m_iBoardAngle[2] = 0;

		m_fZoom[0] = 1f;
		m_fZoom[1] = 1f;
		m_fZoom[2] = 1f;

		m_bZoomFlag[0] = false;
		m_bZoomFlag[1] = false;
		m_bZoomFlag[2] = false;

		// Each board's number gets its own random text size.
		m_iScoreFontSize[0] = GameValue.GetInstance().GetRandom(23) + 26;
		m_iScoreFontSize[1] = GameValue.GetInstance().GetRandom(23) + 26;
		m_iScoreFontSize[2] = GameValue.GetInstance().GetRandom(23) + 26;

		m_iGameScore[0] = GameValue.GetInstance().GetRandom(11)
				- GameValue.GetInstance().GetRandom(11);

		// The loops redraw until all three values differ. Each value then belongs to exactly one
		// board, so the ascending tap check has only one correct order.
		do {
			m_iGameScore[1] = GameValue.GetInstance().GetRandom(11)
					- GameValue.GetInstance().GetRandom(11);
		} while (m_iGameScore[0] == m_iGameScore[1]);

		do {
			m_iGameScore[2] = GameValue.GetInstance().GetRandom(11)
					- GameValue.GetInstance().GetRandom(11);
		} while (m_iGameScore[0] == m_iGameScore[2]
				|| m_iGameScore[1] == m_iGameScore[2]);

		// GetSort returns a new array, so m_iGameScore keeps the board order while m_iGradeOrder
		// holds the ascending tap order.
		m_iGradeOrder = GetSort(m_iGameScore);

		GameValue.GetInstance().ClearButtonDelay();

		m_fScoreBoardZoom = 1f;
		m_bScoreBoardFlag = false;

		// Placeholder values. Phase 1 sets the clock to 1 : 60 once the boards finish flipping,
		// and the clock is not drawn before then.
		m_iMaxTime = 5;
		m_iSecondTime = 0;

		m_lGameDelay = System.currentTimeMillis();
		m_lGameTimeDelay = System.currentTimeMillis();
	}

	/**
	 * The releases run on a separate thread, so Release returns before the music and sound
	 * releases finish.
	 */
	void Release() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				MusicPlayer.getInstance().Release();
				SoundManager.getInstance().Release();
			}
		});
		thread.start();
	}

	void SetGameState(int iState) {
		m_iGameState = iState;
	}

	/**
	 * Advances one frame of logic for the current state. ProcWhite and ProcCombo then run after
	 * the switch in every state.
	 */
	void GameProc() {

		switch (m_iGameState) {
		case STATE_RSCLOAD:
			// Post-increment means the test first passes when the counter already reads 6, on the
			// seventh frame. It is reset to 0 for the loading state.
			if (m_iLoadDelay++ > 5) {
				m_iLoadDelay = 0;
				Define.GetInstance().SetScreen();
				m_iGameState = STATE_LOADING;
			}
			break;
		case STATE_LOADING:
			// After another six frames this calls Initialize's Init on every later frame until
			// m_iGameState leaves STATE_LOADING.
			if (m_iLoadDelay++ > 5)
				Initialize.GetInstance().Init();
			break;
		case STATE_LOGO:
			// Fades in by 2 alpha per frame until it passes 255, which takes 128 frames. It holds
			// for 1500 ms, then fades out at the same rate and moves to the title.
			if (m_iLogoOrder == 0) {
				m_iLogoAlpha += 2;

				if (m_iLogoAlpha > 255) {
					m_iLogoOrder = 1;
					m_iLogoAlpha = 255;
					m_lLogoTime = System.currentTimeMillis();
				}
			} else if (m_iLogoOrder == 1) {
				if (System.currentTimeMillis() - m_lLogoTime > 1500) {
					m_iLogoOrder = 2;
					m_iLogoAlpha = 255;
				}
			} else if (m_iLogoOrder == 2) {
				m_iLogoAlpha -= 2;

				if (m_iLogoAlpha < 0) {
					m_iLogoOrder = 3;
					m_iLogoAlpha = 0;

					m_iGameState = STATE_TITLE;

					MainActivity.SendHandler(6, "");
				}
			}
			break;
		case STATE_TITLE:
			m_pUserAni[0]._Ani(0);
			m_pUserAni[1]._Ani(0);
			m_pUserAni[2]._Ani(0);

			if (m_pStartBt.ProcButton(-1, -1) == true) {

				// score is kept offset by 1871; displayed values subtract it
				m_iScore = 1871;

				MainActivity.SendHandler(7, "");

				Reset();
				SetGameState(STATE_READY);

			}

			if (m_pRankBt.ProcButton(-1, -1) == true) {
				MainActivity.SendHandler(4, "");
			}
			break;
		case STATE_GAME:
			ProcGame();
			break;
		case STATE_GAMEOVER:
			m_pUserAni[0]._Ani(m_iUserAni[0]);
			m_pUserAni[1]._Ani(m_iUserAni[1]);
			m_pUserAni[2]._Ani(m_iUserAni[2]);

			if (m_pStartBt.ProcButton(406, 255) == true) {

				m_iScore = 1871;

				MusicPlayer.getInstance().BgmStop();

				Reset();

				MainActivity.SendHandler(7, "");

				SetGameState(STATE_READY);
			}

			if (m_pRankBt.ProcButton(599, 255) == true) {
				MusicPlayer.getInstance().BgmStop();

				SetGameState(STATE_TITLE);

				MainActivity.SendHandler(5, "");
			}
			break;
		case STATE_READY:

			// The rectangle covers the whole 800x480 screen, so any touch starts play.
			if (KeyCommand.GetInstance().mouse_button(0, 0, 800, 480) == true) {
				Reset();

				m_bStartFlag = true;

				// The gauge is filled only here. Reset leaves it alone, so it drains across the
				// whole run, not per round.
				m_iTotalTime = 200;
				// Starts at -1 so that the first InitCombo increment lands on 0, the first band.
				m_iComboCount = -1;

				MusicPlayer.getInstance().BgmPlay(R.raw.bgm);

				MainActivity.SendHandler(8, "");

				SetGameState(STATE_GAME);
			}

			break;
		case STATE_GAMEOVER_READY:
			m_pUserAni[0]._Ani(m_iUserAni[0]);
			m_pUserAni[1]._Ani(m_iUserAni[1]);
			m_pUserAni[2]._Ani(m_iUserAni[2]);

			m_pNabangAni._Ani(0);

			// Waits 2500 ms, then raises the overlay 5 px per frame. Starting at 240, it passes
			// -200 after 89 frames, when the game-over screen takes over.
			if (m_iGamePhase == 0) {
				if (System.currentTimeMillis() - m_lGameDelay > 2500) {

					SoundManager.getInstance().PlaySound("umhahaha");

					m_iGamePhase = 1;
				}
			} else if (m_iGamePhase == 1) {
				m_iNabangY -= 5;
				if (m_iNabangY < -200)
					SetGameState(STATE_GAMEOVER);
			}
			break;
		}

		ProcWhite();

		ProcCombo();
	}

	/**
	 * Draws one frame of the current state over a black fill. The white flash is drawn last so it
	 * covers everything.
	 */
	void GameDraw() {

		Define.GetInstance().SetResize();

		Define.GetInstance().canvas.drawColor(Color.BLACK);

		switch (m_iGameState) {
		case STATE_RSCLOAD:
		case STATE_LOADING:
			PutText(400, 240, "Now Loading...", 40, true);
			break;
		case STATE_LOGO:
			Sprite.GetInstance().PutSprite(400, 240, R.drawable.logo,
					m_iLogoAlpha, false, true, false, true);
			break;
		case STATE_TITLE:

			Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pBG, 0, 0,
					255);

			m_pUserAni[0].PutSpriteZoom(150, m_iPY + 178, m_pUser[0], 255, 1);
			m_pUserAni[1].PutSpriteZoom(400, m_iPY + 153, m_pUser[1], 255, 1);
			m_pUserAni[2].PutSpriteZoom(650, m_iPY + 188, m_pUser[2], 255, 1);

			Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pTable, 0,
					318, 255);

			m_pStartBt.DrawButton(-1, -1);

			m_pRankBt.DrawButton(-1, -1);

			Sprite.GetInstance().PutSprite(400, 150, R.drawable.title, 255,
					false, true, false, true);

			PutTextBold(400, 22, "Judgment to them again !", 40, true);

			break;
		case STATE_GAME:

			DrawGame();

			DrawCombo();
			break;
		case STATE_GAMEOVER:

			Sprite.GetInstance().PutSprite(0, 0, R.drawable.gameover, 255);

			m_pStartBt.DrawButton(406, 255);
			m_pRankBt.DrawButton(599, 255);

			if (m_bNewFlag == true) {
				Sprite.GetInstance().PutSprite(327, 177, R.drawable.score_new,
						255);
			}

			// Both scores are stored with the 1871 offset, so it is removed only for display.
			Number.GetInstance().PutSmallNumber(569, 176, m_iBestScore - 1871,
					1.3f);
			Number.GetInstance().PutSmallNumber(569, 214, m_iScore - 1871, 1.3f);
			break;
		case STATE_READY:

			Sprite.GetInstance().PutSprite(400, 240, R.drawable.tap, 255, false,
					true, false, true);

			break;
		case STATE_GAMEOVER_READY:

			Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pBG, 0, 0,
					255);

			m_pUserAni[0].PutSpriteZoom(150, 178, m_pUser[0], 255, 1);
			m_pUserAni[1].PutSpriteZoom(400, 153, m_pUser[1], 255, 1);
			m_pUserAni[2].PutSpriteZoom(650, 188, m_pUser[2], 255, 1);

			Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pTable, 0,
					318, 255);

			m_pNabangAni.DrawSpr(400, m_iNabangY, 1, m_pNabangSpr, 255);

			if (m_iGamePhase == 0) {
				Sprite.GetInstance().PutSprite(400, 340,
						R.drawable.two_foots_landing, 255, false, true, false,
						true);
			}
			break;
		}

		DrawWhite();
	}

	/**
	 * Draws an outline. Four copies offset by one pixel go down with the dark-gray filter on
	 * GameValue's shared paint, and then the text itself goes down with the white filter.
	 */
	void PutText(float x, float y, String szText, int ifontsize, boolean bCenter) {

		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().DarkGrayFilter);

		Define.GetInstance().PutText((int) x + 1, (int) y, szText, ifontsize,
				Color.WHITE, bCenter);
		Define.GetInstance().PutText((int) x - 1, (int) y, szText, ifontsize,
				Color.WHITE, bCenter);
		Define.GetInstance().PutText((int) x, (int) y + 1, szText, ifontsize,
				Color.WHITE, bCenter);
		Define.GetInstance().PutText((int) x, (int) y - 1, szText, ifontsize,
				Color.WHITE, bCenter);

		// The white filter stays set on the shared paint after this method returns.
		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().WhiteFilter);

		Define.GetInstance().PutText((int) x, (int) y, szText, ifontsize,
				Color.WHITE, bCenter);
	}

	/**
	 * Draws the same one-pixel outline as PutText, but through Define.PutTextRear, which takes no
	 * centring flag.
	 */
	void PutTextRear(float x, float y, String szText, int ifontsize) {

		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().DarkGrayFilter);

		Define.GetInstance().PutTextRear((int) x + 1, (int) y, szText,
				ifontsize, Color.WHITE);
		Define.GetInstance().PutTextRear((int) x - 1, (int) y, szText,
				ifontsize, Color.WHITE);
		Define.GetInstance().PutTextRear((int) x, (int) y + 1, szText,
				ifontsize, Color.WHITE);
		Define.GetInstance().PutTextRear((int) x, (int) y - 1, szText,
				ifontsize, Color.WHITE);

		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().WhiteFilter);

		Define.GetInstance()
				.PutTextRear((int) x, (int) y, szText, ifontsize, Color.WHITE);
	}

	void SaveGame() {

	}

	void LoadGame() {

	}

	/**
	 * Runs one frame of a round. Phases are tested one after another, not with else, so a phase
	 * change made higher up takes effect in the same frame. The early returns stop the frame once
	 * the game is over.
	 */
	void ProcGame() {
		m_pUserAni[0]._Ani(m_iUserAni[0]);
		m_pUserAni[1]._Ani(m_iUserAni[1]);
		m_pUserAni[2]._Ani(m_iUserAni[2]);

		if (m_iGamePhase == -1) {

			m_iUserAni[0] = 0;
			m_iUserAni[1] = 0;
			m_iUserAni[2] = 0;

			// Characters stay on idle animation 0 until 1500 ms have passed since Reset. Clearing
			// m_bStartFlag here means get_ready shows only before the first round.
			if (System.currentTimeMillis() - m_lGameDelay >= 1500) {

				m_bStartFlag = false;

				m_lGameDelay = System.currentTimeMillis();

				m_iGamePhase = 0;
			}
		}

		if (m_iGamePhase == 0) {

			// Each board rises 10 px per frame from 399 and is held at 258, so the rise takes 15
			// frames.
			m_iScoreBoardY[0] -= 10;
			if (m_iScoreBoardY[0] < 258)
				m_iScoreBoardY[0] = 258;

			m_iScoreBoardY[1] -= 10;
			if (m_iScoreBoardY[1] < 258)
				m_iScoreBoardY[1] = 258;

			m_iScoreBoardY[2] -= 10;
			if (m_iScoreBoardY[2] < 258)
				m_iScoreBoardY[2] = 258;

			// Any touch during the rise ends the game at once and goes straight to STATE_GAMEOVER,
			// skipping the scene.
			if (KeyCommand.GetInstance().mouse_button_down(0, 0, 800, 480) == true) {

				InitWhite();

				InitGameOver();

				SetGameState(STATE_GAMEOVER);
			}

			if (m_iScoreBoardY[0] <= 258 && m_iScoreBoardY[1] <= 258
					&& m_iScoreBoardY[2] <= 258) {
				m_iScoreBoardY[0] = 258;
				m_iScoreBoardY[1] = 258;
				m_iScoreBoardY[2] = 258;

				m_iGamePhase = 1;

				m_fScoreBoardZoom = 1f;
				m_bScoreBoardFlag = false;
				m_bDownTimeFlag = true;
			}

		}

		// The boards shrink by 0.1 per frame until the zoom drops below 0, while DrawGame shows
		// their backs. They then grow back to 1 showing their fronts. Only after that are the
		// clock, overtime and taps handled.
		if (m_iGamePhase == 1) {

			if (m_bScoreBoardFlag == false) {
				m_fScoreBoardZoom -= 0.1f;
				if (m_fScoreBoardZoom < 0) {
					m_bScoreBoardFlag = true;
				}
			} else {
				m_fScoreBoardZoom += 0.1f;
				if (m_fScoreBoardZoom >= 1) {
					m_fScoreBoardZoom = 1;

					// On the first frame at full size, the clock starts at 1 : 60. Later frames
					// count it down.
					if (m_bDownTimeFlag == true) {
						m_bDownTimeFlag = false;
						m_iMaxTime = 1;
						m_iSecondTime = 60;
						m_lGameTimeDelay = System.currentTimeMillis();
					} else {

						if (m_iSecondTime > 0) {
							// One tick every 100 ms.
							if (System.currentTimeMillis() - m_lGameTimeDelay >= 100) {
								m_lGameTimeDelay = System.currentTimeMillis();
								// Each tick removes 2, so 60 lasts 30 ticks (3 s). The minute then
								// rolls over to 99, which steps 97, 95 and on down to 1 and then
								// -1 over 50 ticks (5 s), and the clamp leaves 0 : 0.
								m_iSecondTime -= 2;
								if (m_iSecondTime <= 0) {
									if (m_iMaxTime > 0)
										m_iSecondTime = 99;
									else
										m_iSecondTime = 0;
									m_iMaxTime--;
									if (m_iMaxTime < 0) {
										m_iMaxTime = 0;
										m_iSecondTime = 0;
									}
								}
							}
						} else {

							// With the clock at 0 the combo is lost. The gauge loses 2 after each
							// gap of more than 50 ms, so a full 200 lasts 100 steps.
							m_iComboCount = -1;

							if (System.currentTimeMillis()
									- m_lTotalTimeDelay > 50) {
								m_lTotalTimeDelay = System.currentTimeMillis();

								m_iTotalTime -= 2;
								if (m_iTotalTime <= 0) {
									m_iTotalTime = 0;

									InitWhite();

									InitGameOver();

									SetGameState(STATE_GAMEOVER_READY);
									return;
								}

							}

						}
					}

					// The three tap columns sit above the table drawn at y = 318. m_bBoardTouched
					// lets each board register only one tap per round, so m_iTouchCount never
					// passes 3.
					if (KeyCommand.GetInstance().mouse_button_down(30, 0, 270,
							318) == true && m_bBoardTouched[0] == false) {

						// Set before the order check, so a board can never register a second tap,
						// even on the frame that ends the game.
						m_bBoardTouched[0] = true;

						// Boards must be tapped in ascending order of their shown numbers.
						// m_iGradeOrder is the sorted copy and m_iTouchCount is how many boards have
						// been tapped so far. For example, scores {3, -2, 7} sort to {-2, 3, 7},
						// so the order must be board 1, then board 0, then board 2. Any other
						// order ends the game at once.
						if (m_iGradeOrder[m_iTouchCount] != m_iGameScore[0]) {
							InitWhite();

							InitGameOver();

							SetGameState(STATE_GAMEOVER_READY);
							return;
						}

						m_iTouchCount++;

						// Switches this character from idle 0 to a randomly chosen hit animation.
						m_iUserAni[0] = GameValue.GetInstance().GetRandom(9) + 1;
						m_iSelectBoard = 0;

						m_iGX[0] = GameValue.GetInstance().GetRandom(15)
								- GameValue.GetInstance().GetRandom(15);

						m_lGameDelay = System.currentTimeMillis();

						InitWhite();

						String[] szText = { "damage1", "damage2", "damage3",
								"damage4" };
						SoundManager.getInstance().PlaySound(
								szText[GameValue.GetInstance().GetRandom(3)]);
					}

					if (KeyCommand.GetInstance().mouse_button_down(280, 0, 520,
							318) == true && m_bBoardTouched[1] == false) {

						m_bBoardTouched[1] = true;

						if (m_iGradeOrder[m_iTouchCount] != m_iGameScore[1]) {
							InitWhite();

							InitGameOver();

							SetGameState(STATE_GAMEOVER_READY);
							return;
						}

						m_iTouchCount++;

						m_iUserAni[1] = GameValue.GetInstance().GetRandom(9) + 1;
						m_iSelectBoard = 1;

						m_iGX[1] = GameValue.GetInstance().GetRandom(15)
								- GameValue.GetInstance().GetRandom(15);

						m_lGameDelay = System.currentTimeMillis();

						InitWhite();

						String[] szText = { "damage1", "damage2", "damage3",
								"damage4" };
						SoundManager.getInstance().PlaySound(
								szText[GameValue.GetInstance().GetRandom(3)]);

					}

					if (KeyCommand.GetInstance().mouse_button_down(530, 0, 770,
							318) == true && m_bBoardTouched[2] == false) {

						m_bBoardTouched[2] = true;

						if (m_iGradeOrder[m_iTouchCount] != m_iGameScore[2]) {
							InitWhite();

							InitGameOver();

							SetGameState(STATE_GAMEOVER_READY);
							return;
						}

						m_iTouchCount++;

						m_iUserAni[2] = GameValue.GetInstance().GetRandom(9) + 1;
						m_iSelectBoard = 2;

						m_iGX[2] = GameValue.GetInstance().GetRandom(15)
								- GameValue.GetInstance().GetRandom(15);

						m_lGameDelay = System.currentTimeMillis();

						InitWhite();

						String[] szText = { "damage1", "damage2", "damage3",
								"damage4" };
						SoundManager.getInstance().PlaySound(
								szText[GameValue.GetInstance().GetRandom(3)]);
					}

					// The round clears once every board is tapped and every character's pop has
					// peaked and settled back to zoom 1. The last tap therefore needs about 18
					// more frames before this passes.
					if (m_bBoardTouched[0] == true && m_bBoardTouched[1] == true
							&& m_bBoardTouched[2] == true && m_fZoom[0] <= 1f
							&& m_fZoom[1] <= 1f && m_fZoom[2] <= 1f
							&& m_bZoomFlag[0] == true && m_bZoomFlag[1] == true
							&& m_bZoomFlag[2] == true) {
						m_fZoom[0] = 1f;
						m_fZoom[1] = 1f;
						m_fZoom[2] = 1f;

						// Combo points come only while the clock is still running. A round cleared
						// in overtime earns just the 1 below.
						if (m_iSecondTime > 0) {
							InitCombo();
						}

						m_iScore++;

						m_bGetCoinFlag = true;

						m_iGamePhase = 2;
						m_lGameDelay = System.currentTimeMillis();
					}

					// Tapped boards spin 10 degrees, drift by m_iGX and climb 9 px per frame, and
					// the tapped character pops from zoom 1 past 1.8 and back.
					for (int ii = 0; ii < 3; ii++) {
						if (m_bBoardTouched[ii] == true) {
							m_iBoardAngle[ii] += 10;
							m_iScoreBoardX[ii] += m_iGX[ii];

							m_iScoreBoardY[ii] -= 9;

							if (m_bZoomFlag[ii] == false) {
								m_fZoom[ii] += 0.1f;
								if (m_fZoom[ii] > 1.8f)
									m_bZoomFlag[ii] = true;
							} else {
								m_fZoom[ii] -= 0.1f;
								if (m_fZoom[ii] < 1f)
									m_fZoom[ii] = 1f;
							}
						}
					}
				}
			}
		}

		// Plays the coin sound once, after 500 ms. After 2000 ms it calls Reset, which starts the
		// next round at phase -1.
		if (m_iGamePhase == 2) {

			if (System.currentTimeMillis() - m_lGameDelay > 500) {
				if (m_bGetCoinFlag == true) {
					m_bGetCoinFlag = false;

					SoundManager.getInstance().PlaySound("coin");
				}
			}

			if (System.currentTimeMillis() - m_lGameDelay > 2000) {

				Reset();

			}

		}

	}

	/**
	 * Draws the background, the characters (bobbing only while untapped), the boards for the
	 * current phase, the gauge, the table, the score and the clock.
	 */
	void DrawGame() {

		Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pBG, 0, 0, 255);

		if (m_bBoardTouched[0] == false) {
			m_pUserAni[0].PutSpriteZoom(150, m_iPY + 178, m_pUser[0], 255,
					m_fZoom[0]);
		} else if (m_bBoardTouched[0] == true)
			m_pUserAni[0]
					.PutSpriteZoom(150, 178, m_pUser[0], 255, m_fZoom[0]);

		if (m_bBoardTouched[1] == false) {
			m_pUserAni[1].PutSpriteZoom(400, m_iPY + 153, m_pUser[1], 255,
					m_fZoom[1]);
		} else if (m_bBoardTouched[1] == true)
			m_pUserAni[1]
					.PutSpriteZoom(400, 153, m_pUser[1], 255, m_fZoom[1]);

		if (m_bBoardTouched[2] == false) {
			m_pUserAni[2].PutSpriteZoom(650, m_iPY + 188, m_pUser[2], 255,
					m_fZoom[2]);
		} else if (m_bBoardTouched[2] == true)
			m_pUserAni[2]
					.PutSpriteZoom(650, 188, m_pUser[2], 255, m_fZoom[2]);

		if (m_iGamePhase == -1) {

			if (m_bStartFlag == true) {
				Sprite.GetInstance().PutSpriteFlash(400, 240,
						R.drawable.get_ready, 255, false, true, false, true);
			}
		}

		if (m_iGamePhase == 0) {

			Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[0],
					m_iScoreBoardY[0], R.drawable.score_back, 255,
					m_fScoreBoardZoom, 1f, 0f);
			Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[1],
					m_iScoreBoardY[1], R.drawable.score_back, 255,
					m_fScoreBoardZoom, 1f, 0f);
			Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[2],
					m_iScoreBoardY[2], R.drawable.score_back, 255,
					m_fScoreBoardZoom, 1f, 0f);
		}

		if (m_iGamePhase == 1) {
			// Backs are drawn while shrinking and fronts while growing, which gives the flip. Only
			// the fronts use the spin angles.
			if (m_bScoreBoardFlag == false) {

				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[0],
						m_iScoreBoardY[0], R.drawable.score_back, 255,
						m_fScoreBoardZoom, 1f, 0f);
				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[1],
						m_iScoreBoardY[1], R.drawable.score_back, 255,
						m_fScoreBoardZoom, 1f, 0f);
				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[2],
						m_iScoreBoardY[2], R.drawable.score_back, 255,
						m_fScoreBoardZoom, 1f, 0f);

			} else {
				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[0],
						m_iScoreBoardY[0], R.drawable.score_front, 255,
						m_fScoreBoardZoom, 1f, m_iBoardAngle[0]);
				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[1],
						m_iScoreBoardY[1], R.drawable.score_front, 255,
						m_fScoreBoardZoom, 1f, m_iBoardAngle[1]);
				Sprite.GetInstance().PutSpriteZoomRotate(m_iScoreBoardX[2],
						m_iScoreBoardY[2], R.drawable.score_front, 255,
						m_fScoreBoardZoom, 1f, m_iBoardAngle[2]);

				// Numbers appear only at full size and only on boards not yet tapped. m_iColorType
				// picks black or red text, and the tap check ignores it.
				if (m_fScoreBoardZoom >= 1) {

					if (m_bBoardTouched[0] == false) {
						if (m_iColorType == 0) {
							PutTextBold(m_iScoreBoardX[0], m_iScoreBoardY[0]
									- 30, "" + m_iGameScore[0],
									m_iScoreFontSize[0], true);
						} else {
							PutTextBoldRed(m_iScoreBoardX[0], m_iScoreBoardY[0]
									- 30, "" + m_iGameScore[0],
									m_iScoreFontSize[0], true);
						}
					}

					if (m_bBoardTouched[1] == false) {
						if (m_iColorType == 0) {
							PutTextBold(m_iScoreBoardX[1], m_iScoreBoardY[1]
									- 30, "" + m_iGameScore[1],
									m_iScoreFontSize[1], true);
						} else {
							PutTextBoldRed(m_iScoreBoardX[1], m_iScoreBoardY[1]
									- 30, "" + m_iGameScore[1],
									m_iScoreFontSize[1], true);
						}
					}

					if (m_bBoardTouched[2] == false) {
						if (m_iColorType == 0) {
							PutTextBold(m_iScoreBoardX[2], m_iScoreBoardY[2]
									- 30, "" + m_iGameScore[2],
									m_iScoreFontSize[2], true);
						} else {
							PutTextBoldRed(m_iScoreBoardX[2], m_iScoreBoardY[2]
									- 30, "" + m_iGameScore[2],
									m_iScoreFontSize[2], true);
						}
					}

				}

			}
		}

		// The gauge bitmap's drawn length follows m_iTotalTime, and the gauge frame is drawn over
		// it.
		Sprite.GetInstance().PutBitmapLength(575, 12,
				Rsc.GetInstance().m_pGage, m_iTotalTime);

		Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pGageBg, 535, 2,
				255);

		Sprite.GetInstance().PutSpriteRect(Rsc.GetInstance().m_pTable, 0, 318,
				255);

		Number.GetInstance().PutBigNumber(118, 3, m_iScore - 1871, 1f, false);

		if (m_iGamePhase == 1 && m_fScoreBoardZoom >= 1) {

			// The clock turns red once its minute digit reaches 0.
			if (m_iMaxTime <= 0) {
				PutTextBoldRed(400, 20, m_iMaxTime + " : " + m_iSecondTime,
						30, true);
			} else {
				PutTextBold(400, 20, m_iMaxTime + " : " + m_iSecondTime, 30,
						true);
			}
		}

	}

	/**
	 * Insertion sort into a new array, leaving the input untouched. An input shorter than 2 is
	 * returned as is. For example, {3, -2, 7} becomes {3}, then -2 shifts 3 up to give {-2, 3},
	 * then 7 stays at the end, giving {-2, 3, 7}.
	 */
	public int[] GetSort(int[] listUnsorted) {
		if (listUnsorted.length < 2) {
			return listUnsorted;
		}
		int[] listSorted = new int[listUnsorted.length];

		int posItemLast = 0;
		listSorted[posItemLast] = listUnsorted[posItemLast];

		// Go through all the items in the unsorted list
		for (int iUnsorted = 1; iUnsorted < listUnsorted.length; iUnsorted++) {

			int newItemToSort = listUnsorted[iUnsorted];

			// Shift all items that are greater one position up in the sorted
			// list
			int iSorted = 0;
			// The bound test comes before the comparison, so listSorted[-1] is never read when the
			// new item is the smallest so far.
			for (iSorted = posItemLast; (iSorted != -1)
					&& (newItemToSort < listSorted[iSorted]); iSorted--) {
				listSorted[iSorted + 1] = listSorted[iSorted];
			}

			listSorted[iSorted + 1] = newItemToSort;

			posItemLast++;

		}

		return listSorted;
	}

	/**
	 * Draws bold black text after setting the dark-gray filter on the shared paint. It draws no
	 * outline, unlike PutText.
	 */
	void PutTextBold(float x, float y, String szText, int ifontsize,
			boolean bCenter) {
		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().DarkGrayFilter);

		Define.GetInstance().PutTextBold((int) x, (int) y, szText, ifontsize,
				Color.BLACK, bCenter);
	}

	/**
	 * Same as PutTextBold, but with the red filter and red text. The clock and red-type board
	 * numbers use it.
	 */
	void PutTextBoldRed(float x, float y, String szText, int ifontsize,
			boolean bCenter) {
		GameValue.GetInstance().paint
				.setColorFilter(GameValue.GetInstance().RedFilter);

		Define.GetInstance().PutTextBold((int) x, (int) y, szText, ifontsize,
				Color.RED, bCenter);
	}

}
