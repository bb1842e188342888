/*
 * Runs an 85-question questionnaire read from the personality.xml asset and scores the answers on
 * four scales. onCreate parses the asset once into helist and shows question 0. InitView shows the
 * question at index mark, and InitRadioGroupNum records that question's scoring key in marklist
 * and builds its option buttons. Checking an option makes isNestTopic store the answer text in
 * flaglist after 100 ms and advance mark. flaglist and marklist are both indexed by question
 * position and must stay aligned for the scoring loop behind the commit button, which saves the
 * scores through ToolKit and opens PersonResultActivity.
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

/**
 * Clicks arrive from the back image and the commit image; answer choices come through the
 * RadioGroup listener instead.
 */
public class PersonalityActivity extends Activity implements
		View.OnClickListener {
	private TextView topic; // 题目
	private TextView tilone;
	private TextView tiltwo;
	private TextView cemaxnum; // 题号
	private RadioGroup group;
	private ImageView nextbtn;
	private ImageView gotobtn;
	private ImageView combtn;
	private ImageView backbtn;
	private ProgressBar probar;

	/**
	 * Zero-based index of the question on screen, 0 to 84, and the slot written in flaglist and
	 * marklist for it.
	 */
	private int mark = 0; //题目记录
	/**
	 * Questions in file order; InitView indexes it by mark, so it needs at least 85 entries.
	 */
	private List<HealthBean> helist; // 解析xml
	private PullHealthParser parser;
	/**
	 * Text of the most recently checked option.
	 */
	private String flagStr;
	/**
	 * Saved answer for the question about to be shown; InitRadioGroupNum prechecks the option with
	 * equal text and then clears it to an empty string.
	 */
	private String flagStrg;
	private int flagId;
	/**
	 * Chosen option text per question index, parallel to marklist.
	 */
	private ArrayList flaglist = new ArrayList();
	/**
	 * Scoring key per question index, taken from HealthBean.getMark(), compared against E, N, P, L
	 * and their negated forms.
	 */
	private ArrayList marklist = new ArrayList();
	private int gotoid;
	/**
	 * True once an option is checked for the current question; cleared when the next question is
	 * shown, and it gates both advancing and committing.
	 */
	private boolean isCheck = false;
	private boolean isGoto = false;
	private int hsoreNum = 0;
	/**
	 * Scale counters, only incremented in the commit loop.
	 */
	private int soreOne = 0;
	private int soreTwo = 0;
	private int soreThree = 0;
	private int soreFour = 0;

	private static final String TAG = "XML";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personality);
		group = (RadioGroup) this.findViewById(R.id.gadiogroup);
		topic = (TextView) this.findViewById(R.id.topic);
		cemaxnum = (TextView) this.findViewById(R.id.spree_SYNUM);
		combtn = (ImageView) this.findViewById(R.id.commit_btn);
		probar = (ProgressBar) this.findViewById(R.id.ProgressBar);
		backbtn = (ImageView) this.findViewById(R.id.back);

		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);

		InitXMLDate();
		InitView(mark);

	}


	/**
	 * 解析XML，获取数据
	 */
	public void InitXMLDate() {

		// Exceptions are printed and swallowed, so helist is left unset if the asset cannot be
		// opened or parsed.
		try {
			InputStream is = getAssets().open("personality.xml");
			parser = new PullHealthParser();
			helist = parser.parse(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示第num题及其选项，并更新进度
	 */
	public void InitView(int num) {
		// Progress counts down: with max 84 and value 84 - mark, question 0 shows a full bar and
		// index 84, the 85th question, an empty one; that is also the only index where commit is
		// shown.
		probar.setMax(84);
		probar.setProgress(84-mark);
		if(mark == 84){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		

		int wenti = 0;

		HealthBean health01 = helist.get(num);
		int id = health01.getId();
		String topic01 = health01.getTopic();
		String option = health01.getOption();
		String nap = health01.getMark();

		// Each comma-separated part of the option string becomes one radio button, so n parts give
		// buttons with ids 0 to n-1.
		String[] str = option.split(",");
		wenti = str.length; // 选项数

		// 初始化
		topic.setText(topic01);
		// The label uses the id from the XML, not mark + 1.
		cemaxnum.setText(String.valueOf(id) + "/85");
		InitRadioGroupNum(wenti, str,nap);
	}

	/**
	 * 根据选项生成单选按钮
	 */
	public void InitRadioGroupNum(final int wenti, final String[] str,String nap) {
		
		//处理计分标识
		if (marklist.size() >= mark+1) {
			// Overwrites the key if this index was already recorded, otherwise appends; add(mark,
			// …) only succeeds while the size equals mark, which holds as questions are shown in
			// order.
			marklist.set(mark, nap);
		}else{
			marklist.add(mark, nap);
		}
		
		group.removeAllViews();

		RadioGroup.LayoutParams params = null;

		// Button height is 40 dp and margins 10 dp, converted with the screen density; at density
		// 2.0 that is 80 px and 20 px.
		float scale = getResources().getDisplayMetrics().density;
		params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, (int) (40 * scale));

		int p = (int) (10 * scale);
		params.setMargins(p, p, p, p);

		for (int i = 0; i < wenti; i++) {
			RadioButton radio = new RadioButton(this);
			// The id equals the option index so the listener can find the button again with
			// findViewById(checkedId).
			radio.setId(i);

			radio.setBackgroundResource(R.drawable.radiobutton_background);
			// A drawable with a null bitmap draws nothing, so the background drawable alone shows
			// the checked state.
			radio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			radio.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
			radio.setText(str[i]);
			radio.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			radio.setTextSize(15);
			group.addView(radio, params);

			// Clearing flagStrg after the match stops the same saved text from prechecking an
			// option on a later question.
			if (str[i].equals(flagStrg)) {
				radio.setChecked(true);
				isCheck = true;
				flagStrg = "";
			}

		}

		// Set again on each rebuild; checkedId is the option index (0..n-1).
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				final RadioButton rb = (RadioButton) findViewById(checkedId);
				rb.setChecked(true);
				isCheck = true;
				// The displayed text itself is stored as the answer, and the commit loop compares
				// it with 是 and 否.
				flagStr = rb.getText().toString();

				isNestTopic();

			}
		});
	}

	/**
	 * Posts the advance 100 ms later on a Handler bound to the calling thread's looper. It stores
	 * flagStr at index mark, moves mark forward and shows the next question, restoring any answer
	 * already saved for it.
	 */
	public void isNestTopic() {

		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isCheck) {
					if (flaglist.size() >= mark+1) {
						flaglist.set(mark, flagStr);
					}else{
						flaglist.add(mark,flagStr);
					}
					mark++;
					

					// A saved answer exists for the next index only if flaglist already reaches
					// it.
					if (flaglist.size() >= mark+1) {
						flagStrg = (String) flaglist.get(mark);
					}

					// Trace for the last question: answering index 84 stores flaglist[84], mark
					// becomes 85, so mark returns to 84 with isCheck still true and the screen
					// stays put, letting commit proceed.
					if (mark <= 84) {
						isCheck = false;
						InitView(mark);

					} else {
						mark = 84;
					}
				} else {
					Toast.makeText(getApplicationContext(), "请选择答案！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}, 100);
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			AlertDialog dialog = new AlertDialog.Builder(PersonalityActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("温馨提示")
					.setMessage("是否退出当答题？")
					.setPositiveButton("是",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// When MyCenterCS is true the activity just finishes and the
									// flag is reset to false; otherwise MainPageActivity is
									// started before finishing.
									if(ToolKit.getString(PersonalityActivity.this, "MyCenterCS").equals("true")){
										finish();
										ToolKit.saveString(PersonalityActivity.this, "MyCenterCS", "false");
									}else{
										Intent intent=new Intent(PersonalityActivity.this,MainPageActivity.class);
									    startActivity(intent);
									    finish();
									}
									
									
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		case R.id.commit_btn:
			// A press does nothing unless an answer is checked and index 84 is on screen.
			if (isCheck) {
				if (mark == 84) {
					// After isNestTopic handled the last answer the list holds 85 entries and set
					// overwrites index 84; the add branch covers a shorter list.
					if(flaglist.size() == 85){
						flaglist.set(mark, flagStr);
					}
					if (flaglist.size() < 85) {
						flaglist.add(mark, flagStr);
					}
					// An answer of 是 on key X, or 否 on key -X, adds one to that scale for X in E,
					// N, P, L; e.g. 否 on a -N question raises soreTwo by 1, while 是 on it adds
					// nothing.
					for(int i=0;i<flaglist.size();i++){
						String mcd = flaglist.get(i).toString();
						String mst = marklist.get(i).toString();
							if(mcd.equals("是") && mst.equals("E")){
								soreOne += 1;
							}
							if(mcd.equals("否") && mst.equals("-E")){
								soreOne += 1;
							}
							if(mcd.equals("是") && mst.equals("N")){
								soreTwo += 1;
							}
							if(mcd.equals("否") && mst.equals("-N")){
								soreTwo += 1;
							}
							if(mcd.equals("是") && mst.equals("P")){
								soreThree += 1;
							}
							if(mcd.equals("否") && mst.equals("-P")){
								soreThree += 1;
							}
							if(mcd.equals("是") && mst.equals("L")){
								soreFour += 1;
							}
							if(mcd.equals("否") && mst.equals("-L")){
								soreFour += 1;
							}
					}
					// Each answer matches at most one condition, so with 85 answers the total is
					// at most 85.
					int sno = soreOne + soreTwo + soreThree + soreFour;
					// All results are stored as strings, with PerFlag marking a finished test,
					// before the result screen opens.
					ToolKit.saveString(PersonalityActivity.this, "PerFlag", "true");
					ToolKit.saveString(PersonalityActivity.this, "PerMax", String.valueOf(sno));
					ToolKit.saveString(PersonalityActivity.this, "PerOne", String.valueOf(soreOne));
					ToolKit.saveString(PersonalityActivity.this, "PerTwo", String.valueOf(soreTwo));
					ToolKit.saveString(PersonalityActivity.this, "PerThree", String.valueOf(soreThree));
					ToolKit.saveString(PersonalityActivity.this, "PerFour", String.valueOf(soreFour));
					
					Intent intent = new Intent(PersonalityActivity.this, PersonResultActivity.class);
					startActivity(intent);
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击返回键后调用判断的执行方法
			AlertDialog dialog = new AlertDialog.Builder(
					PersonalityActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("温馨提示")
					.setMessage("是否退出当前答题？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									
									
									// Same exit rule as the back image in onClick.
									if(ToolKit.getString(PersonalityActivity.this, "MyCenterCS").equals("true")){
										finish();
										ToolKit.saveString(PersonalityActivity.this, "MyCenterCS", "false");
									}else{
										Intent intent=new Intent(PersonalityActivity.this,MainPageActivity.class);
									    startActivity(intent);
									    finish();
									}
								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
		// Back is consumed here; other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Paired with onPause to report page sessions to the Umeng MobclickAgent.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
