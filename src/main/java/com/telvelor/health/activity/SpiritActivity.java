/*
 * Runs a twenty-question self-test. Questions are loaded from the asset "spirit.xml" into helist,
 * and each one is shown as radio buttons built at run time. A choice moves to the next question
 * after 100 ms, and on the last question a submit button totals the answers and opens
 * SpiritResultActivity. The field mark is the current question index from 0 to 19 and is shared by
 * every step; flaglist holds the chosen option letter for each index, and flagStrg carries a
 * stored answer into the next render. InitXMLDate must run before InitView, because InitView reads
 * helist.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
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

/**
 * 精神分裂自测
 * 
 */
public class SpiritActivity extends Activity implements View.OnClickListener {

	// 整数记数
	private int mark = 0;
	// 试题标题，试题链表
	private TextView topic;
	// 包含单选按钮的布局类
	private RadioGroup group;
	// 分数，提交按钮
	private TextView cemaxnum;
	private ImageView combtn, backbtn;

	private ProgressBar probar;
	//标志位
	private String flagStr,flagStrg;
	//分数记录
	private int maxScore = 0;
	//选项
	private ArrayList flaglist = new ArrayList();
	//分数记录
	private ArrayList marklist = new ArrayList();

	/**
	 * Parsed questions, indexed by mark; this stays unassigned if opening or parsing the asset
	 * throws.
	 */
	private List<HealthBean> helist;
	private PullHealthParser parser;

