// Stand-in for the ad service's banner size: the app is built and run here without the ad SDK.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
