/*
 * Tests the three online levels (categories, albums and thumbnails) against a catalogue registered
 * in served, plus the two index regexes and leaving the online tab while it loads. Each index line
 * comes from entry. catalogue sets up the root, the Cats category and the Kittens album with their
 * cover pictures. tapSecondCell drives each level's grid to the intent its second cell starts.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.TextView;

import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.LocalReglxMethod;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class OnlineTest extends TestSupport {
	ArrayList<Picture> kittens;

	static String entry(String name, String cover, String category) {
		// One line with the four tags in the order OnlineFragment.regular expects; Type is always
		// jpg, and an empty cover makes a thumbnail-style line.
		return "<Name>" + name + "</Name><Type>jpg</Type><CoverImg>" + cover + "</CoverImg><Category>" + category + "</Category>\n";
	}

	void index(String path, String... entries) {
		served.put(path, String.join("", entries).getBytes());
	}

	@Before
	public void catalogue() throws Exception {
		kittens = album();
		// Root index: two categories whose covers, cats.jpg and dogs.jpg, are relative to url2.
		index("/index1.xml", entry("Cats", "cats.jpg", "Cats"), entry("Dogs", "dogs.jpg", "Dogs"));
		// The Cats category index lists two albums whose covers sit in their own folders.
		index("/Cats/index1.xml", entry("Kittens", "Kittens/cover.jpg", "Cats"), entry("Tigers", "Tigers/cover.jpg", "Cats"));
		// Thumbnail entries have an empty CoverImg, which the category-level regex does not match
		// (see indexesAreReadInBothForms).
		index("/Cats/Kittens/index1.xml", entry("sm_1.jpg", "", "Kittens"), entry("sm_2.jpg", "", "Kittens"), entry("sm_3.jpg", "", "Kittens"));
		// Every cover is served as a 30x30 yellow PNG so that grid cells can finish loading.
		for (String cover : new String[] { "/cats.jpg", "/dogs.jpg", "/Cats/Kittens/cover.jpg", "/Cats/Tigers/cover.jpg" }) {
			served.put(cover, png(picture(30, 30, Color.YELLOW, Color.YELLOW, true)));
		}
	}

	static List<String> names(Object pictures) {
		List<String> names = new ArrayList<String>();
		// The extra arrives as a Serializable and is cast unchecked to a list of Picture.
		for (Picture picture : (ArrayList<Picture>) pictures) {
			names.add(picture.getName());
		}
		return names;
	}

	static Picture named(String name) {
		Picture picture = new Picture();
		// Only the name is set, which is all these tests put in a start intent's list.
		picture.setName(name);
		return picture;
	}

	/** Waits for the grid's index, checks its size, taps cell 1 once its cover shows; returns what the tap started. */
	static Intent tapSecondCell(Activity activity, int grid, int count) throws Exception {
		final GridView gridView = (GridView) activity.findViewById(grid);
		waitFor(() -> gridView.getAdapter() != null);
		assertEquals(count, gridView.getAdapter().getCount());
		tapLoaded(gridView, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Levels use either position or position_online as the key; whichever is present must hold
		// 1.
		assertEquals(1, intent.getIntExtra(intent.hasExtra("position") ? "position" : "position_online", -1));
		return intent;
	}

	@Test
	public void onlineTabListsTheCategories() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(activity, R.id.linear_online);
		// Two cells, for Cats and Dogs; tapping cell 1 passes the whole list, not just Dogs.
		Intent intent = tapSecondCell(activity, R.id.photo_wall_on, 2);
		assertEquals(ItemGridviewFirstActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList("Cats", "Dogs"), names(intent.getSerializableExtra("listCoverImg")));
	}

	@Test
	public void categoryListsItsAlbums() throws Exception {
		Intent start = new Intent().putExtra("position", 0).putExtra("listCoverImg", new ArrayList<Picture>(Arrays.asList(named("Cats"))));
		Activity activity = Robolectric.buildActivity(ItemGridviewFirstActivity.class, start).setup().get();
		assertEquals("Cats", ((TextView) activity.findViewById(R.id.tv_fist_title)).getText().toString());
		Intent intent = tapSecondCell(activity, R.id.photo_wall_online, 2);
		assertEquals(ItemGridviewSecondActivity.class.getName(), intent.getComponent().getClassName());
		// url carries the category name, Cats, and listfirst carries the albums parsed from
		// /Cats/index1.xml.
		assertEquals("Cats", intent.getStringExtra("url"));
		assertEquals(Arrays.asList("Kittens", "Tigers"), names(intent.getSerializableExtra("listfirst")));
	}

	@Test
	public void albumListsItsThumbnails() throws Exception {
		Intent start = new Intent().putExtra("position", 0).putExtra("url", "Cats")
				.putExtra("listfirst", new ArrayList<Picture>(Arrays.asList(named("Kittens"))));
		Activity activity = Robolectric.buildActivity(ItemGridviewSecondActivity.class, start).setup().get();
		assertEquals("Kittens", ((TextView) activity.findViewById(R.id.tv_sec_title)).getText().toString());
		Intent intent = tapSecondCell(activity, R.id.photo_wallonline_sec, 3);
		assertEquals(GridViewItemOnlineActivity.class.getName(), intent.getComponent().getClassName());
		// Url_big is the album folder under url2, built from the category and album names.
		assertEquals(OnlineFragment.url2 + "Cats/Kittens/", intent.getStringExtra("Url_big"));
		assertEquals(names(kittens), names(intent.getSerializableExtra("path_online")));
		assertEquals(kittens.get(1).getUrl(), ((ArrayList<Picture>) intent.getSerializableExtra("path_online")).get(1).getUrl());
	}

	@Test
	public void indexesAreReadInBothForms() throws Exception {
		String path = SD + "index/both.xml";
		new java.io.File(path).getParentFile().mkdirs();
		FileWriter out = new FileWriter(path);
		// The file holds one thumbnail line with an empty cover and one album line. The
		// category-level regex keeps only the album, the album-level regex keeps only the
		// thumbnail, and a file that does not exist gives an empty list.
		out.write(entry("sm_1.jpg", "", "Kittens") + entry("Kittens", "Kittens/cover.jpg", "Cats"));
		out.close();
		String[] keys = { "Name", "Type", "CoverImg", "Category" };
		ArrayList<HashMap<String, String>> covered = LocalReglxMethod.getReg(path, new ItemGridviewFirstActivity().regular, keys);
		assertEquals(1, covered.size());
		assertEquals("Kittens", covered.get(0).get("Name"));
		assertEquals("Kittens/cover.jpg", covered.get(0).get("CoverImg"));
		assertEquals("Cats", covered.get(0).get("Category"));
		ArrayList<HashMap<String, String>> bare = LocalReglxMethod.getReg(path, new ItemGridviewSecondActivity().regular, keys);
		assertEquals(1, bare.size());
		assertEquals("sm_1.jpg", bare.get(0).get("Name"));
		assertEquals(0, LocalReglxMethod.getReg(SD + "index/none.xml", new ItemGridviewSecondActivity().regular, keys).size());
	}

	@Test
	public void leavingWhileTheCategoriesLoad() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		click(main.get(), R.id.linear_online);
		// Destroying main right after opening the tab leaves MyTask running with no activity
		// attached.
		main.pause().stop().destroy();
		CountDownLatch done = new CountDownLatch(1);
		// execute() queues tasks on SERIAL_EXECUTOR, so this marker runs only after MyTask's
		// background work. idle then runs its onPostExecute, which must return early because
		// getActivity() is null. The test passes if nothing throws.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await();
		idle();
	}
}
