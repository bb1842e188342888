/*
 * Runs six of the scored tests through Quiz and recomputes each expected result from the answers
 * the chooser gave. The assertions therefore follow the scoring rules instead of fixed outcomes.
 * Choosers that need a per-question key read the question bank from the app's assets. Each chooser
 * picks buttons by label through button(), and nth() numbers the occurrences of a key in answer
 * order. A last test sends the bank parsers through serialize and parse and back.
 */
package com.telvelor.health;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvelor.health.bean.HealthBean;
import com.telvelor.health.bean.IqBean;
import com.telvelor.health.bean.SymptomBean;
import com.telvelor.health.util.PullBookParser;
import com.telvelor.health.util.PullHealthParser;
import com.telvelor.health.util.PullIQParser;
import com.telvelor.health.util.PullSymptomParser;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Six scored tests run from intro to result; each expected band follows from the answers given. */
@RunWith(RobolectricTestRunner.class)
public class ScoredQuizTest {

	/**
	 * Application context for assets, string resources and ToolKit reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The IQ answer key, as IQActivity scores it (index 47 with its leading space). */
	private static final String[] IQ_KEY = { "C、22112112", "C、钢", "A", "C", "C、29", "E", "D、肯定", "C、臂",
			"B", "A、对的", "G、15", "E", "D、无法确定麦瑞与乔丹谁大", "C", "D、6328", "C、5分的", "C、亩", "C、进攻",
			"C、怯懦", "D、100%", "E", "B、葡萄", "B、开关", "C、6", "E", "A、对的", "D", "C、53", "D、吃", "C、叔叔",
			"D、11", "B", "D、鱼", "D、鹤", "C、白", "C、51.2米", "E", "C、月", "B、20岁", "C", "D、日", "C", "D、16",
			"A", "D、人", "D、哈尔滨", "B", " B、错的", "B、25%", "A", "D、11", "D", "B", "C", "D、轮船", "B、错的",
			"C、播音员", "A", "E、水泥", "C" };

	@Test
	public void iqCountsOnlyKeyedAnswers() throws Exception {
		// A one-element array lets the lambda count correct answers.
		int[] right = { 0 };
		// Every fourth question (0, 4, ... 56) answered wrongly: 45 right, IQ (45-19)*2+80 = 132.
		Activity result = Quiz.answerAll(Quiz.open("IQ"), (q, g) -> {
			// button() fails the test if the keyed text is not among the options, which also
			// checks the key against the bank.
			int key = button(g, IQ_KEY[q]);
			if (q % 4 != 0) {
				right[0]++;
				return key;
			}
			// The next button, wrapping to 0, differs from the key whenever the group offers more
			// than one option.
			return (key + 1) % g.getChildCount();
		});
		// Below 19 right answers the IQ is fixed at 70; the 132 reached here is above 120 and not
		// above 140, so the band is IQRE3.
		int iq = right[0] < 19 ? 70 : (right[0] - 19) * 2 + 80;
		int band = iq > 140 ? R.string.IQRE4 : iq > 120 ? R.string.IQRE3 : iq >= 80 ? R.string.IQRE2 : R.string.IQRE1;
		assertEquals("测试结果：" + iq + "分", Quiz.text(result, R.id.til_jieguo1));
		assertEquals(context.getString(band), Quiz.text(result, R.id.til_jieguo2));
		// The band text shown must also have been saved as IQText.
		assertEquals(ToolKit.getString(context, "IQText"), Quiz.text(result, R.id.til_jieguo2));
	}

	@Test
	public void healthSumsThreePartsAndTotal() throws Exception {
		int[] sum = new int[4];
		// Part 0..17: 5, every third 4 (84, 非常健康); 18..32: 4 (60, 健康); 33..47: 3 (45, 比较健康).
		Activity result = Quiz.answerAll(Quiz.open("JK"), (q, g) -> {
			// Questions 0 to 17 form part 0, 18 to 32 part 1, and 33 onward part 2.
			int part = q <= 17 ? 0 : q <= 32 ? 1 : 2;
			// E.g. q 3 in part 0 gives 5 − 0 − 1 = 4, q 4 gives 5, and q 20 in part 1 gives 4.
			int value = 5 - part - (part == 0 && q % 3 == 0 ? 1 : 0);
			sum[part] += value;
			sum[3] += value;
			return button(g, String.valueOf(value));
		});
		String[] names = { "生理健康测试得分：", "心理健康测试得分：", "社会健康测试得分：", "综合得分：" };
		// lows[i][b] is the lowest sum that reaches band b + 1 of part i; counting the thresholds
		// met gives the band, e.g. 60 in part 1 meets 24, 41 and 57 but not 73, giving band 3
		// (健康).
		int[][] lows = { { 27, 46, 64, 82 }, { 24, 41, 57, 73 }, { 21, 36, 50, 64 }, { 72, 121, 169, 217 } };
		String[] bands = { "非常不健康", "不健康", "比较健康", "健康", "非常健康" };
		int[] views = { R.id.til_jieguof1, R.id.til_jieguof2, R.id.til_jieguof3, R.id.til_jieguof4 };
		for (int i = 0; i < 4; i++) {
			int band = 0;
			while (band < 4 && sum[i] >= lows[i][band]) {
				band++;
			}
			// The total line ends in 分 and two spaces, the part lines in one space; the total 189
			// meets 72, 121 and 169, giving 健康.
			assertEquals(names[i] + sum[i] + (i == 3 ? "分  " : "分 ") + bands[band], Quiz.text(result, views[i]));
		}
		// The headline repeats the overall sum, 84 + 60 + 45 = 189.
		assertEquals("测试结果：" + sum[3] + "分", Quiz.text(result, R.id.til_jieguo1));
	}

