/*
 * Tests the local tab and its viewer over pictures written under SD. The grid shows one cell per
 * picture in name order and survives its view being rebuilt. The viewer's buttons step through the
 * pictures and stop at the ends. The current picture becomes the wallpaper behind a progress
 * dialog and a 3D button animation. WallpaperUtil.AutoClipBitmap keeps the middle of a picture for
 * single-width and double-width wallpapers.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnovia.Cat.utils.App;
import com.belnovia.Cat.utils.Rotate3dAnimation;
import com.belnovia.Cat.utils.WallpaperUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class LocalTest extends TestSupport {

	/** Big pictures c.jpg, a.jpg, b.jpg (written in that order) of widths 300, 100, 200, with their thumbnails. */
	static ArrayList<String> pictures() throws Exception {
		ArrayList<String> big = new ArrayList<String>();
		for (String name : new String[] { "c", "a", "b" }) {
			// c, a and b give widths 300, 100 and 200; thumbnails are a tenth as wide (30, 10,
			// 20), and only b's big picture is green.
			int width = 100 * (name.charAt(0) - 'a' + 1);
			write(SD + "localdata_small/" + name + ".jpg", width / 10, 10, Color.RED);
			big.add(write(SD + "localdata_big/" + name + ".jpg", width, 100, name.equals("b") ? Color.GREEN : Color.RED));
		}
		// Sorted by natural order to a.jpg, b.jpg, c.jpg, the order the grid and the viewer are
		// expected to use.
		big.sort(null);
		return big;
	}

	MainActivity main;

	GridView localGrid() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return (GridView) main.findViewById(R.id.photo_wall);
	}

	@Test
	public void gridHasACellPerPictureAndOpensTheTappedOne() throws Exception {
		assertEquals(0, localGrid().getAdapter().getCount());

		ArrayList<String> big = pictures();
		GridView grid = localGrid();
		assertEquals(3, grid.getAdapter().getCount());
		ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid);
		// A 20-wide thumbnail in cell 1 is b's, so the grid is in name order, not in written
		// order.
		assertEquals(20, cell.getDrawable().getIntrinsicWidth());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GridViewItemActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals(big, intent.getStringArrayListExtra("path"));

		// its view made again lists each picture once
		Fragment local = main.getFragmentManager().findFragmentById(R.id.content);
		// Detaching and attaching rebuilds the fragment's view; 3 cells rather than 6 shows the
		// list is not appended to on each build.
		main.getFragmentManager().beginTransaction().detach(local).commitNow();
		main.getFragmentManager().beginTransaction().attach(local).commitNow();
		assertEquals(3, ((GridView) main.findViewById(R.id.photo_wall)).getAdapter().getCount());
	}

	GridViewItemActivity viewer(int position) throws Exception {
		Intent intent = new Intent().putExtra("position", position).putStringArrayListExtra("path", pictures());
		GridViewItemActivity activity = Robolectric.buildActivity(GridViewItemActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void buttonsStepThroughThePictures() throws Exception {
		GridViewItemActivity activity = viewer(1);
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.lienar_include)).getChildAt(0);
		assertEquals(1, pager.getCurrentItem());
		click(activity, R.id.imgbt_right);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.thelast), toast());
		// At the last picture the right button is also disabled, so the pager is moved back by
		// hand before testing left.
		assertFalse(activity.findViewById(R.id.imgbt_right).isEnabled());
		pager.setCurrentItem(1);
		click(activity, R.id.imgbt_left);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.thefirst), toast());
	}

	@Test
	public void setsTheCurrentPictureAsWallpaper() throws Exception {
		final GridViewItemActivity activity = viewer(1);
		click(activity, R.id.imgbt_wallpaper);
		assertTrue(activity.findViewById(R.id.imgbt_wallpaper).getAnimation() instanceof Rotate3dAnimation);
		assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
		waitFor(() -> wallpaper(activity) != null && !activity.progressDialog.isShowing());
		// viewer(1) shows b.jpg, which is 200x100 and green, so the centre pixel (800,480) of the
		// 1600x960 wallpaper is green.
		assertEquals(1600, wallpaper(activity).getWidth());
		assertEquals(960, wallpaper(activity).getHeight());
		assertEquals(Color.GREEN, wallpaper(activity).getPixel(800, 480));
		assertEquals(activity.getString(R.string.setWallTitle), toast());
	}

	/** A picture black at its sides (or ends) and white in its middle third. */
	static Bitmap banded(int width, int height) {
		return picture(width, height, Color.BLACK, Color.WHITE, height > width);
	}

	@Test
	public void clippingKeepsTheMiddleOfThePicture() {
		// portrait: the middle rows fill the double-width wallpaper
		Bitmap wall = WallpaperUtil.AutoClipBitmap(banded(200, 400), 800, 960);
		assertEquals(Arrays.asList(1600, 960), Arrays.asList(wall.getWidth(), wall.getHeight()));
		// At 1600x960, a 200-wide picture spans 200*960/1600 = 120 rows. Kept centred in 400 rows,
		// they run from 140 to 260, inside the white middle third of about rows 133 to 267.
		assertEquals(Color.WHITE, wall.getPixel(0, 0));
		assertEquals(Color.WHITE, wall.getPixel(1599, 959));
		// landscape: a double-width wallpaper takes in the sides, a single one only the middle columns
		wall = WallpaperUtil.AutoClipBitmap(banded(600, 200), 800, 960);
		// At 1600x960 the 200 rows span 200*1600/960 = 333 columns. Centred, that is columns 133
		// to 467, which reaches into the black first third, so (0,0) is black.
		assertEquals(Color.BLACK, wall.getPixel(0, 0));
		assertEquals(Color.WHITE, wall.getPixel(800, 480));
		// Switches the static single-screen flag that BitmapCutActivity.setWallPaper also reads.
		// At 800x960 the 200 rows then span only 167 columns, 217 to 383, all of them white.
		App.singleStatus = true;
		wall = WallpaperUtil.AutoClipBitmap(banded(600, 200), 800, 960);
		assertEquals(Arrays.asList(800, 960), Arrays.asList(wall.getWidth(), wall.getHeight()));
		assertEquals(Color.WHITE, wall.getPixel(0, 0));
		assertEquals(Color.WHITE, wall.getPixel(799, 959));
	}
}
