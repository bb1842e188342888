package com.telvelor.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.activity.ProfessionResultActivity;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J18: sharing a result screen and "my results" through the Umeng share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void resultScreenAndMyResultsShareTheirText() throws Exception {
		// the career test with every first answer: E, N, F and J win
		Activity result = Quiz.answerAll(Quiz.open("ZY"), (q, group) -> 0);
		assertTrue(result instanceof ProfessionResultActivity);
		result.findViewById(R.id.sharebtn).performClick();
		String text = "职业自评:\n" + ToolKit.getString(result, "ProText");
		assertTrue(text.startsWith("职业自评:\n您是一位充满热忱")); // ENFJ's text
		assertTrue(lastShare().contains("text=" + text + " "));
		assertTrue(lastShare().contains("description=" + text + " "));
		assertShared();

		// my results: the total of the saved scores (IQ 110, career a fixed 100)
		save("IQFlag", "true");
		save("soreIQNum", "110");
		save("mMonth", "5"); // the profile (J2) the "mine" page needs
		save("mDay", "5");
		MainPageActivity main = Quiz.start(MainPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("flag", 3));
		View share = main.findViewById(R.id.sharebtn);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		assertTrue(lastShare().contains("description=综合自评:\n您的综合评测总分为：210 "));
		assertShared();
	}

	/** The stand-in reported success and the code's callbacks ran: toast shown, dialog dismissed. */
	private static void assertShared() {
		assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
	}

	private static String lastShare() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShare");
		return logs.get(logs.size() - 1).msg;
	}

	private static void save(String key, String value) {
		ToolKit.saveString(RuntimeEnvironment.getApplication(), key, value);
	}
}
