/*
 * Plays the game's activity from a script file and prints each dialog, toast and started activity
 * that newly shows. A daemon thread reads the file into a queue and always queues "end" last, even
 * after a read error. The test thread takes lines through next, which keeps running the main
 * looper while it waits. run carries out each command and then calls idle, which uses shownDialog
 * and shownToast so that each dialog or toast is printed once.
 */
package com.velvavan.steamingsochi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's stand-in: plays the game's MainActivity from a script of lines (tap X Y, wait MS,
 * back, yes, no, shot NAME), named by -Dscript, and prints the dialogs, toasts and activities
 * that a phone would show. Run: mvn -q test -Dtest=Phone -Dscript=FILE
 */
public class Phone extends GameTestBase {

	/**
	 * The last dialog and toast printed by idle; while the latest one is the same object, nothing
	 * more is printed.
	 */
	Dialog shownDialog;
	Toast shownToast;

	@Test
	public void play() throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		// Reading on its own thread leaves the test thread free to keep the looper running while a
		// line is awaited.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script")))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line.trim());
			} catch (IOException e) {
				System.out.println("script: " + e);
			}
			lines.add("end");
		});
		reader.setDaemon(true);
		reader.start();
		int status = exitStatus(() -> {
			try {
				// A line reading exactly end stops the run just as the end of the file does;
				// splitting on whitespace turns "tap 10 20" into three words.
				for (String line; !(line = next(lines)).equals("end");)
					run(line.split("\\s+"));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		if (status >= 0)
			System.out.println("exit " + status);
	}

	/** Keeps the main looper running while it waits for the next line. */
	String next(BlockingQueue<String> lines) throws InterruptedException {
		String line;
		// Each empty 10 ms poll runs the looper once, so posted work and dialogs still advance
		// while no line is ready.
		while ((line = lines.poll(10, TimeUnit.MILLISECONDS)) == null)
			idle();
		return line;
	}

	void run(String[] cmd) throws InterruptedException {
		// A blank line splits to one empty word, which the empty case takes; a missing or
		// non-numeric argument throws and ends the run.
		switch (cmd[0]) {
		case "tap":
			tap(Integer.parseInt(cmd[1]), Integer.parseInt(cmd[2]));
			break;
		case "wait":
			// Waits by the wall clock and runs the looper every 10 ms, so wait 500 turns it about
			// fifty times.
			long end = System.currentTimeMillis() + Long.parseLong(cmd[1]);
			while (System.currentTimeMillis() < end) {
				idle();
				Thread.sleep(10);
			}
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "yes":
		case "no":
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(cmd[0].equals("yes")
					? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			break;
		case "shot":
			try (FileOutputStream out = new FileOutputStream("target/" + cmd[1] + ".png")) {
				shot().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				System.out.println("shot: " + e);
			}
			break;
		case "":
			break;
		default:
			System.out.println("unknown: " + String.join(" ", cmd));
		}
		idle();
	}

	/** Runs the main looper and prints what newly shows. */
	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		// A dialog that is latest but not yet showing stays unrecorded, so it is printed on a
		// later idle once it shows.
		if (dialog != shownDialog && dialog != null && dialog.isShowing()) {
			shownDialog = dialog;
			System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != shownToast && toast != null) {
			shownToast = toast;
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Drains every started intent, so each one is printed once.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;)
			System.out.println("activity: " + intent.getAction() + " " + intent.getExtras());
	}
}
