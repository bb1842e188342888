/*
 * Tests the mine page's profile header, the avatar download into the image cache, and
 * ImageFetcher's per-task sizing and its close() while a request hangs. It also tests the grids of
 * done and not-done tests. Loopback HttpServer instances serve an 8×8 PNG. minePage() saves the
 * birth-date keys and opens the main page with flag 3. Tests that wait on background downloads
 * poll a bounded number of times, sleeping and idling the main looper, so a download that never
 * lands ends in an assertion instead of a hang.
 */
package com.telvelor.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.telvelor.health.activity.GuideAnswerActivity;
import com.telvelor.health.activity.ProfessionResultActivity;
import com.telvelor.health.util.CacheHelper;
import com.telvelor.health.util.ImageFetcher;
import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static com.telvelor.health.Quiz.save;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" page (MyCenterFragment, page 3): the profile, my tests and my results. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

	@Test
	public void signedInProfileFetchesAvatarIntoCache() throws Exception {
		// An 8×8 PNG; the later width checks of 200 and 50 show the bitmap is scaled to the
		// requested size.
		byte[] bytes = png();
		HttpServer server = imageServer(bytes);
		try {
			String host = "http://127.0.0.1:" + server.getAddress().getPort();
			save("serverUrl", host); // the ranking page's request gets a 404 here, no list
			save("userName", "李雷");
			save("userID", "wx-lei");
			save("sex", "1");
			save("userImage", host + "/avatar/me.png");
			Activity mine = minePage("4", "20"); // 金牛座 begins on April 20
			ImageView avatar = (ImageView) mine.findViewById(R.id.myimage);
			// Up to 100 rounds of 40 ms, about 4 s, while the avatar still shows the boy resource
			// used as the placeholder for sex 1.
			for (int i = 0; i < 100 && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.boy; i++) {
				Thread.sleep(40);
				Quiz.idle();
			}
			assertEquals(200, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
			// The cached file is found by name prefix, so any suffix the cache adds still matches;
			// exactly one must exist and hold the served bytes unchanged.
			File[] cached = CacheHelper.getImageDir(mine).listFiles((dir, name) -> name.startsWith("me.png"));
			assertEquals(1, cached.length);
			assertArrayEquals(bytes, Files.readAllBytes(cached[0].toPath()));

			assertEquals("李雷", Quiz.text(mine, R.id.username));
			assertEquals(View.VISIBLE, mine.findViewById(R.id.zhuxiao).getVisibility());
			// Sex "1" must map to xingbie_01, and the April 20 birthday to xingzuo_02.
			assertImage(mine, R.id.sex, R.drawable.xingbie_01);
			assertImage(mine, R.id.constellation, R.drawable.xingzuo_02);
		} finally {
			// stop(0) shuts the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** The avatar's fetcher scales each image to its own task's size and closes while a download hangs. */
	@Test
	public void imageFetcherSizesEachTaskAndClosesDuringADownload() throws Exception {
		// entered tells the test that the slow request reached the server; hang keeps that handler
		// blocked until the finally block opens it.
		CountDownLatch entered = new CountDownLatch(1);
		CountDownLatch hang = new CountDownLatch(1);
		HttpServer server = imageServer(png());
		// This handler sends no response headers, so the client's read stays pending until hang is
		// released.
		server.createContext("/slow.png", exchange -> {
			entered.countDown();
			try {
				hang.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			String host = "http://127.0.0.1:" + server.getAddress().getPort();
			Activity mine = minePage("5", "5");
			File dir = CacheHelper.getImageDir(mine);
			ImageView big = (ImageView) mine.findViewById(R.id.myimage);
			ImageView small = (ImageView) mine.findViewById(R.id.constellation);
			// A fetcher of the test's own, apart from the page's, so its tasks and close() are
			// under the test's control.
			ImageFetcher fetcher = new ImageFetcher(mine);
			// The same URL is fetched for two target files and sizes; the width checks require 200
			// and 50, so one task's scaled result must not serve the other.
			fetcher.addTask(Collections.singletonMap("image", host + "/avatar/me.png"), new File(dir, "big"), big, 200, 200);
			fetcher.addTask(Collections.singletonMap("image", host + "/avatar/me.png"), new File(dir, "small"), small, 50, 50);
			// The shadow reports -1 for a drawable not made from a resource, so the loop ends once
			// the small view holds the downloaded bitmap instead of its constellation image.
			for (int i = 0; i < 100 && shadowOf(small.getDrawable()).getCreatedFromResId() != -1; i++) {
				Thread.sleep(40);
				Quiz.idle();
			}
			assertEquals(200, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
			assertEquals(50, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());

			fetcher.addTask(Collections.singletonMap("image", host + "/slow.png"), new File(dir, "slow"), small, 50, 50);
			// Waits until the slow download is in progress, so close() runs while a request is
			// blocked.
			assertTrue(entered.await(5, TimeUnit.SECONDS));
			// close() runs on its own thread, so a hang is caught by join's 5 s limit instead of
			// stalling the test.
			Thread closing = new Thread(fetcher::close);
			closing.start();
			closing.join(5000);
			assertFalse("close() hangs", closing.isAlive());
		} finally {
			// Releasing the handler before stop lets its server thread finish.
			hang.countDown();
			server.stop(0);
		}
	}

	@Test
	public void guestSeesGuestNameAndPlaceholders() throws Exception {
		Activity mine = minePage("12", "22"); // 摩羯座 across the year end
		// No userName is saved, so the guest name shows, the logout view is gone, and with no sex
		// saved the girl placeholder and xingbie_02 are used.
		assertEquals("游客", Quiz.text(mine, R.id.username));
		// The birthday view shows the AgeYearZ value saved by minePage as it stands.
		assertEquals("1990-12-22", Quiz.text(mine, R.id.birthday));
		assertEquals(View.GONE, mine.findViewById(R.id.zhuxiao).getVisibility());
		assertImage(mine, R.id.myimage, R.drawable.girl);
		assertImage(mine, R.id.sex, R.drawable.xingbie_02);
		assertImage(mine, R.id.constellation, R.drawable.xingzuo_10);
	}

	@Test
	public void finishedTestMovesToMyTestsAndMyResults() throws Exception {
		// Answering button 0 on every question finishes one test, so the grids split into 1 done
		// and 12 not done.
		Quiz.answerAll(Quiz.open("ZY"), (q, group) -> 0); // the career test
		Activity mine = minePage("5", "5");
		GridView done = (GridView) mine.findViewById(R.id.gridView);
		GridView undone = (GridView) mine.findViewById(R.id.gridViewWW);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals(12, undone.getAdapter().getCount());

		// Goes through performItemClick, which returns true only when an item click listener
		// handled the tap.
		tap(done, 0);
		assertEquals(ProfessionResultActivity.class.getName(), started(mine).getComponent().getClassName());
		tap(undone, 0);
		Intent intro = started(mine);
		assertEquals(GuideAnswerActivity.class.getName(), intro.getComponent().getClassName());
		// The first not-done item is the IQ test, opened on its intro page with Type "IQ".
		assertEquals("IQ", intro.getStringExtra("Type"));

		// Only the career result block shows, since no IQ test was finished.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.Prore).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.Iqre).getVisibility());
		String proText = ToolKit.getString(mine, "ProText");
		assertTrue(proText.startsWith("您是一位充满热忱")); // ENFJ's text
		assertEquals(proText, Quiz.text(mine, R.id.til_pro1));
	}

	private static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; these bytes are what the server
		// sends and the cache must hold.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** A loopback server that answers /avatar/me.png with the bytes, each exchange on its own thread. */
	private static HttpServer imageServer(byte[] bytes) throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/avatar/me.png", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool()); // a hanging download blocks no other
		server.start();
		return server;
	}

	/** The main page opened on "mine" (flag 3) after the profile saved this birthday. */
	private static Activity minePage(String month, String day) {
		// The page reads these three keys when it is created, so they are saved before it starts.
		save("AgeYearZ", "1990-" + month + "-" + day);
		save("mMonth", month);
		save("mDay", day);
		Activity main = Quiz.mainPage(3);
		// One more idle lets work posted during setup run before the test reads views.
		Quiz.idle();
		return main;
	}

	private static void tap(GridView grid, int position) {
		// Passes the row view, position and id, as a real tap on the grid does.
		assertTrue(grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position)));
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertImage(Activity activity, int view, int drawable) {
		ImageView image = (ImageView) activity.findViewById(view);
		// Compares the resource id the drawable was created from, as the Robolectric shadow
		// records it.
		assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
