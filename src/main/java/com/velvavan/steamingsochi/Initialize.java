/*
 * Runs the one-time loading of bitmaps, sounds and key commands before GameMain.Init.
 */
package com.velvavan.steamingsochi;

public class Initialize {

	private static Initialize m_Instance = new Initialize();

	public static Initialize GetInstance() {
		return m_Instance;
	}

	// 게임에 필요한 것을 한 번 읽고 로고로 넘어간다
	void Init() {
		Rsc.GetInstance().Load();
		SoundManager.getInstance().Load();
		KeyCommand.GetInstance().InitKeyCommand();

		GameMain.GetInstance().Init();
	}
}
