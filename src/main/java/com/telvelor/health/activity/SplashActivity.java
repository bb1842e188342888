/*
 * Startup screen that turns on cutout full screen on Android P and later and hides the navigation
 * UI. On the first launch, while "DBflag" is empty, it sets up the database. After 1000 ms it
 * moves on by posting a message to mHandler. The route depends on two stored values: "isFirstIn"
 * in "first_pref", which defaults to true, leads to GuideActivity; otherwise an empty "Age" leads
 * to GuideOneActivity, and anything else to MainPageActivity. onDestroy removes pending messages
 * so a destroyed splash starts nothing.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telvelor.health.R;
import com.telvelor.health.helper.DbAdapter;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.DisplayCutoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

public class SplashActivity extends Activity {

	/**
	 * 判断是否第一次进入的常量
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * 延迟1000毫秒
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000;

	// 跳转消息：引导一页、引导页、主页
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final int GO_MAIN = 1002;

	boolean isFirstIn = false;

	/**
	 * Static, and it holds the application context rather than this activity.
	 */
	static Context context;

	// 消息的接受与处理
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			// GO_HOME opens GuideOneActivity, GO_GUIDE opens GuideActivity and GO_MAIN opens
			// MainPageActivity; each also finishes the splash.
			switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goGuide();
					break;
				case GO_MAIN:
					goMian();
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutoutUtil displayCutoutUtil = new DisplayCutoutUtil(SplashActivity.this);
			displayCutoutUtil.openFullScreenModel();
		}
		setContentView(R.layout.splash);
		ToolKit.hideBottomUIMenu(SplashActivity.this);
		context = getApplicationContext();

		String DbFlag = ToolKit.getString(SplashActivity.this, "DBflag");
		// Database setup runs only while "DBflag" is empty, and the flag is then saved as "true"
		// so later launches skip it.
		if(DbFlag.equals("")||DbFlag==null){
			initDataTable();
			ToolKit.saveString(SplashActivity.this, "DBflag", "true");
		}
		init();
	}

	@SuppressWarnings("unused")
	private void InitUser() {
		
        ToolKit.saveString(this, "refres", "");
        
        String rpf =  ToolKit.getString(SplashActivity.this, "mPushFlag");
        
        if(rpf.equals("")){
        	ToolKit.saveString(this, "mPushFlag", "true");
        }
	}

private void initDataTable() {
		
		mDbAdapter = new DbAdapter(this);
		
		try {
			// Setup consists only of opening and closing DbAdapter; an SQLException is printed and
			// close is still called.
			mDbAdapter.open();
			mDbAdapter.close();
		} catch (SQLException e) {
			e.printStackTrace();
			
			mDbAdapter.close();
		}
	}
	
	private DbAdapter mDbAdapter;
	
	private void init() {
		//通过NAME指向对应值，预设DEFAULE值。
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Reads true when the key was never stored, so a fresh install takes the guide route.
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		// 判断程序是否第一次运行
		if (!isFirstIn) {
			String str = ToolKit.getString(SplashActivity.this, "Age");
			// A null or empty "Age" sends GO_HOME, and any stored value sends GO_MAIN.
			if (str == null || str.equals("")) {
				// 延迟一段时间跳转
				mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
			} else {
				mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_DELAY_MILLIS);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	/**
	 * Despite its name, this opens GuideOneActivity, not the main page.
	 */
	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, GuideOneActivity.class);
		startActivity(intent);
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	private void goMian() {
		Intent intent = new Intent(SplashActivity.this, MainPageActivity.class);
		startActivity(intent);
		finish();
	}
	
	private static int mNewNum;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the delay ends opens no next screen.
		mHandler.removeCallbacksAndMessages(null);
	}
}
