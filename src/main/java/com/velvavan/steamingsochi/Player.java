/*
 * Hit-tests the two pointers in GameValue against inclusive boxes: CheckButton reads the held
 * state, while CheckButtonDown and CheckButtonUp take this frame's edges.
 */
package com.velvavan.steamingsochi;

public class Player {

	private static Player m_Instance = new Player();

	public static Player getInstance() {
		return m_Instance;
	}

	boolean IsIn(int id, int x1, int y1, int x2, int y2) {
		GameValue gv = GameValue.GetInstance();
		return gv.m_fMouseX[id] >= x1 && gv.m_fMouseX[id] <= x2
				&& gv.m_fMouseY[id] >= y1 && gv.m_fMouseY[id] <= y2;
	}

	// 포인터가 상자 안에서 눌려 있는 동안
	boolean CheckButton(int id, int x1, int y1, int x2, int y2) {
		return GameValue.GetInstance().m_bMouseButtonDown[id]
				&& IsIn(id, x1, y1, x2, y2);
	}

	// 상자 안에서 막 눌렸다. 한 번만 인정한다
	boolean CheckButtonDown(int id, int x1, int y1, int x2, int y2) {
		return Take(GameValue.GetInstance().m_bPress, id, x1, y1, x2, y2);
	}

	// 상자 안에서 떼었다 (클릭 완료). 한 번만 인정한다
	boolean CheckButtonUp(int id, int x1, int y1, int x2, int y2) {
		return Take(GameValue.GetInstance().m_bRelease, id, x1, y1, x2, y2);
	}

	// 이번 프레임의 누름/뗌이 상자 안이면 써 버린다
	boolean Take(boolean[] bEvent, int id, int x1, int y1, int x2, int y2) {
		// An edge outside the box stays set, so another box tested in the same frame can still
		// take it.
		if (bEvent[id] && IsIn(id, x1, y1, x2, y2)) {
			bEvent[id] = false;
			return true;
		}
		return false;
	}
}
