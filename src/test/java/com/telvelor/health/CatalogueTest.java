/*
 * Robolectric tests that start the main page, tap an item of its grid or list and check the Type
 * extra and intro text of the GuideAnswerActivity that opens. The helper first grants the two
 * permissions ToolKit.getPermission checks, so none needs asking for.
 */
package com.telvelor.health;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.telvelor.health.activity.GuideAnswerActivity;
import com.telvelor.health.activity.MainPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue's grid tiles and list rows open the intro page of their test. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/** Opens the main page (its first page is the catalogue), taps the item and follows it. */
	private static Activity tap(int adapterViewId, int position) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity main = Quiz.start(MainPageActivity.class, new Intent());
		AdapterView<?> items = main.findViewById(adapterViewId);
		// Child views are indexed from the first visible item, hence the subtraction; the adapter
		// position and id go along as a real tap would send them.
		items.performItemClick(items.getChildAt(position - items.getFirstVisiblePosition()), position,
				items.getItemIdAtPosition(position));
		return Quiz.next(main);
	}

	@Test
	public void gridTileOpensItsTest() throws Exception {
		Activity intro = tap(R.id.gridView, 0);
		assertTrue(intro instanceof GuideAnswerActivity);
		assertEquals("IQ", intro.getIntent().getStringExtra("Type"));
		assertEquals(intro.getString(R.string.iq_page_til), Quiz.text(intro, R.id.tvInfo));
	}

	@Test
	public void listRowOpensItsTest() throws Exception {
		// Row 7 of the list is expected to be the loneliness test, Type GD.
		Activity intro = tap(R.id.listView, 7);
		assertTrue(intro instanceof GuideAnswerActivity);
		assertEquals("GD", intro.getIntent().getStringExtra("Type"));
		assertEquals(intro.getString(R.string.iq_page_tilgd), Quiz.text(intro, R.id.tvInfo));
	}
}
