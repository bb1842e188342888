/*
 * Drives the main page's ViewPager and bottom navigation under Robolectric. It checks which
 * fragment each position shows, that the ranking page sends a guest to the sign-in screen, that a
 * "flag" extra opens a given page, and that two BACK presses leave the app. open() stores the
 * birth-date keys and grants permissions before starting the activity. tap() clicks and then idles
 * the main looper so that posted work runs. assertShows() checks the pager position, the
 * fragment's view parent and the checked menu item together.
 */
package com.telvelor.health;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.activity.UserLoginActivity;
import com.telvelor.health.fragment.InformationFragment;
import com.telvelor.health.fragment.MainFragment;
import com.telvelor.health.fragment.MyCenterFragment;
import com.telvelor.health.fragment.RankingFragment;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main page's four pages, the sign-in guard of the ranking page, the flag extra, BACK twice. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	/**
	 * Application context whose ToolKit storage the activity reads; values saved through it before
	 * start are seen on creation.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the main page as after the profile page (mine reads the birth date), permissions granted. */
	private MainPageActivity open(Intent intent) {
		// Month and day are stored as strings, the form ToolKit keeps, and must exist before the
		// activity starts.
		ToolKit.saveString(app, "mMonth", "1");
		ToolKit.saveString(app, "mDay", "1");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return Quiz.start(MainPageActivity.class, intent);
	}

	/** Taps the bottom navigation item as a user does. */
	private static void tap(Activity page, int item) {
		page.findViewById(item).performClick();
		// Idling lets the page change run and any started activity be recorded before the caller
		// asserts.
		Quiz.idle();
	}

	/** Asserts the pager shows the given page, made of the given fragment, with its item highlighted. */
	private static void assertShows(Activity page, int position, Class<? extends Fragment> type) {
		ViewPager pager = page.findViewById(R.id.viewpager);
		assertEquals(position, pager.getCurrentItem());
		// The fragment the adapter gives for the position must be of the expected type, and its
		// view must have the pager as direct parent.
		Fragment shown = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
		assertTrue(type.isInstance(shown));
		assertSame(pager, shown.getView().getParent());
		BottomNavigationView nav = page.findViewById(R.id.bottom_navigation);
		// The check relies on menu index and pager position matching, so position 2 is the ranking
		// item.
		assertTrue(nav.getMenu().getItem(position).isChecked());
	}

	@Test
	public void bottomNavigationShowsPagesAndRankingAsksForSignIn() {
		MainPageActivity page = open(new Intent());
		assertShows(page, 0, MainFragment.class);
		tap(page, R.id.item_zixun);
		assertShows(page, 1, InformationFragment.class);
		tap(page, R.id.item_person);
		assertShows(page, 3, MyCenterFragment.class);
		tap(page, R.id.item_call);
		// item_call brings the pager back to position 0.
		assertShows(page, 0, MainFragment.class);

		// No user name is saved, so the ranking tap must start the sign-in screen, store "Rank" as
		// loginFlag and leave the pager on page 0.
		tap(page, R.id.item_mail);
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("Rank", ToolKit.getString(app, "loginFlag"));
		assertShows(page, 0, MainFragment.class);
	}

	@Test
	public void swipeToRankingAsksForSignInAndGoesBack() {
		MainPageActivity page = open(new Intent());
		tap(page, R.id.item_zixun);
		((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
		Quiz.idle();
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		assertShows(page, 1, InformationFragment.class);
	}

	@Test
	public void signedInRankingItemAndFlagExtraShowTheirPages() {
		// A saved user name is what the ranking guard treats as signed in.
		ToolKit.saveString(app, "userName", "小明");
		ToolKit.saveString(app, "serverUrl", "http://127.0.0.1:9"); // the ranking request fails quietly
		MainPageActivity page = open(new Intent());
		tap(page, R.id.item_mail);
		assertShows(page, 2, RankingFragment.class);
		// With a user name present, no sign-in screen may be started.
		assertNull(shadowOf(page).getNextStartedActivity());

		// Each open() builds a new activity: flag 1 must land on position 2 and flag 3 on position
		// 3.
		assertShows(open(new Intent().putExtra("flag", 1)), 2, RankingFragment.class);
		assertShows(open(new Intent().putExtra("flag", 3)), 3, MyCenterFragment.class);
	}

	@Test
	public void backTwiceQuits() {
		MainPageActivity page = open(new Intent());
		// The first BACK only shows the hint toast; nothing is started and the process stays
		// alive.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// The second BACK follows with no looper time in between; it must store "Down" as "false",
		// start the home screen and kill the process.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("false", ToolKit.getString(app, "Down"));
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
