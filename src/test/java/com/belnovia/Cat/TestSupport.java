package com.belnovia.Cat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.belnovia.Cat.entity.Picture;
import com.belnovia.Cat.httputils.ImageDownLoader;
import com.belnovia.Cat.utils.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** What the tests share: pictures on disk, a catalogue server on 127.0.0.1, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
	static final String SD = "/sdcard/com.belnovia.Cat/";
	static final String DOWN_BIG = "/mnt/sdcard/Wallpapersdown_big/";
	static final String DOWN_SMALL = "/mnt/sdcard/Wallpapersdown_small/";
	/** path on the server -> bytes it answers with */
	final Map<String, byte[]> served = new HashMap<String, byte[]>();
	/** the server answers once this is open */
	CountDownLatch gate = new CountDownLatch(0);
	HttpServer server;

	{
		clear();
	}

	@After
	public void tearDown() {
		// Releases any request still waiting at the gate so its handler thread can finish.
		gate.countDown();
		if (server != null) {
			server.stop(0);
		}
		clear();
		// These statics outlive a single test, so each is set back here.
		App.screenWidthpx = 800;
		App.screenHeightpx = 960;
		App.desiredMinimumWidth = 1;
		App.DesiredMinimumHeight = 1;
		App.singleStatus = false;
		DownloadFragment.flag = false;
	}

	static void clear() {
		// Only files one level deep are removed; a folder that still holds a subfolder is not
		// deleted.
		for (String dir : new String[] { SD + "index", SD + "localdata_big", SD + "localdata_small", DOWN_BIG, DOWN_SMALL }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
			new File(dir).delete();
		}
		new File(SD).delete();
	}

	/** A picture of one colour, whose middle band (rows or columns, a third of it) has another. */
	static Bitmap picture(int width, int height, int color, int middle, boolean rows) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		Paint paint = new Paint();
		paint.setColor(middle);
		if (rows) {
			// The band spans a third: for height 400 it covers rows 133.3 to 266.7, so row 200 is
			// inside it.
			new Canvas(bitmap).drawRect(0, height / 3f, width, height * 2 / 3f, paint);
		} else {
			new Canvas(bitmap).drawRect(width / 3f, 0, width * 2 / 3f, height, paint);
		}
		return bitmap;
	}

	static byte[] png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static String write(String path, int width, int height, int color) throws IOException {
		// Band and background share one colour, giving a plain picture.
		return write(path, picture(width, height, color, color, true));
	}

	static String write(String path, Bitmap picture) throws IOException {
		// The file always holds PNG bytes, whatever the path's extension.
		new File(path).getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(path);
		out.write(png(picture));
		out.close();
		return path;
	}

	/** Serves {@link #served} on a free port of 127.0.0.1 and points the app at it. */
	String serve() throws IOException {
		// Port 0 lets the system pick a free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// Holds every answer until the gate is open.
				gate.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = served.get(exchange.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		// This is a static field, so the address stays set after this test.
		OnlineFragment.url2 = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return OnlineFragment.url2;
	}

	/** An album of three pictures under Cats/Kittens/: thumbnails sm_n.jpg, big pictures n.jpg 200x400, white with a middle band of COLORS[n-1]. */
	static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	ArrayList<Picture> album;

	ArrayList<Picture> album() throws IOException {
		String url = serve() + "Cats/Kittens/";
		ArrayList<Picture> pictures = new ArrayList<Picture>();
		for (int n = 1; n <= 3; n++) {
			// Served under .jpg names, but the bytes are PNG.
			served.put("/Cats/Kittens/" + n + ".jpg", png(picture(200, 400, Color.WHITE, COLORS[n - 1], true)));
			served.put("/Cats/Kittens/sm_" + n + ".jpg", png(picture(20, 40, COLORS[n - 1], COLORS[n - 1], true)));
			pictures.add(new Picture("sm_" + n + ".jpg", "jpg", null, "Kittens", url + "sm_" + n + ".jpg"));
		}
		return pictures;
	}

	/** Opens the online viewer on the album's second picture; the server holds back until {@link #loaded}. */
	GridViewItemOnlineActivity onlineViewer() throws IOException {
		// Closed before the server starts, so the activity's first downloads block until loaded.
		gate = new CountDownLatch(1);
		album = album();
		Intent intent = new Intent().putExtra("position_online", 1).putExtra("path_online", album)
				.putExtra("Url_big", OnlineFragment.url2 + "Cats/Kittens/");
		GridViewItemOnlineActivity activity = Robolectric.buildActivity(GridViewItemOnlineActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static String key(String url) {
		return url.replaceAll("[^\\w]", "");
	}

	/** Lets the server answer, and waits until the viewer's current picture is in the shared cache. */
	void loaded(final GridViewItemOnlineActivity activity) throws Exception {
		gate.countDown();
		// Keyed on the current item, so it follows any paging done before the call.
		waitFor(() -> new ImageDownLoader().showCacheBitmap(key(activity.path_big.get(activity.currItemID))) != null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds (background work posts to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 1000 rounds of 20 ms, about 20 seconds, then fails with "timed out".
		for (int i = 0; i < 1000; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		assertTrue("timed out", false);
	}

	static Bitmap wallpaper(Activity activity) {
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps cell i of a grid once its cover is shown, as a user would. */
	static void tapLoaded(final GridView grid, int i) throws Exception {
		final ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
		// The cover is set later by background work, so the tap waits for it.
		waitFor(() -> cell.getDrawable() != null);
		grid.performItemClick(cell, i, i);
	}
}
