/*
 * Checks that each of the four buttons on TestMainActivity puts the matching fragment type into
 * test_container.
 */
package com.telvelor.health;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telvelor.health.activity.TestMainActivity;
import com.telvelor.health.fragment.InformationFragment;
import com.telvelor.health.fragment.MainFragment;
import com.telvelor.health.fragment.MyCenterFragment;
import com.telvelor.health.fragment.RankingFragment;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Each button of the test main screen shows one of the four main pages. */
@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {

	@Test
	public void eachButtonShowsItsPage() {
		// The mine page reads the saved birth date.
		ToolKit.saveString(RuntimeEnvironment.getApplication(), "mMonth", "1");
		ToolKit.saveString(RuntimeEnvironment.getApplication(), "mDay", "1");
		TestMainActivity screen = Quiz.start(TestMainActivity.class, new Intent());
		// buttons[i] is expected to show a fragment of type pages[i].
		int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
		Class<?>[] pages = {MainFragment.class, InformationFragment.class, RankingFragment.class,
				MyCenterFragment.class};
		View container = screen.findViewById(R.id.test_container);
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			// The fragment change may still be pending on the main looper, so idling first lets
			// findFragmentById see the new fragment.
			Quiz.idle();
			Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.test_container);
			assertTrue(pages[i].getSimpleName(), pages[i].isInstance(shown));
			// The fragment's view must be a direct child of the container, not just registered
			// under its id.
			assertSame(container, shown.getView().getParent());
		}
	}
}