	@Test
	public void personalityScoresEachScaleByItsKey() throws Exception {
		// Each mark names the question's scale (E, N, P or L), with a leading minus on
		// reverse-keyed items.
		List<HealthBean> bank = new PullHealthParser().parse(context.getAssets().open("personality.xml"));
		Map<String, Integer> seen = new HashMap<>();
		int[] s = new int[4];
		// 是 on E, on L and on the first 2 -L, 否 on -E and every P key, 是 on the first 12 N:
		// E 21 (外向), N 12 (middle), P 8 (the high cut-off), L 6 + 12 = 18 (the high cut-off).
		Activity result = Quiz.answerAll(Quiz.open("RG"), (q, g) -> {
			String key = bank.get(q).getMark();
			boolean yes = key.equals("E") || key.equals("L") || key.equals("N") && nth(seen, key) < 12
					|| key.equals("-L") && nth(seen, key) < 2;
			// A point counts only when the answer agrees with the key's direction: 是 on a plain
			// key or 否 on a minus key.
			if (yes != key.startsWith("-")) {
				s["ENPL".indexOf(key.replace("-", ""))]++;
			}
			return button(g, yes ? "是" : "否");
		});
		// The headline is the sum of the four scale scores.
		assertEquals("测试结果：" + (s[0] + s[1] + s[2] + s[3]) + "分", Quiz.text(result, R.id.til_jieguo1));
		// The E line has a half-width colon and one space, the others full-width colons and two
		// spaces; each is checked only as a prefix.
		shows(result, R.id.til_jieguof1, "E量表得分: " + s[0] + "分 人格外向");
		shows(result, R.id.til_jieguof2, "N量表得分：" + s[1] + "分  情绪稳定");
		shows(result, R.id.til_jieguof3, "P量表得分：" + s[2] + "分  表示可能是孤独");
		shows(result, R.id.til_jieguof4, "L量表得分：" + s[3] + "分  您对本测验问答可信度高");
	}

	@Test
	public void careerTypeTakesEachAxisMajority() throws Exception {
		List<HealthBean> bank = new PullHealthParser().parse(context.getAssets().open("profession.xml"));
		Map<String, Integer> seen = new HashMap<>();
		int[] a = new int[4];
		int[] b = new int[4];
		// A on the first 4 of 7 E and F questions, on the first 3 of 7 N and J: E, S, F, P.
		Activity result = Quiz.answerAll(Quiz.open("ZY"), (q, g) -> {
			// Only the part of the mark before the first comma names the axis.
			String axis = bank.get(q).getMark().split(",")[0];
			int x = "ENFJ".indexOf(axis);
			// The index parity picks the cut-off: even indices E and F use 4, odd indices N and J
			// use 3.
			boolean first = nth(seen, axis) < (x % 2 == 0 ? 4 : 3);
			(first ? a : b)[x]++;
			String label = ((TextView) g.getChildAt(first ? 0 : 1)).getText().toString();
			// Button 0 must be labelled A、 and button 1 B、, so the returned index matches the
			// letter counted.
			assertTrue(label, label.startsWith(first ? "A、" : "B、"));
			return first ? 0 : 1;
		});
		StringBuilder type = new StringBuilder();
		for (int x = 0; x < 4; x++) {
			// A majority of A gives the ENFJ letter, otherwise the ISTP letter at the same index;
			// 4 > 3 for E and F and 3 < 4 for N and J give ESFP.
			type.append(a[x] > b[x] ? "ENFJ".charAt(x) : "ISTP".charAt(x));
		}
		assertEquals("ESFP", type.toString());
		// The type names a string resource holding its description, which the result must show and
		// also save as ProText.
		int id = context.getResources().getIdentifier(type.toString(), "string", context.getPackageName());
		assertEquals(context.getString(id), Quiz.text(result, R.id.til_jieguof1));
		assertEquals(ToolKit.getString(context, "ProText"), Quiz.text(result, R.id.til_jieguof1));
	}

