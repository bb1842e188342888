/*
 * Shows the result screen of a health self-test. onCreate reads four scores that earlier screens
 * saved as text through ToolKit, shows the overall score, and calls setHeText, which turns each
 * score into one of five rating lines, shows it, and saves it back under JKText1 to JKText4. The
 * share button later reads JKText4, so sharing depends on setHeText having run. The buttons and
 * the back key all leave for MainPageActivity and finish this screen. A ProgressDialog created in
 * onCreate is shown when sharing starts and dismissed by every share callback and by onResume.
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

public class HealthResultActivity extends Activity implements View.OnClickListener{
	/**
	 * Overall score, read from the "hsoreNum" key; its rating bands are checked last in setHeText.
	 */
	private int scoreNum;
	private int scoreIq;
	private TextView score,result1,result2,result3,result4;//分数结果
	private ImageView sharebtn,goRanking,backbtn,eixtbtn;// 排行榜,返回
	private int soreOne;
	private int soreTwo;
	private int soreThree;
	/**
	 * Created in onCreate. The share listener's onStart shows it, and onResult, onError, onCancel
	 * and onResume dismiss it.
	 */
	ProgressDialog mDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_result);
		// Integer.valueOf throws NumberFormatException unless the stored text is a whole number,
		// so this screen needs all four keys saved as numbers before it opens.
		scoreNum = Integer.valueOf(ToolKit.getString(HealthResultActivity.this,"hsoreNum"));//健康得分
		soreOne=Integer.valueOf(ToolKit.getString(HealthResultActivity.this,"soreOne"));
		soreTwo=Integer.valueOf(ToolKit.getString(HealthResultActivity.this,"soreTwo"));
		soreThree=Integer.valueOf(ToolKit.getString(HealthResultActivity.this,"soreThree"));
		
		score=(TextView)findViewById(R.id.til_jieguo1);		
		result1=(TextView)findViewById(R.id.til_jieguof1);
		result2=(TextView)findViewById(R.id.til_jieguof2);
		result3=(TextView)findViewById(R.id.til_jieguof3);
		result4=(TextView)findViewById(R.id.til_jieguof4);
		sharebtn=(ImageView)findViewById(R.id.sharebtn);
		goRanking=(ImageView)findViewById(R.id.goRanking);
		backbtn=(ImageView)findViewById(R.id.goback);
		eixtbtn=(ImageView)findViewById(R.id.back);
		//setOnclick
		eixtbtn.setOnClickListener(this);		
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
		mDialog = new ProgressDialog(this);
		// For example, a scoreNum of 150 shows "测试结果：150分".
		score.setText("测试结果：" + String.valueOf(scoreNum)+"分");
		setHeText();
	}

	/**
	 * Each score is checked against five bands that do not overlap. Because the scores are ints,
	 * every value falls in exactly one band, so each text view is set once.
	 */
	private void setHeText() {
		// Physical bands: below 27, 27 to 45, 46 to 63, 64 to 81, above 81. A score of 45 is rated
		// 不健康 and 46 is rated 比较健康.
		if(soreOne<27){
			String text1="生理健康测试得分："+String.valueOf(soreOne)+"分 非常不健康";
			// Saved so that later screens can reuse the rating text without recomputing it.
			ToolKit.saveString(HealthResultActivity.this, "JKText1", text1);
			result1.setText(text1);
		}
		if(soreOne>=27&&soreOne<=45){
			String text1="生理健康测试得分："+String.valueOf(soreOne)+"分 不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText1", text1);
			result1.setText(text1);
		}
		if(soreOne>=46&&soreOne<=63){
			String text1="生理健康测试得分："+String.valueOf(soreOne)+"分 比较健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText1", text1);
			result1.setText(text1);
		}
		if(soreOne>=64&&soreOne<=81){
			String text1="生理健康测试得分："+String.valueOf(soreOne)+"分 健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText1", text1);
			result1.setText(text1);
		}
		if(soreOne>81){
			String text1="生理健康测试得分："+String.valueOf(soreOne)+"分 非常健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText1", text1);
			result1.setText(text1);
		}
		// Mental bands: below 24, 24 to 40, 41 to 56, 57 to 72, above 72.
		if(soreTwo<24){
			String text2="心理健康测试得分："+String.valueOf(soreTwo)+"分 非常不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText2", text2);
			result2.setText(text2);
		}
		if(soreTwo>=24&&soreTwo<=40){
			String text2="心理健康测试得分："+String.valueOf(soreTwo)+"分 不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText2", text2);
			result2.setText(text2);
		}
		if(soreTwo>=41&&soreTwo<=56){
			String text2="心理健康测试得分："+String.valueOf(soreTwo)+"分 比较健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText2", text2);
			result2.setText(text2);
		}
		if(soreTwo>=57&&soreTwo<=72){
			String text2="心理健康测试得分："+String.valueOf(soreTwo)+"分 健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText2", text2);
			result2.setText(text2);
		}
		if(soreTwo>72){
			String text2="心理健康测试得分："+String.valueOf(soreTwo)+"分 非常健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText2", text2);
			result2.setText(text2);
		}
		// Social bands: below 21, 21 to 35, 36 to 49, 50 to 63, above 63.
		if(soreThree<21){
			String text3="社会健康测试得分："+String.valueOf(soreThree)+"分 非常不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText3", text3);
			result3.setText(text3);
		}
		if(soreThree>=21&&soreThree<=35){
			String text3="社会健康测试得分："+String.valueOf(soreThree)+"分 不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText3", text3);
			result3.setText(text3);
		}
		if(soreThree>=36&&soreThree<=49){
			String text3="社会健康测试得分："+String.valueOf(soreThree)+"分 比较健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText3", text3);
			result3.setText(text3);
		}
		if(soreThree>=50&&soreThree<=63){
			String text3="社会健康测试得分："+String.valueOf(soreThree)+"分 健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText3", text3);
			result3.setText(text3);
		}
		if(soreThree>63){
			String text3="社会健康测试得分："+String.valueOf(soreThree)+"分 非常健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText3", text3);
			result3.setText(text3);
		}
		// Each overall boundary is the sum of the three part boundaries: 27+24+21=72,
		// 45+40+35=120, 63+56+49=168, 81+72+63=216. An overall score of 150 falls in 121 to 168
		// and is rated 比较健康.
		if(scoreNum<72){
			String text4="综合得分："+String.valueOf(scoreNum)+"分  非常不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText4", text4);
			result4.setText(text4);
		}
		if(scoreNum>=72&&scoreNum<=120){
			String text4="综合得分："+String.valueOf(scoreNum)+"分  不健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText4", text4);
			result4.setText(text4);
		}
		if(scoreNum>=121&&scoreNum<=168){
			String text4="综合得分："+String.valueOf(scoreNum)+"分  比较健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText4", text4);
			result4.setText(text4);
		}
		if(scoreNum>=169&&scoreNum<=216){
			String text4="综合得分："+String.valueOf(scoreNum)+"分  健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText4", text4);
			result4.setText(text4);
		}
		if(scoreNum>216){
			String text4="综合得分："+String.valueOf(scoreNum)+"分  非常健康";
			ToolKit.saveString(HealthResultActivity.this, "JKText4", text4);
			result4.setText(text4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the main page with flag 1 and finishes, so back from there does not return here.
		case R.id.goRanking:
			Intent intenr=new Intent(this,MainPageActivity.class);
			intenr.putExtra("flag", 1);
			startActivity(intenr);
			finish();
			break;
		case R.id.sharebtn:
			// Reads the overall rating that setHeText saved under JKText4, so the shared text
			// matches what the screen shows.
			String share="健康自评:\n"+ToolKit.getString(HealthResultActivity.this, "JKText4");
			UMImage image = new UMImage(this, R.drawable.share_icon);
			image.setThumb(new UMImage(this,R.drawable.thumb));
			UMWeb web = new UMWeb("http://app.health.example");
			web.setTitle("壹品健康评估");
			web.setThumb(image);
			web.setDescription(share);
			// Offers only the two WEIXIN targets. Results go to umShareListener, whose callbacks
			// handle the dialog and the toasts.
			new 	ShareAction(HealthResultActivity.this).withText(share).withMedia(web)
	        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
	        .setCallback(umShareListener)
	        .open();
			// Sets only the message. The dialog is shown from the listener's onStart, not here.
			mDialog.setMessage("页面跳转中，请稍后..");
			break;
		case R.id.goback:
			Intent intent=new Intent(this,MainPageActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.back:
			// When "MyCenter" is "true", it is reset to "false" first, so only one return trip
			// opens the main page with flag 3. Later trips open it with no flag.
			if (ToolKit.getString(HealthResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(HealthResultActivity.this, "MyCenter", "false");
				Intent intenju=new Intent(this,MainPageActivity.class);
				intenju.putExtra("flag",3);
				startActivity(intenju);
				finish();
			} else {
				Intent intent1 = new Intent(this, MainPageActivity.class);
				startActivity(intent1);
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The back key runs the same routing as the exit button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(HealthResultActivity.this, "MyCenter").equals("true")) {
				ToolKit.saveString(HealthResultActivity.this, "MyCenter", "false");
				Intent intent=new Intent(this,MainPageActivity.class);
				intent.putExtra("flag",3);
				startActivity(intent);
				finish();
			} else {
				Intent intent1 = new Intent(HealthResultActivity.this, MainPageActivity.class);
				startActivity(intent1);
				finish();
			}
		}
		// Returns true for back, so the default back handling does not also run. All other keys go
		// to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/************************************************分享统计*************************************************/
	//友盟分享回调
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			//分享开始的回调
			mDialog.show();
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Logs which platform the share went to, then tells the user it worked.
			Log.d("plat", "platform"+platform);
			
			Toast.makeText(HealthResultActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}


		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(HealthResultActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
			// The throwable is null-checked before its message is logged.
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
			mDialog.dismiss();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// A cancelled share also dismisses the dialog, so it does not stay on screen.
			Toast.makeText(HealthResultActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
			mDialog.dismiss();
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Share results are also passed to UMShareAPI, which the SDK uses to finish SSO
		// authorization for the share.
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/************************************************友盟统计*************************************************/
		
		@Override
		public void onResume() {
			super.onResume();
			// MobclickAgent.onResume here and MobclickAgent.onPause in onPause are paired, so the
			// analytics session covers this screen.
			MobclickAgent.onResume(this);
			// Dismisses the dialog if it is still showing when the user comes back to this screen,
			// for example after leaving the share screen with no callback run.
			mDialog.dismiss();
		}
		@Override
		public void onPause() {
			super.onPause();
			// Ends the analytics session that onResume started.
			MobclickAgent.onPause(this);
		}
	
	
}
