/*
 * Tests MainActivity's tab bar and exit flow: which tab and fragment are selected at start,
 * switching among all four tabs, the More tab's store link with and without an app to open it, and
 * the confirm dialog on back. assertSelected checks text colour and fragment visibility together
 * for every tab.
 */
package com.belnovia.Cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends TestSupport {
	/**
	 * TABS, TEXTS and FRAGMENTS are parallel arrays: index 0 to 3 is local, online, downloads and
	 * more.
	 */
	static final int[] TABS = { R.id.linear_local, R.id.linear_online, R.id.linear_download, R.id.linear_more };
	static final int[] TEXTS = { R.id.tv_local, R.id.tv_online, R.id.tv_load, R.id.tv_more };
	static final Class<?>[] FRAGMENTS = { LocalFragment.class, OnlineFragment.class, DownloadFragment.class, MoreFragment.class };
	MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/** Only tab i is highlighted and only its fragment shown. */
	void assertSelected(int tab) {
		for (int i = 0; i < TABS.length; i++) {
			// The selected tab has white text; every other tab's text must not be white.
			assertEquals(i == tab, ((TextView) activity.findViewById(TEXTS[i])).getCurrentTextColor() == Color.WHITE);
			Fragment shown = null;
			for (Fragment fragment : activity.getFragmentManager().getFragments()) {
				if (fragment.getClass() == FRAGMENTS[i]) {
					shown = fragment;
				}
			}
			// A tab whose fragment was never added counts as not shown, so an unselected tab
			// passes either way.
			assertEquals(i == tab, shown != null && shown.isVisible());
		}
	}

	@Test
	public void startsOnTheLocalTabWithTheBanner() {
		assertSelected(0);
		ImageView icon = (ImageView) activity.findViewById(R.id.iv_local);
		assertEquals(activity.getDrawable(R.drawable.home_local_down).getConstantState(), icon.getDrawable().getConstantState());
		assertEquals(activity.getDrawable(R.drawable.down).getConstantState(),
				activity.findViewById(R.id.linear_local).getBackground().getConstantState());
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void eachTabShowsItsFragment() {
		// The order visits every tab and returns to 2, so a fragment that is shown, hidden and
		// shown again is also covered.
		for (int tab : new int[] { 2, 1, 3, 0, 2 }) {
			click(activity, TABS[tab]);
			assertSelected(tab);
		}
	}

	@Test
	public void moreAsksForTheStorePage() {
		click(activity, R.id.linear_more);
		assertSelected(3);
		assertEquals("More", ((TextView) activity.findViewById(R.id.tv_mo_title)).getText().toString());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Opening More also fires a market link for this package.
		assertEquals("market://details?id=com.belnovia.Cat", intent.getDataString());
	}

	@Test
	public void moreWithoutAStoreStillShowsItsTab() {
		// With checkActivities(true), Robolectric makes startActivity throw
		// ActivityNotFoundException when nothing resolves the intent, so the market link fails
		// here. The More tab must still end up selected.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(activity, R.id.linear_more);
		assertSelected(3);
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Only back opens the exit dialog; another key leaves no dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog dialog = pressBack();
		assertEquals(activity.getString(R.string.AlertDialog_exit), shadowOf(dialog).getTitle().toString());
		// In this dialog positive means stay: the activity neither finishes nor starts anything.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Negative means leave: ADActivity is started and MainActivity finishes.
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(ADActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	AlertDialog pressBack() {
		// Both down and up are sent, as a real key press does, before the dialog is looked up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
