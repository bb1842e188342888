/*
 * Runs a 60-question multiple-choice quiz loaded from the asset iq.xml and turns the answers into
 * a score. onCreate parses the questions into iqlist and then calls InitView, which draws the
 * question at index mark and builds its radio buttons through InitRadioGroupNum. Tapping an option
 * sets flagStr and isCheck and calls isNestTopic, which after 100 ms stores the text in flaglist
 * at mark and moves to the next index. At the last index the commit button scores flaglist against
 * answers by exact text and saves the score through ToolKit before opening IQResultActivity. Both
 * the back image and the hardware back key ask for confirmation before leaving.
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
import android.util.Log;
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
import com.telvelor.health.bean.IqBean;
import com.telvelor.health.util.DataTools;
import com.telvelor.health.util.PullIQParser;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IQActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "XML";

	/**
	 * Zero-based index of the question on screen, 0 to 59; it is also the slot in flaglist where
	 * that question's answer is stored.
	 */
	private int mark = 0;

	private int gotoid;

	private RadioGroup group;

	private LinearLayout nextline;

	private TextView topic;

	private IqBean iqbean;

	private List<IqBean> iqlist;

	private PullIQParser parser;

	private ImageView backbtn;

	private ImageView combtn;

	private ImageView gotobtn;

	private ProgressBar probar;

	private ImageView nextbtn;

	private TextView cemaxnum;

	private ImageView optionImage;

	/**
	 * Option texts the user chose: position i holds the answer to question i, filled in order so
	 * that add(mark, ...) always appends at the end.
	 */
	private ArrayList flaglist = new ArrayList<>();

	/**
	 * True once the current question has a selection, by a tap or a restored answer; isNestTopic
	 * and commit do nothing but show a toast while it is false.
	 */
	private boolean isCheck = false;

	private boolean isRDcheck = false;

	private boolean isGoto = false;

	/**
	 * Count of exact matches found on commit, between 0 and 60.
	 */
	private int soreNum = 0;

	private int flagId;

	/**
	 * Text of the option tapped most recently; isNestTopic and commit copy it into flaglist.
	 */
	private String flagStr;

	/**
	 * Stored answer for the question about to be drawn; InitRadioGroupNum checks the button with
	 * this text and then empties it.
	 */
	private String flagStrg;

	/**
	 * Expected option text for each question index, 60 entries lined up with flaglist; scoring
	 * uses String.equals, so an entry must match its button label exactly, prefix and spacing
	 * included.
	 */
	private String[] answers = { "C、22112112", "C、钢", "A", "C", "C、29", "E",
			"D、肯定", "C、臂", "B", "A、对的", "G、15", "E",
			"D、无法确定麦瑞与乔丹谁大", "C", "D、6328", "C、5分的", "C、亩", "C、进攻",
			"C、怯懦", "D、100%", "E", "B、葡萄", "B、开关", "C、6", "E", "A、对的",
			"D", "C、53", "D、吃", "C、叔叔", "D、11", "B", "D、鱼", "D、鹤", "C、白",
			"C、51.2米", "E", "C、月", "B、20岁", "C", "D、日", "C", "D、16", "A",
			"D、人", "D、哈尔滨", "B", " B、错的", "B、25%", "A", "D、11", "D",
			"B", "C", "D、轮船", "B、错的", "C、播音员", "A", "E、水泥", "C" };

	private Handler mHandler;

	private Runnable mRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iq);
		group = (RadioGroup) findViewById(R.id.gadiogroup);
		topic = (TextView) findViewById(R.id.topic);
		cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);
		optionImage = (ImageView) findViewById(R.id.iq_iamge);

		backbtn = (ImageView) findViewById(R.id.back);
		combtn = (ImageView) findViewById(R.id.commit_btn);
		probar = (ProgressBar) findViewById(R.id.ProgressBar);
		combtn.setVisibility(View.GONE);

		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);

		// Parsing must come first, because InitView reads iqlist.
		InitXMLDate();
		InitView(mark);

	}

	public void InitView(int idx) {

		// The bar counts down: at mark 0 it shows 59 of 59, and at mark 10 it shows 49.
		probar.setMax(59);
		probar.setProgress(59 - mark);
		// Only the last index offers commit; earlier questions advance by themselves once
		// answered.
		if (mark == 59) {
			combtn.setVisibility(View.VISIBLE);
		} else {
			combtn.setVisibility(View.GONE);
		}
		// 设置选项图片不显示
		optionImage.setVisibility(View.GONE);
		// 判断题目是否带有图片 需要显示
		isImageXu(idx);
		IqBean iqbean = iqlist.get(idx);
		int id = iqbean.getId();
		String topic_str = iqbean.getTopic();
		String option_str = iqbean.getOption();
		// For text questions the buttons come from the bean's option string split on commas, so
		// "A、x,B、y" gives two buttons.
		String[] options = option_str.split(",");
		int length = options.length;
		topic.setText(topic_str);
		cemaxnum.setText(String.valueOf(id) + "/60");
		// Picture questions, the same indexes isImageXu gives an image to, get fixed labels
		// because their choices are drawn in the image. Most have five letters, 26 and 43 have
		// four, and 59 has six, while 42, 48 and 50 carry values. These labels must match the
		// answers entries for those indexes.
		if (idx == 2) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 3) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 5) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 8) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 11) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 13) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 20) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 24) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 26) {
			InitRadioGroupNum(4, new String[] { "A", "B", "C", "D" });
		} else if (idx == 31) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 36) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 39) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 41) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 42) {
			InitRadioGroupNum(5, new String[] { "A、8", "B、10", "C、12", "D、16",
					"E、20" });
		} else if (idx == 43) {
			InitRadioGroupNum(4, new String[] { "A", "B", "C", "D" });
		} else if (idx == 46) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 48) {
			InitRadioGroupNum(5, new String[] { "A、20%", "B、25%", "C、30%",
					"D、35%", "E、40%" });
		} else if (idx == 49) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 50) {
			InitRadioGroupNum(5, new String[] { "A、5", "B、7", "C、9", "D、11",
					"E、13" });
		} else if (idx == 51) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 52) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 53) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 57) {
			InitRadioGroupNum(5, new String[] { "A", "B", "C", "D", "E" });
		} else if (idx == 59) {
			InitRadioGroupNum(6, new String[] { "A", "B", "C", "D", "E", "F" });
		} else {
			InitRadioGroupNum(length, options);
		}

	}

	/**
	 * Reads iq.xml into iqlist; on any exception the stack trace is printed and iqlist is not
	 * assigned.
	 */
	public void InitXMLDate() {
		try {
			InputStream in = getAssets().open("iq.xml");
			parser = new PullIQParser();
			// 执行解析操作
			iqlist = parser.parse(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 填充RadioGroup的内容
	 * 
	 * @param num
	 */
	public void InitRadioGroupNum(int num, String[] str) {
		// Empties the group so that each question starts with only its own buttons; str must hold
		// at least num entries.
		group.removeAllViews();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;

		// Sizes are given in dp and scaled by density: at density 2.0 each button is 70 px high
		// with 20 px margins.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, (int) (35 * density));
		int margin = (int) (10 * density);
		lp.setMargins(margin, margin, margin, margin);
		for (int i = 0; i < num; i++) {
			RadioButton rd = new RadioButton(this);
			// Ids are the option positions 0 to num-1, reused on every question; the listener
			// finds the checked button through this id.
			rd.setId(i);
			rd.setBackgroundResource(R.drawable.radiobutton_background);
			// A null bitmap drawable hides the radio circle, so a choice shows only through the
			// background and the text colour.
			rd.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			rd.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
			rd.setText(str[i]);
			rd.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			rd.setTextSize(15);
			group.addView(rd, lp);
			// Restores an earlier answer by checking the matching button and setting isCheck;
			// flagStrg is cleared so it cannot apply to a later question.
			if (str[i].equals(flagStrg)) {
				rd.setChecked(true);
				isCheck = true;
				flagStrg = "";
			}

		}
		// Set after the buttons are built; each tap records the chosen text and schedules the move
		// to the next question.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d(TAG, "sssssssssssssss");

				RadioButton rb = (RadioButton) findViewById(checkedId);

				rb.setChecked(true);
				isCheck = true;
				flagStr = rb.getText().toString();
				isNestTopic();
			}
		});

	}

	public void isNestTopic() {

		// The 100 ms delay lets the checked state show before InitView rebuilds the group.
		Handler handel = new Handler();
		handel.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 是否跳转下一题
				if (isCheck) {
					// 如果动态数组中的容量大于等于mark值按position添加否则add添加

					if (flaglist.size() >= mark + 1) {
						flaglist.set(mark, flagStr);
					} else {
						flaglist.add(mark, flagStr);
					}
					mark++;
					// If the next index already has an answer, it is loaded so that
					// InitRadioGroupNum can pre-check it.
					if (flaglist.size() >= mark + 1) {
						flagStrg = (String) flaglist.get(mark);
					}

					// After the last question mark would reach 60. It is put back to 59 so that
					// commit's mark == 59 test holds, and isCheck stays true so commit works at
					// once.
					if (mark <= 59) {
						isCheck = false;
						InitView(mark);

					} else {
						mark = 59;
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
		int id = v.getId();
		switch (id) {
		case R.id.back:
			// Exit confirmation; choosing 否 only closes the dialog.
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
					.setMessage("是否退出当答题？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// When the stored MyCenterCS flag is "true" the screen just closes and
							// the flag is reset to "false"; any other value opens MainPageActivity
							// first.
							String MyCenterCS = ToolKit
									.getString(IQActivity.this, "MyCenterCS");
							if (MyCenterCS.equals("true")) {
								finish();
								ToolKit.saveString(IQActivity.this,
										"MyCenterCS", "false");
							} else {
								Intent intent = new Intent(IQActivity.this,
										MainPageActivity.class);
								startActivity(intent);
								finish();
							}

						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							return;
						}
					}).show();
			break;
		case R.id.commit_btn:
			if(isCheck){
				if (mark == 59) {
					// Normally flaglist already has 60 entries, because picking the last option
					// ran isNestTopic; then the last slot is overwritten, and below 60 the answer
					// is appended instead.
					if (flaglist.size() == 60) {
						
						flaglist.set(mark, flagStr);
					}
					if (flaglist.size() < 60) {
						flaglist.add(mark, flagStr);
					}
					
					// One point for each index whose stored text equals answers[i]; for example,
					// "C、22112112" stored at index 0 scores.
					for (int i = 0; i < flaglist.size(); i++) {
						if (flaglist.get(i).toString().equals(answers[i])) {
							
							soreNum++;
						} 
					}
						
					// Both values are saved as strings through ToolKit before the result screen
					// starts.
					ToolKit.saveString(IQActivity.this, "IQFlag", "true");
					ToolKit.saveString(IQActivity.this, "soreNum", String.valueOf(soreNum));
					startActivity(new Intent(this, IQResultActivity.class));
					finish();
				}	
			}else{
				Toast.makeText(getApplicationContext(), "请选择答案！",
						Toast.LENGTH_SHORT).show();
			}
			
			
			
			break;

		}

	}

	/**
	 * Shows drawable iq_(idx+1), following the one-based numbering shown to the user; for other
	 * indexes the image stays hidden, as InitView left it.
	 */
	public void isImageXu(int idx) {
		switch (idx) {
		case 2:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_3);
			break;
		case 3:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_4);
			break;

		case 5:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_6);
			break;
		case 8:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_9);
			break;
		case 11:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_12);
			break;
		case 13:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_14);
			break;
		case 20:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_21);
			break;
		case 24:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_25);
			break;
		case 26:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_27);
			break;
		case 31:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_32);
			break;
		case 36:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_37);
			break;
		case 39:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_40);
			break;
		case 41:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_42);
			break;
		case 42:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_43);
			break;
		case 43:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_44);
			break;
		case 46:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_47);
			break;
		case 48:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_49);
			break;
		case 49:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_50);
			break;
		case 50:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_51);
			break;
		case 51:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_52);
			break;
		case 52:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_53);
			break;
		case 53:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_54);
			break;
		case 57:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_58);
			break;
		case 59:
			optionImage.setVisibility(View.VISIBLE);
			optionImage.setBackgroundResource(R.drawable.iq_60);
			break;
		}

	}

	/**
	 * 菜单物理健盘事件
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same confirmation as the back image in onClick.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
					.setMessage("是否退出当前答题？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String MyCenterCS = ToolKit.getString(
									IQActivity.this, "MyCenterCS");
							if (MyCenterCS.equals("true")) {
								finish();
								ToolKit.saveString(IQActivity.this,
										"MyCenterCS", "false");
							} else {
								Intent intent = new Intent(IQActivity.this,
										MainPageActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							return;
						}
					}).show();
		}

		// Back is reported as handled, so it never falls through to the default finish and only
		// the dialog can close this screen. Other keys keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; onResume and onPause must be called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
