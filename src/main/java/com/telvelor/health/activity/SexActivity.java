/*
 * Runs a 60-question self-assessment, one question per screen, using questions parsed from the
 * "sex.xml" asset by PullSymptomParser. For each question it builds radio buttons from the
 * comma-separated options. A choice is stored in flaglist and the question's caption in marklist,
 * both at index mark, and the quiz moves on 200 ms later. At mark 59 the commit button totals the
 * numeric answers by caption and saves the totals through ToolKit under the "Sex*" keys. It then
 * opens SexResultActivity, which reads those keys.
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
import com.telvelor.health.bean.SymptomBean;
import com.telvelor.health.util.DataTools;
import com.telvelor.health.util.PullSymptomParser;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 性别化评测类
 * 
 **/
public class SexActivity extends Activity implements View.OnClickListener {
	private PullSymptomParser parser;
	private List<SymptomBean> helist;
	private ImageView backbtn, combtn, nextbtn, gotobtn;
	private static final String TAG = "XML";
	private TextView topic, cemaxnum, tilone, tiltwo;
	/**
	 * mark is the zero-based index of the shown question, kept in 0..59; it also indexes flaglist
	 * and marklist.
	 */
	private int mark = 0, flagId, gotoid;
	private ProgressBar probar;
	private RadioGroup group;
	/**
	 * flagStr holds the text of the latest selection; flagStrg holds a stored answer to pre-check
	 * when a question is shown again.
	 */
	private String flagStr, flagStrg;
	/**
	 * Chosen option text per question index; the commit step parses each entry as a number.
	 */
	private ArrayList flaglist = new ArrayList();
	/**
	 * Caption per question index, deciding which total each answer is added to.
	 */
	private ArrayList marklist = new ArrayList();
	/**
	 * True once the current question has a selection; both advancing and committing require it.
	 */
	private boolean isCheck = false;
	private boolean isGoto = false;
	private float soreNum = 0, soreM = 0, soreW = 0, soreOther = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		backbtn = (ImageView) findViewById(R.id.back);
		group = (RadioGroup) findViewById(R.id.gadiogroup);
		topic = (TextView) findViewById(R.id.topic);
		cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);
		tilone = (TextView) findViewById(R.id.tilone);
		tiltwo = (TextView) findViewById(R.id.tiltwo);
		combtn = (ImageView) findViewById(R.id.commit_btn);
		probar = (ProgressBar) findViewById(R.id.ProgressBar);
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);

		// Parsing must finish before InitView, which reads helist; if parsing fails, helist stays
		// null and InitView fails on its first get.
		InitXMLDate();
		InitView(mark);
	}

	/**
	 * 描述：解析XML内容
	 */
	public void InitXMLDate() {
		try {
			InputStream xml = getAssets().open("sex.xml");
			parser = new PullSymptomParser();
			helist = parser.parse(xml);
			xml.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：初始化基类视图
	 * 
	 * @param mark
	 */
	public void InitView(int mark) {
		// The bar counts down: progress 59 - mark gives 59 on the first question (mark 0) and 0 on
		// the last (mark 59).
		probar.setMax(59);
		probar.setProgress(59 - this.mark);

		if (this.mark == 59) {
			combtn.setVisibility(View.VISIBLE);
		} else {
			combtn.setVisibility(View.GONE);
		}

		// Indexes with the parameter while the bar uses the field; every caller passes the field,
		// so they agree.
		SymptomBean hb = helist.get(mark);

		int id = hb.getId();
		String topic = hb.getTopic();
		String option = hb.getOption();
		String tilmark = hb.getMark();
		String caption = hb.getCaption();

		// 以String 数组形式返回
		String str[] = option.split(",");
		// The mark text must hold at least two comma-separated parts, because ma[0] and ma[1] are
		// read below.
		String ma[] = tilmark.split(",");

		int radiocount = str.length;
		this.topic.setText(topic);
		// The counter shows the parsed id, not mark, over a fixed total of 60.
		cemaxnum.setText(String.valueOf(id) + "/60");
		tilone.setText(ma[0]);
		tiltwo.setText(ma[1]);
		InitRadioGroupNum(radiocount, str, caption);

	}

	/**
	 * 描述：根据XML文件形成视图
	 * 
	 * @param radiocount
	 *            选项数
	 * @param str
	 *            选项值
	 * @param caption
	 *            题目类别
	 */
	@SuppressWarnings("deprecation")
	public void InitRadioGroupNum(int radiocount, String str[], String caption) {

		// Overwrites on a revisit; otherwise appends. add(mark, ...) needs size == mark, which
		// holds because mark rises by one per answer.
		if (marklist.size() >= mark + 1) {
			marklist.set(mark, caption);
		} else {
			marklist.add(mark, caption);
		}

		// The group is rebuilt for every question, so old buttons and their ids are dropped first.
		group.removeAllViews();
		RadioGroup.LayoutParams lp = null;
		float density = getResources().getDisplayMetrics().density;
		// Buttons are 35dp square with 16dp margins; at density 2.0 that is 70px with 32px
		// margins.
		lp = new RadioGroup.LayoutParams((int) (35 * density),
				(int) (35 * density));
		lp.setMargins((int) (16 * density), (int) (16 * density),
				(int) (16 * density), (int) (16 * density));
		for (int i = 0; i < radiocount; i++) {
			RadioButton rb = new RadioButton(this);
			// Ids 0..n-1 let the listener find the pressed button by checkedId.
			rb.setId(i);
			rb.setBackgroundResource(R.drawable.radiobutton_other_background);
			rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			rb.setPadding(DataTools.dip2px(this, 13), 0, 0, 0);
			rb.setText(str[i]);
			rb.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			rb.setTextSize(15);

			group.addView(rb, lp);

			// Restores an earlier answer by matching option text; flagStrg is then cleared so it
			// cannot match on a later question.
			if (str[i].equals(flagStrg)) {
				rb.setChecked(true);
				isCheck = true;
				flagStrg = "";
			}

		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				rb.setChecked(true);
				isCheck = true;
				flagStr = rb.getText().toString();
				isNestTopic();
			}
		});
	}

	/**
	 * 描述：判断是否有下一题
	 */
	public void isNestTopic() {
		Handler myhandler = new Handler();
		// The 200 ms delay leaves the selection visible before the next question replaces it.
		myhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isCheck) {
					if (flaglist.size() >= mark + 1) {
						flaglist.set(mark, flagStr);
					} else {
						flaglist.add(mark, flagStr);
					}

					mark++;

					// When an answer is already stored for the next index, it is loaded into
					// flagStrg so InitView pre-checks it.
					if (flaglist.size() >= mark + 1) {
						flagStrg = (String) flaglist.get(mark);
					}

					if (mark <= 59) {
						isCheck = false;
						InitView(mark);
					} else {
						// Answering the last question makes mark 60; clamping back to 59 keeps the
						// last question on screen, with the commit button still showing.
						mark = 59;
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
				}
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			new AlertDialog.Builder(SexActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
					.setMessage("是否退出当答题？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (ToolKit.getString(SexActivity.this,
									"MyCenterCS").equals("true")) {
								SexActivity.this.finish();
								ToolKit.saveString(SexActivity.this,
										"MyCenterCS", "false");
							} else {
								Intent intent = new Intent(SexActivity.this,
										MainPageActivity.class);
								startActivity(intent);
								SexActivity.this.finish();
							}
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			break;
		case R.id.commit_btn:
			if (isCheck) {
				if (mark == 59) {
					// Writes the last answer at index 59: overwrite when 60 are stored, append
					// when 59 are.
					if (flaglist.size() == 60) {
						flaglist.set(mark, flagStr);
					}

					if (flaglist.size() < 60) {
						flaglist.add(mark, flagStr);
					}

					for (int g = 0; g < flaglist.size(); g++) {
						// Option text must parse as a float, or Float.valueOf throws.
						float soreSt=Float.valueOf(flaglist.get(g).toString());
						String tilmarl =marklist.get(g).toString();
						
						if(tilmarl.equals("男")){
							soreW += soreSt;
						}
						if(tilmarl.equals("女")){
							soreM += soreSt;
						}
						if(tilmarl.equals("其他")){
							soreOther += soreSt;
						}
					}
					
					// Averages rounded to one decimal: soreW 70 gives 70/14 = 5.0; soreM 53 gives
					// 53/12 = 4.4166, times 10 rounds to 44, so 4.4.
					float rd = (float) (Math.round(soreW / 14 * 10) / 10.0);
					float rm = (float) (Math.round(soreM / 12 * 10) / 10.0);
					// soreNum is the raw sum of all three totals, not of the averages.
					soreNum=(soreM+soreW+soreOther);
					
					ToolKit.saveString(this, "SexFlag", "true");
					ToolKit.saveString(this, "SexScore",  String.valueOf(soreNum));
					ToolKit.saveString(this, "SexScoreW",  String.valueOf(rd));
					ToolKit.saveString(this, "SexScoreM",  String.valueOf(rm));
					ToolKit.saveString(this, "SexOther",  String.valueOf(soreOther));
					
					startActivity(new Intent(SexActivity.this, SexResultActivity.class));
					finish();
				}

			} else {
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_BACK) {
		// Same confirmation and routing as the on-screen back button.
		new AlertDialog.Builder(SexActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
		.setMessage("是否退出当前答题？")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (ToolKit.getString(SexActivity.this,
						"MyCenterCS").equals("true")) {
					SexActivity.this.finish();
					ToolKit.saveString(SexActivity.this,
							"MyCenterCS", "false");
				} else {
					Intent intent = new Intent(SexActivity.this,
							MainPageActivity.class);
					startActivity(intent);
					SexActivity.this.finish();
				}
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}
	 // Back is consumed, so it only opens the dialog and does not close the screen by itself.
	 // Other keys keep their default handling.
	 return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume() {
		super.onResume();
		 // The analytics onResume/onPause pair brackets this screen's session time.
		 MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
}
