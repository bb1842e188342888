/*
 * Shows the anxiety test result. onCreate reads the score string saved under AnxieScore, displays
 * it and maps it to one of four severity labels, which setResultText both shows and saves under
 * AnxietyResult. The share button reads that saved label back and opens a Umeng share panel for
 * WeChat and WeChat Moments, with a progress dialog that the share callbacks and onResume dismiss.
 * Each navigation path starts MainPageActivity and finishes this screen, adding a flag extra of 3
 * or 1 in some cases.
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

public class AnxietyResultActivity extends Activity implements View.OnClickListener {
	private int scoreNum,scoreIq;
	private TextView score,result;
	private ImageView goRanking,eixtbtn,backbtn;
	private ImageView sharebtn; //分享按钮
	ProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anxiety_result);
		mDialog = new ProgressDialog(this);
		// Integer.valueOf throws NumberFormatException if the stored string is not an integer.
		scoreNum=Integer.valueOf(ToolKit.getString(AnxietyResultActivity.this, "AnxieScore"));
		score=(TextView)findViewById(R.id.til_jieguo1);
		result=(TextView)findViewById(R.id.til_jieguo2);
		goRanking=(ImageView)findViewById(R.id.goRanking);
		sharebtn=(ImageView)findViewById(R.id.sharebtn);
		backbtn=(ImageView)findViewById(R.id.goback);
		eixtbtn=(ImageView)findViewById(R.id.back);
		
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		
		score.setText("测试结果："+String.valueOf(scoreNum)+"分");
		setResultText(scoreNum);
	}
	private void setResultText(int num) {
		// The bands are below 50 normal, 50 to 60 mild, 61 to 70 moderate and above 70 severe;
		// e.g. a score of 44 falls in the first band. The ranges do not overlap, so exactly one
		// branch runs.
		if (num<50) {
			result.setText("焦虑评测：正常");
			ToolKit.saveString(AnxietyResultActivity.this, "AnxietyResult", "焦虑评测：正常");
		}
		if (num>=50 && num<=60) {
			result.setText("焦虑评测：轻度焦虑");
			ToolKit.saveString(AnxietyResultActivity.this, "AnxietyResult", "焦虑评测：轻度焦虑");
		}
		if (num>60 && num<=70) {
			result.setText("焦虑评测：中度焦虑");
			ToolKit.saveString(AnxietyResultActivity.this, "AnxietyResult", "焦虑评测：中度焦虑");
		}
		if (num>70) {
			result.setText("焦虑评测：重度焦虑");
			ToolKit.saveString(AnxietyResultActivity.this, "AnxietyResult", "焦虑评测：重度焦虑");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// When MyCenter is "true" it is reset to "false" and MainPageActivity gets flag 3;
			// otherwise MainPageActivity starts with no extras.
			if (ToolKit.getString(AnxietyResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(AnxietyResultActivity.this, "MyCenter", "false");
				Intent intent=new Intent(AnxietyResultActivity.this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			}else {
				startActivity(new Intent(AnxietyResultActivity.this,MainPageActivity.class));
				finish();
			}
			break;
		case R.id.goRanking:
			Intent intent=new Intent(AnxietyResultActivity.this, MainPageActivity.class);
			// The ranking button opens MainPageActivity with flag 1.
			intent.putExtra("flag", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.goback:
			startActivity(new Intent(AnxietyResultActivity.this, MainPageActivity.class));
			finish();
			break;
		case R.id.sharebtn://分享到微信
			// Relies on setResultText having saved "AnxietyResult" in onCreate.
			String ShareStr = ToolKit.getString(AnxietyResultActivity.this, "AnxietyResult");
			UMImage image = new UMImage(AnxietyResultActivity.this, R.drawable.share_icon);//资源文件
			image.setThumb(new UMImage(AnxietyResultActivity.this, R.drawable.thumb));
			UMWeb web = new UMWeb("http://www.health-share.example");
			web.setTitle("晴空测评");// 标题
		    web.setThumb(image);  //缩略图
			web.setDescription("焦虑自评:\n"+ShareStr);// 描述
			// The share text and the web card both carry the saved label, and only WeChat and
			// WeChat Moments are listed in the panel.
			new ShareAction(AnxietyResultActivity.this).withText("焦虑自评:\n"+ShareStr).withMedia(web)
			.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
			.setCallback(umShareListener).open();
			// Sets the text of the dialog that umShareListener.onStart shows.
			mDialog.setMessage("页面跳转中，请稍后..");
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same routing as the back button, and the back key is then consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(AnxietyResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(AnxietyResultActivity.this, "MyCenter", "false");
				Intent intent=new Intent(AnxietyResultActivity.this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			}else {
				startActivity(new Intent(AnxietyResultActivity.this,MainPageActivity.class));
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Each outcome callback shows a toast and dismisses the progress dialog shown in onStart.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			 //分享开始的回调
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);

			Toast.makeText(AnxietyResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(AnxietyResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(AnxietyResultActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI, which receives the share flow's activity results
		// through this activity.
		UMShareAPI.get(AnxietyResultActivity.this).onActivityResult(requestCode, resultCode, data);
	}
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Also closes the share progress dialog when the user comes back, in case no share
		// callback dismissed it.
		mDialog.dismiss();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
