/*
 * Runs as a single Robolectric test, from main or a JUnit runner: it starts the local school
 * server, points the app at it and launches MainActivity. It then idles the main looper until the
 * splash starts another activity or 300 polls of 50 ms pass. If an activity was started, it opens
 * that one. Finally it prints the visible text tree and saves a PNG of the window under target/.
 */
package com.nordedex.ashokauniversal;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordedex.school.SchoolServer;

/**
 * The start: the school server, the app pointed at it, MainActivity under Robolectric (the app's
 * host here); prints the screen the splash leads to and saves its picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// The exit status is 0 only when the test passes, so a script can check the result.
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		SchoolServer server = SchoolServer.get();
		server.pointApp();
		System.out.println("School server at " + server.root());
		Activity screen = Robolectric.setupActivity(MainActivity.class);
		// Runs the splash's delayed work that falls due within five seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Then polls in real time for work from other threads to post a start. peek leaves the
		// intent queued for the line after the loop.
		for (int i = 0; i < 300 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		// When nothing was started, the splash screen itself is printed and drawn.
		if (next != null) {
			// Builds the started class from its component name and passes the intent, so its
			// extras reach the new screen.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
		// Draws the decor view at its laid-out size, and the NATIVE graphics mode produces real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Prints depth first: a TextView's text, or an empty EditText's hint in brackets. A hidden
	 * view skips its whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().length() > 0 ? t.getText().toString()
					: v instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : "";
			if (text.length() > 0) {
				System.out.println("  " + text);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
