/*
 * Runs a 90-item symptom questionnaire, one question at a time. onCreate parses the questions from
 * the symptom.xml asset into helist. InitView then draws question mark, and InitRadioGroupNum
 * builds its option buttons. A pick triggers isNestTopic, which after 200 ms saves the answer and
 * draws the next question. The field mark is the shared cursor, and flaglist and marklist are
 * parallel lists indexed by it. On the last question, the commit button scores the answers per
 * factor, saves them through ToolKit and opens SymptomResultActivity.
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
import android.util.Log;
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

public class SymptomActivity extends Activity implements View.OnClickListener {
	private ImageView backbtn,gotobtn,nextbtn,combtn;
	private RadioGroup group;
	/**
	 * Zero-based, from 0 to 89; it indexes helist, flaglist and marklist alike.
	 */
	private int mark=0;//记录本题序号
	private ProgressBar probar;
	private TextView topic,cemaxnum,tilone,tiltwo;
	private PullSymptomParser parser;
	private List<SymptomBean> helist;
	private ArrayList flaglist= new ArrayList();//记录各题选项
	private ArrayList marklist= new ArrayList();//记录各题类型
	/**
	 * isCheck becomes true once the shown question has an answer, picked or restored; isNestTopic
	 * and the commit button do not proceed while it is false.
	 */
	private boolean isCheck=false,isGoto=false;
	private int gotoid,flagId;
	/**
	 * flagStr holds the text of the latest pick; flagStrg holds a stored answer to pre-check when
	 * a question is drawn.
	 */
	private String flagStr,flagStrg;
	
	private static final String TAG="XML";
	//各因子得分
	private int soreNum=0,soreQT=0,soreQP=0,soreRJ=0,soreYY=0,soreJL=0;
	private int soreDD=0,soreKB=0,sorePZ=0,soreJS=0,soreOther=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_symptom);
		backbtn=(ImageView)findViewById(R.id.back);
		group=(RadioGroup)findViewById(R.id.gadiogroup);
		topic=(TextView)findViewById(R.id.topic);
		cemaxnum=(TextView)findViewById(R.id.spree_SYNUM);
		tilone=(TextView)findViewById(R.id.tilone);
		tiltwo=(TextView)findViewById(R.id.tiltwo);
		combtn=(ImageView)findViewById(R.id.commit_btn);
		probar=(ProgressBar)findViewById(R.id.ProgressBar);
		combtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		// Questions must be parsed before the first InitView, which reads helist.
		InitXMLDate();
		InitView(mark);
	}
	public void InitXMLDate(){
		InputStream is;
		try {
			is = getAssets().open("symptom.xml");
			parser=new PullSymptomParser();
			helist=parser.parse(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//初始化题目，
	public void InitView(int mark){
		// The bar counts down: with max 89 and progress 89 - mark, question 0 shows full and
		// question 89 shows empty.
		probar.setMax(89);
		probar.setProgress(89-this.mark);
		if(this.mark==89){
			combtn.setVisibility(View.VISIBLE);
		}else{
			combtn.setVisibility(View.GONE);
		}
		// The bean's option and mark strings are comma-separated; each option becomes one button,
		// and mark needs at least two entries to fill tilone and tiltwo.
		SymptomBean bean =helist.get(mark);
		int id=bean.getId();
		String topic=bean.getTopic();
		String option=bean.getOption();
		String opm=bean.getMark();
		String caption=bean.getCaption();
		String[] opss=option.split(",");
		String[] opname=opm.split(",");
		int opnum=opss.length;
		this.topic.setText(topic);
		// Shows the bean's own id over a fixed total, so id 12 gives 12/90.
		this.cemaxnum.setText(String.valueOf(id)+"/90");
		this.tilone.setText(opname[0]);
		this.tiltwo.setText(opname[1]);
		 InitRadioGroupNum(opnum,opss,caption);
	}
	//设置单选按钮
	public void InitRadioGroupNum(int num,String[]opss,final String caption){
		// Sets the caption at the current index if present, or appends it; add at index mark works
		// because questions are reached in order, so size equals mark then.
		if(marklist.size()>=mark+1){
			marklist.set(mark, caption);
		}else{
			marklist.add(mark, caption);
		}
		group.removeAllViews();
		//dp转px
		float scale = this.getResources().getDisplayMetrics().density;
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				(int) (35 * scale), (int) (35 * scale));
		params.setMargins((int) (16 * scale), (int) (16 * scale), (int) (16 * scale),
				(int) (16 * scale));
		for (int i = 0; i < num; i++) {
			RadioButton radioButton = new RadioButton(this);
			// Ids are the option positions 0..num-1, which the listener below uses to find the
			// picked button.
			radioButton.setId(i);
			radioButton
					.setBackgroundResource(R.drawable.radiobutton_other_background);
			// A drawable with a null bitmap hides the default radio circle, so only the background
			// shows.
			radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			radioButton.setPadding(DataTools.dip2px(this, 13), 0, 0, 0);
			radioButton.setText(opss[i]);
			//改变字体颜色
			radioButton.setTextColor(getResources().getColorStateList(
					R.color.radiobutton_textcolor));
			radioButton.setTextSize(15);
			group.addView(radioButton, params);
			
				// Restores a stored answer by matching its text, then clears flagStrg so it is not
				// matched again.
				if(opss[i].equals(flagStrg)){
					radioButton.setChecked(true);
					isCheck=true;
					flagStrg="";
				}
		}
		//用监听器设置RadioGroup的check事件
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {	
				Log.d(TAG, "sssssssssssssss");
				RadioButton rb=(RadioButton)SymptomActivity.this.findViewById(checkedId);
				rb.setChecked(true);
				isCheck=true;
				flagStr=rb.getText().toString();
				isNestTopic();
			}
		});
	}
	//题目联动
	public void isNestTopic(){
			Handler handler=new Handler();
			// The work runs 200 ms later on this thread's looper, so the pick stays visible
			// briefly before the view is rebuilt.
			handler.postDelayed(new Runnable() {
			@Override
			public void run() {
			if(isCheck){
				// Overwrites the answer if this index already has one, otherwise appends it.
				if(flaglist.size()>=mark+1){
					flaglist.set(mark, flagStr);
				}else{
					flaglist.add(mark, flagStr);
				}
				mark++;
				
				// If the next question already has a stored answer, it is queued for InitView to
				// pre-check.
				if(flaglist.size()>=mark+1){
					flagStrg =(String) flaglist.get(mark);
					}
				// After the last question, mark returns to 89 and isCheck stays true, so the
				// commit button can submit.
				if(mark<=89){
				isCheck=false;
				InitView(mark);
				
				}else{
					mark=89;
				}
			}else{
				Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
			}
			}
		}, 200);
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
			case R.id.commit_btn:
				if(isCheck){
					if(mark==89){
						// Puts the last answer in slot 89 whether or not isNestTopic already
						// stored it.
						if(flaglist.size()==90){
							flaglist.set(mark, flagStr);
						}
						if(flaglist.size()<90){
							flaglist.add(mark, flagStr);
						}
						for(int i=0;i<flaglist.size();i++){
							// Option texts are the scores, so each answer parses as an int and is
							// added to the factor named by that question's caption; a caption
							// matching none of the ten names adds to no factor.
							int score=Integer.valueOf(flaglist.get(i).toString());
							String opna=marklist.get(i).toString();
							if(opna.equals("躯体化")){
								soreQT=soreQT+score;
							}
							if(opna.equals("强迫症状")){
								soreQP=soreQP+score;
							}
							if(opna.equals("人际关系敏感")){
								soreRJ=soreRJ+score;
							}
							if(opna.equals("抑郁")){
								soreYY=soreYY+score;
							}
							if(opna.equals("焦虑")){
								soreJL=soreJL+score;
							}
							if(opna.equals("敌对")){
								soreDD=soreDD+score;
							}
							if(opna.equals("恐怖")){
								soreKB=soreKB+score;
							}
							if(opna.equals("偏执")){
								sorePZ=sorePZ+score;
							}
							if(opna.equals("精神病性")){
								soreJS=soreJS+score;
							}
							if(opna.equals("其他")){
								soreOther=soreOther+score;
							}
						}
						soreNum=soreQT+soreQP+soreRJ+soreYY+soreJL+soreDD+soreKB+sorePZ+soreJS+soreOther;
						// The total is divided by 4.5 and rounded half to even by Math.rint; a
						// total of 200 gives 44.44, saved as 44.
						soreNum=(int)Math.rint(soreNum/4.5);
						ToolKit.saveString(SymptomActivity.this, "SysFlag", "true");
						ToolKit.saveString(SymptomActivity.this, "SysoreNum", String.valueOf(soreNum));
						ToolKit.saveString(SymptomActivity.this, "SysoreQT", String.valueOf(soreQT));
						ToolKit.saveString(SymptomActivity.this, "SysoreQP", String.valueOf(soreQP));
						ToolKit.saveString(SymptomActivity.this, "SysoreRJ", String.valueOf(soreRJ));
						ToolKit.saveString(SymptomActivity.this, "SysoreYY", String.valueOf(soreYY));
						ToolKit.saveString(SymptomActivity.this, "SysoreJL", String.valueOf(soreJL));
						ToolKit.saveString(SymptomActivity.this, "SysoreDD", String.valueOf(soreDD));
						ToolKit.saveString(SymptomActivity.this, "SysoreKB", String.valueOf(soreKB));
						ToolKit.saveString(SymptomActivity.this, "SysorePZ", String.valueOf(sorePZ));
						ToolKit.saveString(SymptomActivity.this, "SysoreJS", String.valueOf(soreJS));
						ToolKit.saveString(SymptomActivity.this, "SysoreOther", String.valueOf(soreOther));
						startActivity(new Intent(SymptomActivity.this,SymptomResultActivity.class));
						finish();
					}
				}else{
					Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.back:
				AlertDialog.Builder alert1=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("温馨提示")
				.setMessage("是否退出当答题？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// When the MyCenterCS preference is "true", the activity only finishes and
						// resets it to "false"; otherwise it opens MainPageActivity before
						// finishing.
						if(ToolKit.getString(SymptomActivity.this, "MyCenterCS").equals("true")){
							finish();
							ToolKit.saveString(SymptomActivity.this, "MyCenterCS", "false");
						}else{
							Intent intent=new Intent(SymptomActivity.this,MainPageActivity.class);
							startActivity(intent);
							finish();
						}
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					// Choosing no only dismisses the dialog, keeping the answers so far.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				alert1.show();
				break;
	
			default:
				break;
		}
	}

	//返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same exit prompt as the on-screen back button, shown for the hardware back key.
			AlertDialog.Builder alert1=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
			.setTitle("温馨提示")
			.setMessage("是否退出当前答题？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					if(ToolKit.getString(SymptomActivity.this, "MyCenterCS").equals("true")){
						finish();
						ToolKit.saveString(SymptomActivity.this, "MyCenterCS", "false");
					}else{
						Intent intent=new Intent(SymptomActivity.this,MainPageActivity.class);
						startActivity(intent);
						finish();
					}
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alert1.show();
		}
		// Only back is consumed; other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override//统计：页面效果
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent can track time on this screen.
        MobclickAgent.onResume(this);
    }
    @Override//统计：页面效果
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
