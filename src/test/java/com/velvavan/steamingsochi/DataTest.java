/*
 * Checks Parse's little-endian round trip and KeyCommand's matching of direction histories.
 */
package com.velvavan.steamingsochi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Parse's byte layout and KeyCommand's command recognition. */
public class DataTest {

	@Test
	public void parseWritesLittleEndianAndReadsItBack() {
		Parse p = Parse.GetInstance();
		byte[] data = new byte[64];
		// The Set calls return the bytes written, so starting from offset 0, idx is the next
		// offset: the short lands at 4, the long at 6 and the string at 14.
		int idx = p.SetInteger(0x01020304, data, 0);
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, java.util.Arrays.copyOf(data, 4));
		idx += p.SetShort((short) -2, data, idx);
		idx += p.SetLong(-5L, data, idx);
		int str = idx;
		idx += p.SetString("소치 ok", data, idx);
		assertEquals(0x01020304, p.GetInteger(data, 0));
		assertEquals(-2, p.GetShort(data, 4));
		assertEquals(-5L, p.GetLong(data, 6));
		assertEquals("소치 ok", p.GetString(data, str));
		// The string takes a 2-byte length followed by its default-charset bytes.
		assertEquals(str + 2 + "소치 ok".getBytes().length, idx);
	}

	@Test
	public void keyCommandsAreRecognisedFromTheHistory() {
		KeyCommand k = new KeyCommand();
		k.InitKeyCommand();
		assertEquals(1, k.GetCommand("_COMMAND_LEFT_DASH"));
		assertEquals(11, k.GetCommand("_COMMAND_RIGHT_SPECIAL2"));
		int[][] pressed = { { 4, 4 }, { 2, 6, 2, 4 }, { 6, 4, 6 }, { 4, 2 }, { 2 } };
		String[] command = { "_COMMAND_LEFT_DASH", "_COMMAND_LEFT_SPECIAL2", "_COMMAND_RIGHT_SPECIAL1",
				"_COMMAND_LEFT_SKILL2", null };
		for (int i = 0; i < pressed.length; i++) {
			k.InitCommand();
			for (int dir : pressed[i])
				k.CommandStream[k.c++] = dir;
			// Each case starts from an empty history; the lone {2} matches no command, which
			// _CommandCheck reports as 0.
			assertEquals(command[i] == null ? 0 : k.GetCommand(command[i]), k._CommandCheck());
		}
		// With these timer values, InputCommand is expected to clear both the history count and
		// Time.
		k.Time2 = 5;
		k.Time = 35;
		k.InputCommand();
		assertEquals(0, k.c);
		assertEquals(0, k.Time);
	}
}
