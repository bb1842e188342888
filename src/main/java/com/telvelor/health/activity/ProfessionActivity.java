/*
 * Runs a 28-question questionnaire from the profession.xml asset and turns the answers into a
 * four-letter type string. onCreate parses the asset into helist and shows question 0; InitView
 * shows the question at index mark, and InitRadioGroupNum records its dimension key in marklist
 * and builds one button per option. Each selection keeps only the option's leading letter, which
 * isNestTopic stores in flaglist after 100 ms before advancing. Committing on index 27 counts A
 * and B answers per dimension, picks one letter for each, saves the string and opens
 * ProfessionResultActivity with it.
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
import android.widget.LinearLayout;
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
 * RadioGroup listener.
 */
public class ProfessionActivity extends Activity implements View.OnClickListener {
	private TextView topic; // 题目
	private TextView tilone;
	private TextView tiltwo;
	private LinearLayout nextline;
	private TextView cemaxnum; // 题号
	private RadioGroup group;
	private ImageView nextbtn;
	private ImageView gotobtn;
	private ImageView combtn;
	private ImageView backbtn;
	private ProgressBar probar;

	/**
	 * Zero-based index of the question on screen, 0 to 27, and the slot written in flaglist and
	 * marklist for it.
	 */
	private int mark = 0; //题目记录
	/**
	 * Questions in file order; InitView indexes it by mark, so it needs at least 28 entries.
	 */
	private List<HealthBean> helist; // 解析xml
	private PullHealthParser parser;
	/**
	 * Leading letter of the most recently checked option.
	 */
	private String flagStr;
	/**
	 * Saved letter for the question about to be shown; an option whose prefix equals it is
	 * prechecked, then it is cleared to an empty string.
	 */
	private String flagStrg;
	private int flagId;
	/**
	 * Chosen letter per question index, parallel to marklist.
	 */
	private ArrayList flaglist = new ArrayList();
	/**
	 * Dimension key per question index, the first comma-separated part of HealthBean.getMark().
	 */
	private ArrayList marklist = new ArrayList();
	private int gotoid;
	/**
	 * True once an option is checked for the current question; it gates advancing and committing.
	 */
	private boolean isCheck = false;
	private boolean isGoto = false;
	/**
	 * A and B answer counts per dimension key E, N, F, J; each pair is compared once at commit.
	 */
	private int soreEA = 0;
	private int soreEB = 0;
	private int soreNA = 0;
	private int soreNB = 0;
	private int soreFA = 0;
	private int soreFB = 0;
	private int soreJA = 0;
	private int soreJB = 0;
	/**
	 * One letter per dimension; a field stays unassigned when its A and B counts are equal.
	 */
	private String markone;
	private String marktwo;
	private String markthree;
	private String markfour;