	@Test
	public void symptomShowsEachFactorsOwnBand() throws Exception {
		// Every item answered 2, so each factor's sum is twice its item count, the lower edge
		// of its middle band (其他 counts in the total only).
		String[] texts = { "躯体化: 正常。", // 24
				"强迫症状: 正常。", // 20
				"人际关系敏感: 人际交往中表现比较自卑", // 18
				"抑郁: 正常。", // 26
				"焦虑: 正常。", // 20
				"敌对: 正常。", // 12
				"恐怖: 正常。", // 14
				"偏执: 正常。", // 12
				"精神病性: 正常。" }; // 20
		// Adds 2 per question, giving the expected total.
		int[] total = { 0 };
		Activity result = Quiz.answerAll(Quiz.open("ZZ"), (q, g) -> {
			total[0] += 2;
			return button(g, "2");
		});
		// The total divided by 4.5 and rounded by Math.rint, with halves going to the even
		// neighbour, is the headline score.
		assertEquals("测试结果：" + (int) Math.rint(total[0] / 4.5) + "分", Quiz.text(result, R.id.til_jieguo1));
		int[] views = { R.id.til_jieguof1, R.id.til_jieguof2, R.id.til_jieguof3, R.id.til_jieguof4,
				R.id.til_jieguof5, R.id.til_jieguof6, R.id.til_jieguof7, R.id.til_jieguof8, R.id.til_jieguof9 };
		// Each factor view only has to begin with its text.
		for (int i = 0; i < views.length; i++) {
			shows(result, views[i], texts[i]);
		}
	}

	@Test
	public void sexRoleComparesBothAveragesWithFour() throws Exception {
		List<SymptomBean> bank = new PullSymptomParser().parse(context.getAssets().open("sex.xml"));
		Map<String, Integer> seen = new HashMap<>();
		float[] sum = new float[2];
		// 男 items 5 and 6 in turn (77 / 14 = 5.5), 女 items 3 and 4 (42 / 12 = 3.5), the rest 4.
		Activity result = Quiz.answerAll(Quiz.open("XB"), (q, g) -> {
			// The caption tags each item as 男, 女 or 其他.
			String caption = bank.get(q).getCaption();
			// Alternates 0 and 1 per caption, so 男 items get 5, 6, 5, … and 女 items 3, 4, 3, ….
			int odd = nth(seen, caption) % 2;
			int value = caption.equals("男") ? 5 + odd : caption.equals("女") ? 3 + odd : 4;
			if (!caption.equals("其他")) {
				// 其他 items are answered 4 but left out of both sums.
				sum[caption.equals("男") ? 0 : 1] += value;
			}
			return button(g, String.valueOf(value));
		});
		// Rounded to one decimal as the page prints it, then compared as text through float's
		// toString, e.g. 5.5.
		float w = Math.round(sum[0] / 14 * 10) / 10f;
		float m = Math.round(sum[1] / 12 * 10) / 10f;
		// Each average is compared with 4: 5.5 ≥ 4 and 3.5 < 4 give 男性化.
		String band = w >= 4 ? (m >= 4 ? "双性化" : "男性化") : (m >= 4 ? "女性化" : "未分化");
		assertEquals("男性化性得分：" + w, Quiz.text(result, R.id.til_jieguof2));
		assertEquals("女性化性得分：" + m, Quiz.text(result, R.id.til_jieguof3));
		assertEquals("性别化评测：您的性别化偏向" + band, Quiz.text(result, R.id.til_jieguof1));
		assertEquals("男性化", band);
	}

	/** The question-bank parsers read back the ids they write. */
	@Test
	public void parsersReadBackTheirOwnIds() throws Exception {
		PullHealthParser health = new PullHealthParser();
		List<HealthBean> titles = health.parse(context.getAssets().open("health.xml"));
		// The 48th title from health.xml must keep id 48 after serialize and parse.
		assertEquals(48, health.parse(stream(health.serialize(titles))).get(47).getId());
		PullIQParser iq = new PullIQParser();
		List<IqBean> iqs = iq.parse(context.getAssets().open("iq.xml"));
		assertEquals(60, iq.parse(stream(iq.serialize(iqs))).get(59).getId());
		PullBookParser book = new PullBookParser();
		// The book parser must read back the IQ beans it serialized, the 60th keeping id 60.
		assertEquals(60, book.parse(stream(book.serialize(iqs))).get(59).getId());
	}

	private static InputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	/** Index of the button with this text; fails when the bank offers no such option. */
	private static int button(RadioGroup group, String text) {
		// Collects every label seen, so the failure message lists all offered options.
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			String label = ((TextView) group.getChildAt(i)).getText().toString();
			if (label.equals(text)) {
				return i;
			}
			all.append('[').append(label).append(']');
		}
		throw new AssertionError("no option [" + text + "] among " + all);
	}

	/** 0-based count of earlier calls with this key. */
	private static int nth(Map<String, Integer> seen, String key) {
		// An unseen key starts at 0; the stored count is always one past the value returned.
		int n = seen.getOrDefault(key, 0);
		seen.put(key, n + 1);
		return n;
	}

	private static void shows(Activity activity, int id, String start) {
		String text = Quiz.text(activity, id);
		assertTrue("[" + text + "] should start with [" + start + "]", text.startsWith(start));
	}
}
