package com.telvelor.health.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * titles must be as long as fragments: title i names page i.
 */
public class FragmentViewPagerAdapter extends ViewPageMainAdapter {
	private List<String> mTitles;

	public FragmentViewPagerAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
		super(manager);
		for (Fragment fragment : fragments) {
			addFragment(fragment);
		}
		mTitles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
