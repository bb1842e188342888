/*
 * Shows the sleep self-test result. The total saved under SleepScore is parsed, displayed and
 * mapped to a severity label, which is saved under SleepResult. The buttons and the Back key go to
 * MainPageActivity, with an extra "flag" value chosen by the path, or open the Umeng share panel
 * for WeChat, whose callbacks show and dismiss a ProgressDialog. Results coming back through
 * onActivityResult are passed to UMShareAPI.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

public class SleepResultActivity extends Activity implements View.OnClickListener {
	private ImageView backbtn, goRanking, sharebtn, eixtbtn;
	private TextView score, result;
	private int scoreNum, scoreIq;
	/**
	 * Shown by the share onStart callback; dismissed by the other share callbacks and by onResume.
	 */
	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep_result);
		mDialog = new ProgressDialog(this);
		// Integer.valueOf throws NumberFormatException unless the stored string is an integer;
		// SleepActivity writes it with String.valueOf of its total.
		scoreNum = Integer.valueOf(ToolKit.getString(SleepResultActivity.this,
				"SleepScore"));
		score = (TextView) findViewById(R.id.til_jieguo1);
		result = (TextView) findViewById(R.id.til_jieguo2);
		goRanking = (ImageView) findViewById(R.id.goRanking);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		backbtn = (ImageView) findViewById(R.id.goback);
		eixtbtn = (ImageView) findViewById(R.id.back);

		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);

		score.setText("测试结果：" + String.valueOf(scoreNum) + "分");
		setResultText(scoreNum);

	}

	/**
	 * 标准分处理，满分50分
	 * 
	 * @param score
	 *            标准分
	 */
	private void setResultText(int score) {

		// Bands on the 10–50 total: ≤15 normal, 16–20 mild, 21–30 moderate, 31–40 severe, >40 very
		// severe. The ranges don't overlap, so any int gets exactly one label; for example 20 is
		// mild and 21 is moderate.
		if (score <= 15) {
			result.setText("睡眠评测：正常");
			ToolKit.saveString(SleepResultActivity.this, "SleepResult", "睡眠评测：正常");
		}
		
		if (score > 15 && score <= 20) {
			result.setText("睡眠状况评测：轻度症状");
			ToolKit.saveString(SleepResultActivity.this, "SleepResult", "睡眠状况评测：轻度症状");
		} 
		
		if (score > 20 && score <= 30) {
			result.setText("睡眠状况评测：中度症状");
			ToolKit.saveString(SleepResultActivity.this, "SleepResult", "睡眠状况评测：中度症状");
		} 
		
		if (score > 30 && score <= 40) {
			result.setText("睡眠状况评测：严重症状");
			ToolKit.saveString(SleepResultActivity.this, "SleepResult", "睡眠状况评测：严重症状");
		}
		
		if (score > 40) {
			result.setText("睡眠状况评测：非常严重症状");
			ToolKit.saveString(SleepResultActivity.this, "SleepResult", "睡眠状况评测：非常严重症状");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回首页
		case R.id.back:
			// When MyCenter is "true", it is reset to "false" and MainPageActivity opens with flag
			// 3; otherwise it opens with no extra.
			if (ToolKit.getString(SleepResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(SleepResultActivity.this, "MyCenter", "false");
				Intent intent = new Intent(SleepResultActivity.this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
        	} else {
				Intent intent = new Intent(SleepResultActivity.this, MainPageActivity.class);
				startActivity(intent);
				finish();
        	}
			break;

		// 跳到排行页
		case R.id.goRanking:

			Intent rankintent = new Intent(SleepResultActivity.this,MainPageActivity.class);
			// Opens MainPageActivity with flag 1.
			rankintent.putExtra("flag", 1);
			startActivity(rankintent);
			finish();
			break;

		// 分享到微信
		case R.id.sharebtn:

			// setResultText always writes SleepResult during onCreate, so it is set before this click.
			String sharecontent = ToolKit.getString(SleepResultActivity.this, "SleepResult");
			UMImage image = new UMImage(this, R.drawable.share_icon);
			image.setThumb(new UMImage(this, R.drawable.thumb));
			// A web card whose title, thumbnail and description carry the saved label.
			UMWeb web = new UMWeb("http://app.example");
			web.setTitle("示例健康评估");// 标题
			web.setThumb(image); // 缩略图
			web.setDescription("睡眠自评:\n" + sharecontent);// 描述
			// The panel is limited to WeChat chat and WeChat Moments; results go to
			// umShareListener.
			new ShareAction(this).withText("睡眠自评:\n" + sharecontent).withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).open();
			// Only the message is set here; the dialog is shown later by onStart.
			mDialog.setMessage("页面跳转中，请稍后..");
			break;

		// 返回首页
		case R.id.goback:
			Intent intetnt = new Intent(SleepResultActivity.this,MainPageActivity.class);
			startActivity(intetnt);
			finish();
			break;
		}

	}

	/**
	 * onStart shows mDialog; onResult, onError and onCancel each show a toast and dismiss it.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			Toast.makeText(SleepResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SleepResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT)
					.show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SleepResultActivity.this, "分享取消了", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}
	};

	/** 设置编辑界面返回键的监听事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same routing as the back image button, including the flag 3 extra when MyCenter is
			// "true".
			if (ToolKit.getString(SleepResultActivity.this, "MyCenter").equals(
					"true")) {
				ToolKit.saveString(SleepResultActivity.this, "MyCenter", "false");
				Intent intent = new Intent(SleepResultActivity.this,
						MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
        	} else {
				Intent intent = new Intent(SleepResultActivity.this,MainPageActivity.class);
				startActivity(intent);
				finish();
        	}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to UMShareAPI so the share SDK can handle the reply from the
		// share target.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Closes a progress dialog still open when this screen returns to the foreground, for
		// example after coming back from a share target.
		mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

}
