package com.velvavan.steamingsochi;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;

public class LaunchTest extends GameTestBase {

	@Test
	public void runsFromLoadingToTitle() throws Exception {
		assertEquals(1871, GameMain.GetInstance().m_iBestScore);
		waitState(GameMain.STATE_TITLE);
		Thread.sleep(100);
		Bitmap b = shot();
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/title.png"));
	}
}
