/*
 * Loads the named effects into one SoundPool of up to four streams and plays them by name through
 * the map from name to pool id.
 */
package com.velvavan.steamingsochi;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	private static SoundManager m_Instance = new SoundManager();

	public static SoundManager getInstance() {
		return m_Instance;
	}

	SoundPool m_SoundPool;
	HashMap<String, Integer> m_SoundId = new HashMap<String, Integer>();

	// 효과음 이름과 raw 리소스
	String[] m_szName = { "good", "nice", "cool", "great", "excellent", "die",
			"umhahaha", "damage1", "damage2", "damage3", "damage4", "coin" };
	/**
	 * These ids pair with m_szName by index, so both arrays must keep the same length and order.
	 */
	int[] m_iRawId = { R.raw.good, R.raw.nice, R.raw.cool, R.raw.great,
			R.raw.excellent, R.raw.die, R.raw.umhahaha, R.raw.damage1,
			R.raw.damage2, R.raw.damage3, R.raw.damage4, R.raw.coin };

	void Load() {
		m_SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < m_szName.length; i++)
			m_SoundId.put(m_szName[i],
					m_SoundPool.load(GameView.mContext, m_iRawId[i], 1));
	}

	void PlaySound(String szName) {
		// Plays once at full volume and normal rate; an unknown name gives null, which throws when
		// unboxed.
		m_SoundPool.play(m_SoundId.get(szName), 1, 1, 1, 0, 1);
	}

	// 읽기 전에 화면이 닫혀도 부른다
	void Release() {
		if (m_SoundPool != null)
			m_SoundPool.release();
	}
}
