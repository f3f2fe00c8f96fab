/*
 * Decodes the background, table and gauge bitmaps once from drawables and recycles them on
 * release.
 */
package com.velvavan.steamingsochi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Rsc {

	private static Rsc m_Instance = new Rsc();

	public static Rsc GetInstance() {
		return m_Instance;
	}

	Bitmap m_pBG;
	Bitmap m_pTable;
	Bitmap m_pGage;
	Bitmap m_pGageBg;

	// 시작할 때 한 번 읽는다
	void Load() {
		Resources res = GameView.mContext.getResources();
		m_pBG = BitmapFactory.decodeResource(res, R.drawable.bg);
		m_pTable = BitmapFactory.decodeResource(res, R.drawable.table);
		m_pGage = BitmapFactory.decodeResource(res, R.drawable.gage);
		m_pGageBg = BitmapFactory.decodeResource(res, R.drawable.gage_bg);
	}

	void Release() {
		// Load must have run first, because every field is dereferenced; after this the bitmaps
		// can't be drawn.
		m_pBG.recycle();
		m_pTable.recycle();
		m_pGage.recycle();
		m_pGageBg.recycle();
	}
}