	private static final String TAG = "XML";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profession);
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

		// Exceptions are printed and swallowed, leaving helist unset on failure.
		try {
			InputStream is = getAssets().open("profession.xml");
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
		// With max 27 and value 27 - mark the bar drains from full at index 0 to empty at index
		// 27, the 28th question, the only index where commit is shown.
		probar.setMax(27);
		probar.setProgress(27-mark);
		if(mark == 27){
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

		// Options are split on ';', while the mark field is split on ',' and only arry[0] is
		// recorded as the dimension key.
		String[] str = option.split(";");
		String[] arry = nap.split(",");
		wenti = str.length; // 选项数

		// 初始化
		topic.setText(topic01);
		// The label uses the id from the XML, not mark + 1.
		cemaxnum.setText(String.valueOf(id) + "/28");
		InitRadioGroupNum(wenti, str,arry[0]);
	}

	/**
	 * 根据选项生成单选按钮
	 */
	public void InitRadioGroupNum(final int wenti, final String[] str,String nap) {

		// Overwrites the key if this index was already recorded, otherwise appends; add only
		// succeeds while the size equals mark.
		if (marklist.size() >= mark+1) {
			marklist.set(mark, nap);
		}else{
			marklist.add(mark, nap);
		}
		group.removeAllViews();

		RadioGroup.LayoutParams params = null;

		float scale = getResources().getDisplayMetrics().density;
		// Buttons wrap their content height here, so long option text can take more than one line.
		params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

		int p = (int) (10 * scale);
		params.setMargins(p, p, p, p);

		for (int i = 0; i < wenti; i++) {
			RadioButton radio = new RadioButton(this);
			// The id equals the option index so the listener can find the button with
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

			String st = str[i];
			// Saved answers are only the part before '、', so the prefix is compared; an option
			// starting with A followed by '、' matches a saved A.
			String[] arry = st.split("、");
			
			if (arry[0].equals(flagStrg)) {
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
				String st = rb.getText().toString();
				// Text without '、' gives a one-element array, so marge[0] is then the whole option
				// text.
				String marge[] = st.split("、");
				rb.setChecked(true);
				isCheck = true;
				flagStr = marge[0];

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
					

					if (flaglist.size() >= mark+1) {
						flagStrg = (String) flaglist.get(mark);
					}

					// Trace for the last question: answering index 27 stores flaglist[27], mark
					// becomes 28, so mark returns to 27 with isCheck still true and commit can
					// proceed.
					if (mark <= 27) {
						isCheck = false;
						InitView(mark);

					} else {
						mark = 27;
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
			AlertDialog dialog = new AlertDialog.Builder(ProfessionActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("温馨提示")
					.setMessage("是否退出当前答题？")
					.setPositiveButton("是",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									
									// When MyCenterCS is true the activity just finishes and
									// resets the flag to false; otherwise MainPageActivity is
									// started before finishing.
									if(ToolKit.getString(ProfessionActivity.this, "MyCenterCS").equals("true")){
										finish();
										ToolKit.saveString(ProfessionActivity.this, "MyCenterCS", "false");
									}else{
										Intent intent=new Intent(ProfessionActivity.this,MainPageActivity.class);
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
			if (isCheck) {
				// A press does nothing unless an answer is checked and index 27 is on screen.
				if (mark == 27) {
					// After isNestTopic handled the last answer the list holds 28 entries, so set
					// overwrites index 27; the add branch covers a shorter list.
					if(flaglist.size() == 28){
						flaglist.set(mark, flagStr);
					}
					if (flaglist.size() < 28) {
						flaglist.add(mark, flagStr);
					}
					// An A answer on an E question adds to soreEA and a B answer to soreEB, and
					// likewise for N, F and J; any other letter or key is counted nowhere.
					for(int i=0;i<flaglist.size();i++){
						String acd = flaglist.get(i).toString();
						String mss = marklist.get(i).toString();
							if(acd.equals("A") && mss.equals("E")){
								soreEA += 1;
							}
							if(acd.equals("B") && mss.equals("E")){
								soreEB += 1;
							}
							if(acd.equals("A") && mss.equals("N")){
								soreNA += 1;
							}
							if(acd.equals("B") && mss.equals("N")){
								soreNB += 1;
							}
							if(acd.equals("A") && mss.equals("F")){
								soreFA += 1;
							}
							if(acd.equals("B") && mss.equals("F")){
								soreFB += 1;
							}
							if(acd.equals("A") && mss.equals("J")){
								soreJA += 1;
							}
							if(acd.equals("B") && mss.equals("J")){
								soreJB += 1;
							}
					}
					
					// The larger count picks the letter: soreEA 5 and soreEB 2 give E, 2 and 5
					// give I, and equal counts assign nothing.
					if(soreEA > soreEB) markone = "E";
					if(soreEA < soreEB) markone = "I";
					if(soreNA > soreNB) marktwo = "N";
					if(soreNA < soreNB) marktwo = "S";
					if(soreFA > soreFB) markthree = "F";
					if(soreFA < soreFB) markthree = "T";
					if(soreJA > soreJB) markfour = "J";
					if(soreJA < soreJB) markfour = "P";
					ToolKit.saveString(ProfessionActivity.this, "ProFlag", "true");
					
					// Letters join in E/I, N/S, F/T, J/P order; the string is saved as ProResult
					// and also passed to the result screen as the markStrs extra.
					String markStr = markone+marktwo+markthree+markfour;
					ToolKit.saveString(ProfessionActivity.this, "ProResult", markStr);
					
					Intent intent = new Intent(ProfessionActivity.this, ProfessionResultActivity.class);
					intent.putExtra("markStrs", markStr);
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
			AlertDialog dialog = new AlertDialog.Builder(ProfessionActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle("温馨提示")
					.setMessage("是否退出当答题？")
					.setPositiveButton("是",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									
									// Same exit rule as the back image in onClick.
									if(ToolKit.getString(ProfessionActivity.this, "MyCenterCS").equals("true")){
										finish();
										ToolKit.saveString(ProfessionActivity.this, "MyCenterCS", "false");
									}else{
										Intent intent=new Intent(ProfessionActivity.this,MainPageActivity.class);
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
