/*
 * Builds an AlertDialog whose content is a swatch above three SeekBars for red, green and blue,
 * each ranging 0 to 255 and starting from the given colour's channels. The dialog is the listener
 * of every slider and of both buttons. Any slider move repaints the swatch from color(), and OK
 * hands that same composed colour to onOk.
 */
package com.landerel.commoncode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with red, green and blue sliders over a swatch that shows it. OK hands the colour
 * to the listener's onOk, Cancel calls its onCancel.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener,
		DialogInterface.OnClickListener {

	public interface OnColorPickerListener {
		void onOk(ColorPickerDialog dialog, int color);

		void onCancel(ColorPickerDialog dialog);
	}

	private final OnColorPickerListener listener;
	private final View swatch;
	/**
	 * Index 0 is red, 1 green and 2 blue, and color() reads them in that order.
	 */
	private final SeekBar[] sliders = new SeekBar[3];

	public ColorPickerDialog(Context context, int color, OnColorPickerListener listener) {
		super(context);
		this.listener = listener;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		swatch = new View(context);
		layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
		int[] parts = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < sliders.length; i++) {
			sliders[i] = new SeekBar(context);
			sliders[i].setMax(255);
			sliders[i].setProgress(parts[i]);
			// The listener is attached only after setProgress, so the constructor's own progress
			// changes fire no callback, which is why the swatch is painted once by hand below.
			sliders[i].setOnSeekBarChangeListener(this);
			layout.addView(sliders[i]);
		}
		swatch.setBackgroundColor(color());
		setView(layout);
		setButton(BUTTON_POSITIVE, "OK", this);
		setButton(BUTTON_NEGATIVE, "Cancel", this);
	}

	private int color() {
		// Color.rgb always gives an opaque colour, so any alpha in the starting colour is dropped;
		// for example, progress 0, 255, 255 yields cyan.
		return Color.rgb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(color());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only OK and Cancel are set, so every other button value lands in onCancel.
		if (which == BUTTON_POSITIVE) {
			listener.onOk(this, color());
		} else {
			listener.onCancel(this);
		}
	}
}
