package com.telvelor.health;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvelor.health.activity.SleepResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.IntBinaryOperator;
import java.util.function.IntUnaryOperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seven of the 13 tests, each run as a user does, with the expected score
 * worked out from the answers by the rule each test activity states on commit, and the band by
 * the rule of its result screen; and commit pressed before the last question is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceQuizTest {

	/** Letter chosen at each question, A = 0, read from the button clicked. */
	private int[] k;
	private int answered;
	private Activity result;

	/** Answers the n questions of the test, picking option pick(q) of the given number at question q. */
	private void answer(String type, int n, int options, IntUnaryOperator pick) throws Exception {
		k = new int[n];
		result = Quiz.answerAll(Quiz.open(type), (q, group) -> {
			assertEquals("options of question " + (q + 1), options, group.getChildCount());
			int i = pick.applyAsInt(q);
			k[q] = ((RadioButton) group.getChildAt(i)).getText().charAt(0) - 'A';
			answered++;
			return i;
		});
		assertEquals("questions", n, answered);
	}

	/** Sum over the questions of value(q, letter). */
	private int sum(IntBinaryOperator value) {
		int s = 0;
		for (int q = 0; q < k.length; q++) {
			s += value.applyAsInt(q, k[q]);
		}
		return s;
	}

	/** A..D score 1..4, or 4..1 at the reverse-scored indices. */
	private int fourPoint(int... reverse) {
		return sum((q, c) -> Arrays.binarySearch(reverse, q) >= 0 ? 4 - c : c + 1);
	}

	/** One point for A, or for B at the listed indices. */
	private int yesPoint(int... onB) {
		return sum((q, c) -> c == (Arrays.binarySearch(onB, q) >= 0 ? 1 : 0) ? 1 : 0);
	}

	private void assertResult(int score, String band) {
		assertEquals("测试结果：" + score + "分", Quiz.text(result, R.id.til_jieguo1));
		assertEquals(band, Quiz.text(result, R.id.til_jieguo2));
	}

	@Test
	public void anxiety() throws Exception {
		answer("JL", 20, 4, q -> q % 4); // A B C D A ...
		int score = (int) Math.rint(fourPoint(4, 8, 12, 16, 18) * 1.25); // raw 61 -> 76.25 -> 76
		assertResult(score, "焦虑评测：重度焦虑"); // > 70
	}

	@Test
	public void depression() throws Exception {
		answer("YY", 20, 4, q -> 3 - q % 4); // D C B A D ...
		// raw 50 -> 62.5, which rint rounds to the even 62
		int score = (int) Math.rint(fourPoint(1, 4, 5, 10, 11, 13, 15, 16, 17, 19) * 1.25);
		assertResult(score, "抑郁评测：中度抑郁"); // 61..70
	}

	@Test
	public void mania() throws Exception {
		answer("KZ", 13, 5, q -> q % 3); // A B C A ...
		assertResult(sum((q, c) -> c), "躁狂评测：中度躁狂症状"); // A..E = 0..4: 12, in 11..22
	}

	@Test
	public void fatigue() throws Exception {
		answer("PL", 14, 2, q -> q == 9 || q >= 12 ? 0 : 1); // B but A at 9, 12 and 13
		assertResult(yesPoint(9, 12, 13), "疲劳评测：轻度疲劳"); // no symptom: 0, in 0..4
	}

	@Test
	public void sleep() throws Exception {
		answer("SM", 10, 5, q -> q % 3 + 2); // C D E C ...
		assertResult(sum((q, c) -> c + 1), "睡眠状况评测：严重症状"); // A..E = 1..5: 39, in 31..40
	}

	@Test
	public void mentalState() throws Exception {
		answer("JS", 20, 2, q -> q % 3 == 0 && q < 7 || q == 16 ? 0 : 1); // B but A at 0, 3, 6 and 16
		assertResult(yesPoint(0, 3, 6, 16), result.getString(R.string.spiritOne)); // 0, in 0..6
	}

	@Test
	public void loneliness() throws Exception {
		answer("GD", 20, 4, q -> q % 4); // A B C D A ...
		String band = "孤独感评测：高度孤独"; // 53, over 44
		assertResult(fourPoint(0, 1, 2, 5, 9, 12, 13, 15, 19), band);
		result.findViewById(R.id.sharebtn).performClick();
		String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
		assertTrue(shared, shared.contains(" text=孤独感自评:\n" + band + " "));
	}

	@Test
	public void lonelinessUpperMiddleBand() throws Exception {
		answer("GD", 20, 4, q -> q % 2 * 3); // A D A D ...
		assertResult(fourPoint(0, 1, 2, 5, 9, 12, 13, 15, 19), "孤独感评测：一般偏上孤独"); // 41, in 39..44
	}

	/** Commit shows on the last question; pressed before it is answered, it asks for an answer and stays. */
	@Test
	public void commitWithoutAnswerAsksForOne() throws Exception {
		Activity quiz = Quiz.open("SM");
		RadioGroup group = (RadioGroup) quiz.findViewById(R.id.gadiogroup);
		View commit = quiz.findViewById(R.id.commit_btn);
		while (commit.getVisibility() != View.VISIBLE) {
			group.getChildAt(0).performClick();
			Quiz.idle();
		}
		commit.performClick();
		assertEquals("请选择答案！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(quiz).getNextStartedActivity());

		group.getChildAt(0).performClick();
		Quiz.idle();
		commit.performClick();
		assertEquals(SleepResultActivity.class.getName(),
				shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
	}
}