	/**
	 * Set when an option is checked or restored, and cleared when the next question is shown; both
	 * the delayed advance and the submit button act only while it is true.
	 */
	private boolean isCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spirit);
		// 实例化布局文件中的控件。
		group = (RadioGroup) findViewById(R.id.gadiogroup);
		
		topic = (TextView) findViewById(R.id.topic);
		cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);

		combtn = (ImageView) findViewById(R.id.commit_btn);
		
		probar = (ProgressBar) findViewById(R.id.ProgressBar);

		backbtn = (ImageView) findViewById(R.id.back);
		
		// 最后一题时显示提交按钮，否则不显示
		combtn.setVisibility(View.GONE);

		// 设置监听按钮
		backbtn.setOnClickListener(this);

		combtn.setOnClickListener(this);

		// 初始化试题链表
		InitXMLDate();
		// 初始化当前题的标题跟选项
		InitView(mark);
	}


	/* DATA TABLE INIT */
	public void InitXMLDate(){
		// Any exception is printed and swallowed, and the stream is closed only when parse returns
		// normally.
		try {
			AssetManager am = getAssets();
			InputStream is = am.open("spirit.xml");
			parser = new PullHealthParser();
			helist = parser.parse(is);
			is.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/* 初始化选择题 */
	public void InitView(int nums) {
		
		// Progress uses the field mark, not nums, and counts down: mark 0 gives 19 and mark 19
		// gives 0.
		probar.setMax(19);
		probar.setProgress(19 - mark);
		
		// Index 19 is the twentieth and last question, so only there can submit be tapped.
		if(mark == 19){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		HealthBean bean = helist.get(nums);
		int id = bean.getId();
		String str = bean.getTopic();
		String options = bean.getOption();
		String topicMarks = bean.getMark();
		
		// The options come as one ';'-separated string, so the button count equals the number of
		// parts, e.g. three parts give three buttons.
		String[] option = options.split(";");
		int OptionNum = option.length;
		
		topic.setText(str);
		// The counter shows the bean's own id over a fixed 20, not mark + 1.
		cemaxnum.setText(String.valueOf(id) + "/" + 20);
		InitRadioGroupNum(OptionNum, option, topicMarks);
	}

	/* 获取选项按钮 */
	public void InitRadioGroupNum(int num, String[] words ,String mark){
		
		//记录题目当前对应分数
		if (marklist.size() >= this.mark + 1){
			
			// marklist stays aligned with mark: an existing slot is overwritten, otherwise the
			// value is appended at index mark, which works because questions are opened in order
			// 0, 1, 2… so size equals mark here.
			marklist.set(this.mark, mark);
			
		}else {
			marklist.add(this.mark, mark);
		}
		
		//清空选项
		group.removeAllViews();

		// Converts dp to pixels, e.g. density 2.0 gives 20 px margins and 80 px button height.
		final float scale = getResources().getDisplayMetrics().density;

		int left = (int) (scale * 10);
		//根据按钮的个数和指定的长宽值，自动加入RadioButton添加至布局RadioGroup中。
		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				(int) (40 * scale));
		param.setMargins(left,left, left, left);

		for (int i = 0; i < num; i++) {
			RadioButton radioButton = new RadioButton(this);
			// The id equals the option index, which the listener below passes to findViewById to
			// get the checked button back.
			radioButton.setId(i);// 为Button集合的实例编号即ID赋值
			radioButton
					.setBackgroundResource(R.drawable.radiobutton_background);
			// A null bitmap drawable hides the standard radio circle, so the selection shows only
			// through the background and the text color state list.
			radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			// Only the left padding is converted from dp; the other three values are raw pixels.
			radioButton.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
			radioButton.setText(words[i]); // 为Button赋值
			radioButton.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			radioButton.setTextSize(15);
			// 循环添加单选按钮
			group.addView(radioButton, param);
			
			// Restores a saved choice once, then clears flagStrg so it does not carry to the next
			// question.
			if(words[i].equals(flagStrg)){
				
				radioButton.setChecked(true);
				isCheck = true;
				flagStrg = "";
			}
		}
		// Replaces the listener on every question, so it always reads the buttons built just
		// above.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取到被选中的radioButton的实例
				RadioButton checkedRadioButton = (RadioButton) findViewById(checkedId);
				String string = checkedRadioButton.getText().toString();
				// Keeps the part before "、", e.g. "A、恒久坚定" gives "A", which is the letter stored
				// and later scored.
				String[] strings = string.split("、");// 分隔开“A、恒久坚定”之类的选项
				
				checkedRadioButton.setChecked(true);
				isCheck = true;
				flagStr = strings[0];//取第1个下标，作为第二个活动的数据标志
				
				//延迟一点时间，让画面停留一会，好让用户能感觉到
				isNestTopic();
			}
		});
	}
	
	/**
	 * Schedules the advance on a Handler bound to the calling thread's looper, so the UI update
	 * runs on that thread after the delay.
	 */
	public void isNestTopic(){
		
		//用延时器，做成自动跳到下一题而不用点屏幕的效果
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if(isCheck){
					
					//保存选项
					if (flaglist.size() >= mark + 1){
						
						// Saves the letter for the current index with the same overwrite-or-append
						// rule as marklist.
						flaglist.set(mark, flagStr);
						
					}else {
						flaglist.add(mark, flagStr);
					}
					
					//题号加一
					mark++;
					
					//读取下一题已保存的选项
					if (flaglist.size() >= mark+ 1){
						
						// Loads an answer already stored for the next index so InitRadioGroupNum
						// can check it again.
						flagStrg = (String) flaglist.get(mark);

					}
					
					// 如果显示题目数量大于实际题目数量,展示完成，
					// 如果题号小于题目数量，显示下一题
					if (mark <= 19) {
						// Clearing the flag means the next question needs its own choice before it
						// can advance.
						isCheck = false;
						InitView(mark);
					}else{
						
						// After the last answer mark reaches 20 and is put back to 19 with isCheck
						// still true, so submit then uses that choice.
						mark = 19;
					}
				}else{
					
					// Shown when the delayed step runs and no option is checked.
					Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
					
				}
			}
		};
		
		// The 100 ms delay keeps the chosen option visible before the view is rebuilt.
		handler.postDelayed(runnable,100);
	}
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		//返回跳转事件
		case R.id.back:
			
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
			.setMessage("是否退出当答题？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					// When "MyCenterCS" is "true" the screen just closes and resets that flag;
					// otherwise it opens MainPageActivity first.
					if(ToolKit.getString(SpiritActivity.this, "MyCenterCS").equals("true")){
						SpiritActivity.this.finish();
						ToolKit.saveString(SpiritActivity.this, "MyCenterCS", "false");
					}else{
						Intent intent = new Intent(SpiritActivity.this,MainPageActivity.class);
						startActivity(intent);
						SpiritActivity.this.finish();
					}
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			}).show();
			break;
		// 提交并跳转至结果页
		case R.id.commit_btn:

			if (isCheck) {
				
					// Scoring happens only at the last question; at any other index the tap does
					// nothing.
					if(mark == 19){
						//存储用户最终选项
						if (flaglist.size() == 20){
							// Puts the last answer at index 19: it is overwritten when all 20
							// slots exist and appended when there are fewer.
							flaglist.set(mark, flagStr);
						}
						
						if (flaglist.size() < 20){
							flaglist.add(mark, flagStr);
						}
						
						// Each question scores one point for one letter: "A" on the sixteen
						// indices listed below and "B" on 0, 3, 6 and 16. Each index appears once,
						// so the total runs from 0 to 20, e.g. all "A" answers give 16.
						for (int i = 0; i < flaglist.size(); i++) {

							String str = flaglist.get(i).toString();

							if (str.equals("A")) {

								if (i == 1 || i == 2 || i == 4 || i == 5 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 13||i == 14||i == 15||i == 17||i == 18||i == 19){
									maxScore += 1;
								}else{
									maxScore += 0;
								}
							}
							if (str.equals("B")) {

								if (i == 0 || i == 3 || i == 6 ||i == 16) {
									maxScore += 1;
								}else{
									maxScore += 0;
								}
						}
				}
				
				//四舍五入
				int Num = (int)Math.rint(maxScore);
				// Saves the total as a string under "SpiritScore", which SpiritResultActivity
				// parses as an integer.
				ToolKit.saveString(SpiritActivity.this, "SpiritFlag", "true");
				ToolKit.saveString(SpiritActivity.this, "SpiritScore", String.valueOf(Num));

				Intent intent = new Intent(SpiritActivity.this, SpiritResultActivity.class);
				
				startActivity(intent);
				
				finish();
			}
			}else {
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	//重写返回键，跳转到首页
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops here; other keys reach the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Shows the same exit dialog as the back button; the key is consumed whichever choice
			// is made.
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
			.setMessage("是否退出当前答题？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					if(ToolKit.getString(SpiritActivity.this, "MyCenterCS").equals("true")){
						SpiritActivity.this.finish();
						ToolKit.saveString(SpiritActivity.this, "MyCenterCS", "false");
					}else{
						Intent intent = new Intent(SpiritActivity.this,MainPageActivity.class);
						startActivity(intent);
						SpiritActivity.this.finish();
					}
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			}).show();
	}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
 	}
 	
 	public void onResume() {
 		super.onResume();
 		// Umeng session timing, paired with MobclickAgent.onPause below.
 		MobclickAgent.onResume(this);
 	}

 	public void onPause() {
 		super.onPause();
 		MobclickAgent.onPause(this);
 	}

}
