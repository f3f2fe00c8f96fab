/*
 * Caches decoded bitmaps by resource id and draws them on Define's canvas through one reused
 * matrix and paint. Every positioning helper turns its anchor into a center and calls Draw, except
 * PutBitmapLength, which crops instead of transforming. The matrix and paint are shared, so calls
 * must not overlap.
 */
package com.velvavan.steamingsochi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * drawable을 리소스 id로 그린다. 글자용 공용 페인트의 색 필터가 남아 있으므로 자기 페인트를 쓴다.
 */
public class Sprite {

	private static Sprite m_Instance = new Sprite();

	public static Sprite GetInstance() {
		return m_Instance;
	}

	Paint m_Paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Matrix m_Matrix = new Matrix();
	HashMap<Integer, Bitmap> m_Bitmap = new HashMap<Integer, Bitmap>();

	// 처음 쓸 때 한 번 읽어 둔다
	Bitmap GetBitmap(int id) {
		Bitmap bmp = m_Bitmap.get(id);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(GameView.mContext.getResources(), id);
			m_Bitmap.put(id, bmp);
		}
		return bmp;
	}

	// (x, y)를 중심으로 확대, 회전해서 그린다
	void Draw(Bitmap bmp, float x, float y, int alpha, float fZoomX,
			float fZoomY, float fAngle) {
		// Centering at the origin first makes the scale, a negative flip and the rotation all
		// pivot on the bitmap's middle before the bitmap moves to (x, y).
		m_Matrix.setTranslate(-bmp.getWidth() / 2f, -bmp.getHeight() / 2f);
		m_Matrix.postScale(fZoomX, fZoomY);
		m_Matrix.postRotate(fAngle);
		m_Matrix.postTranslate(x, y);
		m_Paint.setAlpha(alpha);
		Define.GetInstance().canvas.drawBitmap(bmp, m_Matrix, m_Paint);
	}

	// 왼쪽 위 기준
	void PutSprite(int x, int y, int id, int alpha) {
		PutSpriteRect(GetBitmap(id), x, y, alpha);
	}

	void PutSprite(int x, int y, int id, int alpha, boolean bFlipX,
			boolean bCenterX, boolean bFlipY, boolean bCenterY) {
		Bitmap bmp = GetBitmap(id);
		// Without centering, x is the left edge: a 100-wide bitmap at x 10 is centered at 60.
		Draw(bmp, bCenterX ? x : x + bmp.getWidth() / 2f,
				bCenterY ? y : y + bmp.getHeight() / 2f, alpha,
				bFlipX ? -1 : 1, bFlipY ? -1 : 1, 0);
	}

	// 깜빡이며 그린다 (0.25초마다)
	void PutSpriteFlash(int x, int y, int id, int alpha, boolean bFlipX,
			boolean bCenterX, boolean bFlipY, boolean bCenterY) {
		// The clock counted in 250 ms steps alternates between even and odd, so the sprite shows
		// for 250 ms and hides for 250 ms.
		if (System.currentTimeMillis() / 250 % 2 == 0)
			PutSprite(x, y, id, alpha, bFlipX, bCenterX, bFlipY, bCenterY);
	}

	// 중심 기준. iDir이 -1이면 좌우를 뒤집는다
	void PutSpriteZoom(int x, int y, int id, int iDir, int alpha, float fZoom) {
		Draw(GetBitmap(id), x, y, alpha, fZoom * iDir, fZoom, 0);
	}

	void PutSpriteZoomRotate(int x, int y, int id, int alpha, float fZoomX,
			float fZoomY, float fAngle) {
		Draw(GetBitmap(id), x, y, alpha, fZoomX, fZoomY, fAngle);
	}

	// 800x480 화면 전체에 늘려서
	void PutScreenSize(int x, int y, int id, int alpha) {
		Bitmap bmp = GetBitmap(id);
		// A 400x240 bitmap gets a scale of 2 on both axes and is centered at (x+400, y+240).
		Draw(bmp, x + 400, y + 240, alpha, 800f / bmp.getWidth(),
				480f / bmp.getHeight(), 0);
	}

	void PutSpriteRect(Bitmap bmp, int x, int y, int alpha) {
		Draw(bmp, x + bmp.getWidth() / 2f, y + bmp.getHeight() / 2f, alpha, 1,
				1, 0);
	}

	// 왼쪽부터 length 픽셀만 그린다 (시간 게이지)
	void PutBitmapLength(int x, int y, Bitmap bmp, int length) {
		// Draw leaves its last alpha on the paint, so it is reset here; source and target have the
		// same length, so a length of 100 on a 300-wide gauge draws its left third unstretched.
		m_Paint.setAlpha(255);
		Define.GetInstance().canvas.drawBitmap(bmp,
				new Rect(0, 0, length, bmp.getHeight()),
				new Rect(x, y, x + length, y + bmp.getHeight()), m_Paint);
	}
}
