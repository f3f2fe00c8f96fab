/*
 * Holds the canvas of the current draw and the real screen size, and converts between the 800x480
 * game space and screen pixels. GameView sets canvas before each GameDraw, SetResize scales it so
 * all drawing uses game coordinates, and the text helpers all go through DrawText with the shared
 * paint.
 */
package com.velvavan.steamingsochi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * 게임은 800x480 좌표로 그리고, 화면 크기에 맞게 늘려서 보여준다.
 */
public class Define {

	private static Define m_Instance = new Define();

	public static Define GetInstance() {
		return m_Instance;
	}

	Canvas canvas;

	// SetScreen 전에는 800x480으로 본다
	int m_iScreenWidth = 800;
	int m_iScreenHeight = 480;

	void SetScreen() {
		DisplayMetrics dm = GameView.mContext.getResources().getDisplayMetrics();
		m_iScreenWidth = dm.widthPixels;
		m_iScreenHeight = dm.heightPixels;
	}

	// 화면 1픽셀이 게임 좌표로 몇인지
	float GetWidth() {
		return 800f / m_iScreenWidth;
	}

	float GetHeight() {
		return 480f / m_iScreenHeight;
	}

	/**
	 * On a 1600x960 screen this scales by 2, the inverse of GetWidth's 0.5.
	 */
	void SetResize() {
		canvas.scale(m_iScreenWidth / 800f, m_iScreenHeight / 480f);
	}

	void PutText(int x, int y, String szText, int ifontsize, int iColor,
			boolean bCenter) {
		DrawText(x, y, szText, ifontsize, iColor,
				bCenter ? Paint.Align.CENTER : Paint.Align.LEFT, false);
	}

	void PutTextBold(int x, int y, String szText, int ifontsize, int iColor,
			boolean bCenter) {
		DrawText(x, y, szText, ifontsize, iColor,
				bCenter ? Paint.Align.CENTER : Paint.Align.LEFT, true);
	}

	// x에서 끝나는 글자
	void PutTextRear(int x, int y, String szText, int ifontsize, int iColor) {
		DrawText(x, y, szText, ifontsize, iColor, Paint.Align.RIGHT, false);
	}

	// y는 글자의 세로 중심이다
	void DrawText(int x, int y, String szText, int ifontsize, int iColor,
			Paint.Align align, boolean bBold) {
		Paint paint = GameValue.GetInstance().paint;
		paint.setTextSize(ifontsize);
		paint.setColor(iColor);
		paint.setTextAlign(align);
		paint.setFakeBoldText(bBold);
		// ascent is negative: with ascent -20 and descent 5 the baseline sits 7.5 below y, which
		// centers the glyphs on y.
		canvas.drawText(szText, x, y - (paint.ascent() + paint.descent()) / 2,
				paint);
	}
}
