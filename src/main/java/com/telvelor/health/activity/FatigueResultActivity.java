/*
 * Shows the fatigue score saved by FatigueActivity, turns it into one of four labels, and lets the
 * user leave, open the main page with a flag, or share the label. onCreate reads FatigScore, shows
 * it and calls setResultText, which also saves the label under FatigueResult for the share handler
 * to read. Sharing goes through a Umeng ShareAction panel; umShareListener shows and dismisses
 * mDialog around the share, and onActivityResult hands results to UMShareAPI.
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

/**
 * 疲劳测评结果页面
 */
public class FatigueResultActivity extends Activity implements View.OnClickListener {
	private TextView score;
	private TextView result;
	private int scoreIq;// 标记得分
	private int scoreNum;
	/**
	 * Created in onCreate, before any share starts, so the listener and onResume have a dialog to
	 * show or dismiss.
	 */
	ProgressDialog mDialog;
	private ImageView goRanking;
	private ImageView sharebtn;
	private ImageView backbtn;
	private ImageView eixtbtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fatigue_result);
		mDialog = new ProgressDialog(FatigueResultActivity.this);
		// FatigScore must hold a decimal integer string; Integer.valueOf throws
		// NumberFormatException otherwise.
		scoreNum = Integer.valueOf(ToolKit.getString(this, "FatigScore"));
		score = (TextView) findViewById(R.id.til_jieguo1);
		result = (TextView) findViewById(R.id.til_jieguo2);
		goRanking = (ImageView) findViewById(R.id.goRanking);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		backbtn = (ImageView) findViewById(R.id.goback);
		eixtbtn= (ImageView) findViewById(R.id.back);
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		score.setText("测试结果：" + String.valueOf(scoreNum)+"分");
		setResultText(scoreNum);
	}

	/**
	 * The checks are disjoint, so at most one label is shown and saved; a negative score matches
	 * none, leaving the text as laid out and any FatigueResult from an earlier run unchanged.
	 */
	private void setResultText(int score) {
		// The bands are 0–4 light, 5–7, 8–10, and above 10 severe. The quiz yields at most 14.
		if (score >= 0 && score <= 4) {
			result.setText("疲劳评测：轻度疲劳");
			ToolKit.saveString(this, "FatigueResult", "疲劳评测：轻度疲劳");
		}
		if (score >= 5 && score <= 7) {
			result.setText("疲劳评测：疲劳");
			ToolKit.saveString(this, "FatigueResult", "疲劳评测：疲劳");
		}
		if (score >= 8 && score <= 10) {
			result.setText("疲劳评测：中度疲劳");
			ToolKit.saveString(this, "FatigueResult", "疲劳评测：中度疲劳");
		}
		// Covers 11 to 14, e.g. the 11 from answering "A" to every question.
		if (score > 10) {
			result.setText("疲劳评测：严重疲劳");
			ToolKit.saveString(this, "FatigueResult", "疲劳评测：严重疲劳");
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// A MyCenter value of "true" is reset to "false" and the main page opens with flag 3;
		// otherwise it opens with no extra. Either way this page finishes.
		case R.id.back:
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent = new Intent(this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(FatigueResultActivity.this,
						MainPageActivity.class));
				finish();
			}
			break;
		// Unlike exit, this ignores MyCenter and leaves it as it is.
		case R.id.goRanking:
			Intent intent = new Intent(FatigueResultActivity.this,
					MainPageActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			finish();
			break;
		// Matches exit when MyCenter is not "true", but never resets MyCenter.
		case R.id.goback:
			startActivity(new Intent(FatigueResultActivity.this,
					MainPageActivity.class));
			finish();
			break;
		case R.id.sharebtn:
			/** Umeng分享接口 **/
			String message = ToolKit.getString(this, "FatigueResult");

			UMImage image = new UMImage(FatigueResultActivity.this,
					R.drawable.share_icon);

			//更换文章的缩略图
			UMImage thumb = new UMImage(this, R.drawable.thumb);
			image.setThumb(thumb);
			//创建一个分享的网页
			UMWeb web = new UMWeb("http://share.example");
			web.setTitle("壹品健康评估");//标题
			web.setThumb(image);  //缩略图
			web.setDescription("疲劳自评:\n" + message);//描述

			// Text and web page both carry the label; the panel offers only the WEIXIN and
			// WEIXIN_CIRCLE targets and reports back through umShareListener.
			new ShareAction(FatigueResultActivity.this).withText("疲劳自评:\n" + message)
					.withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).open();

			// Only sets the message; the dialog is shown by the listener's onStart.
			mDialog.setMessage("页面跳转中，请稍后..");
			break;
		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on so the share SDK can deliver its outcome to umShareListener.
		UMShareAPI.get(FatigueResultActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The progress dialog shows when sharing starts and is dismissed on success, error or cancel.
	 * onResume also dismisses it when this page returns to the front.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(FatigueResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(FatigueResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT)
					.show();
			// t can be null, so its message is logged only when present.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(FatigueResultActivity.this, "分享取消了", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}
	};
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent = new Intent(this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(FatigueResultActivity.this,
						MainPageActivity.class));
				finish();
			}
		}
		// Back is consumed and follows the same path as the exit button. Other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
		
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume and pause to the MobclickAgent analytics session, as FatigueActivity
		// does.
		MobclickAgent.onResume(this);
		mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
