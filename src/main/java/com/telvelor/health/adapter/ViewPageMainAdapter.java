/*
 * Pager adapter over a list of fragments kept in the order added: getCount is the list size and
 * page i is element i.
 */
package com.telvelor.health.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in the order they are added.
 */
public class ViewPageMainAdapter extends FragmentPagerAdapter {
	private final List<Fragment> mFragments = new ArrayList<Fragment>();

	public ViewPageMainAdapter(FragmentManager manager) {
		super(manager);
	}

	public void addFragment(Fragment fragment) {
		mFragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
