/*
 * Base screen for the app's activities. onCreate loads the app-private preferences, and the
 * options menu sends its items to settings, sharing, about, the store or the category list. A
 * static counter, shared by all subclasses, limits how often showAds shows an interstitial.
 * Subclasses read prefs, so they must call super.onCreate first.
 */
package com.rd.coolandroidringtones;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import com.landerel.commoncode.AboutActivity;
import com.landerel.commoncode.CommonCode;
import com.landerel.commoncode.Constants;
import com.landerel.commoncode.SettingsActivity;

public class BaseActivity extends Activity {

	
	/**
	 * Preference file named after the package; holds the AppName, ShareMessage and About strings
	 * the menu uses.
	 */
	public SharedPreferences prefs;
	/**
	 * Static, so the count carries across every activity instance in the process.
	 */
	public static int adCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Get the Shared Preferences
	    prefs = getApplicationContext()
	              .getSharedPreferences(getApplicationContext().getPackageName(), 
	               MODE_PRIVATE);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	/**
	 * Trace: the count starts at 1, so the first call makes it 2 and shows nothing. The second
	 * call reaches 3, resets it to 0 and shows an ad. After that, ads come on every third call.
	 */
	public void showAds(){
		adCount++;
		// Show an interstitial ad every third call
		if(adCount >= 3){
			adCount = 0;
			Constants.showAd(this, null, null,true);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id)
		{
			case R.id.action_settings:
			{
			    Intent i = new Intent(this, SettingsActivity.class);
			    i.putExtra(Constants.EXTRA_CONTENT, "true");
			    i.putExtra("HideAnimation", true);
			    startActivity(i);
				break;
			}		
			case R.id.action_share:
			{
				// Missing keys give empty strings, so the title falls back to " App".
				CommonCode.shareIntent(BaseActivity.this,prefs.getString("AppName","")+" App",prefs.getString("ShareMessage", ""));
				break;
			}
			case R.id.action_about:
			{
				Intent i = new Intent(this, AboutActivity.class);
				// The About text is stored as HTML and turned into plain text before it is passed
				// on.
				i.putExtra(Constants.EXTRA_CONTENT, Html.fromHtml(prefs.getString("About", "")).toString());
				this.startActivity(i);
				break;
			}
			case R.id.action_moreapps:
			{
				CommonCode.launchBrowser(this, "https://play.google.com/store/apps/developer?id=Sample+Developer");
				break;
			}
			case R.id.action_rate:
			{
				CommonCode.launchBrowser(this, "market://details?id="+getPackageName());
				break;
			}		
			case R.id.action_categories:
			{
				startActivity(new Intent(this, HomeActivity.class));
				break;
			}
		}
		// Returns true for every item, including ids that match no case.
		return true;
	}
}
