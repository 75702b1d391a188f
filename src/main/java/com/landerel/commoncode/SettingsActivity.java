/*
 * Lets the user pick the background, font colour, font size, shape colour and animation used by
 * the other screens. Each choice is stored in the package-named SharedPreferences under the
 * package name plus a suffix. onCreate opens the preferences, hides the rows the caller asks to
 * hide and wires every row to a picker. Each choice is committed at once and
 * changeBackgroundFontColor reapplies the background and text style, so this screen previews the
 * result. onResume does the same refresh for values changed while the screen was away.
 */
package com.landerel.commoncode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingsActivity extends Activity {
	private String hideVoiceData;
	/**
	 * Opened in onCreate before any listener is set; all pickers and changeTv read and write
	 * through it.
	 */
	private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Intent intent = getIntent();
		hideVoiceData=intent.getStringExtra(Constants.EXTRA_CONTENT);
		prefs = getApplicationContext().getSharedPreferences(
				getApplicationContext().getPackageName(), 0);
		Constants.showAd(this,(RelativeLayout) findViewById(R.id.ad),(RelativeLayout) findViewById(R.id.ads),Constants.USEADS);
		TextView voiceData=(TextView)findViewById(R.id.voiceData);
		// Only the string "true", in any letter case, hides the voice-data row; any other value
		// leaves it visible.
		if(hideVoiceData.equalsIgnoreCase("true"))
			voiceData.setVisibility(View.GONE);
		// A missing extra defaults to true, so the animation row is hidden unless the caller
		// passes false.
		boolean hideAnimation=intent.getBooleanExtra("HideAnimation", true);
		if(hideAnimation){
			findViewById(R.id.animationLL).setVisibility(View.GONE);
		}
		
		voiceData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the system text-to-speech settings screen through its action string, and
				// FLAG_ACTIVITY_NEW_TASK starts it as a new task.
				intent.setAction("com.android.settings.TTS_SETTINGS");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPickerDialog dialog = new ColorPickerDialog(
						SettingsActivity.this, Color.WHITE,
						new ColorPickerDialog.OnColorPickerListener() {
							@Override
							public void onOk(ColorPickerDialog dialog, int color) {
								// commit writes synchronously before the refresh, and the stored
								// colour int is what the other screens read for their background.
								prefs.edit().putInt(getApplicationContext().getPackageName()+".background", color).commit();
								changeBackgroundFontColor();
							}

							@Override
							public void onCancel(ColorPickerDialog dialog) {

							}
						});
				dialog.show();
			}
		});
		
		findViewById(R.id.fontcolor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPickerDialog dialog = new ColorPickerDialog(
						SettingsActivity.this, Color.BLACK,
						new ColorPickerDialog.OnColorPickerListener() {
							@Override
							public void onOk(ColorPickerDialog dialog, int color) {
								prefs.edit().putInt(getApplicationContext().getPackageName()+".fontcolor", color).commit();
								changeBackgroundFontColor();
							}

							@Override
							public void onCancel(ColorPickerDialog dialog) {

							}
						});
				dialog.show();
			}
		});
		
		LinearLayout fontSizeLL=(LinearLayout)findViewById(R.id.fontsizeLL);
		fontSizeLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Holds 22 sizes from 8 to 50 in steps of 2, and the label text is the only source
				// of the stored number.
				final CharSequence[] items = { "8px", "10px","12px","14px","16px","18px","20px","22px","24px","26px","28px","30px","32px","34px","36px","38px","40px","42px","44px","46px","48px","50px" };
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Select font size");
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								String itemClicked=(String) items[item];
								// strip the "px" suffix
								prefs.edit().putInt(getApplicationContext().getPackageName()+".fontsize",Integer.parseInt(itemClicked.substring(0, (itemClicked.length())-2))).commit();
								changeBackgroundFontColor();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		findViewById(R.id.animationLL).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The labels and the animations array are parallel: position i in one must match
				// position i in the other, and both hold 12 entries.
				final CharSequence[] items = { "Fade In", "Fade Out","Push Down In","Push Down Out","Push Up In","Push Up Out","Slide In Left","Slide In Right","Slide In Up","Slide Out Down","Slide Out Left","Slide Out Right" };
				final Integer[] animations = {R.anim.fade_in, R.anim.fade_out,R.anim.push_down_in, R.anim.push_down_out,R.anim.push_up_in, R.anim.push_up_out,R.anim.slide_in_left, R.anim.slide_in_right,R.anim.slide_in_up, R.anim.slide_out_down,R.anim.slide_out_left, R.anim.slide_out_right };
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle("Select animation");
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								// For example, picking "Push Up In" at index 4 stores
								// R.anim.push_up_in; the refresh below does not read this key.
								prefs.edit().putInt(getApplicationContext().getPackageName()+".animation",animations[item]).commit();
								changeBackgroundFontColor();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		
		findViewById(R.id.shapecolor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ColorPickerDialog dialog = new ColorPickerDialog(
						SettingsActivity.this, Color.BLACK,
						new ColorPickerDialog.OnColorPickerListener() {
							@Override
							public void onOk(ColorPickerDialog dialog, int color) {
								// Stored under ".shape", the key Constants.createShape reads for
								// the colour of the drawable it builds.
								prefs.edit().putInt(getApplicationContext().getPackageName()+".shape", color).commit();
								changeBackgroundFontColor();
							}

							@Override
							public void onCancel(ColorPickerDialog dialog) {

							}
						});
				dialog.show();
			}
		});
		
		findViewById(R.id.resetDefault).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores six keys to the defaults from Constants, with Typeface.NORMAL for
				// ".fontstyle" and Constants.ANIMATION for ".animation", then refreshes the
				// screen.
				prefs.edit().putInt(getApplicationContext().getPackageName()+".fontstyle",Typeface.NORMAL).commit();
				prefs.edit().putInt(getApplicationContext().getPackageName()+".fontsize",Constants.FONTSIZE).commit();
				prefs.edit().putInt(getApplicationContext().getPackageName()+".background",Constants.BACKGROUNDCOLOR).commit();
				prefs.edit().putInt(getApplicationContext().getPackageName()+".fontcolor",Constants.FONTCOLOR).commit();
				prefs.edit().putInt(getApplicationContext().getPackageName()+".shape",Constants.SHAPE).commit();
				prefs.edit().putInt(getApplicationContext().getPackageName()+".animation",Constants.ANIMATION).commit();
				changeBackgroundFontColor();
			}
		});
		
	}
	
	/**
	 * Sets the main layout's background from the stored colour, then restyles each of the 13
	 * labels through changeTv, including the reset view and rows that may be hidden.
	 */
	private void changeBackgroundFontColor(){
		String backgroundKey=getApplicationContext().getPackageName()+".background";
		LinearLayout mainLayout= (LinearLayout)findViewById(R.id.mainLayout);
		mainLayout.setBackgroundColor(prefs.getInt(backgroundKey, Constants.BACKGROUNDCOLOR));
		changeTv((TextView) findViewById(R.id.basicSettingsTV));
		changeTv((TextView) findViewById(R.id.voiceData));
		changeTv((TextView) findViewById(R.id.backGroundColorTV));
		changeTv((TextView) findViewById(R.id.selectBgColorTV));
		changeTv((TextView) findViewById(R.id.fontColorTV));
		changeTv((TextView) findViewById(R.id.selectColorTV));
		changeTv((TextView) findViewById(R.id.fontSizeTV));
		changeTv((TextView) findViewById(R.id.selectFontSizeTV));
		changeTv((TextView) findViewById(R.id.shapeColorTV));
		changeTv((TextView) findViewById(R.id.selectShapeColorTV));
		changeTv((TextView) findViewById(R.id.resetDefault));
		changeTv((TextView) findViewById(R.id.animationTV));
		changeTv((TextView) findViewById(R.id.selectAnimationTV));
	}
	
	/**
	 * Reads the font size and colour preferences on every call, falling back to FONTSIZE and
	 * FONTCOLOR, so each label reflects the latest commit.
	 */
	private void changeTv(TextView textView){
		String fontColorKey=getApplicationContext().getPackageName()+".fontcolor";
		String fontSizeKey=getApplicationContext().getPackageName()+".fontsize";
		textView.setTextSize(prefs.getInt(fontSizeKey, Constants.FONTSIZE));
		textView.setTextColor(prefs.getInt(fontColorKey, Constants.FONTCOLOR));
	}
	
	@Override
	protected void onResume() {
		changeBackgroundFontColor();
		super.onResume();
	}
}
