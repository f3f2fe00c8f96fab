/*
 * Shared game state: the text paint and tint filters, a random source, the button delay clock and
 * the touch state of two pointers. The touch thread writes positions and down/up edges, the game
 * thread calls NextFrame once per frame to publish the edges, and Player reads and consumes them.
 */
package com.velvavan.steamingsochi;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.util.Random;

public class GameValue {

	private static GameValue m_Instance = new GameValue();

	public static GameValue GetInstance() {
		return m_Instance;
	}

	// 글자용 공용 페인트. 호출하는 쪽이 색 필터를 정한다
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * SRC_IN keeps each pixel's alpha and replaces its color, so these tint glyphs dark gray,
	 * white or red.
	 */
	ColorFilter DarkGrayFilter = new PorterDuffColorFilter(Color.DKGRAY,
			PorterDuff.Mode.SRC_IN);
	ColorFilter WhiteFilter = new PorterDuffColorFilter(Color.WHITE,
			PorterDuff.Mode.SRC_IN);
	ColorFilter RedFilter = new PorterDuffColorFilter(Color.RED,
			PorterDuff.Mode.SRC_IN);

	Random m_Random = new Random();

	// 버튼 입력 지연시간 (ms)
	static final int BUTTON_DELAY = 300;
	long m_lButtonDelay;

	// 포인터 0, 1번의 위치와 눌림 상태
	float[] m_fMouseX = new float[2];
	float[] m_fMouseY = new float[2];
	boolean[] m_bMouseButtonDown = new boolean[2];
	// 터치 스레드가 기록한 누름/뗌. NextFrame이 한 프레임 동안 m_bPress, m_bRelease로 보여준다
	boolean[] m_bNewPress = new boolean[2];
	boolean[] m_bNewRelease = new boolean[2];
	boolean[] m_bPress = new boolean[2];
	boolean[] m_bRelease = new boolean[2];

	void SetMouseX(int id, float x) {
		m_fMouseX[id] = x;
	}

	void SetMouseY(int id, float y) {
		m_fMouseY[id] = y;
	}

	synchronized void SetMouseButtonDown(int id, boolean bDown) {
		// Only an up-to-down change counts, so repeated down reports for a held finger don't press
		// again.
		if (bDown && !m_bMouseButtonDown[id])
			m_bNewPress[id] = true;
		m_bMouseButtonDown[id] = bDown;
	}

	synchronized void SetMouseButtonUp(int id, boolean bUp) {
		m_bNewRelease[id] = bUp;
	}

	synchronized void NextFrame() {
		// Each edge is visible until the next call, and two presses between frames merge into one.
		for (int i = 0; i < 2; i++) {
			m_bPress[i] = m_bNewPress[i];
			m_bRelease[i] = m_bNewRelease[i];
			m_bNewPress[i] = false;
			m_bNewRelease[i] = false;
		}
	}

	boolean IsButtonDelay() {
		// m_lButtonDelay starts at 0, so this holds until the first ClearButtonDelay and again 300
		// ms after each one.
		return System.currentTimeMillis() - m_lButtonDelay > BUTTON_DELAY;
	}

	void ClearButtonDelay() {
		m_lButtonDelay = System.currentTimeMillis();
	}

	// 0부터 n까지
	int GetRandom(int n) {
		// n must be 0 or more because nextInt rejects a bound of 0 or less; GetRandom(2) gives 0,
		// 1 or 2.
		return m_Random.nextInt(n + 1);
	}
}
