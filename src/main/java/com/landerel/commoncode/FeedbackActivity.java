/*
 * Lets the user type a message or feedback and send it by email. The mode comes from the
 * EXTRA_TYPE extra, matched without regard to case against "message" or "feedback". onCreate sets
 * the title and hint for the mode and wires the buttons, and onResume applies the shared colour
 * and size preferences to the layout, the text field and both buttons. The send button passes only
 * non-blank trimmed text to Constants.sendEmail, with a subject built from EXTRA_APPNAME.
 */
package com.landerel.commoncode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class FeedbackActivity extends Activity {
	/**
	 * Assigned in onCreate and restyled in each onResume, which runs only after onCreate.
	 */
	private Button sendBtn,clearBtn;

	private EditText feedbackEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackEt = (EditText) findViewById(R.id.feedbackET);
		Intent intent = getIntent();
		final String type = intent.getStringExtra(Constants.EXTRA_TYPE);
		// A type other than the two handled keeps the layout's own title and hint, and later send
		// clicks then neither mail nor toast.
		if (type.equalsIgnoreCase("message")) {
			setTitle("Send/Upload message");
			feedbackEt.setHint("Please submit your message");
		} else if (type.equalsIgnoreCase("feedback")) {
			setTitle("Feedback");
			feedbackEt.setHint("Please write your feedback here");
		}
		final String appName = intent
				.getStringExtra(Constants.EXTRA_APPNAME);
		sendBtn = (Button) findViewById(R.id.sendButton);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty because the length is taken after trim.
				// For example, appName "Notes" in feedback mode gives the subject "Feedback for
				// Notes App".
				if (feedbackEt.getText().toString().trim()
						.length() > 0) {
					if (type.equalsIgnoreCase("message")) {
						Constants.sendEmail(FeedbackActivity.this, "New message for " + appName
								+ " App", feedbackEt.getText()
								.toString().trim());
					} else if (type.equalsIgnoreCase("feedback")) {
						Constants.sendEmail(FeedbackActivity.this, "Feedback for " + appName
								+ " App", feedbackEt.getText()
								.toString().trim());
					}
				} else {
					if (type.equalsIgnoreCase("message")) {
						Toast.makeText(FeedbackActivity.this, "Please enter message.",
								Toast.LENGTH_SHORT).show();
					} else if (type.equalsIgnoreCase("feedback")) {
						Toast.makeText(FeedbackActivity.this, "Please enter feedback.",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		clearBtn = (Button) findViewById(R.id.clearButton);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				feedbackEt.setText("");	
			}
		});
		// Only the R.id.ad banner is requested here, because the second layout is null and
		// full-screen ads are off.
		Constants.showAd(this,(RelativeLayout) findViewById(R.id.ad),null,false);
	}
	
	private void changeBackgroundFontColor(){
		SharedPreferences prefs = getApplicationContext()
		.getSharedPreferences(getApplicationContext().getPackageName(), 0);
		LinearLayout mainLayout= (LinearLayout)findViewById(R.id.mainLayout);
		mainLayout.setBackgroundColor(prefs.getInt(getApplicationContext().getPackageName()+".background", Constants.BACKGROUNDCOLOR));
		feedbackEt.setTextColor(prefs.getInt(getApplicationContext().getPackageName()+".fontcolor", Constants.FONTCOLOR));
		feedbackEt.setTextSize(prefs.getInt(getApplicationContext().getPackageName()+".fontsize", Constants.FONTSIZE));

		sendBtn.setTextColor(prefs.getInt(getApplicationContext().getPackageName()+".fontcolor", Constants.FONTCOLOR));
		sendBtn.setTextSize(prefs.getInt(getApplicationContext().getPackageName()+".fontsize", Constants.FONTSIZE));

		clearBtn.setTextColor(prefs.getInt(getApplicationContext().getPackageName()+".fontcolor", Constants.FONTCOLOR));
		clearBtn.setTextSize(prefs.getInt(getApplicationContext().getPackageName()+".fontsize", Constants.FONTSIZE));
	}
	
	@Override
	protected void onResume() {
		changeBackgroundFontColor();
		super.onResume();
	}


}
