package com.telvelor.health;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telvelor.health.activity.MainPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import ranking.RankingServer;

import static com.telvelor.health.Quiz.save;
import static org.junit.Assert.assertEquals;

/** The ranking page sends the user's score sum to the ranking server and shows the list. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		save("mMonth", "5"); // the profile the main page's "mine" page needs
		save("mDay", "5");
		server = RankingServer.start(0);
		save("serverUrl", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void twoUsersAreRankedHighestFirstWithOwnPlace() throws Exception {
		// 李雷: every score the sum takes (120 + 30 + 15 + 100 for ProFlag + 25 = 290)
		signIn("wx-li", "李雷", "1");
		save("soreIQNum", "120");
		save("hsoreNum", "30");
		save("PerMax", "15");
		save("ProFlag", "true");
		save("SysoreNum", "25");
		Activity first = rankingPage();
		assertEquals("我的综合得分排名  1", text(first, R.id.userRankTil));
		assertEquals("290", text(first, R.id.userScroe));

		// Bob, on the same server, with the IQ score only; his nickname's slash and spaces stay in one path segment
		signIn("wx-bob", "Bob / Lee", "2");
		save("hsoreNum", "");
		save("PerMax", "");
		save("ProFlag", "");
		save("SysoreNum", "");
		Activity second = rankingPage();
		View mine = second.findViewById(R.id.myRanking);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals("Bob / Lee", text(second, R.id.userName));
		assertEquals("我的综合得分排名  2", text(second, R.id.userRankTil));
		assertEquals("120", text(second, R.id.userScroe));
		ListView list = (ListView) second.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// the Chinese nickname went out percent-encoded and came back decoded
		assertRow(list, 0, "李雷", "290");
		assertRow(list, 1, "Bob / Lee", "120");
	}

	@Test
	public void unreachableServerShowsTheEmptyList() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		save("serverUrl", "http://127.0.0.1:" + closedPort);
		signIn("wx-li", "李雷", "1");
		MainPageActivity main = Quiz.mainPage(1);
		View empty = main.findViewById(R.id.emptytext);
		View loading = main.findViewById(R.id.list_loading_relativelayout);
		for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
			idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.myRanking).getVisibility());
	}

	/** The main page opened on the ranking page (flag 1), once its list has rows. */
	private static Activity rankingPage() throws Exception {
		MainPageActivity main = Quiz.mainPage(1);
		ListView list = (ListView) main.findViewById(R.id.listview);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			idle();
		}
		return main;
	}

	private static void assertRow(ListView list, int position, String name, String score) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(name, ((TextView) row.findViewById(R.id.userName)).getText().toString());
		assertEquals(score, ((TextView) row.findViewById(R.id.userScroe)).getText().toString());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(R.id.myRanking).findViewById(id)).getText().toString();
	}

	private static void signIn(String openid, String name, String sex) {
		save("userID", openid);
		save("userName", name);
		save("sex", sex);
		save("type", "1");
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(40);
		Quiz.idle();
	}
}
