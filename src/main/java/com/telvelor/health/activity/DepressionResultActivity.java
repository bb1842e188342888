/*
 * Shows the questionnaire score saved in preferences, sorts it into one of four bands and offers
 * navigation back to the main page or sharing of the result. onCreate reads the score and
 * classifies it, and setResultText also saves the band label that the share action later reads
 * from preferences. Sharing opens a panel with a link, an image and text. umShareListener shows a
 * progress dialog when sharing starts and dismisses it on success, error or cancel, while
 * onActivityResult hands activity results to the share SDK.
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

public class DepressionResultActivity extends Activity implements View.OnClickListener {

	/**
	 * Progress dialog for sharing, dismissed by each share callback and again in onResume.
	 */
	ProgressDialog mDialog;
	private int scoreNum;
	private TextView score;
	private TextView result;
	private ImageView goRanking;
	private ImageView sharebtn;
	private ImageView backbtn;
	private ImageView eixtbtn;
	private int scoreIq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depreession_result);
		mDialog = new ProgressDialog(DepressionResultActivity.this);
		// DepressScore must hold a decimal integer string, as saved by DepressionActivity;
		// otherwise Integer.valueOf throws NumberFormatException.
		scoreNum = Integer.valueOf(ToolKit.getString(
				DepressionResultActivity.this, "DepressScore"));
		score = (TextView) findViewById(R.id.til_jieguo1);
		result = (TextView) findViewById(R.id.til_jieguo2);
		goRanking = (ImageView) findViewById(R.id.goRanking);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		backbtn = (ImageView)findViewById(R.id.goback);
		eixtbtn = (ImageView)findViewById(R.id.back);
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		score.setText("测试结果：" + String.valueOf(scoreNum) + "分");
		setResultText(scoreNum);
	}

	/**
	 * The four ranges do not overlap and together cover every int: below 50, 50 to 60, 61 to 70
	 * and above 70. For example, a score of 56 falls in the second range and 71 in the last. The
	 * chosen label is also saved under DepressResult for sharing.
	 */
	private void setResultText(int scoreNum) {
		if(scoreNum<50){
			result.setText("抑郁评测：正常");
			ToolKit.saveString(DepressionResultActivity.this, "DepressResult", "抑郁评测：正常");
		}
		if(scoreNum>=50&&scoreNum<=60){
			result.setText("抑郁评测：轻度抑郁");
			ToolKit.saveString(DepressionResultActivity.this, "DepressResult", "抑郁评测：轻度抑郁");
		}
		if(scoreNum>60&&scoreNum<=70){
			result.setText("抑郁评测：中度抑郁");
			ToolKit.saveString(DepressionResultActivity.this, "DepressResult", "抑郁评测：中度抑郁");
		}
		if(scoreNum>70){
			result.setText("抑郁评测：重度抑郁");
			ToolKit.saveString(DepressionResultActivity.this, "DepressResult", "抑郁评测：重度抑郁");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goRanking:
			Intent int2 = new Intent(DepressionResultActivity.this,
					MainPageActivity.class);
			// Opens the main page with the extra flag set to 1.
			int2.putExtra("flag", 1);
			startActivity(int2);
			finish();
			break;
		case R.id.sharebtn:
			// Reads the band label saved by setResultText.
			String str = ToolKit.getString(DepressionResultActivity.this, "DepressResult");
			UMImage image = new UMImage(DepressionResultActivity.this,
					R.drawable.share_icon);
			UMImage thumb = new UMImage(DepressionResultActivity.this,
					R.drawable.thumb);
			image.setThumb(thumb);
			// The link carries the title and the band label as its description, with the share
			// image as its thumbnail.
			UMWeb web = new UMWeb("http://app.sample.example");
			web.setTitle("示例健康评估");
			web.setThumb(image);
			web.setDescription("抑郁自评:" + "\n" + str);
			new ShareAction(DepressionResultActivity.this)
					.withText("抑郁自评:" + "\n" + str).withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener).open();
			// Only sets the dialog text; the dialog itself is shown by umShareListener.onStart.
			mDialog.setMessage("页面跳转中，请稍后..");
			break;
		case R.id.goback:
			Intent int1 = new Intent(DepressionResultActivity.this, MainPageActivity.class);
			startActivity(int1);
			finish();
			break;
		case R.id.back:
			// When the MyCenter preference is "true", it is reset to "false" and the main page
			// gets extra flag 3; otherwise the main page opens with no extra.
			if (ToolKit.getString(DepressionResultActivity.this, "MyCenter")
					.equals("true")) {
				ToolKit.saveString(DepressionResultActivity.this, "MyCenter",
						"false");
				Intent int3 = new Intent(DepressionResultActivity.this,
						MainPageActivity.class);
				int3.putExtra("flag", 3);
				startActivity(int3);
				finish();
			} else {
				Intent int3 = new Intent(DepressionResultActivity.this,
						MainPageActivity.class);
				startActivity(int3);
				finish();
			}

			break;
			
		}

	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(DepressionResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(DepressionResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT)
					.show();
			// The error message is logged only when a throwable is supplied.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(DepressionResultActivity.this, "分享取消了", Toast.LENGTH_SHORT)
					.show();
			mDialog.dismiss();
		}
	};
	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the back image, including the MyCenter check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(DepressionResultActivity.this, "MyCenter")
					.equals("true")) {
				ToolKit.saveString(DepressionResultActivity.this, "MyCenter",
						"false");
				Intent int2 = new Intent(DepressionResultActivity.this,
						MainPageActivity.class);
				int2.putExtra("flag", 3);
				startActivity(int2);
				finish();
			} else {
				Intent int1 = new Intent(DepressionResultActivity.this,
						MainPageActivity.class);
				startActivity(int1);
				finish();
			}
		}
		// Consumes the back key so the default finish does not run; other keys get the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result on to the share SDK.
		UMShareAPI.get(DepressionResultActivity.this).onActivityResult(
				requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Dismisses any progress dialog still showing when the user returns, for example after
		// leaving for the sharing app.
		mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
