/*
 * Robolectric tests of the shared settings, about, note and feedback screens as this app opens
 * them. Each test starts the app or builds the screen with the extras it reads, then drives it
 * through menu items, views and dialogs. It then checks the shared preferences stored under the
 * package name and what the screen shows or starts. The helpers walk a dialog's view tree for its
 * first slider, and click a view and then drain the main looper so that posted work finishes
 * before the asserts.
 */
package com.rd.coolandroidringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landerel.commoncode.AboutActivity;
import com.landerel.commoncode.ColorPickerDialog;
import com.landerel.commoncode.Constants;
import com.landerel.commoncode.FeedbackActivity;
import com.landerel.commoncode.NoteActivity;
import com.landerel.commoncode.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommonScreensTest extends RunningApp {
	/**
	 * Used both as the preferences file name and as the prefix of each key, as in KEY +
	 * ".background".
	 */
	private static final String KEY = "com.rd.coolandroidringtones";

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(KEY, 0);
	}

	private static SettingsActivity settingsFromTheMenu(Activity from) {
		shadowOf(from).clickMenuItem(R.id.action_settings);
		// The menu click only records an intent; open yields a controller for the started screen.
		return open(from, SettingsActivity.class).get();
	}

	private static int background(Activity activity) {
		// The cast holds because setBackgroundColor leaves a ColorDrawable.
		return ((ColorDrawable) activity.findViewById(R.id.mainLayout).getBackground()).getColor();
	}

	/**
	 * Depth-first in child order, so in the colour picker this finds the red slider, which is
	 * added first.
	 */
	private static SeekBar firstSlider(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		// The instanceof test in the condition makes leaf views run zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar found = firstSlider(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aBackgroundColourPickedIsSavedAndShownOnEachScreen() {
		ActivityController<MainActivity> main = startApp();
		SettingsActivity settings = settingsFromTheMenu(main.get());
		click(settings, R.id.background);
		// The dialog just opened by the background row.
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The picker starts on white: with red taken out, cyan is left.
		firstSlider(picker.getWindow().getDecorView()).setProgress(0);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Color.CYAN is rgb(0, 255, 255), white with red removed.
		assertEquals(Color.CYAN, prefs().getInt(KEY + ".background", 0));
		assertEquals(Color.CYAN, background(settings));
		// Pausing and resuming makes the main screen re-read the background preference.
		main.pause().resume();
		assertEquals(Color.CYAN, background(main.get()));
	}

	@Test
	public void aFontSizePickedIsSavedAndApplied() {
		SettingsActivity settings = settingsFromTheMenu(startApp().get());
		click(settings, R.id.fontsizeLL);
		// The ninth entry of the size list is expected to store 24.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
		assertEquals(24, prefs().getInt(KEY + ".fontsize", 0));
		assertEquals(24f, ((TextView) settings.findViewById(R.id.fontSizeTV)).getTextSize(), 0f);
	}

	@Test
	public void resetRestoresTheDefaults() {
		// The preferences are seeded with non-default values so that the reset has something
		// visible to undo.
		prefs().edit().putInt(KEY + ".background", Color.RED).putInt(KEY + ".fontsize", 40)
				.putInt(KEY + ".fontcolor", Color.BLUE).putInt(KEY + ".shape", Color.GREEN).commit();
		SettingsActivity settings = settingsFromTheMenu(startApp().get());
		assertEquals(Color.RED, background(settings));
		click(settings, R.id.resetDefault);
		assertEquals(Constants.BACKGROUNDCOLOR, prefs().getInt(KEY + ".background", 0));
		assertEquals(Constants.FONTSIZE, prefs().getInt(KEY + ".fontsize", 0));
		assertEquals(Constants.FONTCOLOR, prefs().getInt(KEY + ".fontcolor", 0));
		assertEquals(Constants.SHAPE, prefs().getInt(KEY + ".shape", 0));
		// The animation key is reset too, even though it was not seeded.
		assertEquals(R.anim.left, prefs().getInt(KEY + ".animation", 0));
		// The screen repaints at once, without being reopened.
		assertEquals(Color.WHITE, background(settings));
	}

	@Test
	public void theExtrasHideTheVoiceDataAndAnimationRows() {
		SettingsActivity fromMenu = settingsFromTheMenu(startApp().get());
		// From the menu, the rows are hidden by the extras the menu passes ("true" and
		// HideAnimation true).
		assertEquals(View.GONE, fromMenu.findViewById(R.id.voiceData).getVisibility());
		assertEquals(View.GONE, fromMenu.findViewById(R.id.animationLL).getVisibility());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra(Constants.EXTRA_CONTENT, "false").putExtra("HideAnimation", false);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		click(settings, R.id.voiceData);
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
		click(settings, R.id.animationLL);
		ShadowAlertDialog animations = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Index 1 of the list is "Fade Out", and choosing it stores R.anim.fade_out.
		assertEquals("Fade Out", animations.getItems()[1]);
		animations.clickOnItem(1);
		assertEquals(R.anim.fade_out, prefs().getInt(KEY + ".animation", 0));
	}

	@Test
	public void aboutAndNoteShowTheirTextWithItsLinks() {
		MainActivity main = startApp().get();
		shadowOf(main).clickMenuItem(R.id.action_about);
		TextView about = (TextView) open(main, AboutActivity.class).get().findViewById(R.id.textView);
		String text = about.getText().toString();
		// The text passed in message form, so the test expects no literal <br> to remain.
		assertTrue(text, text.startsWith("About\n\nThis application") && !text.contains("<br>"));
		assertEquals("mailto:contact@example.com", ((Spanned) about.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
				.putExtra(Constants.EXTRA_CONTENT, "Read more at http://example.com/note");
		TextView note = (TextView) Robolectric.buildActivity(NoteActivity.class, intent).setup().get().findViewById(R.id.textView);
		assertEquals("Read more at http://example.com/note", note.getText().toString());
		assertEquals("http://example.com/note", ((Spanned) note.getText()).getSpans(0, note.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void feedbackMailsAMessageRefusesBlankTextAndClears() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
				.putExtra(Constants.EXTRA_TYPE, "message").putExtra(Constants.EXTRA_APPNAME, "Cool Android Ringtones");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
		EditText text = (EditText) feedback.findViewById(R.id.feedbackET);
		// The surrounding spaces must be trimmed from the mailed text.
		text.setText("  Nice tones  ");
		click(feedback, R.id.sendButton);
		// The mail intent is wrapped in a chooser, so the real one sits in EXTRA_INTENT.
		Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("New message for Cool Android Ringtones App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Nice tones", mail.getStringExtra(Intent.EXTRA_TEXT));

		text.setText("   ");
		click(feedback, R.id.sendButton);
		assertEquals("Please enter message.", ShadowToast.getTextOfLatestToast());
		// Blank text after trimming must start nothing.
		assertNull(shadowOf(feedback).getNextStartedActivity());
		click(feedback, R.id.clearButton);
		assertEquals("", text.getText().toString());
	}
}
