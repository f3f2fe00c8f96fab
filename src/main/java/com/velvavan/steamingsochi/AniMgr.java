/*
 * Loads one character's animations from an asset file into frame tables and steps through them one
 * game frame at a time. AniLoad fills m_iSpr and m_iDelay, _Ani moves m_iAni, m_iFrame and
 * m_iCount on each call, and PutSpriteZoom draws the current picture, turning its number into a
 * resource id through SprMgr.
 */
package com.velvavan.steamingsochi;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets의 .ani 파일 (리틀 엔디언, Parse로 읽는다):
 * string 이름 (short 길이 + 바이트), int 애니메이션 수,
 * 애니메이션마다 short 프레임 수, 프레임마다 short 그림 번호와 short 유지 프레임 수.
 * 0번은 서 있기, 1번부터 맞는 동작이다.
 */
public class AniMgr {

	// [애니메이션][프레임] 그림 번호와 유지 프레임 수
	short[][] m_iSpr;
	short[][] m_iDelay;

	int m_iAni;
	int m_iFrame;
	int m_iCount;

	void AniLoad(String szFile) {
		byte[] data;
		try {
			InputStream is = GameView.mContext.getAssets().open(szFile);
			data = new byte[is.available()];
			is.read(data);
			is.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		Parse p = Parse.GetInstance();
		// 이름은 건너뛴다
		int idx = 2 + p.GetShort(data, 0);
		// For a 5-byte name, the length short and the name end at offset 7, where the animation
		// count is read.
		int iAniCount = p.GetInteger(data, idx);
		idx += 4;
		m_iSpr = new short[iAniCount][];
		m_iDelay = new short[iAniCount][];
		for (int i = 0; i < iAniCount; i++) {
			int iFrameCount = p.GetShort(data, idx);
			idx += 2;
			m_iSpr[i] = new short[iFrameCount];
			m_iDelay[i] = new short[iFrameCount];
			for (int j = 0; j < iFrameCount; j++) {
				m_iSpr[i][j] = p.GetShort(data, idx);
				m_iDelay[i][j] = p.GetShort(data, idx + 2);
				idx += 4;
			}
		}
	}

	// 애니메이션을 한 프레임 진행한다. 다른 애니메이션으로 바뀌면 처음부터, 끝나면 다시 처음부터
	void _Ani(int iAni) {
		// Switching animations restarts at frame 0 and does not advance on this call.
		if (m_iAni != iAni) {
			m_iAni = iAni;
			m_iFrame = 0;
			m_iCount = 0;
			return;
		}
		// With a delay of 3, each picture stays for three calls; after the last frame the modulo
		// wraps back to frame 0.
		if (++m_iCount >= m_iDelay[m_iAni][m_iFrame]) {
			m_iCount = 0;
			m_iFrame = (m_iFrame + 1) % m_iSpr[m_iAni].length;
		}
	}

	// 지금 프레임의 그림을 (x, y) 중심으로 그린다
	void PutSpriteZoom(int x, int y, SprMgr spr, int alpha, float fZoom) {
		Sprite.GetInstance().PutSpriteZoom(x, y,
				spr.GetSprId(m_iSpr[m_iAni][m_iFrame]), 1, alpha, fZoom);
	}

	void DrawSpr(int x, int y, int iZoom, SprMgr spr, int alpha) {
		PutSpriteZoom(x, y, spr, alpha, iZoom);
	}
}
