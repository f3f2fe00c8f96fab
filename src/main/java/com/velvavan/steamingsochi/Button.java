/*
 * Draws an image button from two sprite ids and reports clicks on it through Player's per-frame
 * touch state for pointers 0 and 1; the hit box is the size of the up image.
 */
package com.velvavan.steamingsochi;

import android.graphics.Bitmap;

public class Button {

	int m_iUpId, m_iDownId;
	int m_iX, m_iY;

	Button(int idUp, int idDown, int x, int y) {
		m_iUpId = idUp;
		m_iDownId = idDown;
		m_iX = x;
		m_iY = y;
	}

	// 버튼 위에서 클릭이 끝났을 때 true
	boolean ProcButton(int x, int y) {
		// Pointer 0 is tried first, and a match consumes its release, so a button checked later in
		// the same frame at that spot sees no click.
		int[] r = GetRect(x, y);
		return Player.getInstance().CheckButtonUp(0, r[0], r[1], r[2], r[3])
				|| Player.getInstance().CheckButtonUp(1, r[0], r[1], r[2], r[3]);
	}

	// 누르고 있는 동안은 눌린 그림
	void DrawButton(int x, int y) {
		int[] r = GetRect(x, y);
		boolean bDown = Player.getInstance().CheckButton(0, r[0], r[1], r[2], r[3])
				|| Player.getInstance().CheckButton(1, r[0], r[1], r[2], r[3]);
		Sprite.GetInstance().PutSprite(r[0], r[1], bDown ? m_iDownId : m_iUpId, 255);
	}

	// x, y가 -1이면 만들 때의 위치. 상자는 왼쪽 위 x, y부터 그림 크기만큼
	int[] GetRect(int x, int y) {
		if (x == -1 && y == -1) {
			x = m_iX;
			y = m_iY;
		}
		Bitmap bmp = Sprite.GetInstance().GetBitmap(m_iUpId);
		return new int[] { x, y, x + bmp.getWidth(), y + bmp.getHeight() };
	}
}
