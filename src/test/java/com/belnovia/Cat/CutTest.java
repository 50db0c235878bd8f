/*
 * Tests that cropping a picture from a viewer through BitmapCutActivity gives a wallpaper of the
 * expected size and content, for a local file and for an online picture. It also checks that
 * cutting an online picture with no cached bitmap is refused.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class CutTest extends TestSupport {

	/** Presses the viewer's crop button, opens what it starts and presses its button; returns the wallpaper. */
	static Bitmap cut(Activity viewer, int button) {
		click(viewer, button);
		Intent intent = shadowOf(viewer).getNextStartedActivity();
		assertEquals(BitmapCutActivity.class.getName(), intent.getComponent().getClassName());
		// The started intent is replayed into a new BitmapCutActivity; its toast and finish
		// confirm that setWallPaper completed.
		BitmapCutActivity activity = Robolectric.buildActivity(BitmapCutActivity.class, intent).setup().get();
		click(activity, R.id.bt_cut);
		assertEquals(activity.getString(R.string.setWallTitle), toast());
		assertTrue(activity.isFinishing());
		return wallpaper(activity);
	}

	@Test
	public void cutsTheMiddleOfAFile() throws Exception {
		// red, with green rows 100 to 200
		ArrayList<String> path = new ArrayList<String>(Arrays.asList(write(DOWN_BIG + "k1", picture(300, 300, Color.RED, Color.GREEN, true))));
		Intent intent = new Intent().putExtra("position", 0).putStringArrayListExtra("path", path).putStringArrayListExtra("path_small", path);
		Bitmap wall = cut(Robolectric.buildActivity(GridViewItemDownActivity.class, intent).setup().get(), R.id.imgbt_cut_down);
		// 300x150 out of 300x300 means height = 300 * aspectY / aspectX gave 150. The crop starts
		// at row 75, so (0,0) is source row 75 (red) and (150,75) is source row 150 (green).
		assertEquals(Arrays.asList(300, 150), Arrays.asList(wall.getWidth(), wall.getHeight()));
		assertEquals(Color.RED, wall.getPixel(0, 0));
		assertEquals(Color.GREEN, wall.getPixel(150, 75));
	}

	@Test
	public void cutsTheLoadedOnlinePicture() throws Exception {
		GridViewItemOnlineActivity viewer = onlineViewer();
		// Before the picture has loaded, pressing crop only toasts online_load and starts nothing.
		click(viewer, R.id.imgbt_cut_on);
		assertEquals(viewer.getString(R.string.online_load), toast());
		assertNull(shadowOf(viewer).getNextStartedActivity());
		loaded(viewer);
		Bitmap wall = cut(viewer, R.id.imgbt_cut_on);
		assertEquals(Arrays.asList(200, 200), Arrays.asList(wall.getWidth(), wall.getHeight()));
		assertEquals(Color.WHITE, wall.getPixel(0, 0));
		assertEquals(COLORS[1], wall.getPixel(100, 100));
	}

	@Test
	public void onlinePictureNoLongerCached() throws Exception {
		// No intPosition extra is given, so onCreate uses 0. No bitmap is cached under this URL's
		// key, so onCreate toasts and finishes before setting up any view.
		Intent intent = new Intent().putStringArrayListExtra("path", new ArrayList<String>(Arrays.asList(album().get(0).getUrl())));
		BitmapCutActivity activity = Robolectric.buildActivity(BitmapCutActivity.class, intent).setup().get();
		assertEquals(activity.getString(R.string.online_load), toast());
		assertTrue(activity.isFinishing());
	}
}
