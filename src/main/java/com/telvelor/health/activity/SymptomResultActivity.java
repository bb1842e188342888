/*
 * Shows the result of a symptom self-rating questionnaire. onCreate reads a total score and nine
 * per-dimension scores, stored as strings through ToolKit, and prints the total. It then calls
 * setHeText, which turns each dimension score into one of three texts, shows it, and saves it
 * under "SymText1" to "SymText9". The buttons and the back key return to MainPageActivity, with a
 * "flag" extra chosen by the button and by the "MyCenter" preference. The share button sends the
 * saved "SymText3" text through the share library, whose listener shows and dismisses a shared
 * progress dialog.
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

public class SymptomResultActivity extends Activity implements View.OnClickListener {

	private ImageView backbtn, sharebtn, goRanking, eixtbtn;
	private TextView score, result1, result2, result3, result4, result5, result6, result7, result8, result9,
			result10;
	private int scoreNum, soreNum, scoreIq, soreOne, soreTwo, soreThree, soreFour;
	/**
	 * Per-dimension scores. The zero initialisers are overwritten in onCreate before setHeText
	 * reads them.
	 */
	private int soreQT = 0;
	private int soreQP = 0;
	private int soreRJ = 0;
	private int soreYY = 0;
	private int soreJL = 0;
	private int soreDD = 0;
	private int soreKB = 0;
	private int sorePZ = 0;
	private int soreJS = 0;
	private int soreOther = 0;

	/**
	 * Shared with umShareListener, which shows it when a share starts and dismisses it on success,
	 * error or cancel. onResume also dismisses it.
	 */
	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symptom_result);
		score = (TextView) findViewById(R.id.til_jieguo1);
		result1 = (TextView) findViewById(R.id.til_jieguof1);
		result2 = (TextView) findViewById(R.id.til_jieguof2);
		result3 = (TextView) findViewById(R.id.til_jieguof3);
		result4 = (TextView) findViewById(R.id.til_jieguof4);
		result5 = (TextView) findViewById(R.id.til_jieguof5);
		result6 = (TextView) findViewById(R.id.til_jieguof6);
		result7 = (TextView) findViewById(R.id.til_jieguof7);
		result8 = (TextView) findViewById(R.id.til_jieguof8);
		result9 = (TextView) findViewById(R.id.til_jieguof9);

		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		goRanking = (ImageView) findViewById(R.id.goRanking);
		backbtn = (ImageView) findViewById(R.id.goback);
		eixtbtn = (ImageView) findViewById(R.id.back);
		// All four images use this activity as their listener, so onClick tells them apart by view
		// id.
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);

		mDialog = new ProgressDialog(SymptomResultActivity.this);

		// Each key must already hold a decimal integer string, because Integer.valueOf throws on
		// anything else and onCreate would not finish.
		soreNum = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreNum"));
		soreQT = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreQT"));
		soreQP = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreQP"));
		soreRJ = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreRJ"));
		soreYY = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreYY"));
		soreJL = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreJL"));
		soreDD = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreDD"));
		soreKB = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreKB"));
		sorePZ = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysorePZ"));
		soreJS = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreJS"));
		soreOther = Integer.valueOf(ToolKit.getString(SymptomResultActivity.this, "SysoreOther"));
		// For example, soreNum 150 is shown as "测试结果：150分".
		score.setText("测试结果：" + String.valueOf(soreNum) + "分");
		// Must run after the views are found and the scores are loaded, since it reads both.
		setHeText();
	}

	/**
	 * 内容处理方法
	 */
	private void setHeText() {
		// 躯体化
		if (soreQT >= 36) {
			// Each dimension has three if-blocks whose ranges cover every int without overlap, so
			// exactly one text is set and saved per dimension. The saved string is identical to
			// the one shown.
			result1.setText("躯体化: 身体上有较明显的不适感，并常伴有头痛、肌肉酸痛等症状。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText1", "躯体化: 身体上有较明显的不适感，并常伴有头痛、肌肉酸痛等症状。");
		}
		// The boundaries are inclusive at the bottom: soreQT 36 takes the block above, 35 this
		// one, and 23 the one below.
		if (soreQT < 36 && soreQT >= 24) {
			result1.setText("躯体化: 正常。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText1", "躯体化: 正常。");
		}
		if (soreQT < 24) {
			result1.setText("躯体化: 躯体症状表现不明显");
			ToolKit.saveString(SymptomResultActivity.this, "SymText1", "躯体化: 躯体症状表现不明显");
		}
		// 强迫
		if (soreQP >= 30) {
			result2.setText("强迫症状: 强迫症状较明显。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText2", "强迫症状: 强迫症状较明显。");
		}
		if (soreQP < 30 && soreQP >= 20) {
			result2.setText("强迫症状: 正常。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText2", "强迫症状: 正常。");
		}
		if (soreQP < 20) {
			result2.setText("强迫症状: 强迫症状不明显。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText2", "强迫症状: 强迫症状不明显。");
		}
		// 人际关系敏感
		if (soreRJ >= 27) {
			result3.setText("人际关系敏感: 人际关系较为敏感，人际交往中自卑感较强，并伴有行为症状（如坐立不安，退缩等）。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText3",
					"人际关系敏感: 人际关系较为敏感，人际交往中自卑感较强，并伴有行为症状（如坐立不安，退缩等）。");
		}
		// Interpersonal band: 27 or more gives the strongest text, 18 to 26 the middle text, and
		// under 18 the normal text.
		if (soreRJ < 27 && soreRJ >= 18) {
			result3.setText("人际关系敏感: 人际交往中表现比较自卑，自我中心，并且表现出消极的期待。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText3",
					"人际关系敏感: 人际交往中表现比较自卑，自我中心，并且表现出消极的期待。");
		}
		if (soreRJ < 18) {
			result3.setText("人际关系敏感: 正常。");
			ToolKit.saveString(SymptomResultActivity.this, "SymText3", "人际关系敏感: 正常。");
		}
		// 抑郁
		if (soreYY >= 39) {
			// Here a low score gives the positive text. For example, 25 reads as low and upbeat,
			// 26 to 38 as normal, and 39 or more as strong.
			ToolKit.saveString(SymptomResultActivity.this, "SymText4",
					"抑郁: 抑郁程度较强，生活缺乏足够的兴趣，缺乏运动活力，极端情况下，可能会有想死亡的思想和自杀的观念。");
			result4.setText("抑郁: 抑郁程度较强，生活缺乏足够的兴趣，缺乏运动活力，极端情况下，可能会有想死亡的思想和自杀的观念。");
		}
		if (soreYY < 39 && soreYY >= 26) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText4", "抑郁: 正常。");
			result4.setText("抑郁: 正常。");
		}
		if (soreYY < 26) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText4",
					"抑郁: 抑郁程度较弱，生活态度乐观积极，充满活力，心境愉快。");
			result4.setText("抑郁: 抑郁程度较弱，生活态度乐观积极，充满活力，心境愉快。");
		}
		// 焦虑
		if (soreJL >= 30) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText5",
					"焦虑: 易焦虑，易表现出烦躁、不安静和神经过敏，极端时可能导致惊恐发作。");
			result5.setText("焦虑: 易焦虑，易表现出烦躁、不安静和神经过敏，极端时可能导致惊恐发作。");
		}
		if (soreJL < 30 && soreJL >= 20) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText5", "焦虑: 正常。");
			result5.setText("焦虑: 正常。");
		}
		if (soreJL < 20) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText5", "焦虑: 不易焦虑，易表现出安定的状态。");
			result5.setText("焦虑: 不易焦虑，易表现出安定的状态。");
		}
		// 敌对
		if (soreDD >= 18) {
			// Same three-band pattern, with lower cut-offs. Under 12 gives the friendly text and
			// 12 to 17 the normal one.
			ToolKit.saveString(SymptomResultActivity.this, "SymText6", "敌对: 易表现出敌对的思想、情感和行为。");
			result6.setText("敌对: 易表现出敌对的思想、情感和行为。");
		}
		if (soreDD < 18 && soreDD >= 12) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText6", "敌对: 正常。");
			result6.setText("敌对: 正常。");
		}
		if (soreDD < 12) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText6", "敌对: 易表现出友好的思想、情感和行为。");
			result6.setText("敌对: 易表现出友好的思想、情感和行为。");
		}
		// 恐怖
		if (soreKB >= 21) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText7", "恐怖: 恐怖症状较为明显，常表现出社交、广场和人群恐惧。");
			result7.setText("恐怖: 恐怖症状较为明显，常表现出社交、广场和人群恐惧。");
		}
		if (soreKB < 21 && soreKB >= 14) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText7", "恐怖: 正常。");
			result7.setText("恐怖: 正常。");
		}
		if (soreKB < 14) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText7", "恐怖: 恐怖症状不明显。");
			result7.setText("恐怖: 恐怖症状不明显。");
		}
		// 偏执
		if (sorePZ >= 18) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText8", "偏执: 偏执症状明显,偏执症状明显，较易猜疑和敌对。");
			result8.setText("偏执: 偏执症状明显,偏执症状明显，较易猜疑和敌对。");
		}
		if (sorePZ < 18 && sorePZ >= 12) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText8", "偏执: 正常。");
			result8.setText("偏执: 正常。");
		}
		if (sorePZ < 12) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText8", "偏执: 偏执症状不明显。");
			result8.setText("偏执: 偏执症状不明显。");
		}
		// 精神病性
		if (soreJS >= 30) {
			// Psychoticism bands are 30 and up, 20 to 29, and under 20. For example, 20 is "正常".
			ToolKit.saveString(SymptomResultActivity.this, "SymText9", "精神病性: 精神病性症状较为明显。");
			result9.setText("精神病性: 精神病性症状较为明显。");
		}
		if (soreJS < 30 && soreJS >= 20) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText9", "精神病性: 正常。");
			result9.setText("精神病性: 正常。");
		}
		if (soreJS < 20) {
			ToolKit.saveString(SymptomResultActivity.this, "SymText9", "精神病性: 精神病性症状不明显。");
			result9.setText("精神病性: 精神病性症状不明显。");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			// Returns to the main page with no "flag" extra, unlike the other buttons.
			startActivity(new Intent(SymptomResultActivity.this, MainPageActivity.class));
			finish();
			break;
		case R.id.back:
			// When "MyCenter" is "true", it is reset to "false" before leaving, so only the first
			// exit after it was set carries flag 3. Later exits go to the main page plainly.
			if (ToolKit.getString(SymptomResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(SymptomResultActivity.this, "MyCenter", "false");
				Intent it = new Intent(SymptomResultActivity.this, MainPageActivity.class);
				it.putExtra("flag", 3);
				startActivity(it);
				finish();
			} else {
				startActivity(new Intent(SymptomResultActivity.this, MainPageActivity.class));
				finish();
			}
			break;
		case R.id.sharebtn:
			// Reads the interpersonal text back from storage, where setHeText saved it, rather
			// than from the view. No other dimension is shared.
			String shareContent = ToolKit.getString(SymptomResultActivity.this, "SymText3");
			UMImage image = new UMImage(SymptomResultActivity.this, R.drawable.share_icon);
			image.setThumb(new UMImage(SymptomResultActivity.this, R.drawable.thumb));

			UMWeb web = new UMWeb("http://www.share.example");
			web.setTitle("示例健康评估");
			web.setThumb(image);
			web.setDescription("症状自评:\n" + shareContent);

			// The chooser offers only the two listed platforms. Progress and outcome come back
			// through umShareListener.
			new ShareAction(SymptomResultActivity.this).withText("症状自评:\n" + shareContent).withMedia(web).setDisplayList(
					SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
			mDialog.setMessage("页面跳转中，请稍后..");
			break;

		case R.id.goRanking:
			Intent it = new Intent(SymptomResultActivity.this, MainPageActivity.class);
			// The ranking button always sends flag 1, whatever the "MyCenter" preference holds.
			it.putExtra("flag", 1);
			startActivity(it);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same branching as the on-screen back button, so both routes reset "MyCenter" in the same
		// way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(SymptomResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(SymptomResultActivity.this, "MyCenter", "false");
				Intent it = new Intent(SymptomResultActivity.this, MainPageActivity.class);
				it.putExtra("flag", 3);
				startActivity(it);
				finish();
			} else {
				startActivity(new Intent(SymptomResultActivity.this, MainPageActivity.class));
				finish();
			}
		}
		// Returning true consumes the back key, so the default back handling does not run as well.
		// Other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	// 友盟
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the share library so that it can finish a share and call
		// umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// The dialog is shown here, when a share begins.
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Logs which platform the share completed on, then tells the user and closes the
			// dialog.
			com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
			Toast.makeText(SymptomResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SymptomResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			// The throwable is checked for null before its message is logged, so a null error
			// still gets the toast and the dismissal.
			if (t != null) {
				com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SymptomResultActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
			// Cancel, like success and error, ends by dismissing the dialog.
			mDialog.dismiss();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume and pause calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
		// Dismissing here means a dialog shown when a share started is not left on screen when the
		// user returns to the activity.
		mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
