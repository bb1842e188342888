package com.telvelor.health;

import android.view.View;

import com.telvelor.health.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.telvelor.health.Quiz.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing "my results" through the Umeng share stand-in; ChoiceQuizTest shares a result screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void myResultsShareTheTotal() throws Exception {
		// my results: the total of the saved scores (IQ 110, career a fixed 100)
		save("IQFlag", "true");
		save("ProFlag", "true");
		save("soreIQNum", "110");
		save("mMonth", "5"); // the profile the "mine" page needs
		save("mDay", "5");
		MainPageActivity main = Quiz.mainPage(3);
		View share = main.findViewById(R.id.sharebtn);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		String shared = ShadowLog.getLogsForTag("UMShare").get(0).msg;
		assertTrue(shared, shared.contains("description=综合自评:\n您的综合评测总分为：210 "));
		// the stand-in reported success and the code's callbacks ran: toast shown, dialog dismissed
		assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
