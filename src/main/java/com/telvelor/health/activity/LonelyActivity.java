/*
 * Runs a 20-question quiz loaded from the asset "lonely.xml", shows one question at a time and
 * scores the answers. InitView shows the question at index mark and calls InitRadioGroupNum, which
 * rebuilds one radio button per option. Picking an option stores its leading letter in flagStr
 * and, after a short delay, isNestTopic saves it into flaglist at index mark and advances. On the
 * last question the commit button appears; committing totals a score, stores it under
 * "LonelyScore" and opens LonelyResultActivity. The Back control and the Back key both ask for
 * confirmation before leaving.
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

public class LonelyActivity extends Activity implements View.OnClickListener{
	
	private RadioGroup group;
	private TextView topic,cemaxnum;
	private ImageView combtn,backbtn;
	private ProgressBar probar;	
	/*
	 * 保存用户答案
	 */
	private ArrayList flaglist = new ArrayList();
	/**
	 * flagStr holds the letter of the latest pick; flagStrg holds a saved answer for the question
	 * about to be shown, used to pre-check a button.
	 */
	private String flagStr,flagStrg;		
	//读取xml文件
	private PullHealthParser parser;	
	/**
	 * Stays null if reading the asset fails.
	 */
	private List<HealthBean> helist;	
	/**
	 * Zero-based index of the current question, kept within 0..19 by isNestTopic.
	 */
	private int mark = 0;
	/**
	 * Accumulated only once, in the commit handler, just before the activity finishes.
	 */
	private int maxScore = 0;	
	//当前题目是否已选择
	private boolean isCheck  = false;	
	
	/**
	 * Holds the mark string of each shown question at that question's index.
	 */
	private ArrayList marklist = new ArrayList();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lonely);
		//RadioGroup渲染多个radiobutton
		group = (RadioGroup)findViewById(R.id.gadiogroup);		
		//顶题
		topic = (TextView) findViewById(R.id.topic);
		//题号
		cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);		
		combtn = (ImageView) findViewById(R.id.commit_btn);
		
		probar = (ProgressBar) findViewById(R.id.ProgressBar);
		backbtn = (ImageView) findViewById(R.id.back);
		//初始化button提交按钮为不可见
		combtn.setVisibility(View.GONE);
		//监听
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		//调用xml解析
		InitXMLDate();		
		// Starts at the first question, since mark is 0 here.
		InitView(mark);
	}
	//xml解析
	public void InitXMLDate(){ 
		try {
			// If opening or parsing fails, the error is only printed and helist stays null.
			InputStream hei = getAssets().open("lonely.xml");
			parser = new PullHealthParser();
			helist = parser.parse(hei);
			hei.close();
			} catch (Exception e) {
				e.printStackTrace();
			}		
	}
	
	//初始化组件设置	
	public void InitView(int position){
		//设置进度条最大值
		probar.setMax(19);
		//设置当前进度
		probar.setProgress(19 - mark);	
		
		// The bar counts down as 19 - mark: full at the first question and 0 at the last, which is
		// also the only index that shows the commit button.
		if(mark == 19){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		
		// position is always the current mark when called from this class.
		HealthBean hb = helist.get(position);
		int id = hb.getId();
		String topicStr = hb.getTopic();
		String option = hb.getOption();
		String mbean = hb.getMark();
		// Each ";"-separated piece becomes one radio button, so three pieces give three buttons.
		String option1[] = option.split(";");		
		int radioNumber = option1.length;
		topic.setText(topicStr);
		// The counter uses the item's own id rather than the list index.
		cemaxnum.setText(String.valueOf(id)+"/20");
		
		InitRadioGroupNum(radioNumber,option1,mbean);
	}

	//动态渲染radiobutton
	public void InitRadioGroupNum(int maxNumber, final String option1[],final String mbean){
		//保存当前题目的标记
		if(marklist.size() >= mark+1){
			// Overwrites the entry when this index was already visited; otherwise appends at mark.
			marklist.set(mark, mbean);
		}else{
			marklist.add(mark, mbean);
		}

		// Drops the previous question's buttons before building the new ones.
		group.removeAllViews();	
		float density = getResources().getDisplayMetrics().density;
		// 40 dp height and 10 dp margins in pixels, e.g. density 2.0 gives 80 px and 20 px.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int)(40*density));
		lp.setMargins((int)(10*density), (int)(10*density), (int)(10*density), (int)(10*density));
		for (int i = 0; i < maxNumber; i++) {						
			//动态添加radiobutton到radiogroup
			RadioButton radioButton = new RadioButton(this);
			// Ids are the option index 0..n-1; the change listener passes this id to findViewById
			// to get the tapped button back.
			radioButton.setId(i);
			radioButton.setBackgroundResource(R.drawable.radiobutton_background);				
			// A null bitmap hides the default radio circle, leaving only the background drawable.
			radioButton.setButtonDrawable(new BitmapDrawable((Bitmap)null));
			radioButton.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);//radiobutton图片位置位置
			radioButton.setText(option1[i]);
			radioButton.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
			radioButton.setTextSize(15);
			group.addView(radioButton,lp);	
			//判断当前按钮选择是否与flaggrg相同
			if(option1[i].equals(flagStrg)){  //flagStrg 代表选择的答案A,B,C,D
				//设置该按钮为选中
				radioButton.setChecked(true);
				// When an option's text equals flagStrg, that button is pre-checked; clearing
				// flagStrg stops a later question from matching it again.
				isCheck = true;
				flagStrg = "";
			}
		}		
		
		// Attached after the loop, so pre-checking a saved answer above does not trigger an
		// advance.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {						
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton butSelect = (RadioButton) findViewById(checkedId);
				String option = butSelect.getText().toString();
				// Takes the text before "、", so an option "A、..." records "A".
				String opStr[] = option.split("、");
				butSelect.setChecked(true);
				isCheck=true;
				//下一题
				flagStr = opStr[0];
				isNestTopic();
			}
		});				
	}
	//监听下一题方法
		public void isNestTopic(){
			// The advance is posted to run 100 ms later instead of running inside the check-change
			// callback.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {				
				@Override
				public void run() {
					if(isCheck){					
						// Sets the slot when it exists, else appends, so flaglist stays indexed by
						// question number.
						if(flaglist.size() >= mark+1){
							flaglist.set(mark, flagStr);
						}else{
							flaglist.add(mark, flagStr);
						}
						mark++;
						//判断当前是否有数据如果有就取出给flaggrs
						//获取最后一个选择的flaglist: 的数据,设置这样在选择时候可以选择上题上次的选择
						if(flaglist.size() >= mark+1){
							flagStrg = (String) flaglist.get(mark);  //选择保存到集合中的答案赋值给flagStrg
						}
						// isCheck is reset only when another question is shown.
						if(mark <= 19){							
							isCheck = false;   //标记改为未选
							InitView(mark);
						}else{
							// After the last answer mark reaches 20 and is pulled back to 19;
							// isCheck stays true, so commit can submit.
							mark = 19;																				
						}
					}else{//用户未选择					
						Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
					}
				}
			}, 100);
		}
		//监听
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.commit_btn:  //提交所有题目
				// Blocks commit until the current question has a selection.
				if(!isCheck){// 判断是否是选择最后一题，如果未选择的话
					Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
				}else{
					if(mark == 19){
						//把最后一题保存到对应集合中					
						if(flaglist.size() == 20){
							// Puts the last answer at index 19 whether or not isNestTopic already
							// stored it.
							flaglist.set(mark, flagStr);
						}
						if(flaglist.size() < 20){
							flaglist.add(mark, flagStr);
						}					
						//分数计算，以下题号反向计分
						for (int i = 0; i < flaglist.size(); i++) {
							// Questions 1, 2, 3, 6, 10, 13, 14, 16 and 20 (indices 0, 1, 2, 5, 9,
							// 12, 13, 15, 19) score A=4 down to D=1; all others score A=1 up to
							// D=4. All A gives 9*4+11*1 = 47, all D gives 9*1+11*4 = 53. Any other
							// letter adds nothing.
							String item = flaglist.get(i).toString();
							if(item.equals("A")){
								if(i == 0 ||i == 1||i == 2||i== 5||i== 9
										|| i== 12||i== 13||i== 15||i== 19){
									maxScore = maxScore + 4;
								}else{
								maxScore = maxScore + 1;
								}
										
							}
							if(item.equals("B")){
								if(i == 0 ||i == 1||i == 2||i== 5||i== 9
										|| i== 12||i== 13||i== 15 ||i==19){
									maxScore = maxScore + 3;
								}else{
								maxScore = maxScore + 2;
								}
							}
							if(item.equals("C")){
								if(i == 0 ||i == 1||i == 2||i== 5||i== 9
										|| i== 12||i== 13||i== 15 ||i== 19){
									maxScore = maxScore + 2;
								}else{
								maxScore = maxScore + 3;
								}
							}
							if(item.equals("D")){
								if(i == 0 ||i == 1||i == 2||i== 5||i== 9
										|| i== 12||i== 13||i== 15||i== 19){
									maxScore = maxScore + 1;
								}else{
								maxScore = maxScore + 4;
								}
							}
						}
						
						// maxScore is an int, so Math.rint returns it unchanged and sx equals
						// maxScore.
						int sx = (int)Math.rint(maxScore);					
						// Both values are stored as strings through ToolKit before
						// LonelyResultActivity opens.
						ToolKit.saveString(this, "LonelyFlag", "true");
						ToolKit.saveString(this, "LonelyScore", String.valueOf(sx));
						startActivity(new Intent(this,LonelyResultActivity.class));
						finish();
					}
				}
				break;		
			case R.id.back:					
				new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("温馨提示")
				.setMessage("是否退出当答题？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A stored "MyCenterCS" of "true" just closes the quiz and resets it to
						// "false"; otherwise the main page opens first.
						if(ToolKit.getString(LonelyActivity.this, "MyCenterCS").equals("true"))	{
							LonelyActivity.this.finish();
							ToolKit.saveString(LonelyActivity.this, "MyCenterCS", "false");
						}	else{
							Intent it = new Intent(LonelyActivity.this, MainPageActivity.class);
							startActivity(it);
							finish();
						}				
						
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {				
					// Declining leaves the quiz state untouched.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
					break;
				default:
				break;
			}
		}
				
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {	
			// Shows the same confirmation as the Back control.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("温馨提示")
				.setMessage("是否退出当前答题？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(ToolKit.getString(LonelyActivity.this, "MyCenterCS").equals("true"))	{
							LonelyActivity.this.finish();
							ToolKit.saveString(LonelyActivity.this, "MyCenterCS", "false");
						}	else{
							Intent it = new Intent(LonelyActivity.this, MainPageActivity.class);
							startActivity(it);
							finish();
						}				
						
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
			}
			// Back is consumed, so only the dialog can leave the quiz. Other keys keep their default handling.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}	
		public void onResume() {
			super.onResume();
			// Analytics session calls, paired with the one in onPause.
			MobclickAgent.onResume(this);
		}
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
