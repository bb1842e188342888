package com.telvelor.health;

import android.content.Context;

import com.telvelor.health.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The rules the profile and the mine page rest on: signs by birth date, settings never null. */
@RunWith(RobolectricTestRunner.class)
public class ToolKitTest {

	@Test
	public void constellationChangesOnTheUsualFirstDays() {
		// month, last day of a sign, and the sign that starts the next day
		Object[][] edges = {
				{1, 19, "摩羯座", "水瓶座"}, {2, 18, "水瓶座", "双鱼座"}, {3, 20, "双鱼座", "白羊座"},
				{4, 19, "白羊座", "金牛座"}, {5, 20, "金牛座", "双子座"}, {6, 21, "双子座", "巨蟹座"},
				{7, 22, "巨蟹座", "狮子座"}, {8, 22, "狮子座", "处女座"}, {9, 22, "处女座", "天秤座"},
				{10, 23, "天秤座", "天蝎座"}, {11, 22, "天蝎座", "射手座"}, {12, 21, "射手座", "摩羯座"}};
		for (Object[] e : edges) {
			int month = (Integer) e[0], day = (Integer) e[1];
			assertEquals(month + "/" + day, e[2], ToolKit.getConstellation(month, day));
			assertEquals(month + "/" + (day + 1), e[3], ToolKit.getConstellation(month, day + 1));
		}
		assertEquals("摩羯座", ToolKit.getConstellation(12, 31));
		assertEquals("摩羯座", ToolKit.getConstellation(1, 1));
	}

	@Test
	public void absentOrNullSettingReadsEmpty() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("", ToolKit.getString(app, "userName"));
		ToolKit.saveString(app, "userName", null);
		assertEquals("", ToolKit.getString(app, "userName"));
	}
}
