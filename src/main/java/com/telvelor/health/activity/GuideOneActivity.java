/*
 * Collects the user's birth date and sex on the first guide screen, checks the resulting age, and
 * stores the answers before moving on to the main page. onCreate wires three number pickers and
 * two sex images, and one shared listener on the year and month pickers keeps the day picker's
 * upper bound to the length of the picked month. onClick tracks the sex choice in mSex. On the
 * continue button, it derives the age from the pickers and the Calendar captured at creation. Only
 * an age from 13 to 59 is saved, and then the main page starts.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.telvelor.health.R;
import com.telvelor.health.util.CToast;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.DisplayCutoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Timer;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 引导流程第一页: 收集用户的基本资料
 */
public class GuideOneActivity extends Activity implements View.OnClickListener {
    private NumberPicker mYear, mMonth, mDay;
    private ImageView mMan, mWoman, mBtn;
    /**
     * Captured once in onCreate. It supplies the pickers' starting month and day and the "today"
     * for the age check, so age is measured against creation time, not click time.
     */
    private Calendar date;
    /**
     * Sex code saved under "sex": "1" for man, "2" for woman. It starts as "1", so continuing
     * without tapping either image saves man.
     */
    private String mSex = "1";
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // 判断最低版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 适配刘海屏，申明全屏显示
            DisplayCutoutUtil idc = new DisplayCutoutUtil(this);
            idc.openFullScreenModel();
        }


        setContentView(R.layout.home_guide);
        // 隐藏底部虚拟按键
        ToolKit.hideBottomUIMenu(this);
        date = Calendar.getInstance();

        mYear = (NumberPicker) findViewById(R.id.numberPicker_year);
        mMonth = (NumberPicker) findViewById(R.id.numberPicker_month);
        mDay = (NumberPicker) findViewById(R.id.numberPicker_day);
        mMan = (ImageView) findViewById(R.id.guide_man);
        mWoman = (ImageView) findViewById(R.id.guide_woman);
        mBtn = (ImageView) findViewById(R.id.guide_btn);

        mYear.setMaxValue(2036);
        mYear.setMinValue(1971);
        mMonth.setMaxValue(12);
        mMonth.setMinValue(1);
        // The day range starts from today's month; the listener below keeps it to the picked month
        // and year.
        mDay.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setMinValue(1);
        mYear.setValue(1985);
        // Calendar months run 0 to 11, so one is added to fit the picker's 1 to 12 range.
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar picked = Calendar.getInstance();
                // clear() drops the current time fields, so only the picked year and month, on day
                // 1, decide getActualMaximum. Example: year 2000, month 2 gives set(2000, 1, 1)
                // and a maximum of 29; year 2001 gives 28.
                picked.clear();
                picked.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                mDay.setMaxValue(picked.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        // The day picker gets no listener because only the year or month can change the month's
        // length.
        mYear.setOnValueChangedListener(dayRange);
        mMonth.setOnValueChangedListener(dayRange);

        mYear.setFocusable(true);
        mYear.setFocusableInTouchMode(true);
        mMonth.setFocusable(true);
        mMonth.setFocusableInTouchMode(true);
        mDay.setFocusable(true);
        mDay.setFocusableInTouchMode(true);

        mMan.setOnClickListener(this);
        mWoman.setOnClickListener(this);
        mBtn.setOnClickListener(this);

        setNumberPickerDividerColor(mYear);
        setNumberPickerDividerColor(mMonth);
        setNumberPickerDividerColor(mDay);
    }

    /**
     * 通过反射热替换，改变numberPicker滚轴线的颜色
     *
     * @param numberPicker: 要改变颜色的
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Looks the divider field up by name among the fields declared on NumberPicker itself. If
        // none matches, nothing changes, and a failure while setting is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(ContextCompat.getColor(this, R.color.GREY1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_man: // 性别为男
                mMan.setBackgroundResource(R.drawable.man_01);
                mWoman.setBackgroundResource(R.drawable.woman_01);
                mSex = "1";
                break;
            case R.id.guide_woman: // 性别为女
                mWoman.setBackgroundResource(R.drawable.woman_02);
                mMan.setBackgroundResource(R.drawable.man_02);
                mSex = "2";
                break;
            case R.id.guide_btn: // 跳转画面
                // Month and day are not zero-padded. For example, 1985, 3, 7 gives "1985-3-7" and
                // "1985年3月7日".
                String birthday = new StringBuffer().append(mYear.getValue())
                        .append("-").append(mMonth.getValue()).append("-")
                        .append(mDay.getValue()).toString();
                String birthdaya = new StringBuffer().append(mYear.getValue())
                        .append("年").append(mMonth.getValue()).append("月")
                        .append(mDay.getValue()).append("日").toString();
                Intent mainIntent = new Intent(this, MainPageActivity.class);
                int nowYear = date.get(Calendar.YEAR);
                // Starts from the difference in years, and the check below takes one off if this
                // year's birthday is still ahead. Example: a birth month of 8 in year Y-30 with a
                // current month of 5 gives 30, then 29.
                int Age = nowYear - mYear.getValue();
                int nowMonth = date.get(Calendar.MONTH) + 1;
                // 今年生日未到则减一岁
                if ((nowMonth < mMonth.getValue())
                        || (nowMonth == mMonth.getValue() && date.get(Calendar.DAY_OF_MONTH) < mDay.getValue()))
                    Age--;

                // Both bounds are excluded, so the accepted ages are 13 to 59. A rejected age only
                // shows a toast and the screen stays.
                if (Age <= 12 || Age >= 60) {//年龄只能在12岁到60岁之间
                    CToast.makeText(this, "亲！年龄必须在12岁到60岁之间哦！", CToast.LENGTH_SHORT).show();
                } else {
                    ToolKit.saveString(this, "Age", String.valueOf(Age));
                    ToolKit.saveString(this, "AgeYear", birthday);
                    ToolKit.saveString(this, "AgeYearZ", birthdaya);
                    ToolKit.saveString(this, "mMonth", String.valueOf(mMonth.getValue()));
                    ToolKit.saveString(this, "mDay", String.valueOf(mDay.getValue()));
                    ToolKit.saveString(this, "sex", mSex);
                    startActivity(mainIntent);
                    // Finishing removes this screen, so going back from the main page does not
                    // return here.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics library can time each visible session
        // of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A java.util.Timer starts its own background thread when constructed, and cancel lets
        // that thread end with the activity.
        timer.cancel();
    }

}
