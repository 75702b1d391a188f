/*
 * Base for Robolectric tests that run the app against a local HTTP server. Before each test,
 * startHost serves HOST, points AppConstants.PATH at it, reports a connected Wi-Fi network and
 * registers MediaStoreStub under "media". stopHost ends the server after the test. startApp runs
 * SplashScreen, advances the main looper two seconds and builds MainActivity through open, which
 * checks the started intent. rows waits for the list to load, then reads its text.
 */
package com.rd.coolandroidringtones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaStoreStub;
import stubs.RingtoneHost;

/** The app as its launcher starts it, on the stubs/ host served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
	protected static final File HOST = new File("stubs/host");
	protected HttpServer server;

	@Before
	public void startHost() throws IOException {
		server = RingtoneHost.start(HOST);
		AppConstants.PATH = "http://127.0.0.1:" + server.getAddress().getPort() + "/ringtones";
		setOnline(true);
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
	}

	@After
	public void stopHost() {
		// A delay of 0 closes the server without waiting for open exchanges.
		server.stop(0);
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Launches SplashScreen, lets its two seconds pass and creates the screen that it opens. */
	protected static ActivityController<MainActivity> startApp() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Runs the main-looper tasks due within two seconds; without this the splash has started
		// nothing and the intent read in open would be null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return open(splash, MainActivity.class);
	}

	/** Creates the activity from the intent that from started last, as the system would. */
	protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The text of each row that the screen's list shows, once the list is fetched. */
	protected static List<String> rows(Activity activity) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe);
		// Polls at most 250 rounds of 20 ms, about five seconds, running posted main-thread work
		// until the list has rows and refreshing stops; on timeout it reads whatever rows exist,
		// possibly none.
		for (int i = 0; i < 250 && (list.getAdapter().isEmpty() || swipe.isRefreshing()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh view, which must be a TextView
			// for this cast.
			rows.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return rows;
	}
}
