/*
 * Lists ringtone categories read from a cached names.txt and downloads a fresh copy when the cache
 * is old or the user pulls to refresh. DownloadFileAsyncTask saves the file through
 * AppConstants.getFileFromUrl, then readFile parses it into names, which CustomAdapter draws. Each
 * line holds "<asrd>"-separated fields: display name, folder name, size. A tap opens MainActivity
 * for that folder, and back may first ask for a store rating.
 */
package com.rd.coolandroidringtones;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landerel.commoncode.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class HomeActivity extends BaseActivity {

	/**
	 * Lines of names.txt with at least three fields, sorted; the adapter and the click listener
	 * index the same list.
	 */
	private ArrayList<String> names;
	private CustomAdapter adapter;
	private SwipeRefreshLayout swipeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
	
		// Kept off until the scroll listener sees the first row, so a pull only refreshes from the
		// top.
		swipeView.setEnabled(false);

		swipeView.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		
		final ListView listView = (ListView) findViewById(R.id.listView1);
		names = new ArrayList<String>();
		adapter = new CustomAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		// Same path the Activity overload of getFileFromUrl writes to.
		File file = new File(getCacheDir() + "/" + getPackageName() + "/", "names.txt");

		// A cached list younger than six hours is used without downloading
		if (file.exists() && file.length()>0 && (file.lastModified()+(6*60*60*1000)) > System.currentTimeMillis() ) {
			readFile();
		} else if (Constants.checkInternetConnection(this)) {

			// Online with a stale or missing cache. If the host can't be reached, the old file
			// stays and onPostExecute shows it. A transfer that breaks off deletes the file, which
			// leaves the list empty.
			try {
				new DownloadFileAsyncTask().execute(new URL(AppConstants.PATH + "/names.txt"));
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				readFile();
			}

		}else if(file.exists() && file.length()>0)
		{
			// Offline: a stale cache is still better than nothing.
			readFile();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
				showAds();
				Intent intent = new Intent(HomeActivity.this, MainActivity.class);
				// Example: "Funny<asrd>funny<asrd>25" sends FOLDERNAME "funny" and FILESSIZE "25".
				String value = names.get(position);
				String[] values = value.split("<asrd>");
				intent.putExtra("FOLDERNAME", values[1]);
				intent.putExtra("FILESSIZE", values[2]);
				startActivity(intent);
			}
		});

		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				// Fetching data from server
				swipeView.setRefreshing(true);

				showAds();
				if (Constants.checkInternetConnection(HomeActivity.this)) {
					try {
						new DownloadFileAsyncTask().execute(new URL(AppConstants.PATH + "/names.txt"));
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}

				}else{
					// When online, onPostExecute stops the spinner instead.
					swipeView.setRefreshing(false);
				}

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					swipeView.setEnabled(true);
				} else {
					swipeView.setEnabled(false);
				}
			}
		});

		
	    RelativeLayout adView = (RelativeLayout)findViewById(R.id.ad);
		// Places the banner ad inside the ad container.
		Constants.showAd(this, adView, null,false);
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Rebuilds names from the cached file on the main thread. Lines with fewer than three fields
	 * are dropped, so indexes 1 and 2 exist for getView and the click listener. A missing or empty
	 * file leaves the list empty.
	 */
	private void readFile() {
		names.clear();
		try {
			File file = new File(getCacheDir() + "/" + getPackageName() + "/", "names.txt");
			if (file.exists() && file.length()>0) {
				InputStream fileStream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fileStream));
				String line;

				while ((line = reader.readLine()) != null) {
					if (line.split("<asrd>").length >= 3) {
						names.add(line);
					}
				}

				// Sorting whole lines orders rows by their display name, the first field.
				Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
				
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
	
				reader.close();
				fileStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// RateUs defaults to true, so the dialog comes back on every back press until Yes is
		// tapped; No just closes the screen without saving anything.
		boolean rateus = prefs.getBoolean("RateUs", true);

		
		if (rateus) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Would you like to rate application now?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					prefs.edit().putBoolean("RateUs", false).commit();
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						// Opens the web store page when no app handles the market scheme.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
					}
					dialog.dismiss();
					finish();
				}
			});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					finish();
				}
			});
			alert.create();
			alert.show();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Draws each entry of names, using the display settings from prefs.
	 */
	public class CustomAdapter extends BaseAdapter {
		private Context mContext;

		public CustomAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return names.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = mInflater.inflate(R.layout.simple_list_item, null);
			TextView textView = (TextView) view.findViewById(R.id.text1);
			 
			String value = names.get(position);
			String[] values = value.split("<asrd>");
			// Example: "Funny<asrd>funny<asrd>25" is shown as "Funny ( 25 )".
			textView.setText(values[0] + " ( " + values[2] + " )");
			// Keys are prefixed with the package name; defaults are black and Constants.FONTSIZE.
			textView.setTextColor(prefs.getInt(getApplicationContext().getPackageName()+".fontcolor", Color.BLACK));
			textView.setTextSize(prefs.getInt(getApplicationContext().getPackageName()+".fontsize", Constants.FONTSIZE));
			textView.setBackgroundDrawable(Constants.createShape(HomeActivity.this, prefs));
			return view;
		}
	}

	/**
	 * Downloads one URL into the cache folder, naming the file after the URL's last path segment.
	 */
	private class DownloadFileAsyncTask extends AsyncTask<URL, Integer, File> {

		private File mFile;

		@Override
		protected void onPreExecute() {
			swipeView.setRefreshing(true);
			super.onPreExecute();
		}

		@Override
		protected File doInBackground(URL... url) {
			File file;
			if (url[0].toString() == null && url[0].toString() == "") {
				file = mFile;
			} else {
				String fileurl = url[0].toString();
				// Example: ".../ringtones//names.txt" yields "names.txt".
				String fileName = fileurl.substring(fileurl.lastIndexOf('/') + 1, fileurl.length());
				file = AppConstants.getFileFromUrl(HomeActivity.this, fileurl, fileName);
			}

			return file;
		}

		@Override
		protected void onPostExecute(File file) {
			swipeView.setRefreshing(false);
			// Re-reads whatever is cached, whether or not the download returned a file.
			readFile();
		}

	}
	
	/**
	 * Applies the background colour from prefs and redraws the rows, so changes made in settings
	 * show on return.
	 */
	private void changeBackgroundFontColor() {
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mainLayout.setBackgroundColor(prefs.getInt(this.getApplicationContext().getPackageName()+".background", Color.WHITE));
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {		
		// Runs on every resume, including the first one after onCreate.
		changeBackgroundFontColor();
		super.onResume();
	}
}
