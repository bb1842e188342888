/*
 * Runs a ten-question sleep self-test on one screen. Questions and their ';'-separated options are
 * parsed from the sleep.xml asset into helist, and InitView redraws the prompt, progress bar and
 * one radio button per option for the question at index mark. Picking an option puts its letter in
 * flagStr, and isNestTopic then stores it in flaglist at index mark and advances mark. InitXMLDate
 * must fill helist before InitView runs, and mark, isCheck, flagStr and flagStrg are shared
 * between these steps. On the last question, submit turns letters A to E into 1 to 5 points, saves
 * the total and opens SleepResultActivity.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.bean.HealthBean;
import com.telvelor.health.util.DataTools;
import com.telvelor.health.util.PullHealthParser;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SleepActivity extends Activity implements View.OnClickListener{
	/**
	 * Zero-based index of the current question, 0 to 9; after the last answer, isNestTopic clamps
	 * it back to 9.
	 */
	private int mark = 0;	//定义mark初始为0
	/**
	 * Total built on submit from flaglist, with A=1 up to E=5, so ten answers give 10 to 50.
	 */
	private int maxScore = 0;	//测试结果最高分数
	/**
	 * Chosen answer letter per question index; an existing index is overwritten, otherwise the
	 * letter is appended, so entries stay aligned with question order.
	 */
	private ArrayList flaglist = new ArrayList();
	/**
	 * Mark string from the XML for each shown question, stored at that question's index.
	 */
	private ArrayList marklist = new ArrayList();
	/**
	 * Letter of the most recent pick, taken from the text before "、".
	 */
	private String flagStr;
	/**
	 * Previously stored letter for the question about to be shown; used to pre-check a matching
	 * option and cleared after a match.
	 */
	private String flagStrg;
	private RadioGroup group;
	private TextView topic,cemaxnum;
	private ProgressBar probar;
	private PullHealthParser parser;
	private List<HealthBean> helist;
	private ImageView backbtn,combtn;
	/**
	 * Gates both advancing and submit; reset to false each time a new question is drawn.
	 */
	private boolean isCheck = false;	//radiobutton是否已选择或者被选择
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		group = (RadioGroup) findViewById(R.id.gadiogroup);
		topic=(TextView)findViewById(R.id.topic);
		cemaxnum=(TextView)findViewById(R.id.spree_SYNUM);
		combtn=(ImageView)findViewById(R.id.commit_btn);
		probar=(ProgressBar)findViewById(R.id.ProgressBar);
		backbtn=(ImageView)findViewById(R.id.back);
		
		//隐藏提交按钮
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		//初始化问答题
		InitXMLDate();
		InitView(mark);	
	}
	
	/** 读取xml资源文件 */
	public void InitXMLDate(){
		try{			
            // The stream is closed only after a successful parse.
            InputStream inputStream = this.getAssets().open("sleep.xml");
            parser = new PullHealthParser();// 初始化PULL解析器
            helist = parser.parse(inputStream);	//使用pull方式解析XML文件
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	//初始化页面
    public void InitView(int mark){
    	//设置进展条以及显示当前答题进展数字
    	probar.setMax(9);
    	// The bar counts down: mark 0 gives progress 9 (full), mark 3 gives 6, mark 9 gives 0.
    	probar.setProgress(9-this.mark);
    					
		/* 判断是否显示提交按钮 */
		// Submit is shown only on the last question, index 9.
		if(this.mark == 9){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		
		//初始化问答题，选择题答案用“;”隔开组成字符串
		HealthBean sb=helist.get(mark);
		int id=sb.getId();
		String topics=sb.getTopic(),
				
				choose=sb.getOption(),
				chooseM = sb.getMark();
		
		//将答案用“；”隔开后，形成一个String【】
		String[] m = choose.split(";");
		int n = m.length;
	
		//设置试题内容
		topic.setText(topics);
		// The counter shows the id from the XML bean, not mark+1.
		cemaxnum.setText(String.valueOf(id) + "/10"); //设置当前答题进展数字,总题数
		
		//初始化单选按键组
		InitRadioGroupNum(n, m, chooseM);
 	}
    
    //初始化选择题单选键数量
  	public void InitRadioGroupNum(int n, String m[], String chooseMark){
  		
  		/*储存测试题答案**/
  		if(marklist.size() >= mark+1)
  			marklist.set(mark, chooseMark);
  		
  		else
  			marklist.add(mark, chooseMark);
  		
  		// Just before this, the question's mark string was stored at marklist[mark]; here mark is
  		// the field, because the parameter m is the option array. Old buttons are cleared so each
  		// question starts with an empty group.
  		group.removeAllViews();
  		
  		//  设置单选按键属性缩放比率
  		DisplayMetrics dm = getResources().getDisplayMetrics();
  		// Height and margin are given in dp and scaled by density; at 1.5, the 40 dp height is 60
  		// px and the 10 dp margin is 15 px.
  		float density = dm.density;	// 屏幕密度（0.75 / 1.0 / 1.5）
  		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
  				RadioGroup.LayoutParams.WRAP_CONTENT, (int) (40 * density));

  		// 设置单选按键的边距
  		int margin = (int) (10 * density);
  		params.setMargins(margin, margin, margin, margin);

  		for (int i = 0; i < n; i++) {
  			RadioButton radioButton = new RadioButton(this);
  			// Ids are the option indexes 0..n-1; the change listener finds the button by this id.
  			radioButton.setId(i);
  			radioButton.setBackgroundResource(R.drawable.radiobutton_background);
  			// A drawable with a null bitmap removes the standard radio circle, so only the
  			// background shows the checked state.
  			radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
  			/** Padding: 四个参数对应  左、上、右、下 */
  			radioButton.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
  			radioButton.setText(m[i]);
  			radioButton.setTextColor(getResources().getColorStateList(
  					R.color.radiobutton_textcolor));
  			radioButton.setTextSize(15);
  			/* 向RadioGroup 中添加一个单选按钮 */
  			group.addView(radioButton, params);
  			 /* 如果存在就让其保持原来选择状态 */
  			if(m[i].equals(flagStrg)){
  				radioButton.setChecked(true);
  				isCheck = true;	//问题被选择过
  				flagStrg = "";
  			}
  		}

  		/* 当用户重新选择了RadioGroup中的项时，应当更新用户的信息！ */
  		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
  			@Override
  			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
  				RadioButton radioButton = (RadioButton) findViewById(checkedId);
  				/*取“、”前的选项字母作为答案标记**/
  				String text=radioButton.getText().toString();
  				// The answer letter is the text before "、": "B、…" gives "B"; text without "、" is
  				// used whole.
  				String parts[]=text.split("、");
  				radioButton.setChecked(true);
  				
  				isCheck = true;
  				flagStr = parts[0];
  				isNestTopic();	//跳转下一题
  			}
  		});
    }
    
    //判断是否跳下一题
  	public void isNestTopic(){
  		// A Handler created on the UI thread posts to the main looper, so this step runs 100 ms
  		// later, after the current change callback has returned.
  		new Handler().postDelayed(new Runnable() {
  			public void run() {
  				
  				//判断答案是否被选择，是则跳转下一题，数据更新
  				if(isCheck == true){
  					/** 记录已选答案 */
  					if(flaglist.size() >= mark+1)
  						flaglist.set(mark, flagStr);
  					else
  						flaglist.add(mark, flagStr);	//记录答案
  					
  					mark++;
  	
  					// flagStrg is loaded only when an answer already exists at the next index.
  					if(flaglist.size() >= mark+1){
  						flagStrg = (String) flaglist.get(mark);
  					}
  					
  					if(mark<=9){
  						isCheck = false;
  						SleepActivity.this.InitView(mark);
  					} else {
  						// After question index 9, mark reaches 10 and is clamped back to 9.
  						// InitView is not called, so isCheck stays true and the visible submit
  						// button can proceed.
  						mark = 9;
  					}
  					
  				} else {
  					Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
  				}
  			}
  		}, 100);
  	}
  	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			new AlertDialog.Builder(SleepActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)  
	        .setTitle("温馨提示")  
	        .setMessage("是否退出当答题？")  
	        .setPositiveButton("是", new DialogInterface.OnClickListener() {  
	                public void onClick(DialogInterface dialog, int which) {
	                	// If the stored MyCenterCS value is "true", the activity just finishes and
	                	// resets it to "false"; otherwise MainPageActivity is started first.
	                	if (ToolKit.getString(SleepActivity.this, "MyCenterCS").equals(
	    						"true")) {
	    					finish();
	    					ToolKit.saveString(SleepActivity.this, "MyCenterCS", "false");
	    	        	} else {
		    				Intent intent=new Intent(SleepActivity.this,MainPageActivity.class);
		    				startActivity(intent);
		    				finish();
	    	        	}
	                }  
	                
	        }).setNegativeButton("否", new DialogInterface.OnClickListener() {  
	
	                public void onClick(DialogInterface dialog, int which) { 
	                	
	                }     
	        }).show(); 	
			break;
		case R.id.commit_btn:	
			if(isCheck == true){
				if(mark == 9){
					// By now isNestTopic has usually stored the last answer (size 10), so it is
					// overwritten with flagStr; the add covers size below 10.
					if(flaglist.size() == 10){
						flaglist.set(mark, flagStr);
					}					
					if(flaglist.size() <10){
						flaglist.add(mark, flagStr);
					}
					// Example: answers A,A,B,B,C,C,D,D,E,E give 2+4+6+8+10 = 30; any other value
					// adds nothing.
					for(int i = 0;i < flaglist.size();i++){
						String answer = flaglist.get(i).toString();
						if(answer.equals("A"))
							maxScore += 1;
						if(answer.equals("B"))
							maxScore += 2;
						if(answer.equals("C"))
							maxScore += 3;
						if(answer.equals("D"))
							maxScore += 4;
						if(answer.equals("E"))
							maxScore += 5;
					} 
					ToolKit.saveString(SleepActivity.this, "SleepFlag", "true");
					// Stored as a decimal string, which SleepResultActivity parses in onCreate.
					ToolKit.saveString(SleepActivity.this, "SleepScore", String.valueOf(maxScore));
					Intent resultintent=new Intent(this,SleepResultActivity.class);
					startActivity(resultintent);
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
			}	        
		
			break;
		}
	}
	
    /**设置编辑界面返回键的监听事件**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(keyCode==KeyEvent.KEYCODE_BACK){
		// Same exit dialog and MyCenterCS handling as the back image.
		new AlertDialog.Builder(SleepActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)  
        .setTitle("温馨提示")  
        .setMessage("是否退出当前答题？")  
        .setPositiveButton("是", new DialogInterface.OnClickListener() {  
  
                public void onClick(DialogInterface dialog, int which) {
                	if (ToolKit.getString(SleepActivity.this, "MyCenterCS").equals(
    						"true")) {
    					finish();
    					ToolKit.saveString(SleepActivity.this, "MyCenterCS", "false");
    	        	} else {
	    				Intent intent=new Intent(SleepActivity.this,MainPageActivity.class);
	    				startActivity(intent);
	    				finish();
    	        	}
                }  
                
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {  
  
                public void onClick(DialogInterface dialog, int which) { 
                	
                }     
        }).show(); 	
		}
		// Back is consumed here, so it opens the exit dialog instead of closing directly.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
	}
	
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	

}
