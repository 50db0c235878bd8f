/*
 * Starts MainActivity through its whole lifecycle, then drains the main looper. It prints each
 * fragment's class and whether it is shown, then draws the window's decor view into a bitmap and
 * writes it as PNG.
 */
package com.belnovia.Cat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** Starts Cat as Android would and saves the main screen as target/start.png: mvn -B test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work already posted to the main looper, so the fragments and screen reflect it
		// before they are listed and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getFragmentManager().getFragments()) {
			System.out.println("tab " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? " shown" : " hidden"));
		}
		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view, and createBitmap throws if either side is
		// zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, so the target directory must already
		// exist.
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("main screen saved as target/start.png");
	}
}
