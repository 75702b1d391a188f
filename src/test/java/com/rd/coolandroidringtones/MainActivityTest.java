/*
 * Robolectric tests of the tone list and its actions on the folder the app starts on. AsyncTasks
 * run inline, so tap can pick a row and an action, then drain the main looper to apply the fetch's
 * result. stored builds the same external-storage path that MainActivity saves tones to. The
 * asserts cover list order, the offline cache, playback, download, media-store and system-setting
 * writes, the contact update and the share intent.
 */
package com.rd.coolandroidringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

public class MainActivityTest extends RunningApp {
	private static final String NETWORK = "Please check your network connection";

	@Before
	public void fetchInTheForeground() {
		// A tone's fetch then ends before the main looper runs its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Taps the row, then the action under the tone's title, and lets the fetch end. */
	private static void tap(MainActivity activity, int row, int action) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// The position and the id are both the row index.
		list.performItemClick(null, row, row);
		// action is an index into MainActivity's ACTIONS list, for example 0 for Play and 5 for
		// contact ringtone.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File stored(String name) {
		return new File(Environment.getExternalStorageDirectory(), "com.rd.coolandroidringtones/" + name);
	}

	@Test
	public void listsTheFolderFromTheHost() throws Exception {
		// Case-insensitive order: "calm Chime" comes before "Digital Beep".
		assertEquals(Arrays.asList("calm Chime", "Digital Beep", "Morning Bell"), rows(startApp().get()));
	}

	@Test
	public void readsTheCachedListOffline() throws Exception {
		MainActivity online = startApp().get();
		// The online fetch must finish and leave the cache before going offline.
		rows(online);
		setOnline(false);
		// The same intent means the same folder, and so the same cache file.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class, online.getIntent()).setup().get();
		assertEquals(Arrays.asList("calm Chime", "Digital Beep", "Morning Bell"), rows(offline));
	}

	@Test
	public void listsTheFolderAfterTheCacheIsCleared() throws Exception {
		MainActivity first = startApp().get();
		rows(first);
		File folder = new File(first.getCacheDir(), first.getPackageName());
		for (File file : folder.listFiles()) {
			file.delete();
		}
		// delete fails unless the folder is empty, so this proves the whole folder is gone and the
		// fetch has to recreate it.
		assertTrue(folder.delete());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
		assertEquals(Arrays.asList("calm Chime", "Digital Beep", "Morning Bell"), rows(again));
	}

	@Test
	public void leavingTheSplashWaitsUntilItIsBack() {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		// While the splash is stopped, two seconds pass and nothing starts.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Once the splash is resumed, the main screen follows.
		open(splash.get(), MainActivity.class);
	}

	@Test
	public void offlineWithNoCacheSaysSo() {
		setOnline(false);
		MainActivity activity = startApp().get();
		assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
		assertTrue(((ListView) activity.findViewById(R.id.listView1)).getAdapter().isEmpty());
	}

	@Test
	public void playsTheToneUntilTheScreenIsLeft() throws Exception {
		// Registers a 500 ms clip with no preparation delay at the path the tone will have, so
		// that the shadow player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored("bell.mp3").getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<MainActivity> screen = startApp();
		rows(screen.get());
		// Row 2 is Morning Bell (bell.mp3), and action 0 is Play.
		tap(screen.get(), 2, 0);
		MediaPlayer player = ReflectionHelpers.getField(screen.get(), "player");
		assertTrue(player.isPlaying());
		assertEquals(DataSource.toDataSource(stored("bell.mp3").getAbsolutePath()), shadowOf(player).getDataSource());
		screen.pause();
		// Pausing the screen must release the player, which puts it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void downloadsTheToneToExternalStorage() throws Exception {
		MainActivity activity = startApp().get();
		rows(activity);
		// Row 1 is Digital Beep, and action 1 is Download; the saved bytes must equal the host's
		// beep.mp3.
		tap(activity, 1, 1);
		assertArrayEquals(Files.readAllBytes(new File(HOST, "ringtones/CoolAndroidRingtones/beep.mp3").toPath()),
				Files.readAllBytes(stored("beep.mp3").toPath()));
		assertEquals("Saved to " + stored("beep.mp3").getAbsolutePath(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsTheToneAsRingtone() throws Exception {
		MainActivity activity = startApp().get();
		rows(activity);
		tap(activity, 2, 2);
		String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
		assertEquals("audio/mpeg", activity.getContentResolver().getType(Uri.parse(ringtone)));
		System.out.println("RINGTONE=" + ringtone);
		// The first media row inserted in a fresh store gets id 1.
		assertTrue(ringtone, ringtone.endsWith("media/external/audio/media/1"));
		assertEquals("Morning Bell is set as ringtone", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsTheToneAsAContactsRingtone() throws Exception {
		MainActivity activity = startApp().get();
		rows(activity);
		// Row 0 is calm Chime, and action 5 opens the contact picker.
		tap(activity, 0, 5);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// The picker returns contact 7.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals("content://media/external/audio/media/1",
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void sharesTheToneFile() throws Exception {
		MainActivity activity = startApp().get();
		rows(activity);
		tap(activity, 0, 6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("audio/mpeg", share.getType());
		assertEquals(Uri.fromFile(stored("chime.mp3")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aToneThatTheHostLacksSetsNothing() throws Exception {
		setOnline(false);
		MainActivity activity = startApp().get();
		// The cache names a tone that the host does not have.
		try (FileWriter writer = new FileWriter(new File(activity.getCacheDir(), "com.rd.coolandroidringtones/CoolAndroidRingtones.txt"))) {
			writer.write("Gone<asrd>gone.mp3\n");
		}
		// The screen is rebuilt while still offline, so it reads this cache instead of fetching.
		activity = Robolectric.buildActivity(MainActivity.class, activity.getIntent()).setup().get();
		setOnline(true);
		// Back online, the tone fetch fails, so the result is the network toast with no file saved
		// and no ringtone set.
		tap(activity, 0, 2);
		assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
		assertFalse(stored("gone.mp3").exists());
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}
}
