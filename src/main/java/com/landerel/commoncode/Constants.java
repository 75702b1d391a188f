/*
 * Holds the intent-extra keys, style defaults and helpers shared by the activities in this
 * package. showAd and createShape read the SharedPreferences file named after the package. Their
 * keys are the package name plus a suffix such as ".shape" or ".smartBanner", so values another
 * screen writes there are picked up on the next call. showAd wires banner views and an
 * interstitial to ad-unit ids taken from those preferences, and sendEmail hands a prepared message
 * to the system chooser.
 */
package com.landerel.commoncode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Constants {
	public static final String	EXTRA_TYPE=				"EXTRA_TYPE";
	public static final String	EXTRA_CONTENT=			"EXTRA_CONTENT";
	public static final String	EXTRA_AD_UNITID=		"EXTRA_AD_UNITID";
	public static final String	EXTRA_APPNAME=			"EXTRA_APPNAME";
	public static final String	EXTRA_SHAREDPREFERENCENAME=	"EXTRA_SHAREDPREFERENCENAME";
	/**
	 * Default for the ".animation" preference; SettingsActivity writes it back on reset.
	 */
	public static final int 	ANIMATION=R.anim.left;
	public static final boolean USEADS=true;
	/**
	 * The colour defaults are packed ARGB ints.
	 */
	public static final int 	BACKGROUNDCOLOR=Color.WHITE;
	public static final int 	FONTCOLOR=Color.BLACK;
	/**
	 * Default fill colour for createShape when no ".shape" preference is stored.
	 */
	public static final int 	SHAPE=0xFF99FFCC;
	/**
	 * Default for the ".fontsize" preference, passed straight to TextView.setTextSize(float),
	 * which treats it as scaled pixels.
	 */
	public static final int		FONTSIZE=16;
	
	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected. With no active network the first test short-circuits and false is returned.
	 */
	public static boolean checkInternetConnection(Activity _activity) {
		ConnectivityManager conMgr = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Each non-null layout is hidden, given its own smart-banner AdView for the ".smartBanner"
	 * unit, and made visible only once that ad loads, so a failed load leaves no blank strip. Both
	 * layouts use the same unit id. When showFullScreenAds is true, an interstitial for the
	 * ".fullScreen" unit is requested and shown as soon as it finishes loading.
	 */
	public static void showAd(Activity _activity,final RelativeLayout adLayout,final RelativeLayout adsLayout, boolean showFullScreenAds) {
		SharedPreferences prefs = _activity.getApplicationContext().getSharedPreferences(
				_activity.getPackageName(), 0);
		String adUnit = prefs.getString(_activity.getApplicationContext()
				.getPackageName() + ".smartBanner", "");
		String fullScreenAdUnit = prefs.getString(_activity.getApplicationContext()
				.getPackageName() + ".fullScreen", "");
		if(adLayout!=null){
			adLayout.setVisibility(View.GONE);
			AdView adView = new AdView(_activity);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(adUnit);
			adLayout.addView(adView);
			adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		if(adsLayout!=null){
			adsLayout.setVisibility(View.GONE);
			AdView ads = new AdView(_activity);
			ads.setAdSize(AdSize.SMART_BANNER);
			ads.setAdUnitId(adUnit);
			adsLayout.addView(ads);
			ads.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
			AdRequest adsRequest = new AdRequest.Builder().build();
			ads.loadAd(adsRequest);
		}
		if(showFullScreenAds){
			final InterstitialAd interstitial=new InterstitialAd(_activity);
			interstitial.setAdUnitId(fullScreenAdUnit);
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			interstitial.loadAd(interstitialRequest);
			
			interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
		}
	}
	
	@SuppressWarnings("deprecation")
	public static ShapeDrawable createShape(Activity _activity,SharedPreferences prefs){
		ShapeDrawable footerBackground = new ShapeDrawable(new RectShape());
		footerBackground.getPaint().setColor(prefs.getInt(_activity.getApplicationContext().getPackageName() + ".shape", Constants.SHAPE));
		footerBackground.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		footerBackground.getPaint().setStrokeWidth(2);
		footerBackground.getPaint().setPathEffect(new CornerPathEffect(10));
		return footerBackground;
	}
	
	/**
	 * Opens the system chooser with a plain-text send intent carrying the fixed recipient list,
	 * subject and body. If no app can handle it, the ActivityNotFoundException is caught and a
	 * short toast is shown instead.
	 */
	public static void sendEmail(Activity _activity, String subject,
			String body) {
		String[] TO = { "feedback@mail.example" };

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");

		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);

		try {
			_activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(_activity, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
