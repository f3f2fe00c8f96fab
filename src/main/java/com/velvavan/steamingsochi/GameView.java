/*
 * Owns the game thread: attaching to a window starts it, and detaching stops and joins it before
 * GameMain is released. The tick in run and onDraw both lock the GameMain instance, so a frame's
 * update and its drawing never interleave.
 */
package com.velvavan.steamingsochi;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * activity_main의 게임 화면. 스레드가 초당 GameMain.m_iGameSpeed 번 GameProc을 돌리고,
 * 그릴 때마다 onDraw에서 GameDraw가 Define.canvas에 그린다.
 */
public class GameView extends View implements Runnable {

	static Context mContext;

	Thread m_Thread;
	boolean m_bRun;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// 새 화면은 리소스 읽기부터 시작한다
		GameMain.GetInstance().SetGameState(GameMain.STATE_RSCLOAD);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		m_bRun = true;
		m_Thread = new Thread(this);
		m_Thread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		m_bRun = false;
		// 루프가 멈춘 뒤에 음악과 효과음을 해제한다
		try {
			m_Thread.join();
		} catch (InterruptedException e) {
		}
		GameMain.GetInstance().Release();
	}

	public void run() {
		GameMain game = GameMain.GetInstance();
		while (m_bRun) {
			synchronized (game) {
				// 지난 프레임 뒤의 터치를 이번 프레임에 한 번 보여준다
				GameValue.GetInstance().NextFrame();
				game.GameProc();
			}
			postInvalidate();
			try {
				// At a speed of 30 this sleeps 33 ms, and the time GameProc took is not
				// subtracted.
				Thread.sleep(1000 / game.m_iGameSpeed);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		GameMain game = GameMain.GetInstance();
		synchronized (game) {
			// Set under the lock so GameDraw's helpers draw into this call's canvas.
			Define.GetInstance().canvas = canvas;
			game.GameDraw();
		}
	}
}
