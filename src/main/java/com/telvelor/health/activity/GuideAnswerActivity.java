/*
 * Shows the introduction for one of thirteen assessments, chosen by the Type string extra, and
 * starts the matching quiz when commit is tapped. initView maps the code to a title and a content
 * string resource, and onClick maps the same code to a quiz activity, finishing this page when one
 * starts. The back button reads the shared MyCenterCS value to decide whether to just close or to
 * open the main page.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.health.R;
import com.telvelor.health.util.ToolKit;

/**
 * 创建用于展示题目说明的页面类
 */

public class GuideAnswerActivity extends Activity implements View.OnClickListener{
	private TextView tilText;
	private TextView contentText;
	private ImageView backbtn;
	private ImageView combtn;
	/**
	 * Must be non-null, since initView and onClick call equals on it; an unlisted code leaves the
	 * layout texts in place and makes commit do nothing.
	 */
	private String mType;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_answer);
		tilText = (TextView) findViewById(R.id.tvInfo);
		contentText = (TextView) findViewById(R.id.contentText);
		combtn = (ImageView) findViewById(R.id.commit_btn);
		backbtn= (ImageView) findViewById(R.id.back);
		backbtn.setOnClickListener(this);
		combtn.setOnClickListener(this);
		mType=getIntent().getStringExtra("Type");
		initView();
		
	}
	/**
	 * The codes are distinct, so at most one of these separate checks sets the title and content.
	 */
	private void initView(){
		if(mType.equals("IQ")){
			tilText.setText(R.string.iq_page_til);
			contentText.setText(R.string.IQ_Content);
		}
		
		if(mType.equals("JK")){
			tilText.setText(R.string.iq_page_tilz);
			contentText.setText(R.string.JK_Content);
		}
		
		if(mType.equals("RG")){
			tilText.setText(R.string.iq_page_tilr);
			contentText.setText(R.string.RG_Content);
		}
		
		if(mType.equals("ZY")){
			tilText.setText(R.string.iq_page_tilzy);
			contentText.setText(R.string.ZY_Content);
		}
		
		if(mType.equals("ZZ")){
			tilText.setText(R.string.iq_page_tilzz);
			contentText.setText(R.string.ZZ_Content);
		}
		
		if(mType.equals("JL")){
			tilText.setText(R.string.iq_page_tiljl);
			contentText.setText(R.string.JL_Content);
		}
		
		if(mType.equals("YY")){
			tilText.setText(R.string.iq_page_tilyy);
			contentText.setText(R.string.YY_Content);
		}
		
		if(mType.equals("KZ")){
			tilText.setText(R.string.iq_page_tilkz);
			contentText.setText(R.string.KZ_Content);
		}
		
		if(mType.equals("PL")){
			tilText.setText(R.string.iq_page_tilpl);
			contentText.setText(R.string.PL_Content);
		}
		
		if(mType.equals("XB")){
			tilText.setText(R.string.iq_page_tilxb);
			contentText.setText(R.string.XB_Content);
		}
		if(mType.equals("SM")){
			tilText.setText(R.string.iq_page_tilsm);
			contentText.setText(R.string.SM_Content);
		}
		if(mType.equals("JS")){
			tilText.setText(R.string.iq_page_tiljs);
			contentText.setText(R.string.JS_Content);
		}
		if(mType.equals("GD")){
			tilText.setText(R.string.iq_page_tilgd);
			contentText.setText(R.string.GD_Content);
		}
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// When MyCenterCS is "true" this page only closes and resets it to "false"; finish
			// does not stop the method, so the save after it still runs. Otherwise the main page
			// is opened first.
			if(ToolKit.getString(this, "MyCenterCS").equals("true")){
				finish();
				ToolKit.saveString(this, "MyCenterCS", "false");
			}else{
			startActivity(new Intent(GuideAnswerActivity.this, MainPageActivity.class));
			finish();
			}
			break;
		// Commit leaves MyCenterCS as it is, so the started quiz, e.g. FatigueActivity for "PL",
		// reads the same value in its exit dialog.
		case R.id.commit_btn:
			if(mType.equals("IQ")){
				startActivity(new Intent(GuideAnswerActivity.this, IQActivity.class));
				finish();
			}
			if(mType.equals("JK")){
				startActivity(new Intent(GuideAnswerActivity.this, HealthActivity.class));
				finish();
			}
			if(mType.equals("RG")){
				startActivity(new Intent(GuideAnswerActivity.this, PersonalityActivity.class));
				finish();
			}
			if(mType.equals("ZY")){
				startActivity(new Intent(GuideAnswerActivity.this, ProfessionActivity.class));
				finish();
			}
			if(mType.equals("ZZ")){
				startActivity(new Intent(GuideAnswerActivity.this, SymptomActivity.class));
				finish();
			}
			if(mType.equals("JL")){
				startActivity(new Intent(GuideAnswerActivity.this, AnxietyActivity.class));
				finish();
			}
			if(mType.equals("YY")){
				startActivity(new Intent(GuideAnswerActivity.this, DepressionActivity.class));
				finish();
			}
			if(mType.equals("KZ")){
				startActivity(new Intent(GuideAnswerActivity.this, ManicActivity.class));
				finish();
			}
			if(mType.equals("PL")){
				startActivity(new Intent(GuideAnswerActivity.this, FatigueActivity.class));
				finish();
			}
			if(mType.equals("XB")){
				startActivity(new Intent(GuideAnswerActivity.this, SexActivity.class));
				finish();
			}
			if(mType.equals("SM")){
				startActivity(new Intent(GuideAnswerActivity.this, SleepActivity.class));
				finish();
			}
			if(mType.equals("JS")){
				startActivity(new Intent(GuideAnswerActivity.this, SpiritActivity.class));
				finish();
			}
			if(mType.equals("GD")){
				startActivity(new Intent(GuideAnswerActivity.this, LonelyActivity.class));
				finish();
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
}
