/*
 * Runs a 13-question self-test loaded from the asset "manic.xml" and turns the chosen answer
 * letters into a score. InitView draws question mark as radio buttons built at runtime. A
 * selection keeps the text before "、" as the answer, and isNestTopic, 100 ms later, stores it in
 * flaglist at index mark and moves to the next question. The submit button appears only on the
 * last question, index 12, where onClick sums the letters, saves "ManicScore" and "ManicFlag" and
 * opens ManicResultActivity. mark, isCheck, flagStr and flagStrg carry state across these steps,
 * and InitXMLDate must fill helist before the first InitView.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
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

public class ManicActivity extends Activity implements OnClickListener {
    private ImageView combtn, backbtn;
    private TextView topic, cemaxnum;
    private RadioGroup group;
    private ProgressBar probar;
    /**
     * Zero-based index of the current question, 0 to 12; also the slot in flaglist and marklist
     * for its answer.
     */
    private int mark = 0;
    /**
     * Sum of answer points, built once on submit.
     */
    private int maxScore = 0;
    /**
     * flagStr holds the letter just chosen. flagStrg holds a stored answer for the question about
     * to be drawn; it is used to pre-check an option and then cleared.
     */
    private String flagStrg, flagStr;
    private ArrayList flaglist = new ArrayList();
    private ArrayList marklist = new ArrayList();
    /**
     * True once the current question has an answer. It is cleared when the next question is drawn
     * and is required by both isNestTopic and submit.
     */
    private boolean isCheck = false;
    private List<HealthBean> helist;
    private PullHealthParser parser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manic);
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

    public void InitXMLDate() {
        // 加载XML测试题数据
        try {
            InputStream xml = getAssets().open("manic.xml");
            parser = new PullHealthParser();
            helist = parser.parse(xml);
            xml.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitView(int mar) {
        // 更新页面显示
        probar.setMax(12);
        probar.setProgress(12 - mark);
        // Submit is visible only on index 12; earlier questions advance by selection alone.
        if (mark == 12) {
            combtn.setVisibility(View.VISIBLE);
        } else {
            combtn.setVisibility(View.GONE);
        }
        HealthBean bean = helist.get(mar);
        int id = bean.getId();
        String topic1 = bean.getTopic();
        String options = bean.getOption();
        String mark1 = bean.getMark();
        // Options are separated by ";" and each piece becomes one radio button, so the option
        // count comes from the data.
        String[] option1 = options.split(";");
        int count = option1.length;
        topic.setText(topic1);
        // The counter shows the question's own id from the parsed data over a fixed 13.
        cemaxnum.setText(String.valueOf(id) + "/13");

        InitRadioGroupNum(count, option1, mark1);
    }

    public void InitRadioGroupNum(int num, String[] option, String markStr) {
        // Overwrites the slot when the question was already visited, otherwise appends. add(mark,
        // …) works because questions are visited in order, so the size equals mark on a new
        // question.
        if (marklist.size() >= mark + 1) {
            marklist.set(mark, markStr);
        } else {
            marklist.add(mark, markStr);
        }
        group.removeAllViews();
        float scale = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted with the screen density: height 40 dp and 10 dp margins, which
        // is 80 px and 20 px at density 2.0.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (40 * scale));
        int d = (int) (10 * scale);
        params.setMargins(d, d, d, d);
        for (int i = 0; i < num; i++) {
            RadioButton rb = new RadioButton(this);
            // Ids are the option indexes 0..num-1; the listener below passes the checked id to
            // findViewById to get the button.
            rb.setId(i);
            rb.setBackgroundResource(R.drawable.radiobutton_background);
            // A drawable wrapping a null bitmap removes the radio circle, leaving the background
            // drawable to show the checked state.
            rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            rb.setPadding(DataTools.dip2px(this, 18), 2, 35, 0);
            rb.setText(option[i]);
            rb.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
            rb.setTextSize(15f);
            group.addView(rb, params);
            // An option whose full text equals flagStrg is pre-checked, marking the question
            // answered. flagStrg is then cleared so it is used only once.
            if (option[i].equals(flagStrg)) {
                rb.setChecked(true);
                isCheck = true;
                flagStrg = "";
            }
        }

        // Set after the loop, this replaces the listener left on the group by the previous
        // question.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb1 = (RadioButton) findViewById(checkedId);
                String str1 = rb1.getText().toString();
                // The answer letter is the text before the first "、": an option "B、…" gives "B",
                // and text without the separator is kept whole.
                String[] strr = str1.split("、");
                rb1.setChecked(true);
                isCheck = true;
                flagStr = strr[0];
                isNestTopic();
            }
        });
    }

    public void isNestTopic() {
        // A Handler created here posts to the main thread's queue, so the step runs on the UI
        // thread about 100 ms after the selection.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isCheck) {
                    // Same set-or-append rule as marklist: re-answering a visited question
                    // overwrites its letter.
                    if (flaglist.size() >= mark + 1) {
                        flaglist.set(mark, flagStr);
                    } else {
                        flaglist.add(mark, flagStr);
                    }
                    mark++;
                    // If the next question was answered before, its letter becomes flagStrg for
                    // pre-checking.
                    if (flaglist.size() >= mark + 1) {
                        flagStrg = (String) flaglist.get(mark);
                    }
                    // On the last question, mark goes from 12 to 13 and is put back to 12. The
                    // answer is stored, isCheck stays true and the view is not redrawn, so submit
                    // can go ahead.
                    if (mark <= 12) {
                        isCheck = false;
                        InitView(mark);
                    } else {
                        mark = 12;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
                }
            }
        }, 100);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                if (isCheck) {
                    // 提交计算,提交结果
                    if (mark == 12) {
                        // On submit, the last answer is written to slot 12 again: it is
                        // overwritten if isNestTopic already stored it (13 entries) and appended
                        // if not (12 entries).
                        if (flaglist.size() == 13) {
                            flaglist.set(mark, flagStr);
                        }
                        if (flaglist.size() < 13) {
                            flaglist.add(mark, flagStr);
                        }
                        // Points are A 0, B 1, C 2, D 3 and E 4, and any other letter adds
                        // nothing. For example, thirteen C answers give 26, and the possible range
                        // is 0 to 52.
                        for (int i = 0; i < flaglist.size(); i++) {
                            String str = flaglist.get(i).toString();
                            if (str.equals("A"))
                                maxScore = maxScore + 0;
                            if (str.equals("B"))
                                maxScore = maxScore + 1;
                            if (str.equals("C"))
                                maxScore = maxScore + 2;
                            if (str.equals("D"))
                                maxScore = maxScore + 3;
                            if (str.equals("E"))
                                maxScore = maxScore + 4;
                        }
                        // Both values are saved as strings through ToolKit. The activity then
                        // finishes, so BACK from the result screen does not return to the test.
                        ToolKit.saveString(ManicActivity.this, "ManicFlag", "true");
                        ToolKit.saveString(ManicActivity.this, "ManicScore", String.valueOf(maxScore));
                        startActivity(new Intent(ManicActivity.this, ManicResultActivity.class));
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
                        .setMessage("是否退出当答题？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // When "MyCenterCS" is "true", the exit only finishes, returning to
                        // whatever screen is below, and resets the flag; otherwise
                        // MainPageActivity is started fresh.
                        if (ToolKit.getString(ManicActivity.this, "MyCenterCS").equals("true")) {
                            finish();
                            ToolKit.saveString(ManicActivity.this, "MyCenterCS", "false");
                        } else {
                            Intent i = new Intent(ManicActivity.this, MainPageActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    // The negative button does nothing extra; the AlertDialog closes itself and
                    // the test continues.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    // 返回键是动作监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示")
                    .setMessage("是否退出当前答题？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ToolKit.getString(ManicActivity.this, "MyCenterCS").equals("true")) {
                        finish();
                        ToolKit.saveString(ManicActivity.this, "MyCenterCS", "false");
                    } else {
                        Intent i = new Intent(ManicActivity.this, MainPageActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();

        }
        // BACK is consumed and always asks for confirmation before leaving the test.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
