/*
 * Tests the downloads tab and its viewer over files written to DOWN_BIG and DOWN_SMALL: listing,
 * opening, stepping, setting the wallpaper, and deleting after a confirm dialog. It also checks
 * the sample sizes BitmapOptionUtils picks for decoding. main holds the controller from the latest
 * downloadsTab call, so a test can pause and resume it.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.belnovia.Cat.utils.BitmapOptionUtils;
import com.belnovia.Cat.utils.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

public class DownloadTest extends TestSupport {
	ActivityController<MainActivity> main;

	/** Two downloads named as the online viewer names them (big kn, thumbnail ksm_n), written last first. */
	static void downloads() throws Exception {
		// Writing k2 first means the k1, k2 order that the tab passes on cannot come from the
		// order the files were created.
		for (int n = 2; n >= 1; n--) {
			// Big pictures are 100n by 100 and thumbnails 10n by 10, both coloured COLORS[n-1], so
			// k1 is 100x100 in COLORS[0].
			write(DOWN_BIG + "k" + n, 100 * n, 100, COLORS[n - 1]);
			write(DOWN_SMALL + "ksm_" + n, 10 * n, 10, COLORS[n - 1]);
		}
	}

	GridView downloadsTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.linear_download);
		return (GridView) main.get().findViewById(R.id.photo_wallonline_down);
	}

	void assertShown(boolean grid) {
		assertEquals(grid ? View.VISIBLE : View.GONE, main.get().findViewById(R.id.linear_grid).getVisibility());
		assertEquals(grid ? View.GONE : View.VISIBLE, main.get().findViewById(R.id.linear_null).getVisibility());
	}

	Intent tap(GridView grid, int i) {
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void tabListsTheDownloadsAndOpensTheTappedOne() throws Exception {
		downloadsTab();
		assertShown(false);

		downloads();
		GridView grid = downloadsTab();
		assertShown(true);
		assertEquals(2, grid.getAdapter().getCount());
		Intent intent = tap(grid, 1);
		assertEquals(GridViewItemDownActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("position", -1));
		// Both lists come sorted by name and in matching order, whatever order the files were
		// written in.
		assertEquals(Arrays.asList(DOWN_BIG + "k1", DOWN_BIG + "k2"), intent.getStringArrayListExtra("path"));
		assertEquals(Arrays.asList(DOWN_SMALL + "ksm_1", DOWN_SMALL + "ksm_2"), intent.getStringArrayListExtra("path_small"));
	}

	@Test
	public void viewerStepsAndSetsTheWallpaper() throws Exception {
		downloads();
		final GridViewItemDownActivity activity = Robolectric.buildActivity(GridViewItemDownActivity.class, tap(downloadsTab(), 0)).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.lienar_include)).getChildAt(0);
		assertTrue(pager.getChildAt(0) instanceof PhotoView);
		// With two pictures, item 1 is the last, hence thelast; going back to 0 gives thefirst.
		click(activity, R.id.imgbt_right_down);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.thelast), toast());
		click(activity, R.id.imgbt_left_down);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(activity.getString(R.string.thefirst), toast());

		click(activity, R.id.imgbt_wallpaper_down);
		// The wallpaper is set asynchronously behind progressDialog, so the test polls until the
		// wallpaper exists and the dialog is gone.
		waitFor(() -> wallpaper(activity) != null && !activity.progressDialog.isShowing());
		// 1600 matches the double-width result AutoClipBitmap gives for an 800x960 screen in
		// LocalTest; the centre pixel comes from k1, coloured COLORS[0].
		assertEquals(1600, wallpaper(activity).getWidth());
		assertEquals(COLORS[0], wallpaper(activity).getPixel(800, 480));
		assertEquals(activity.getString(R.string.setWallTitle), toast());
	}

	AlertDialog askToDelete(GridViewItemDownActivity activity) {
		click(activity, R.id.imgbt_dele_down);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.AlertDialogMesssage), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void deleteAsksThenRemovesThePicture() throws Exception {
		downloads();
		final GridView grid = downloadsTab();
		GridViewItemDownActivity activity = Robolectric.buildActivity(GridViewItemDownActivity.class, tap(grid, 0)).setup().get();
		// Pausing main now lets main.resume() later play the return to the list.
		main.pause();
		// In this dialog the positive button keeps the picture: all four files remain and the
		// viewer stays open.
		askToDelete(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(4, new File(DOWN_BIG).list().length + new File(DOWN_SMALL).list().length);
		assertFalse(activity.isFinishing());

		// The negative button deletes the shown picture, at position 0, together with its
		// thumbnail, and closes the viewer.
		askToDelete(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("k2"), Arrays.asList(new File(DOWN_BIG).list()));
		assertEquals(Arrays.asList("ksm_2"), Arrays.asList(new File(DOWN_SMALL).list()));
		main.resume();
		// Once main resumes, the grid drops to one cell; the count is polled because it does not
		// change at once.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList(DOWN_BIG + "k2"), tap(grid, 0).getStringArrayListExtra("path"));
	}

	@Test
	public void sampleSizeKeepsThePictureAtLeastTheWindowSize() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 2000;
		options.outHeight = 1600;
		// 2000/4 = 500 and 1600/4 = 400 still cover 480x266, while 8 would give only 250 wide.
		// 960/2 = 480 and 532/2 = 266 meet it exactly. 300x200 is already smaller, so 1.
		assertEquals(4, BitmapOptionUtils.calculateInSampleSize(options, 480, 266));
		options.outWidth = 960;
		options.outHeight = 532;
		assertEquals(2, BitmapOptionUtils.calculateInSampleSize(options, 480, 266));
		options.outWidth = 300;
		options.outHeight = 200;
		assertEquals(1, BitmapOptionUtils.calculateInSampleSize(options, 480, 266));
	}
}
