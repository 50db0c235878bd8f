/*
 * Checks the online viewer against the three-picture album that TestSupport serves on 127.0.0.1.
 * Each test starts with the viewer open on the second picture and the server held back. `loaded`
 * then lets the server answer and waits until the current big picture is in the shared cache. The
 * tests cover paging with toasts at both ends, setting the wallpaper, and saving the big picture
 * and its thumbnail. Each button is pressed once before loading, which only shows a "loading"
 * toast, and once after.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belnovia.Cat.httputils.ImageDownLoader;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class OnlineViewerTest extends TestSupport {
	GridViewItemOnlineActivity activity;

	@Before
	public void open() throws Exception {
		activity = onlineViewer();
	}

	@Test
	public void showsAndStepsThroughTheBigPictures() throws Exception {
		// Position 1 comes from the "position_online" extra that `onlineViewer` puts in the
		// intent.
		assertEquals(1, activity.mViewPager.getCurrentItem());
		loaded(activity);
		ImageView page = (ImageView) activity.mViewPager.getChildAt(1);
		assertTrue(activity.path_big.get(1).endsWith("/Cats/Kittens/2.jpg"));
		// The big picture is 400 high, so row 200 lies inside the middle band (rows about 133 to
		// 267). That band is COLORS[1], green.
		assertEquals(COLORS[1], ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(100, 200));
		click(activity, R.id.imgbt_right_on);
		assertEquals(2, activity.mViewPager.getCurrentItem());
		// Stepping right from 1 reaches 2, the last of the three pages, so the "last" toast is
		// expected.
		assertEquals(activity.getString(R.string.thelast), toast());
		activity.mViewPager.setCurrentItem(1);
		// `currItemID` is only checked after the main looper has run the pending page change.
		idle();
		assertEquals(1, activity.currItemID);
		click(activity, R.id.imgbt_left_on);
		assertEquals(0, activity.mViewPager.getCurrentItem());
		assertEquals(activity.getString(R.string.thefirst), toast());
	}

	@Test
	public void setsTheWallpaperOnceLoaded() throws Exception {
		click(activity, R.id.imgbt_wallpaper_on);
		assertEquals(activity.getString(R.string.online_load), toast());
		// Before loading, the click only toasts and no progress dialog is created.
		assertNull(activity.progressDialog);
		loaded(activity);
		click(activity, R.id.imgbt_wallpaper_on);
		waitFor(() -> wallpaper(activity) != null && activity.getString(R.string.setWallTitle).equals(toast()));
		assertEquals(1600, wallpaper(activity).getWidth());
		assertEquals(COLORS[1], wallpaper(activity).getPixel(0, 0));
	}

	@Test
	public void downloadsOnceLoaded() throws Exception {
		click(activity, R.id.imgbt_down_on);
		assertEquals(activity.getString(R.string.online_load), toast());
		// The download folder does not exist yet, because nothing has been saved.
		assertFalse(new File(DOWN_BIG).exists());
		loaded(activity);
		// the album's grid has shown the thumbnail
		new ImageDownLoader().downloadImage(album.get(1).getUrl(), new ImageView(activity));
		waitFor(() -> new ImageDownLoader().showCacheBitmap(key(album.get(1).getUrl())) != null);
		click(activity, R.id.imgbt_down_on);
		assertEquals(activity.getString(R.string.setWallsave), toast());
		assertTrue(DownloadFragment.flag);
		int middle = BitmapFactory.decodeFile(DOWN_BIG + key(activity.path_big.get(1))).getPixel(100, 200);
		// The check allows a margin around pure green.
		assertTrue(Color.green(middle) > 240 && Color.red(middle) < 16);// a JPEG of the green picture
		// The served thumbnail sm_2.jpg is 20×40, so a width of 20 shows it was saved unscaled.
		assertEquals(20, BitmapFactory.decodeFile(DOWN_SMALL + key(album.get(1).getUrl())).getWidth());
	}
}
