package com.velvavan.steamingsochi;

import android.media.MediaPlayer;

public class MusicPlayer {

	private static MusicPlayer _Instance = new MusicPlayer();
	
	// mp3 파일을 android raw에 넣어 넣어주어야함
	MediaPlayer mp = null;
	
	int g_iBGM = 1;

	// 현재 출력중인 bgm
	int m_iNowBGM = -1;

	// 마지막으로 출력된 bgm
	int m_iSaveBGM = -1;
	
	public static MusicPlayer getInstance() {
		return _Instance;
	}
	
	public void BgmPlay(int id) {
		// g_iBGM of 0 turns music off entirely.
		if (g_iBGM == 0) {
			return;
		}

		// A repeat request for the playing track does not restart it. BgmStop clears m_iNowBGM so
		// the same id can start again.
		if (m_iNowBGM == id) {
			return; // 계속 재생중이면 출력할 필요 없음
		}

		Release();

		mp = MediaPlayer.create(GameView.mContext, id);
		mp.seekTo(0);
		mp.setLooping( true );
		mp.start();
		mp.setVolume(1,1);

		m_iNowBGM = id;
		// m_iSaveBGM survives BgmStop and keeps the last track played.
		m_iSaveBGM = id;
	}

	public void BgmStop() {
		m_iNowBGM = -1;
		if(mp != null)
			mp.stop();
		
	}

	
	public void Release() {
		//음악을 중지하고 해제시킨다
		BgmStop();
		//해제
		if(mp != null) {
			mp.release();
			mp = null;
		}
	}
	
}
