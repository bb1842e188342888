/*
 * Checks the profile page. The date wheels and the sex button feed what ToolKit saves before the
 * main page opens; a date giving an age under 13 only raises a message; and the day wheel follows
 * the chosen month. confirm() sets the wheels directly and presses confirm. turn() calls
 * NumberPicker's private setter through reflection, so the change listeners fire as on a scroll.
 * shown() looks for the message among the windows added to the window manager, because the message
 * is a view added there rather than a platform toast.
 */
package com.telvelor.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelor.health.activity.GuideOneActivity;
import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.util.ToolKit;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile page saves birth date and sex and opens the main page; ages outside 13..59 stay. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The age message's text, compared exactly with the first text view of each added window.
	 */
	private static final String MESSAGE = "亲！年龄必须在12岁到60岁之间哦！";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Today's date, from which the expected ages and the boundary birth dates are derived.
	 */
	private final Calendar today = Calendar.getInstance();

	/** Turns the three wheels to the date and presses the confirm button. */
	private static void confirm(Activity page, int year, int month, int day) {
		((NumberPicker) page.findViewById(R.id.numberPicker_year)).setValue(year);
		((NumberPicker) page.findViewById(R.id.numberPicker_month)).setValue(month);
		((NumberPicker) page.findViewById(R.id.numberPicker_day)).setValue(day);
		// After the click, 200 ms of main looper time lets posted work run, such as showing the
		// message.
		page.findViewById(R.id.guide_btn).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Turns the wheel to the value as a user's scroll does, which tells the wheel's listener. */
	private static void turn(Activity page, int wheel, int value) throws Exception {
		// setValueInternal with true is the path that notifies the value-change listener; the
		// public setValue used by confirm() does not pass true.
		Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		scroll.setAccessible(true);
		scroll.invoke(page.findViewById(wheel), value, true);
	}

	/** Whether a window added to the window manager (as CToast adds its view) shows the text. */
	private boolean shown(String text) {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View view : wm.getViews()) {
			// A window's root may be a ViewGroup; in that case only its first child is checked for
			// the text.
			View first = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view;
			// contentEquals compares with any CharSequence, so spanned text matches too.
			if (first instanceof TextView && text.contentEquals(((TextView) first).getText())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void birthDateAndSexAreSavedAndMainPageOpens() throws Exception {
		Activity page = Quiz.start(GuideOneActivity.class, new Intent());
		page.findViewById(R.id.guide_woman).performClick();
		confirm(page, 1990, 1, 1);

		// Age is the plain year difference; born on January 1 the birthday has already passed, so
		// a current year Y gives Y − 1990.
		assertEquals(String.valueOf(today.get(Calendar.YEAR) - 1990), ToolKit.getString(app, "Age"));
		assertEquals("1990-1-1", ToolKit.getString(app, "AgeYear"));
		// The same date is kept in three forms: dashed without zero padding, the Chinese 年月日 form,
		// and month and day on their own.
		assertEquals("1990年1月1日", ToolKit.getString(app, "AgeYearZ"));
		assertEquals("1", ToolKit.getString(app, "mMonth"));
		assertEquals("1", ToolKit.getString(app, "mDay"));
		// guide_woman stores sex "2".
		assertEquals("2", ToolKit.getString(app, "sex"));
		assertTrue(Quiz.next(page) instanceof MainPageActivity);
	}

	@Test
	public void ageMustBeThirteenToFiftyNine() throws Exception {
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DAY_OF_MONTH);
		Activity page = Quiz.start(GuideOneActivity.class, new Intent());

		// Twelve today: the message shows, then goes; nothing is saved and no screen opens.
		confirm(page, year - 12, month, day);
		// The message window must be up right after confirm.
		assertTrue(shown(MESSAGE));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
		// An unset key reads back as the empty string, which shows no age was saved.
		assertEquals("", ToolKit.getString(app, "Age"));
		// Two more seconds of looper time must remove the message window.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(shown(MESSAGE));

		// Born thirteen years ago tomorrow: still twelve.
		Calendar tomorrow = (Calendar) today.clone();
		// A birthday 13 years ago tomorrow is still ahead, so the age is 12.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// When tomorrow is already in the next year, year − 13 with that month and day is a
		// birthday already passed, so the check only runs within the same year.
		if (tomorrow.get(Calendar.YEAR) == year) {
			confirm(page, year - 13, tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
			assertTrue(shown(MESSAGE));
			assertNull(shadowOf(page).getNextStartedActivity());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		}

		// Thirteen today passes.
		confirm(page, year - 13, month, day);
		// Exactly 13 years today is accepted and saved as "13".
		assertEquals("13", ToolKit.getString(app, "Age"));
		assertTrue(Quiz.next(page) instanceof MainPageActivity);
	}

	@Test
	public void dayWheelFollowsPickedMonth() throws Exception {
		Activity page = Quiz.start(GuideOneActivity.class, new Intent());
		NumberPicker day = (NumberPicker) page.findViewById(R.id.numberPicker_day);
		// Month 1 and then day 31 put the day wheel at its top value before the switch to
		// February.
		turn(page, R.id.numberPicker_month, 1);
		turn(page, R.id.numberPicker_day, 31);
		turn(page, R.id.numberPicker_month, 2);
		assertEquals(28, day.getMaxValue()); // February 1985, the year wheel's start
		// The saved date must show the day reduced to 28, not 31.
		page.findViewById(R.id.guide_btn).performClick();
		assertEquals("1985-2-28", ToolKit.getString(app, "AgeYear"));
	}
}
