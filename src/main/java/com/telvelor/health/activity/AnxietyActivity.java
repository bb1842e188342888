/*
 * Runs a 20-question anxiety self-test. Question data is parsed from the anxiety.xml asset into a
 * list of HealthBean, and one question at a time is drawn as radio buttons built at run time. The
 * field mark is the shared cursor: InitView draws the question at mark, and a tap on an answer
 * goes through the check listener to isNestTopic, which stores the answer letter in flaglist at
 * that index and moves mark forward. Once mark reaches 19 the commit button appears. Committing
 * turns the 20 letters into a score, saves it through ToolKit and opens AnxietyResultActivity.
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

public class AnxietyActivity extends Activity implements View.OnClickListener{
	private RadioGroup group;
	private TextView topic;
	private TextView cemaxnum;
	/**
	 * mark is the zero-based index of the shown question, from 0 to 19; maxScore collects the raw
	 * sum during commit.
	 */
	private int mark=0,maxScore=0;
	/**
	 * flaglist holds the chosen answer letter for each question index; marklist holds each shown
	 * bean's mark value at the same index.
	 */
	private ArrayList flaglist=new ArrayList();
	private ArrayList marklist=new ArrayList();
	/**
	 * Set when an answer is selected for the current question and cleared when moving on; both the
	 * advance and commit paths require it.
	 */
	private boolean isCheck=false;
	private List<HealthBean>helist;
	private PullHealthParser parser;
	/**
	 * flagStr is the letter from the latest tap; flagStrg is a saved answer to pre-select when a
	 * question is redrawn, and it is emptied once used.
	 */
	private String flagStr,flagStrg;
	private ProgressBar probar;
	private ImageView combtn,backbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anxiety);
		
		group = (RadioGroup)findViewById(R.id.gadiogroup);
		topic=(TextView)findViewById(R.id.topic);
		cemaxnum=(TextView)findViewById(R.id.spree_SYNUM);
		combtn=(ImageView)findViewById(R.id.commit_btn);
		probar=(ProgressBar)findViewById(R.id.ProgressBar);
		backbtn=(ImageView)findViewById(R.id.back);
		
		
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		// Must run before InitView, which reads helist.
		InitXMLDate();//初始化Xml格式试题数据方法
		InitView(mark);//初始化试题信息界面
	}
	//初始化Xml格式试题数据方法(用来获取相应题目,选项,赋值信息)
		public void InitXMLDate() {
			try {
				InputStream iStream = getAssets().open("anxiety.xml");
				parser=new PullHealthParser();
				helist = parser.parse(iStream);
				iStream.close();
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 初始化试题信息界面
		public void InitView(int marknum) {

			// The bar counts down: with max 19 and progress 19-mark, question 0 shows full and the
			// last question (mark 19) shows empty.
			probar.setMax(19);
			probar.setProgress(19-mark);
			// Only the last question shows the commit button.
			if (mark==19) {
				combtn.setVisibility(View.VISIBLE);
			}else {
				combtn.setVisibility(View.GONE);
			}

			HealthBean hdate = helist.get(marknum);
			int cid = hdate.getId();
			String ctopic=hdate.getTopic();
			String coption=hdate.getOption();
			String flag=hdate.getMark();
		    // The options come as one semicolon-separated string, and each piece becomes one radio
		    // button.
		    String []s=coption.split(";");
			int length=s.length;
			topic.setText(ctopic);
			// Shows the bean's own id against a fixed total of 20.
			cemaxnum.setText(String.valueOf(cid)+"/20");			
			InitRadioGroupNum(length, s,flag);//赋值radiogroup方法
		}
		//动态赋值Radiogroup
		public void InitRadioGroupNum(int length, String[] s, String flag) {
			// Writes at index mark, replacing the entry if the question was shown before and
			// appending otherwise; ArrayList.add(mark, …) needs mark <= size, which holds because
			// mark advances one step at a time.
			if (marklist.size()>=mark+1) {
				marklist.set(mark,flag);
			}else {
				marklist.add(mark, flag);
			}
			group.removeAllViews();
			// The 40dp height and 10dp margin are turned into pixels with the screen density, e.g.
			// a density of 2.0 gives 80 px and 20 px.
			float   density  =  getResources().getDisplayMetrics().density;
			android.widget.RadioGroup.LayoutParams params0;
			params0 = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT,
					(int) (40 * density));
			int margin = (int) (10 * density);
			params0.setMargins(margin, margin, margin,  margin);
			for (int i = 0; i < length; i++) {
				RadioButton tv = new RadioButton(this);
				// Button ids are the option indices 0..length-1, which the check listener uses to
				// look the button back up.
				tv.setId(i);
				tv.setBackgroundResource(R.drawable.radiobutton_background);		
				// A drawable over a null bitmap hides the default radio circle, leaving the
				// background drawable to show the selected state.
				tv.setButtonDrawable(new BitmapDrawable((Bitmap)null));
				tv.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
				tv.setText(s[i]);
				tv.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
				tv.setTextSize(15);
				group.addView(tv,params0);//把每个Radiobutton加到group中
				// Restores an earlier answer: a button whose full text equals flagStrg is checked
				// and the question counts as answered, and flagStrg is then cleared so it is used
				// only once.
				if (s[i].equals(flagStrg)) {
					tv.setChecked(true);
					isCheck=true;
					flagStrg="";
				}
			}

			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton btn = (RadioButton)findViewById(checkedId);
					String str= btn.getText().toString();
					// The option text is split at the Chinese enumeration comma, and the part
					// before it is kept as the answer code that commit compares against A to D.
					String[] sall = str.split("、");// 获取所单击的答案信息
					btn.setChecked(true);

					isCheck = true;
					flagStr=sall[0];
					// Each selection moves to the next question on its own, with no separate next
					// button.
					isNestTopic();
				}
			});
		}
		public void isNestTopic(){
			Handler   handler=new Handler();
			// The step runs 100 ms after the tap on the main thread, not inside the check
			// callback.
			handler.postDelayed(new Runnable() {   
			     public void run() {
			    	 if (isCheck) {
			    			// Uses the same replace-or-append rule as marklist, storing the letter
			    			// at the current index.
			    			if (flaglist.size()>=mark+1) {
								flaglist.set(mark, flagStr);
							}else {
								flaglist.add(mark, flagStr);
							}
							mark++;
							// If the next question already has a stored answer, it is queued in
							// flagStrg so that InitView pre-selects it.
							if (flaglist.size()>=mark+1) {
								flagStrg=(String) flaglist.get(mark);
							}
							// Answering the last question moves mark to 20; it is set back to 19
							// so the commit handler's mark==19 test still holds and the view stays
							// on the last question.
							if (mark <= 19) {
								isCheck = false;
								InitView(mark);
							} else {
								mark = 19;
							}
						} else {
							Toast.makeText(getApplicationContext(), "请选择答案！",
									Toast.LENGTH_SHORT).show();
						}
	    		   }
			}, 100/*100毫秒*/);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("温馨提示")
						.setMessage("是否退出当答题？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// When MyCenterCS is "true" the activity just closes and
										// the flag is reset to "false"; otherwise it returns to
										// MainPageActivity.
										if (ToolKit.getString(AnxietyActivity.this, "MyCenterCS").equals("true")) {
											AnxietyActivity.this.finish();
											ToolKit.saveString(AnxietyActivity.this, "MyCenterCS", "false");
										}
										else{
											Intent intent = new Intent(AnxietyActivity.this,
													MainPageActivity.class);
											startActivity(intent);
											finish();
										}
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
				break;

			case R.id.commit_btn:
				if (isCheck) {
					// The last answer is written here too, replacing or appending at index 19, so
					// the list holds 20 entries before scoring.
					if (mark==19) {
						if (flaglist.size()==20) {
							flaglist.set(mark,flagStr);
						}
						if (flaglist.size()<20) {
							flaglist.add(mark,flagStr);
						}
					// Items at indexes 4, 8, 12, 16 and 18 are scored in reverse (A=4 down to
					// D=1), and all others score A=1 up to D=4, so 20 answers give a raw sum from
					// 20 to 80.
					for (int index = 0; index < flaglist.size(); index++) {
						String flagstr=flaglist.get(index).toString();
						if (flagstr.equals("A")) {
							if (index==4 || index==8|| index==12|| index==16|| index==18) {
								maxScore+=4;
							}else {
								maxScore+=1;
							}
						}
						if (flagstr.equals("B")) {
							if (index==4 || index==8|| index==12|| index==16|| index==18) {
								maxScore+=3;
							}else {
								maxScore+=2;
							}
						}
						if (flagstr.equals("C")) {
							if (index==4 || index==8|| index==12|| index==16|| index==18) {
								maxScore+=2;
							}else {
								maxScore+=3;
							}
						}
						if (flagstr.equals("D")) {
							if (index==4 || index==8|| index==12|| index==16|| index==18) {
								maxScore+=1;
							}else {
								maxScore+=4;
							}
						}
					}
					// The raw sum is scaled by 1.25 and rounded half-to-even. For example, all
					// answers A gives 15*1 + 5*4 = 35, and 35 × 1.25 = 43.75, saved as 44.
					double nummax=maxScore*1.25;
					int num=(int)Math.rint(nummax);
					// AnxietyResultActivity reads AnxieScore back and parses it as an int.
					ToolKit.saveString(AnxietyActivity.this, "AnxieFlag", "true");
					ToolKit.saveString(AnxietyActivity.this, "AnxieScore",String.valueOf(num));
					startActivity(new Intent(AnxietyActivity.this,AnxietyResultActivity.class));
					finish();
				}
				} else {
					Toast.makeText(getApplicationContext(), "请选择答案！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("温馨提示")
						.setMessage("是否退出当前答题？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (ToolKit.getString(AnxietyActivity.this, "MyCenterCS").equals("true")) {
											AnxietyActivity.this.finish();
											ToolKit.saveString(AnxietyActivity.this, "MyCenterCS", "false");
										}
										else{
											Intent intent = new Intent(AnxietyActivity.this,
													MainPageActivity.class);
											startActivity(intent);
											finish();
										}
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
			// Back is consumed, so it only acts through the confirm dialog. Other keys keep their default handling.
			return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

		}
		//友盟统计
		@Override
		public void onResume() {
			super.onResume();
			// Paired with MobclickAgent.onPause for Umeng session statistics.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	}
