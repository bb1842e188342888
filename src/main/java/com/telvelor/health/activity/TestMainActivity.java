/*
 * Test screen that puts one of the four main page fragments into test_container, chosen by the
 * button clicked; each click builds a fresh fragment with its page label and swaps it in.
 */
package com.telvelor.health.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.telvelor.health.R;
import com.telvelor.health.fragment.InformationFragment;
import com.telvelor.health.fragment.MainFragment;
import com.telvelor.health.fragment.MyCenterFragment;
import com.telvelor.health.fragment.RankingFragment;

import butterknife.ButterKnife;

/**
 * Shows each of the four main pages on its own, one per button. The buttons are bound by
 * TestMainActivity_ViewBinding.
 */
public class TestMainActivity extends FragmentActivity {
	Button btn1;
	Button btn2;
	Button btn3;
	Button btn4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_main);
		ButterKnife.bind(this);
	}

	/**
	 * An id other than the four buttons falls through the switch and leaves the shown page as it
	 * is.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn1:
				showPage(MainFragment.newInstance("自评"));
				break;
			case R.id.btn2:
				showPage(InformationFragment.newInstance("知识"));
				break;
			case R.id.btn3:
				showPage(RankingFragment.newInstance("排行"));
				break;
			case R.id.btn4:
				showPage(MyCenterFragment.newInstance("我的"));
				break;
		}
	}

	/**
	 * replace removes whatever page was shown, so the container holds one page at a time; the
	 * transaction is not put on the back stack.
	 */
	private void showPage(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.test_container, fragment).commit();
	}
}
