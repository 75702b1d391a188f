/*
 * Displays the EXTRA_CONTENT text on the activity_about layout, linkified, centred and styled from
 * the package-named shared preferences, with banner and full-screen ads. The text is stored in
 * onCreate and pushed into the view on every onResume, so style changes saved on the settings
 * screen appear when the user comes back.
 */
package com.landerel.commoncode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoteActivity extends Activity {
	private String html;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Intent intent=getIntent();
		html = intent.getStringExtra(Constants.EXTRA_CONTENT);
		Constants.showAd(this,(RelativeLayout) findViewById(R.id.ad),(RelativeLayout) findViewById(R.id.ads),Constants.USEADS);
	}

	private void changeBackgroundFontColor() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				getApplicationContext().getPackageName(), 0);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mainLayout.setBackgroundColor(prefs.getInt(
				getApplicationContext().getPackageName() + ".background",
				Constants.BACKGROUNDCOLOR));
		TextView textView = (TextView) findViewById(R.id.textView);
		textView.setText(html);
		// Called after setText because Linkify adds its link spans to the text already in the
		// view.
		Linkify.addLinks(textView, Linkify.ALL);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(prefs.getInt(getApplicationContext()
				.getPackageName() + ".fontcolor", Constants.FONTCOLOR));
		textView.setTextSize(prefs.getInt(getApplicationContext()
				.getPackageName() + ".fontsize", Constants.FONTSIZE));
		// A fresh drawable from createShape, filled with the ".shape" preference colour.
		textView.setBackgroundDrawable(Constants.createShape(this, prefs));
	}

	@Override
	protected void onResume() {
		changeBackgroundFontColor();
		super.onResume();
	}
}
