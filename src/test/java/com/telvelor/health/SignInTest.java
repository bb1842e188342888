package com.telvelor.health;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvelor.health.activity.MainPageActivity;
import com.telvelor.health.activity.UserLoginActivity;
import com.telvelor.health.util.ToolKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static com.telvelor.health.Quiz.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and sign-out through the Umeng stand-in's WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void profileAndNoRankingServer() throws Exception {
		save("mMonth", "5"); // the profile the main page's "mine" page needs
		save("mDay", "5");
		// Port 0 binds any free port, and closing the socket right away leaves nothing listening
		// on it, so ranking requests to serverUrl get no server.
		ServerSocket socket = new ServerSocket(0); // the ranking page a signed-in main page starts gets ""
		save("serverUrl", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
	}

	@After
	public void noAccount() {
		for (String key : new String[] {"openid", "name", "gender", "iconurl"}) {
			System.clearProperty("weixin." + key);
		}
	}

	@Test
	public void signInFromRankingTabSavesAccountAndOpensRanking() throws Exception {
		account("wx-han", "韩梅梅", "女");
		MainPageActivity main = Quiz.start(MainPageActivity.class, null);
		main.findViewById(R.id.item_mail).performClick();
		UserLoginActivity login = (UserLoginActivity) Quiz.next(main);
		login.findViewById(R.id.log3).performClick();

		assertEquals("韩梅梅", get("userName"));
		assertEquals("http://127.0.0.1:9/han.png", get("userImage"));
		assertEquals("wx-han", get("userID"));
		// The account's gender "女" is saved as sex "2"; the sign-out test checks that "男" gives
		// "1".
		assertEquals("2", get("sex"));
		assertEquals("1", get("type"));
		assertEquals("", get("loginFlag"));
		assertTrue(login.isFinishing());
		// The login screen is finishing, and the next activity it started is the main page,
		// showing pager index 2.
		assertEquals(2, page(Quiz.next(login)));
	}

	@Test
	public void cancelledSignInReturnsToTestsPage() throws Exception {
		save("loginFlag", "Rank");
		UserLoginActivity login = Quiz.start(UserLoginActivity.class, null);
		login.findViewById(R.id.log3).performClick();

		assertEquals("", get("userName"));
		assertEquals("", get("userID"));
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(0, page(Quiz.next(login)));
	}

	@Test
	public void signOutClearsAccountAndSignInReturnsToMine() throws Exception {
		save("userID", "wx-han");
		save("userName", "韩梅梅");
		save("sex", "2");
		MainPageActivity main = Quiz.mainPage(3);
		View zhuxiao = main.findViewById(R.id.zhuxiao);
		assertEquals(View.VISIBLE, zhuxiao.getVisibility());
		zhuxiao.performClick();
		// The positive button confirms sign-out, and Quiz.idle() then runs any work this posted to
		// the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Quiz.idle();

		assertEquals("", get("userID"));
		assertEquals("", get("userName"));
		assertEquals("", get("userImage"));
		assertEquals("myCenter", get("loginFlag"));
		// both deleteOauth calls completed: the cancel toast "退出登录" never showed
		assertFalse(ShadowToast.showedToast("退出登录"));

		// A different account for the login screen that sign-out started from the main page.
		account("wx-lei", "李雷", "男");
		UserLoginActivity login = (UserLoginActivity) Quiz.next(main);
		login.findViewById(R.id.log3).performClick();
		assertEquals("1", get("sex"));
		MainPageActivity mine = (MainPageActivity) Quiz.next(login);
		assertEquals(3, page(mine));
		assertEquals("李雷", Quiz.text(mine, R.id.username));
	}

	/**
	 * The index of the page the activity's ViewPager currently shows.
	 */
	private static int page(android.app.Activity main) {
		return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
	}

	private static void account(String openid, String name, String gender) {
		System.setProperty("weixin.openid", openid);
		System.setProperty("weixin.name", name);
		System.setProperty("weixin.gender", gender);
		System.setProperty("weixin.iconurl", "http://127.0.0.1:9/han.png");
	}

	private static String get(String key) {
		return ToolKit.getString(RuntimeEnvironment.getApplication(), key);
	}
}
