/*
 * Shows the splash layout and stores ad unit ids, the app name, share text and about text in the
 * app's private preferences. Two seconds later it creates package-named folders in the cache and
 * external storage and opens MainActivity. The delayed task is kept in fields so it can be
 * cancelled when the splash stops and scheduled again when it returns.
 */
package com.rd.coolandroidringtones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

public class SplashScreen extends Activity
{
	private Handler handler;
	/**
	 * Kept as one instance so removeCallbacks in onStop matches the task posted here.
	 */
	private Runnable openMain;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		SharedPreferences shPrefs = this.getApplicationContext().getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		// Each value gets its own editor and a synchronous commit, and every onCreate overwrites
		// the stored values.
		shPrefs.edit().putString(this.getPackageName()+".smartBanner", "YOUR_SMART_BANNER_AD_UNIT_ID").commit();
		shPrefs.edit().putString(this.getPackageName()+".fullScreen", "YOUR_FULL_SCREEN_AD_UNIT_ID").commit();
		shPrefs.edit().putString("AppName", "Cool Android Ringtones").commit();
		String sharematter = "I recommend Cool Android Ringtones App v 1.0 Visit the link from your Android device. Cool Android Ringtones App v 1.0 ( http://market.android.com/search?q=pname:com.rd.coolandroidringtones )";
		shPrefs.edit().putString("ShareMessage", sharematter).commit();
		String aboutMsg = "About<br><br>This application is specifically designed for the playing and downloading Cool Android Ringtones. We can share ringtones/sounds to our be loved one. Also we can set the ringtones/sounds as contact ringtone, alarm tone etc in the application.<br><br>Hope you will enjoy the application.<br><br>For any further queries or suggestions mail us at contact@example.com";
		shPrefs.edit().putString("About", aboutMsg).commit();
		handler = new Handler();
		openMain = new Runnable()
		{
			public void run()
			{

				File file = new File(getCacheDir(), getPackageName());
				file.mkdirs();
				file = new File(Environment.getExternalStorageDirectory().toString(), getPackageName());
				file.mkdirs();
				Intent i = new Intent(SplashScreen.this, MainActivity.class);
				// MainActivity receives this folder name as the "FOLDERNAME" extra.
				i.putExtra("FOLDERNAME", "CoolAndroidRingtones");
				startActivity(i);
				// Finishing removes the splash from the back stack, so Back in MainActivity does
				// not return here.
				finish();

			}
		};
		handler.postDelayed(openMain, 2000);
	}

	/** Leaving the splash holds MainActivity back until the splash shows again. */
	@Override
	protected void onStop()
	{
		super.onStop();
		handler.removeCallbacks(openMain);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// A restart waits a fresh full two seconds, not the time that was left.
		handler.postDelayed(openMain, 2000);
	}
}
