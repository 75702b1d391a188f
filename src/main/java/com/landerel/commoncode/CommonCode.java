package com.landerel.commoncode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Sharing and link helpers for the options menus of the apps that use this package.
 */
public class CommonCode {

	public static void shareIntent(Activity _activity, String subject, String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		_activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	public static void launchBrowser(Activity _activity, String url) {
		// The toast covers devices with no app that can open the link.
		try {
			_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(_activity, "There is no application to open the link.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
