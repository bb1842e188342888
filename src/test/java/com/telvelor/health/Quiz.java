package com.telvelor.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvelor.health.activity.GuideAnswerActivity;
import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.util.ToolKit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Runs one of the 13 tests as a user does: intro page, start, every question, commit. */
final class Quiz {

	/** Picks the answer of question q (0-based) among the group's radio buttons. */
	interface Chooser {
		int pick(int q, RadioGroup group);
	}

	private Quiz() {
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the intro page of the test with the given Type and presses its start button. */
	static Activity open(String type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideAnswerActivity.class)
				.putExtra("Type", type);
		Activity intro = start(GuideAnswerActivity.class, intent);
		intro.findViewById(R.id.commit_btn).performClick();
		return next(intro);
	}

	/** Answers every question of an open test with the chooser's picks, then presses commit. */
	static Activity answerAll(Activity quiz, Chooser chooser) throws Exception {
		RadioGroup group = (RadioGroup) quiz.findViewById(R.id.gadiogroup);
		View commit = quiz.findViewById(R.id.commit_btn);
		for (int q = 0; ; q++) {
			boolean last = commit.getVisibility() == View.VISIBLE;
			group.getChildAt(chooser.pick(q, group)).performClick();
			idle();
			if (last) {
				break;
			}
		}
		commit.performClick();
		return next(quiz);
	}

	/** Opens the activity the given one started last, as the system would. */
	static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The main page opened on the page the flag names (1 ranking, 3 mine), as the result screens open it. */
	static MainPageActivity mainPage(int flag) {
		return start(MainPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("flag", flag));
	}

	static void save(String key, String value) {
		ToolKit.saveString(RuntimeEnvironment.getApplication(), key, value);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
