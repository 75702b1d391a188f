package com.rd.coolandroidringtones;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here: no test. It serves stubs/host, launches
 * SplashScreen as the launcher would and prints the rows of the screen that the splash opens.
 * Run it with: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends RunningApp {

	@Test
	public void start() throws InterruptedException {
		MainActivity screen = startApp().get();
		System.out.println("Ringtones host: " + AppConstants.PATH);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " on " + screen.getIntent().getStringExtra("FOLDERNAME"));
		for (String row : rows(screen)) {
			System.out.println("  " + row);
		}
	}
}
