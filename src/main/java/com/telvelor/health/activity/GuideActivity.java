package com.telvelor.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvelor.health.R;

/**
 * First-run welcome screen. Its start button marks the guide as seen in "first_pref", the file
 * SplashActivity reads, and moves on to the profile page.
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		startActivity(new Intent(this, GuideOneActivity.class));
		finish();
	}
}
