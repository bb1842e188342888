/*
 * Runs a twenty-question self-rating questionnaire one question at a time and turns the chosen
 * answers into a score. Questions are parsed from a bundled XML asset into helist when the
 * activity is created. InitView renders the question at index mark, and InitRadioGroupNum rebuilds
 * the radio buttons for that question's options. Picking an option records its leading letter, and
 * after a short delay isNestTopic files it in flaglist at the same index and advances mark. On the
 * last question the commit button appears; pressing it scores flaglist, saves the score to
 * preferences and opens DepressionResultActivity.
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

public class DepressionActivity extends Activity implements View.OnClickListener{
	private RadioGroup group;
	private TextView topic;
	private TextView cemaxnum;
	private ImageView combtn;
	private ImageView backbtn;
	private ProgressBar probar;
	/**
	 * Zero-based index of the question on screen, from 0 to 19. It is also the index into flaglist
	 * and marklist.
	 */
	private int mark = 0; 
	/**
	 * Raw sum of per-answer points, built only when the answers are committed.
	 */
	private int maxScore = 0;
	private PullHealthParser parser;
	private List<HealthBean> helist;
	/**
	 * Answer letter for each question, indexed by question position. add(mark, ...) only succeeds
	 * while the size equals mark, which holds because questions are answered in order.
	 */
	private ArrayList flaglist = new ArrayList();
	private ArrayList marklist = new ArrayList();
	/**
	 * True once the current question has an answer. It gates both advancing to the next question
	 * and committing.
	 */
	private boolean isCheck = false;
	/**
	 * Letter of the most recently selected option, waiting to be filed by isNestTopic.
	 */
	private String flagStr;
	/**
	 * Previously stored answer for the question about to be shown. It is cleared once a button is
	 * restored from it.
	 */
	private String flagStrg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depression);
		group = (RadioGroup)findViewById(R.id.gadiogroup);
		topic = (TextView)findViewById(R.id.topic);
		cemaxnum = (TextView)findViewById(R.id.spree_SYNUM);
		combtn = (ImageView)findViewById(R.id.commit_btn);
		probar = (ProgressBar)findViewById(R.id.ProgressBar);
		backbtn = (ImageView)findViewById(R.id.back);
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		// Questions must be loaded before InitView, because InitView reads helist by index.
		InitXMLDate();
		InitView(mark);
	}
	
	public void InitXMLDate(){       
		try { 		
			//自动创建一个解析的输入流
			InputStream inputSteam = getAssets().open("depressionl.xml");
			// 获得Pull解析器对象
			parser = new PullHealthParser();
			helist = parser.parse(inputSteam);// 解析输入流
			inputSteam.close();
		} catch (Exception e) {
			// On any failure the exception is only printed, and helist is not assigned.
			e.printStackTrace();
		}  
	}
	public void InitView(int mark){
		
		// The bar counts down from 19 to 0. For example, mark 4 gives progress 15, and the last
		// question gives 0.
		probar.setMax(19);
		probar.setProgress(19 - this.mark);
		// Only the last question, at index 19, shows the commit button.
		if(this.mark == 19){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		 HealthBean hb = helist.get(mark);
		 int id = hb.getId();
		 String  topicStr = hb.getTopic();
		 // Options come as one ;-separated string, and each piece becomes one radio button.
		 String[] option = hb.getOption().split(";");
		 String XMLflag = hb.getMark();
		 int len = option.length;
		 topic.setText(topicStr);
		 // The counter shows the bean's own id over a fixed total of 20.
		 cemaxnum.setText(String.valueOf(id) +"/20");
		 InitRadioGroupNum(len,option,XMLflag);
	 }
	 public void InitRadioGroupNum(int num,String[] str,String Flg){
			
			// Keeps marklist aligned with the question index: it overwrites the entry when a
			// question is revisited and appends at mark otherwise.
			if(marklist.size() >= (mark+1)){
				marklist.set(mark,Flg);
			}else{
				marklist.add(mark,Flg);
			}
			// The same group is reused for every question, so the previous buttons are removed
			// first.
			group.removeAllViews();
			//调整选项之间的间隔
			float density = getResources().getDisplayMetrics().density;
			//LayoutParams布局参数
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,(int)(40*density));
			int mar = (int)(density*10);
			params.setMargins(mar, mar, mar, mar);
			for(int i = 0; i < num; i++){
				RadioButton rbtn = new RadioButton(this);
				// Button ids equal option positions 0 to n-1, and the listener looks buttons up by
				// this id.
				rbtn.setId(i);
				rbtn.setBackgroundResource(R.drawable.radiobutton_background);//设置背景
				// 去掉默认的单选按钮图标
				rbtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
				rbtn.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
				rbtn.setText(str[i]);
				rbtn.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));//	设置 文字颜色	
				rbtn.setTextSize(15f);
				group.addView(rbtn,params);
				// 恢复之前已选的答案
				if(str[i].equals(flagStrg)){
					rbtn.setChecked(true);
					isCheck = true;
					// Clearing the stored answer means it is applied once, to the first button
					// whose full text matches it.
					flagStrg = "";
				}
			}
			
				// Registered again on every rebuild, replacing the listener set for the previous
				// question.
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

						RadioButton rbtn = (RadioButton)findViewById(checkedId);
						// 选项文字以“、”分隔，取前面的字母
						String Strarray[] = rbtn.getText().toString().split("、");
						rbtn.setChecked(true);
						isCheck = true;
						// Held as the current question's answer until the delayed runnable files
						// it.
						flagStr = Strarray[0];
						isNestTopic();
					}
				});

			
		}
	public void isNestTopic(){
			// The Handler is created on the UI thread, so the runnable also runs there 100 ms
			// later. The delay lets the checked state show before the buttons are replaced.
			Handler handler = new Handler();
			Runnable r = new Runnable(){
				   public void run() {
					   if(isCheck){
							// Same overwrite-or-append rule as marklist, which keeps answers at
							// their question index.
							if(flaglist.size() >= (mark+1)){
								flaglist.set(mark,flagStr);
							}else{
								flaglist.add(mark,flagStr);
							}
							mark++;
							// When stepping onto a question answered earlier, its letter is loaded
							// so InitRadioGroupNum can re-check that option.
							if(flaglist.size() >= (mark+1)){
								flagStrg = (String)flaglist.get(mark);
							}
							// Past the last question, mark is clamped back to 19 and isCheck stays
							// true, so the commit button can submit without another selection.
							if(mark <= 19){
								isCheck = false;
								InitView(mark);
							}else{
								mark = 19;
							}
					   }else{
						   // Reached when isCheck is false at the moment the delayed runnable
						   // fires.
						   Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
					   }
				   }
				   };
			handler.postDelayed(r, 100);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Exit confirmation dialog; onKeyDown shows the same dialog for the back key.
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
		       .setTitle("温馨提示")
		       .setMessage("是否退出当答题？")
		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   // The MyCenterCS preference chooses the exit path. When it is "true", the
		        	   // activity just finishes and the preference is reset to "false"; otherwise
		        	   // the main page is started first.
		        	   if(ToolKit.getString(DepressionActivity.this, "MyCenterCS").equals("true")){
			       			finish();
			       			ToolKit.saveString(DepressionActivity.this, "MyCenterCS", "false");
			       		}else{
			       			Intent int2 = new Intent(DepressionActivity.this, MainPageActivity.class);
			       			startActivity(int2);
			       			finish();
			       		}
		           }
		       })
		       .setNegativeButton("否", new DialogInterface.OnClickListener() {
		           // Declining leaves the questionnaire as it is.
		           public void onClick(DialogInterface dialog, int whichButton) {
		           }

		       })
		       .show();
			break;
		case R.id.commit_btn:
			// Committing needs an answer on the current question and mark at 19; with any other
			// mark, nothing happens.
			if(isCheck){
				if(mark == 19){
					// Makes sure the last answer sits at index 19, overwriting it if present or
					// appending it otherwise.
					if(flaglist.size() == 20){
						flaglist.set(mark,flagStr);
					}
					if(flaglist.size() < 20){
						flaglist.add(mark,flagStr);
					}
					// Each answer scores 1 to 4. For most items A=1, B=2, C=3 and D=4. The order
					// is reversed (A=4 through D=1) for zero-based indices 1, 4, 5, 10, 11, 13,
					// 15, 16, 17 and 19. Any other letter adds nothing, so 20 lettered answers
					// give a raw sum from 20 to 80.
					for(int i = 0; i < flaglist.size(); i++){
					String BNum = flaglist.get(i).toString();
						//注意不能用“==” 要用equals();
				    if(BNum.equals("A")){
						// The non-short-circuit | evaluates every comparison but yields the same
						// result as ||.
						if(i == 1 | i == 4 | i == 5 | i == 10 | i == 11 | i == 13 | i == 15 | i == 16 | i == 17 | i == 19){
							maxScore = maxScore + 4;
						}else{
							maxScore++;
						}
				     }
				    if(BNum.equals("B")){
				    	if(i == 1 | i == 4 | i == 5 | i == 10 | i == 11 | i == 13 | i == 15 | i == 16 | i == 17 | i == 19){
							maxScore = maxScore + 3;
						}else{
							maxScore = maxScore + 2;
						}
				    	
				     }
				    if(BNum.equals("C")){	
				    	if(i == 1 | i == 4 | i == 5 | i == 10 | i == 11 | i == 13 | i == 15 | i == 16 | i == 17 | i == 19){
				    		maxScore = maxScore + 2;
						}else{
							maxScore = maxScore + 3;
						}
				     }
				    if(BNum.equals("D")){
				    	if(i == 1 | i == 4 | i == 5 | i == 10 | i == 11 | i == 13 | i == 15 | i == 16 | i == 17 | i == 19){
				    		maxScore++;
						}else{
							maxScore = maxScore + 4;
						}
				    	
				     }
					}
				    // Scales the raw sum by 1.25 and rounds to the nearest integer, with ties
				    // going to the even neighbour. For example, raw 45 gives 56.25, which becomes
				    // 56, and raw 42 gives 52.5, which becomes 52. Raw 20 to 80 maps to 25 to 100.
				    int score = (int) Math.rint(maxScore*1.25);
				    ToolKit.saveString(this, "DepressFlag", "true");	
					// Stored as a string; DepressionResultActivity parses it back to an int on
					// creation.
					ToolKit.saveString(this, "DepressScore", String.valueOf(score));
					Intent int2 = new Intent(this,DepressionResultActivity.class);
					startActivity(int2);
					// Finishing removes the questionnaire from the back stack.
					finish();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
			}
			break;
			
		}
		
	}
	/**
	 * 监听后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shows the same exit dialog as the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
		       .setTitle("温馨提示")
		       .setMessage("是否退出当前答题？")
		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) {
		        	   if(ToolKit.getString(DepressionActivity.this, "MyCenterCS").equals("true")){
			       			finish();
			       			ToolKit.saveString(DepressionActivity.this, "MyCenterCS", "false");
			       		}else{
			       			Intent int2 = new Intent(DepressionActivity.this, MainPageActivity.class);
			       			startActivity(int2);
			       			finish();
			       		}
		           }
		       })
		       .setNegativeButton("否", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int whichButton) {
		           }
		       })
		       .show();
		}
		// Returning true for the back key consumes it, so the default finish does not run; other
		// keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls, paired between onResume and onPause.
		MobclickAgent.onResume(this);  	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);  	
	}
}
