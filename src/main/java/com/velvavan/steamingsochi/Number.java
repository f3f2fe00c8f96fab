/*
 * Draws a non-negative integer as a row of digit images on Define's shared canvas, one drawable
 * per decimal digit. The big style uses 26x35 cells and can center on x; the small style uses
 * 14x14 cells from x to the right. Each digit saves the canvas, scales about (x, y), draws and
 * restores, so the zoom never builds up between digits.
 */
package com.velvavan.steamingsochi;

import android.graphics.drawable.Drawable;

public class Number {
	
	private static Number m_Instance = new Number();
	
	public static Number GetInstance() {
		return m_Instance;
	}
	
	/**
	 * inum must not be negative: the "-" character would reach Integer.parseInt and throw
	 * NumberFormatException.
	 */
	void PutBigNumber(int x, int y, int inum, float fZoom, boolean bCenter) {
		String chScore;
		chScore = Integer.toString(inum);

		byte[] bytes = chScore.getBytes();
		
		int[] iNumSpr = { R.drawable.big_num_0,
				R.drawable.big_num_1,
				R.drawable.big_num_2,
				R.drawable.big_num_3,
				R.drawable.big_num_4,
				R.drawable.big_num_5,
				R.drawable.big_num_6,
				R.drawable.big_num_7,
				R.drawable.big_num_8, 
				R.drawable.big_num_9,};
		
		
		float fWidth = 26.0F; // 그림크기
		float fHeight = 35.0F; // 그림크기
		
		int iLength = 0;
		
		
		if (bCenter) {  // 중심에서
			// Half the row width, in integer steps: for 123, 3*26 = 78 and 78/2 = 39, so the row
			// runs from x-39 to x+39.
			iLength = chScore.length() * (int) fWidth / 2;
		}
		
		for (int i=0; i<chScore.length(); ++i) {
			// Digits are single-byte ASCII, so byte i is the character at position i.
			String digit = new String(bytes, i, 1);
			Drawable img = GameView.mContext.getResources().getDrawable(iNumSpr[Integer.parseInt(digit)]);
    		img.setBounds((int) (x + fWidth * i - iLength), 
					y, 
					(int) (x + fWidth * i + fWidth - iLength), 
					(int) (y + fHeight));
    		
    		int isave = Define.GetInstance().canvas.save();    
    		// Zoom pivots on (x, y), so iLength and the digit spacing are scaled along with the
    		// images.
    		Define.GetInstance().canvas.scale(fZoom, fZoom, x, y);
			img.draw(Define.GetInstance().canvas);
			Define.GetInstance().canvas.restoreToCount(isave);
		}
	}
	
	void PutSmallNumber(int x, int y, int inum, float fZoom) {
		String chScore;
		chScore = Integer.toString(inum);

		byte[] bytes = chScore.getBytes();
		
		int[] iNumSpr = { R.drawable.small_num_0,
				R.drawable.small_num_1,
				R.drawable.small_num_2,
				R.drawable.small_num_3,
				R.drawable.small_num_4,
				R.drawable.small_num_5,
				R.drawable.small_num_6,
				R.drawable.small_num_7,
				R.drawable.small_num_8, 
				R.drawable.small_num_9,};
		
		
		float fWidth = 14.0F; // 그림크기
		float fHeight = 14.0F; // 그림크기
		
		// Same digit-by-digit drawing as the big style, with no centering option.
		for (int i=0; i<chScore.length(); ++i) {
			String digit = new String(bytes, i, 1);
			Drawable img = GameView.mContext.getResources().getDrawable(iNumSpr[Integer.parseInt(digit)]);
    		img.setBounds((int) (x + fWidth * i),
					y, 
					(int) (x + fWidth * i + fWidth),
					(int) (y + fHeight));
    		
    		int isave = Define.GetInstance().canvas.save();    
    		Define.GetInstance().canvas.scale(fZoom, fZoom, x, y);
			img.draw(Define.GetInstance().canvas);
			Define.GetInstance().canvas.restoreToCount(isave);
		}
	}
	
}
