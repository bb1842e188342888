/*
 * Converts a raw quiz score, read from ToolKit storage under "soreNum", into an IQ value and shows
 * it with a rating label. onCreate computes the IQ and calls setIQText, which sets the label and
 * stores a longer explanation under "IQText". The share button reads that stored "IQText" back as
 * the share description. The exit, ranking and back controls, and the Back key, all open
 * MainPageActivity and finish, some passing a "flag" extra. umShareListener shows mDialog when a
 * share starts and dismisses it on each outcome.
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

public class IQResultActivity extends Activity implements View.OnClickListener {
	// 测试得分
	private TextView score;
	// 测试结果
	private TextView result;
	/**
	 * 按钮控件
	 */
	private ImageView sharebtn, goRanking, backbtn, eixtbtn;
	/**
	 * 分享Dialog
	 */
	ProgressDialog mDialog;
	/**
	 * 测试小分
	 */
	private int scoreNum, scoreIq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iqresult);		
		
		/**
		 * 实例化dialog
		 */
		mDialog = new ProgressDialog(this);
				
		// The raw score must be stored as a decimal string, or Integer.valueOf throws and onCreate
		// fails.
		scoreNum = Integer.valueOf(ToolKit.getString(this, "soreNum"));
		// 获取控件对象
		score = (TextView) findViewById(R.id.til_jieguo1);
		result = (TextView) findViewById(R.id.til_jieguo2);
		// Ranking
		goRanking = (ImageView) findViewById(R.id.goRanking);
		// share
		sharebtn = (ImageView) findViewById(R.id.sharebtn);
		// back
		backbtn = (ImageView) findViewById(R.id.goback);
		// exit
		eixtbtn = (ImageView) findViewById(R.id.back);
		// 监听
		eixtbtn.setOnClickListener(this);
		goRanking.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		backbtn.setOnClickListener(this);

		// 智商计算公式 （target-19）* 2 +80
		if(scoreNum - 19 == 0){
			// A score of exactly 19 gives the formula's base of 80.
			scoreIq = 80;
		}
		if (scoreNum - 19 > 0) {
			// Each point above 19 adds 2 IQ points, e.g. a raw score of 30 gives (30-19)*2+80 =
			// 102.
			scoreIq = (scoreNum - 19) * 2 + 80;
		}
		if (scoreNum - 19 < 0) {
			// Every score below 19 gets a fixed 70 instead of the formula, so it always falls in
			// the under-80 band.
			scoreIq = 70;
		}
		// 将智商设置不同的得分解析
		setIQText(scoreIq);
		// 保存智商
		ToolKit.saveString(this, "soreIQNum", String.valueOf(scoreIq));
		// The IQ is shown only after setIQText has stored the matching explanation.
		score.setText("测试结果：" + String.valueOf(scoreIq) + "分");

	}

	// 智商解析
	private void setIQText(int scoreIq) {
		/**
		 * 根据IQ测试规则 （得分-19）*2+80
		 */
		if (scoreIq < 80) {
			// The four ranges do not overlap and together cover every int, so exactly one branch
			// runs and "IQText" is overwritten each time the screen opens.
			result.setText(R.string.IQRE1);
			ToolKit.saveString(this, "IQText",
					"得分解析：您的智商在80以下，智商属于低常者或接近低常者，这部分中有些人经过特殊训练能学会基本的知识，从事简单的工作，是生活中属于少数的人群。");
		}
		if (scoreIq >= 80 && scoreIq <= 120) {
			result.setText(R.string.IQRE2);
			ToolKit.saveString(this, "IQText",
					"得分解析：您的智商在80-120之间，智商属于中等或接近中等，这部分人约占全部人口额80%，是生活中正常的人。");
		}
		// A raw score of 40 gives 122 and lands here, while 102 falls in the previous range.
		if (scoreIq > 120 && scoreIq <= 140) {
			result.setText(R.string.IQRE3);
			ToolKit.saveString(this, "IQText",
					"您的智商在120-140之间，智商属于高智商人群，这部分人比普通人身体更健康，行动更活跃，情绪更稳定，学说话、开始走路的时间都比其他人早，是生活中的佼佼者。");
		}
		if (scoreIq > 140) {
			// Reached from a raw score of 50 or more, e.g. 50 gives 142.
			result.setText(R.string.IQRE4);
			ToolKit.saveString(this, "IQText", "您的智商在140以上，恭喜您，您属于天才，已经无法用言语来形容了。");
		}
	}

	/**
	 * 监听
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			// A stored "MyCenter" of "true" sends the user to the main page with flag 3 and resets
			// it to "false", so later exits take the plain path.
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");				
				intent = new Intent(this, MainPageActivity.class);	
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(this, MainPageActivity.class));
				finish();
			}
			break;
		case R.id.goRanking:			
			// Opens the main page with flag 1 instead of the default page.
			intent =new Intent(this, MainPageActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.goback:
			// Unlike the exit control, this ignores the "MyCenter" setting.
			startActivity(new Intent(this, MainPageActivity.class));
			finish();			
			break;
		case R.id.sharebtn:
			/*
			 * 分享
			 */
			String iqText = ToolKit.getString(this, "IQText");	
        	//分享图标
        	UMImage image = new UMImage(this,R.drawable.share_icon);  
        	//分享缩略图        	
        	image.setThumb(new UMImage(this, R.drawable.thumb));
        	//设置分享内容体--分享链接--分享标题--描述--缩略图
      	    UMWeb web = new UMWeb("http://app.health.example");
      	    web.setTitle("示例健康评估");//标题            	    
      	    web.setThumb(image);  //缩略图 
      	    // The description carries the explanation saved by setIQText.
      	    web.setDescription("智商自评:\n"+iqText);//描述
      	    //打开面板.
        	 new ShareAction(this).withText("来自'示例网'手机客户端")
        	 .withMedia(web)
        	 .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
        	 .setCallback(umShareListener)
        	 .open();
        	 // Only the dialog's text is set here; the listener's onStart is what shows it.
        	 mDialog.setMessage("页面跳转中，请稍后..");  
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent =null;
		// Same routing as the exit control, including the "MyCenter" reset.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (ToolKit.getString(this, "MyCenter").equals("true")) {
				ToolKit.saveString(this, "MyCenter", "false");				
				intent = new Intent(this, MainPageActivity.class);	
				intent.putExtra("flag", 3);
				startActivity(intent);
				finish();					
			}else{			
				startActivity(new Intent(this, MainPageActivity.class));
				finish();
			}
		}		
		// Back is replaced by the navigation above. Other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * 分享监听
	 */
	private UMShareListener umShareListener = new UMShareListener() {  
        @Override  
        public void onStart(SHARE_MEDIA platform) {  
        	// Every outcome callback below dismisses this dialog again.
        	mDialog.show();
        }  
        @Override  
        public void onResult(SHARE_MEDIA platform) {   
   		 Log.d("plat","platform"+platform);   
   		 Toast.makeText(IQResultActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();	
   		 mDialog.dismiss();
   		}       
        @Override  
        public void onError(SHARE_MEDIA platform, Throwable t) {  	              
   		 Toast.makeText(IQResultActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
   		   if(t!=null){
              Log.d("throw","throw:"+t.getMessage());
           }
   		 mDialog.dismiss();
   		}  
        @Override  
        public void onCancel(SHARE_MEDIA platform) {    	
   		 Toast.makeText(IQResultActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
   		 mDialog.dismiss();
   		}  
    };  
    /*
     * 友盟分享回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
       super.onActivityResult(requestCode, resultCode, data);
       // Hands the returned result to the share SDK so it can finish the share flow and report it
       // to umShareListener.
       UMShareAPI.get(IQResultActivity.this).onActivityResult(requestCode, resultCode, data);
    }    
    /**
     * 友盟统计
     */
    public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Clears the progress dialog when the user comes back to this screen, even if no share
		// callback dismissed it.
		mDialog.dismiss();
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
