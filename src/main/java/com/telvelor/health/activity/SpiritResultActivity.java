/*
 * Shows the saved self-test score, maps it to one of three result texts, and offers return to
 * MainPageActivity or sharing through the Umeng share panel. The score is read from the ToolKit
 * string "SpiritScore", and setResultText stores the chosen text as "SpiritResult", which the
 * share button reads back. One ProgressDialog is shown when sharing starts and is dismissed by
 * each of the other share callbacks and in onResume. onActivityResult passes results on to
 * UMShareAPI so the share SDK receives replies from the screens it opens.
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
 * 精神分裂结果
 */
public class SpiritResultActivity extends Activity implements View.OnClickListener {
	private TextView result, score;
	private ImageView sharebtn, goRanking, backbtn, eixtbtn;
	private int scoreIq,scoreNum;
	
	/**
	 * Shared by the share listener and onResume; it is created in onCreate before either can run.
	 */
	ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spirit_result);
		
		mDialog = new ProgressDialog(this);

		// 读取保存的测试分数，并实例化布局文件中的控件。
		scoreNum = Integer.valueOf(ToolKit.getString(SpiritResultActivity.this, "SpiritScore"));

		score = (TextView) findViewById(R.id.til_jieguo1);
		result = (TextView) findViewById(R.id.til_jieguo2);
		goRanking = (ImageView) findViewById(R.id.goRanking);
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		backbtn = (ImageView) findViewById(R.id.goback);
		eixtbtn = (ImageView)findViewById(R.id.back);
		// 设置监听器
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		// A score of 12 shows as "测试结果：12分".
		score.setText("测试结果："+String.valueOf(scoreNum) + "分");
		setResultText(scoreNum);
	}

	/**
	 * Bands are 0–6, 7–15 and 16–20. A score above 20 sets no text and saves nothing, so
	 * "SpiritResult" keeps any earlier value.
	 */
	private void setResultText(int score) {

		if (score >= 0 && score <= 6) {
			
			String text = getResources().getString(R.string.spiritOne);
			result.setText(text);
			ToolKit.saveString(SpiritResultActivity.this, "SpiritResult", text);
		}
		// A score of 7, the lowest here, picks the middle text.
		if (score >= 7 && score <= 15) {
			
			String text = getResources().getString(R.string.spiritTwo);
			result.setText(text);
			ToolKit.saveString(SpiritResultActivity.this, "SpiritResult", text);
		}

		if (score >= 16 && score <= 20) {
			
			String text = getResources().getString(R.string.spiritThree);
			result.setText(text);
			ToolKit.saveString(SpiritResultActivity.this, "SpiritResult", text);
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回主页
		case R.id.back:
			
			// When "MyCenter" is "true" the flag is reset and MainPageActivity gets the extra
			// "flag" = 3; otherwise it opens with no extra.
			if(ToolKit.getString(this, "MyCenter").equals("true")){
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent2= new Intent(SpiritResultActivity.this, MainPageActivity.class);
				intent2.putExtra("flag", 3);
				startActivity(intent2);
				finish();
			}else{
				startActivity(new Intent(SpiritResultActivity.this, MainPageActivity.class));
				finish();
			}
			break;
		case R.id.goRanking:
			// 跳转至主页并指定标签
			Intent intent = new Intent(SpiritResultActivity.this,
					MainPageActivity.class);
			// The extra "flag" = 1 is the only difference from the plain return below.
			intent.putExtra("flag", 1);
			startActivity(intent);
			finish();
			break;
			// 跳转至主页
		case R.id.goback:
			startActivity(new Intent(SpiritResultActivity.this,
					MainPageActivity.class));
			finish();
			break;
		case R.id.sharebtn:
			
			// Shares the band text that setResultText saved, not the numeric score.
			String shareText = ToolKit.getString(SpiritResultActivity.this, "SpiritResult");
			
			// Builds a web card with image, thumb, title and a description holding the saved
			// result text, and limits the panel to the two WEIXIN targets.
			UMImage image = new UMImage(this, R.drawable.share_icon);
			image.setThumb(new UMImage(this, R.drawable.thumb));
			 
			UMWeb web = new UMWeb("http://app.health-share.example");
			web.setTitle("悦心健康评估");
			web.setThumb(image); 
			web.setDescription("精神分裂自评:\n"+shareText);
			
			 new ShareAction(this)
             .withText("精神分裂自评:\n"+shareText)
             .withMedia(web)
             .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
             .setCallback(umShareListener)
             .open();
			 
			// Only sets the text; the dialog itself is shown by umShareListener.onStart.
			mDialog.setMessage("页面跳转中，请稍后..");

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves the same as the exit button. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(ToolKit.getString(this, "MyCenter").equals("true")){
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent2= new Intent(SpiritResultActivity.this, MainPageActivity.class);
				intent2.putExtra("flag", 3);
				startActivity(intent2);
				finish();
			}else{
				startActivity(new Intent(SpiritResultActivity.this, MainPageActivity.class));
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private UMShareListener umShareListener = new UMShareListener() {
		@Override 
		public void onStart(SHARE_MEDIA platform) { 
			// Started here; onResult, onError and onCancel each dismiss it and show a matching
			// toast.
			mDialog.show();
		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat","platform"+platform);
			Toast.makeText(SpiritResultActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}
		@Override 
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SpiritResultActivity.this,"分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){ 
				Log.d("throw", "throw:"+t.getMessage());
			}
			mDialog.dismiss();
		}
		@Override 
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SpiritResultActivity.this,"分享取消了", Toast.LENGTH_SHORT).show(); 
			mDialog.dismiss();
		} 
	};
  
	/**
	 * Passes activity results to UMShareAPI so the share SDK can finish its flow and call
	 * umShareListener.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ super.onActivityResult(requestCode, resultCode, data); UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data); }
	
 	public void onResume() {
 		super.onResume();
 		MobclickAgent.onResume(this);
 		
 		// Closes the dialog whenever the screen comes back to the front, e.g. on return from the
 		// share target.
 		mDialog.dismiss();
 	}

 	public void onPause() {
 		super.onPause();
 		MobclickAgent.onPause(this);
 	} 
}
