/*
 * Checks, under Robolectric, how the knowledge page's WebView loads the portal and whether it
 * blocks network images, depending on the faked connection type and the saved "WiFiflag" value.
 * network() rewrites the shadow ConnectivityManager, and ToolKit saves the flag, before each
 * activity is built. Both are therefore in place when the page is created. The first test also
 * moves the activity through pause and resume to see the page blanked and then reloaded.
 */
package com.telvelor.health;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The knowledge page (InformationFragment, page 1 of the main page). */
@RunWith(RobolectricTestRunner.class)
public class KnowledgePageTest {
	/**
	 * Expected URL, compared exactly with the shadow WebView's last loaded URL.
	 */
	private static final String PORTAL = "http://m.sample-portal.example";

	@Test
	public void loadsPortalWithImagesOnWifiAndAgainAfterPause() throws Exception {
		// Network state and flag are set before setup(), since the activity is created inside that
		// call.
		network(ConnectivityManager.TYPE_WIFI);
		ToolKit.saveString(RuntimeEnvironment.getApplication(), "WiFiflag", "true");
		// setup() runs create, start and resume, so the page has already loaded when the first
		// assertion runs.
		ActivityController<MainPageActivity> main = Robolectric.buildActivity(MainPageActivity.class).setup();
		WebView page = (WebView) main.get().findViewById(R.id.detail_content);
		assertEquals(PORTAL, shadowOf(page).getLastLoadedUrl());
		assertFalse(page.getSettings().getBlockNetworkImage());
		assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode()); // online: no stale copy
		// Pausing must replace the portal with about:blank, and resuming must load the portal
		// again; both are checked through the last loaded URL.
		main.pause();
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
		main.resume();
		assertEquals(PORTAL, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void imagesBlockedOffWifiOnlyWhenSettingIsTrue() throws Exception {
		// Mobile is active and Wi-Fi disconnected for the rest of the test; each knowledgePage
		// call builds a fresh activity after saving its flag.
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(knowledgePage("true").getSettings().getBlockNetworkImage());
		assertFalse(knowledgePage("false").getSettings().getBlockNetworkImage());
		// Clearing the Wi-Fi entry leaves mobile as the active network; with the flag "true"
		// images must still be blocked.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertTrue(knowledgePage("true").getSettings().getBlockNetworkImage()); // a device without Wi-Fi
	}

	/**
	 * Saves the flag before starting a new main page, then returns that page's WebView.
	 */
	private static WebView knowledgePage(String wifiFlag) throws Exception {
		ToolKit.saveString(RuntimeEnvironment.getApplication(), "WiFiflag", wifiFlag);
		MainPageActivity main = Quiz.start(MainPageActivity.class, null);
		return (WebView) main.findViewById(R.id.detail_content);
	}

	/** The active connection is of the given type; the other one is down. */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both types are written on every call, so the type not chosen is always reported
		// DISCONNECTED; e.g. TYPE_MOBILE gives Wi-Fi DISCONNECTED and mobile CONNECTED.
		for (int t : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			boolean up = t == type;
			NetworkInfo info = ShadowNetworkInfo.newInstance(
					up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true,
					up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			shadowOf(cm).setNetworkInfo(t, info);
			if (up) {
				// Only the chosen type becomes the active network info.
				shadowOf(cm).setActiveNetworkInfo(info);
			}
		}
	}
}
