/*
 * Runs a fourteen-question fatigue quiz read from the fatigue.xml asset, showing one question at a
 * time as a radio group and scoring the answers when the last one is submitted. onCreate parses
 * the questions once, then InitView renders the question at index mark. A selection records its
 * option letter and, 100 ms later, isNestTopic stores it in flaglist, advances mark and renders
 * the next question. The fields mark, isCheck, flagStr and flagStrg carry this state between the
 * check listener, the delayed step and the commit button. Submitting on the last question adds up
 * the letters, saves the score under FatigScore and opens FatigueResultActivity.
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
import android.view.ViewGroup;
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
 * 疲劳测评
 */
public class FatigueActivity extends Activity implements View.OnClickListener {
	/**
	 * Questions in asset order; index mark selects the one shown, so indices 0 to 13 must all
	 * exist.
	 */
	private List<HealthBean> helist;
	private PullHealthParser parser;
	/**
	 * Runs from 0 to 13; isNestTopic sets it back to 13 after the last answer, so the commit check
	 * mark == 13 still holds.
	 */
	private int mark = 0; // 用于记录当前答题
	private ProgressBar probar;
	private RadioGroup group;
	private TextView topic;
	private TextView cemaxnum;
	/**
	 * The commit handler adds to this without resetting it and finishes the activity right after.
	 */
	private int maxScore = 0;// 最终得分
	/**
	 * Chosen option letter per question index, written with set when the index exists and add
	 * otherwise, so a stored answer is overwritten rather than shifted.
	 */
	private ArrayList flaglist = new ArrayList(); // 记录选项标记
	private ArrayList marklist = new ArrayList(); // 记录选项标记
	private ImageView combtn;
	private ImageView backbtn;
	/**
	 * True once the current question has a selection; the delayed step clears it before rendering
	 * the next question, and commit refuses to score while it is false.
	 */
	private boolean isCheck = false;
	private String flagStr;
	/**
	 * Answer already stored for the question about to be shown; InitRadioGroupNum checks the
	 * button whose full text equals it, then empties it.
	 */
	private String flagStrg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fatigue);
		/** 初始化控件 **/
		group = (RadioGroup) findViewById(R.id.gadiogroup);
		topic = (TextView) findViewById(R.id.topic);
		cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);
		combtn = (ImageView) findViewById(R.id.commit_btn);
		probar = (ProgressBar) findViewById(R.id.ProgressBar);
		backbtn = (ImageView) findViewById(R.id.back);
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		InitXMLDate();
		InitView(mark);
	}

	/** 从assets读取题目 **/
	public void InitXMLDate() {
		// On any exception the stack trace is printed and helist stays null, and onCreate calls
		// InitView next, which reads helist.
		InputStream is;
		try {
			is = getAssets().open("fatigue.xml");
			parser = new PullHealthParser();
			helist = parser.parse(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** mark用来记录答题次数 **/
	public void InitView(int mark) {
		// The bar counts down: with max 13 it shows 13 - mark, full at mark 0 and empty at mark
		// 13. The bar and the commit button read the field, the list lookup the parameter; both
		// callers pass the field.
		probar.setMax(13);
		probar.setProgress(13 - this.mark);
		if (this.mark == 13) {
			combtn.setVisibility(View.VISIBLE);
		} else {
			combtn.setVisibility(View.GONE);
		}
		/** 获取对象属性 **/
		HealthBean healthBean = helist.get(mark);
		int id = healthBean.getId();
		String topi = healthBean.getTopic();
		String options = healthBean.getOption();
		String markstr = healthBean.getMark();
		String[] Options = options.split(";");
		int num = Options.length;
		/** 显示题目 **/
		topic.setText(topi);
		// The counter shows the question's own id over a fixed 14, so it follows the ids in the
		// asset rather than mark.
		cemaxnum.setText(String.valueOf(id) + "/14");
		InitRadioGroupNum(num, Options, markstr);
	}

	/** num:设置单选按钮有几个选项 Options：是选项数组 markstr：本题的分值标记 **/

	public void InitRadioGroupNum(int num, String[] Options, String markstr) {
		if (marklist.size() >= mark + 1) {
			marklist.set(mark, markstr);
		} else {
			marklist.add(mark, markstr);
		}
		// Old buttons go first so the new ones can take ids 0 to num-1 and findViewById in the
		// listener finds a button of this question.
		group.removeAllViews();
		// Sizes are in dp scaled by density: 40 dp tall with 10 dp margins, e.g. 80 px and 20 px
		// at density 2.
		final float scale = getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (40 * scale));
		int temp = (int) (10 * scale);
		params.setMargins(temp, temp, temp, temp); // 4个参数按顺序分别是左上右下
		for (int i = 0; i < num; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i);
			rb.setBackgroundResource(R.drawable.radiobutton_background);
			rb.setButtonDrawable(new BitmapDrawable((Bitmap) null)); // 去掉单选框
			rb.setPadding(DataTools.dip2px(FatigueActivity.this, 18), 2, 35, 0);
			rb.setText(Options[i]);
			rb.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			rb.setTextSize(15);
			group.addView(rb, params);
			// The match is cleared on the first hit, so no later button with the same text is also
			// checked.
			if (Options[i].equals(flagStrg)) {
				rb.setChecked(true);
				isCheck = true;
				flagStrg = "";
			}
		}

		// The listener is attached after the buttons are built, so checking a restored answer
		// above does not fire it or advance the quiz.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				// Only the text before the first "、" becomes the answer letter; an option without
				// "、" keeps its whole text.
				String[] parts = rb.getText().toString().split("、");
				rb.setChecked(true);
				isCheck = true;
				flagStr = parts[0];
				isNestTopic();
			}
		});
	}

	// 延时记录当前选项并进入下一题
	public void isNestTopic() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isCheck) {
					// Stores the answer at the current index, moves on, and preloads any answer
					// already stored for the new index into flagStrg.
					if (flaglist.size() >= mark + 1) {
						flaglist.set(mark, flagStr);
					} else {
						flaglist.add(mark, flagStr);
					}
					mark++;
					if (flaglist.size() >= mark + 1)
						flagStrg = (String) flaglist.get(mark);
					// After the last question (mark becomes 14) nothing is rebuilt: mark returns
					// to 13 and isCheck stays true, so commit can score straight away.
					if (mark <= 13) {
						isCheck = false;
						InitView(mark);
					} else {
						mark = 13;
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择答案！",
							Toast.LENGTH_SHORT).show();

				}
			}
		}, 100);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			if (isCheck) {
				// With isCheck true but mark below 13 the tap does nothing.
				if (mark == 13) {
					// Makes index 13 hold the latest letter, replacing an entry stored by
					// isNestTopic or appending one if none exists.
					if (flaglist.size() == 14)
						flaglist.set(mark, flagStr);
					if (flaglist.size() < 14)
						flaglist.add(mark, flagStr);
					// "A" adds 1 at every index except 9, 12 and 13, where "B" adds 1 instead;
					// other letters add nothing. All "A" gives 11, all "B" gives 3.
					for (int i = 0; i < flaglist.size(); i++) {
						String strs = flaglist.get(i).toString();
						if (strs.equals("A")) {
							if (i == 9 || i == 12 || i == 13) {
								maxScore += 0;
							} else {
								maxScore = maxScore + 1;
							}
						}
						if (strs.equals("B")) {
							if (i == 9 || i == 12 || i == 13) {
								maxScore = maxScore + 1;
							} else {
								maxScore += 0;
							}
						}
					}
					// FatigScore is saved before the result page starts because
					// FatigueResultActivity reads it in onCreate.
					ToolKit.saveString(this, "FatigFlag", "true");
					ToolKit.saveString(this, "FatigScore",
							String.valueOf(maxScore));
					startActivity(new Intent(FatigueActivity.this,
							FatigueResultActivity.class));
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请选择答案！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back:
			// On yes, a MyCenterCS value of "true" only closes this page and resets it to "false"
			// (finish does not stop the method, so the save still runs); otherwise the main page
			// is opened first.
			new AlertDialog.Builder(FatigueActivity.this,
					android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
					.setMessage("是否退出当答题？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (ToolKit.getString(FatigueActivity.this,
									"MyCenterCS").equals("true")) {
								FatigueActivity.this.finish();
								ToolKit.saveString(FatigueActivity.this,
										"MyCenterCS", "false");
							} else {
								Intent intent = new Intent();
								intent.setClass(FatigueActivity.this,
										MainPageActivity.class);
								FatigueActivity.this.startActivity(intent);
								FatigueActivity.this.finish();
							}
						}
					}).setNegativeButton("否", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;
		default:
			break;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit dialog as the back button in onClick.
			new AlertDialog.Builder(FatigueActivity.this,
					android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
					.setMessage("是否退出当前答题？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (ToolKit.getString(FatigueActivity.this,
									"MyCenterCS").equals("true")) {
								FatigueActivity.this.finish();
								ToolKit.saveString(FatigueActivity.this,
										"MyCenterCS", "false");
							} else {
								Intent intent = new Intent();
								intent.setClass(FatigueActivity.this,
										MainPageActivity.class);
								FatigueActivity.this.startActivity(intent);
								FatigueActivity.this.finish();
							}
						}
					}).setNegativeButton("否", new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
		// Back is consumed, so it never reaches the default finish. It only shows the exit dialog.
		// Other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume and pause to the MobclickAgent analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
}
