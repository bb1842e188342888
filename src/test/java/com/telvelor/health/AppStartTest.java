/*
 * Robolectric tests of start-up: the splash is run until its one-second delay passes, and the
 * screen it opens is checked against the first_pref flag and the saved Age. Robolectric resets the
 * application's preferences for each test, so every test starts as a first run unless it writes
 * them. The last test opens, closes and reopens DbAdapter and calls its helper's onUpgrade
 * directly.
 */
package com.telvelor.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.telvelor.health.activity.GuideActivity;
import com.telvelor.health.activity.GuideOneActivity;
import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.activity.SplashActivity;
import com.telvelor.health.helper.DbAdapter;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash routes a first run through the guide, later runs by the saved age. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts the splash, lets its one second pass and opens the screen it asks for. */
	private static Activity afterSplash() throws Exception {
		Activity splash = Quiz.start(SplashActivity.class, new Intent());
		// The main looper is paused, so the delayed step runs only when idleFor moves its clock on
		// by the second.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		return Quiz.next(splash);
	}

	@Test
	public void firstRunGoesThroughGuideToProfile() throws Exception {
		Activity guide = afterSplash();
		assertTrue(guide instanceof GuideActivity);
		assertEquals("true", ToolKit.getString(app, "DBflag"));
		assertTrue(app.getDatabasePath("candouhealth.db").exists());

		// The click writes isFirstIn with commit, so the read just below already sees false.
		guide.findViewById(R.id.guide_start).performClick();
		assertTrue(Quiz.next(guide) instanceof GuideOneActivity);
		assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));
	}

	@Test
	public void laterRunGoesToProfileUntilAgeIsSavedThenToMainPage() throws Exception {
		// Written with commit before the splash starts, so it reads as a later run.
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		assertTrue(afterSplash() instanceof GuideOneActivity);

		ToolKit.saveString(app, "Age", "30");
		assertTrue(afterSplash() instanceof MainPageActivity);
	}

	@Test
	public void databaseOpensAgainAfterCloseAndUpgradeRebuildsTables() throws Exception {
		DbAdapter db = new DbAdapter(app).open();
		db.close();
		// Reopening the same adapter after close must report it open again.
		assertTrue(db.open().getOpen());
		db.mDbHelper.onUpgrade(db.mDb, 1, 2);
		assertEquals(0, DatabaseUtils.queryNumEntries(db.mDb, "IQ_Table"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db.mDb, "ANSWER_TABLE"));
		db.close();
	}
}
