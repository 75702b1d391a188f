/*
 * Holds the app's shared constants: the ringtone base address, the preferences name and the ad
 * unit ids. It also has a helper that downloads a URL into the cache folder. The Activity overload
 * builds the target path and delegates to the two-argument version, which streams the response to
 * disk.
 */
package com.rd.coolandroidringtones;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AppConstants {
	
	/**
	 * HomeActivity appends "/names.txt" to this base address.
	 */
	public static String PATH = "http://www.ringtones-host.example/ringtones/";
	public static final String SHAREDPREFERENCENAME = "com.rd.coolandroidringtones";
	public static final String AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID";
	public static final String AD_UNIT1 = "ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1";
	
	
	/**
	 * Example: fileName "names.txt" becomes <cacheDir>/com.rd.coolandroidringtones/names.txt, the
	 * same path HomeActivity reads.
	 */
	public static File getFileFromUrl(Activity activity, String url, String fileName) {
		return getFileFromUrl(url, new File(activity.getCacheDir() + "/" + activity.getPackageName() + "/", fileName));
	}

	/** Downloads url into target, making its folder; null when the host can't be reached, lacks the file or breaks off. */
	public static File getFileFromUrl(String url, File target) {

		File f = null;
		try {
			URL u = new URL(url);
			InputStream is = u.openStream();
			// Set only after openStream succeeds, so an unreachable host leaves f null and an
			// existing target file untouched.
			f = target;
			f.getParentFile().mkdirs();
			OutputStream os = null;
			try {
				os = new FileOutputStream(f);
				byte[] b = new byte[1024];
				int length;
				while ((length = is.read(b, 0, b.length)) >= 0) {
					os.write(b, 0, length);
				}
			} finally {
				if (os != null) {
					os.close();
				}
				is.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partly written file when the transfer breaks off after the target was
			// opened.
			if (f != null) {
				f.delete();
				f = null;
			}
		}
		return f;

	}

}
