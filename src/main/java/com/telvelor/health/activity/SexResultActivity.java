/*
 * Shows the result of the quiz in SexActivity. It reads the numeric strings saved under
 * "SexScore", "SexScoreW", "SexScoreM" and "SexOther", then shows soreW and soreM. It classifies
 * the pair against a threshold of 4 and saves the chosen text under "SexResult". The share button
 * sends that saved text, with a web link, to two chat platforms. A progress dialog is shown while
 * sharing and is closed by the share callbacks or on resume. The exit and ranking controls route
 * to MainPageActivity with a "flag" extra.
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
 * 性别化结果类
 * 
 **/
public class SexResultActivity extends Activity implements View.OnClickListener {
	private TextView score, result1, result2, result3, result4, result5, result6, result7, result8, result9, result10;
	private ImageView eixtbtn, sharebtn, goRanking, backbtn;
	
	/**
	 * Filled in onCreate from the values the quiz screen saved.
	 */
	private float soreNum,soreW=0,soreM=0,soreOther=0;
	private int soreOne, soreTwo, soreThree, soreFour, scoreIq, scoreNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex_result);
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

		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);
        
	     // The dialog is created before any share callback or onResume can use it.
	     mDialog=new ProgressDialog(this);
	     // Each key must hold numeric text, as written by the quiz's commit step, or Float.valueOf
	     // throws.
	     soreNum=Float.valueOf(ToolKit.getString(this, "SexScore"));
         soreW=Float.valueOf(ToolKit.getString(this, "SexScoreW"));
         soreM=Float.valueOf(ToolKit.getString(this, "SexScoreM"));
         soreOther=Float.valueOf(ToolKit.getString(this, "SexOther"));
         
         result2.setText("男性化性得分：" + String.valueOf(soreW));
 		 result3.setText("女性化性得分：" + String.valueOf(soreM));
		 
		 // Runs after the scores are loaded, since it branches on them.
		 setHeText();
	}

	/**
	 * 描述：设置结果
	 */
	private void setHeText() {
		
		// The four conditions are mutually exclusive and cover every pair, so exactly one runs:
		// soreW 5.0 with soreM 4.4 takes this first branch; 3.9 with 3.9 takes the last.
		if(soreW>=4&&soreM>=4){
			result1.setText("性别化评测：您的性别化偏向双性化");
			ToolKit.saveString(this, "SexResult", "性别化评测：您的性别化偏向双性化");
		}
		
		if(soreW>=4&&soreM<4){
			result1.setText("性别化评测：您的性别化偏向男性化");
			ToolKit.saveString(this, "SexResult", "性别化评测：您的性别化偏向男性化");
		}
		
		if(soreW<4&&soreM>=4){
			result1.setText("性别化评测：您的性别化偏向女性化");
			ToolKit.saveString(this, "SexResult", "性别化评测：您的性别化偏向女性化");
		}
		
		if(soreW<4&&soreM<4){
			result1.setText("性别化评测：您的性别化偏向未分化");
			ToolKit.saveString(this, "SexResult", "性别化评测：您的性别化偏向未分化");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// When "MyCenter" is "true", it is reset and the main page opens with flag 3;
			// otherwise the main page opens with no extra.
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent = new Intent(this, MainPageActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(this, MainPageActivity.class));
				finish();
			}
			break;
		case R.id.goRanking:
			Intent intent = new Intent(this, MainPageActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.goback:
			startActivity(new Intent(this, MainPageActivity.class));
			finish();
			break;
		case R.id.sharebtn:
			// Reads the text setHeText saved in onCreate, so it is present whenever this screen is
			// shown.
			String shareText=ToolKit.getString(this, "SexResult");
			UMImage image = new UMImage(this, R.drawable.share_icon);// 资源文件
			image.setThumb(new UMImage(this, R.drawable.thumb));
			
			UMWeb web = new UMWeb("http://app.health.example");
            web.setTitle("乐康健康评估");//标题
            web.setThumb(image);  //缩略图
            web. setDescription("性别化自评:\n" +shareText);//描述
            new ShareAction(SexResultActivity .this)
            .withText("性别化自评:\n" +shareText)
            .withMedia(web)
            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
            .setCallback(umShareListener)
            .open();
            
            // Only sets the message; the dialog is shown by onStart of the share listener.
            mDialog.setMessage("页面跳转中，请稍后..");
			break;
			
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same routing as the exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");
				Intent intent2 = new Intent(this, MainPageActivity.class);
				intent2.putExtra("flag", 3);
				startActivity(intent2);
				finish();
			} else {
				startActivity(new Intent(this, MainPageActivity.class));
				finish();
			}

		}

		// Back is consumed; other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	ProgressDialog mDialog ;
	
	/**
	 * onStart shows the progress dialog; result, error and cancel each show a toast and dismiss
	 * it.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    	mDialog.show();
	    }

	    @Override
	    public void onResult(SHARE_MEDIA platform) {
	    	Log.d("plat","platform"+platform);
	        
	        	Toast.makeText(SexResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
	        mDialog.dismiss();
	    }

	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
	            Toast.makeText(SexResultActivity.this,"分享失败啦", Toast.LENGTH_SHORT).show();

	        if(t!=null){
	            Log.d("throw","throw:"+t.getMessage());
	        }
	        mDialog.dismiss();
	    }

	    @Override
	    public void onCancel(SHARE_MEDIA platform) {
	    	Toast.makeText(SexResultActivity.this,"分享取消了", Toast.LENGTH_SHORT).show();
	        mDialog.dismiss();
	    }
	};

	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Forwards the result to the share library so it can deliver its callbacks after
	        // returning from the target app.
	        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	    }
	
	@Override
	public void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
		 
		 // Closes the progress dialog on return, even if no share callback arrived.
		 mDialog.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
