/*
 * Turns a character's picture number into a drawable id by adding it to the first id.
 */
package com.velvavan.steamingsochi;

/**
 * 캐릭터 한 명의 그림들. n번 그림은 첫 그림 id 다음 n번째 drawable이다 (alla_0, alla_1, ...).
 */
public class SprMgr {

	int m_iFirstId;

	void InitSprIndex(int id) {
		m_iFirstId = id;
	}

	int GetSprId(int iSpr) {
		return m_iFirstId + iSpr;
	}
}
