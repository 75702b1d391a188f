/*
 * Lists the tones of one folder and acts on the one tapped. When online, onCreate fetches the
 * folder's names.txt under listFile's name and then reads listFile; when offline, it reads an
 * earlier non-empty copy of listFile instead. Each line holds a title and a file name joined by
 * <asrd>, and only the title is shown. A tap offers ACTIONS, and the chosen index goes to a
 * FetchTask, which reuses a tone already in external storage or downloads it, then passes it to
 * useTone. The player is released on pause, and contactTone carries the media entry across the
 * contact picker.
 */
package com.rd.coolandroidringtones;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landerel.commoncode.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The tones of the folder named by the FOLDERNAME extra. A tap on a tone offers to play, download,
 * set or share it; the tone is first fetched into the package-named folder on external storage.
 */
public class MainActivity extends BaseActivity {

	/**
	 * The position of each label is the action code that useTone switches on, so the order must
	 * match cases 0 to 6, with "Share" being 6.
	 */
	private static final String[] ACTIONS = { "Play", "Download", "Set as ringtone", "Set as notification",
			"Set as alarm", "Set as contact ringtone", "Share" };
	/**
	 * Request code that onActivityResult checks before writing a contact's ringtone.
	 */
	private static final int PICK_CONTACT = 1;

	/**
	 * Holds whole raw lines, title and file name together, so the row view and the tap handler
	 * both split them again.
	 */
	private ArrayList<String> names;
	private ArrayAdapter<String> adapter;
	private String folderName;
	private File listFile;
	private MediaPlayer player;
	/**
	 * Set by the contact-ringtone action and read back when the picked contact returns; it stays
	 * null if the media insert gave no row.
	 */
	private Uri contactTone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// The shared list layout has a pull gesture, and this screen turns it off.
		findViewById(R.id.swipe).setEnabled(false);
		folderName = getIntent().getStringExtra("FOLDERNAME");

		ListView listView = (ListView) findViewById(R.id.listView1);
		names = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, R.id.text1, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// For example, "Morning Bell<asrd>bell.mp3" shows as "Morning Bell".
				view.setText(names.get(position).split("<asrd>")[0]);
				// The display preferences are read on every bind, so notifyDataSetChanged in
				// onResume is enough to apply changes made in settings.
				view.setTextColor(prefs.getInt(getPackageName() + ".fontcolor", Color.BLACK));
				view.setTextSize(prefs.getInt(getPackageName() + ".fontsize", Constants.FONTSIZE));
				view.setBackgroundDrawable(Constants.createShape(MainActivity.this, prefs));
				return view;
			}
		};
		listView.setAdapter(adapter);

		// The cached list lives at cacheDir/<package>/<folder>.txt, one file per folder.
		listFile = new File(getCacheDir() + "/" + getPackageName() + "/", folderName + ".txt");
		// When online, the list is always fetched again, even if a cache exists; the cache is used
		// only offline, and only when it is non-empty.
		if (Constants.checkInternetConnection(this)) {
			// A null title with action -1 marks a list fetch rather than a tone fetch.
			new FetchTask(null, -1).execute(AppConstants.PATH + "/" + folderName + "/names.txt");
		} else if (listFile.exists() && listFile.length() > 0) {
			readFile();
		} else {
			Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAds();
				// values[1] is the file name; readFile keeps only lines with at least two parts,
				// so it is present.
				final String[] values = names.get(position).split("<asrd>");
				new AlertDialog.Builder(MainActivity.this).setTitle(values[0])
						.setItems(ACTIONS, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new FetchTask(values[0], which).execute(AppConstants.PATH + "/" + folderName + "/" + values[1]);
							}
						}).show();
			}
		});

		Constants.showAd(this, (RelativeLayout) findViewById(R.id.ad), null, false);
	}

	/** Lines with a title and a file, sorted by title without regard to case. */
	private void readFile() {
		names.clear();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(listFile));
			for (String line; (line = reader.readLine()) != null;) {
				// Lines with fewer than two parts, such as blank ones, are dropped.
				if (line.split("<asrd>").length >= 2) {
					names.add(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Case-insensitive order puts "calm Chime" before "Digital Beep", although plain String
		// order would put the upper-case D first.
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		adapter.notifyDataSetChanged();
	}

	/** Fetches the folder's list (action -1) or a tone, then does the action picked for it. */
	private class FetchTask extends AsyncTask<String, Void, File> {
		private final String title;
		private final int action;

		FetchTask(String title, int action) {
			this.title = title;
			this.action = action;
		}

		@Override
		protected File doInBackground(String... url) {
			if (action < 0) {
				return AppConstants.getFileFromUrl(MainActivity.this, url[0], listFile.getName());
			}
			// The last path segment becomes the local name, so ".../bell.mp3" is stored as
			// bell.mp3.
			String name = url[0].substring(url[0].lastIndexOf('/') + 1);
			File tone = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), name);
			// A tone already on external storage is reused without any network use. A null result
			// means the download failed.
			return tone.exists() ? tone : AppConstants.getFileFromUrl(url[0], tone);
		}

		@Override
		protected void onPostExecute(File file) {
			// readFile runs even when the list fetch returned null, so a failed fetch shows
			// whatever listFile already holds, or nothing.
			if (action < 0) {
				readFile();
			} else if (file == null) {
				Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
			} else {
				useTone(file, title, action);
			}
		}
	}

	private void useTone(File file, String title, int action) {
		switch (action) {
		case 0:
			// Any earlier player is released first, so at most one tone plays.
			stopTone();
			player = new MediaPlayer();
			try {
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				player.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
			break;
		case 2:
			setDefault(file, title, MediaStore.Audio.Media.IS_RINGTONE, RingtoneManager.TYPE_RINGTONE, "ringtone");
			break;
		case 3:
			setDefault(file, title, MediaStore.Audio.Media.IS_NOTIFICATION, RingtoneManager.TYPE_NOTIFICATION, "notification");
			break;
		case 4:
			setDefault(file, title, MediaStore.Audio.Media.IS_ALARM, RingtoneManager.TYPE_ALARM, "alarm");
			break;
		case 5:
			// The contact picker returns later, so the new media URI is kept until
			// onActivityResult.
			contactTone = addToMediaStore(file, title, MediaStore.Audio.Media.IS_RINGTONE);
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
			break;
		case 6:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/mpeg");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(Intent.createChooser(share, "Share " + title));
			break;
		}
	}

	/**
	 * Inserts a media-store row for the file, flagged with the given kind, and returns its URI; in
	 * a fresh store the first row is .../media/1.
	 */
	private Uri addToMediaStore(File file, String title, String flag) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(flag, true);
		return getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void setDefault(File file, String title, String flag, int type, String kind) {
		// Each call inserts a new media row and points the chosen system default at it.
		RingtoneManager.setActualDefaultRingtoneUri(this, type, addToMediaStore(file, title, flag));
		Toast.makeText(this, title + " is set as " + kind, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data.getData() is the picked contact's URI, and the tone URI is stored as a string in
		// its custom-ringtone column.
		if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && contactTone != null) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, contactTone.toString());
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Contact ringtone set", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopTone() {
		if (player != null) {
			// Setting player to null makes a second call a no-op, so both onPause and a new Play
			// can call this.
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		stopTone();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The background is re-read on every resume, so a colour picked in settings shows here on
		// return.
		findViewById(R.id.mainLayout).setBackgroundColor(prefs.getInt(getPackageName() + ".background", Color.WHITE));
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
