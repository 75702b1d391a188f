/*
 * Robolectric tests of the category list opened from the options menu, and of the intents that
 * each menu item starts. Unless setOnline(false) is called, lists come from the test host. cache
 * writes a names.txt into the app's cache folder with a chosen age, so the tests can check when a
 * cached list is shown instead of the host's list. Other tests cover a tap on a category, pull to
 * refresh, the rate prompt on back and the menu intents.
 */
package com.rd.coolandroidringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.ListView;

import com.landerel.commoncode.AboutActivity;
import com.landerel.commoncode.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public class HomeActivityTest extends RunningApp {

	/** From the app's start, the options menu's Categories. */
	private static HomeActivity categories() {
		MainActivity main = startApp().get();
		shadowOf(main).clickMenuItem(R.id.action_categories);
		return open(main, HomeActivity.class).get();
	}

	/** Writes the cached list of categories, made ageMillis ago. */
	private static void cache(String text, long ageMillis) throws IOException {
		// The file HomeActivity caches its list in: cacheDir/<package>/names.txt.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.rd.coolandroidringtones/names.txt");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
		// The file is back-dated so that it looks ageMillis old.
		file.setLastModified(System.currentTimeMillis() - ageMillis);
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the work posted by the button, such as finishing or starting the store intent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheCategoriesWithTheirCounts() throws Exception {
		// Rows read "name ( count )", with the count taken from the third field of the line.
		assertEquals(Arrays.asList("Alarms ( 1 )", "Cool Android Ringtones ( 3 )"), rows(categories()));
	}

	@Test
	public void usesAFreshCacheWithoutFetchingAndAnOlderOneOffline() throws Exception {
		// Age 0: a fresh cache is shown instead of the host's two categories, so no fetch took
		// place.
		cache("Cached<asrd>Cached<asrd>9\n", 0);
		assertEquals(Collections.singletonList("Cached ( 9 )"), rows(categories()));
		// A cache seven hours old is still used while offline.
		cache("Older<asrd>Older<asrd>2\n", 7 * 60 * 60 * 1000L);
		setOnline(false);
		assertEquals(Collections.singletonList("Older ( 2 )"), rows(categories()));
	}

	@Test
	public void offlineWithNoCacheSaysSo() {
		setOnline(false);
		HomeActivity home = categories();
		assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
		assertTrue(((ListView) home.findViewById(R.id.listView1)).getAdapter().isEmpty());
	}

	@Test
	public void aTapOpensTheCategorysTones() throws Exception {
		HomeActivity home = categories();
		// The list is filled before the tap, so that row 0 exists.
		rows(home);
		((ListView) home.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		MainActivity tones = open(home, MainActivity.class).get();
		// Row 0, "Alarms", is passed on as the folder name.
		assertEquals("Alarms", tones.getIntent().getStringExtra("FOLDERNAME"));
		assertEquals(Collections.singletonList("Wake Up"), rows(tones));
	}

	@Test
	public void pullingTheListDownFetchesItAgain() throws Exception {
		cache("Old<asrd>Old<asrd>1\n", 0);
		HomeActivity home = categories();
		assertEquals(Collections.singletonList("Old ( 1 )"), rows(home));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe);
		long now = SystemClock.uptimeMillis();
		// The drag goes from y 10 to 800 in steps of 20, far enough to start a refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 800; y += 20) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 800, 0));
		assertTrue(swipe.isRefreshing());
		// Robolectric draws no frames, so the spinner's animation never ends and hands the pull on
		// to the listener: the test does that.
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		assertEquals(Arrays.asList("Alarms ( 1 )", "Cool Android Ringtones ( 3 )"), rows(home));
	}

	@Test
	public void backAsksToRateTheApp() {
		HomeActivity home = categories();
		home.onBackPressed();
		// "No" finishes without starting the store.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());

		home = categories();
		home.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.rd.coolandroidringtones", store.getDataString());
		assertTrue(home.isFinishing());

		// Both earlier prompts were answered, so the latest dialog is still the second one.
		home = categories();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		home.onBackPressed();
		// No new dialog appears: once answered, back finishes directly.
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(home.isFinishing());
	}

	@Test
	public void theOptionsMenuOpensEachItem() {
		MainActivity main = startApp().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// Settings is opened with the extras that hide the voice-data and animation rows.
		assertEquals("true", settings.getStringExtra("EXTRA_CONTENT"));
		assertTrue(settings.getBooleanExtra("HideAnimation", false));

		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Cool Android Ringtones App", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I recommend Cool Android Ringtones App v 1.0"));

		shadowOf(main).clickMenuItem(R.id.action_about);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertTrue(about.getStringExtra("EXTRA_CONTENT").startsWith("About\n\nThis application"));

		shadowOf(main).clickMenuItem(R.id.action_moreapps);
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
				shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.action_rate);
		assertEquals("market://details?id=com.rd.coolandroidringtones", shadowOf(main).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(R.id.action_categories);
		assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
