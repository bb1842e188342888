/*
 * Runs a 48-question questionnaire read from an asset XML file, one question per screen, and turns
 * the numeric answers into a total and three section scores. onCreate parses the questions into
 * helist before InitView draws the question at index mark. InitRadioGroupNum then rebuilds one
 * radio button per comma-separated option. Picking an option records its text in flagStr, and
 * isNestTopic, after 200 ms, stores it in flaglist at the current index and advances mark. On the
 * last index the commit button appears, and committing sums the answers, saves the scores and
 * opens the result screen.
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

public class HealthActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "XML";
    private RadioGroup group;
    private TextView topic, cemaxnum, tilone, tiltwo, zhushi;
    private ImageView backbtn, combtn;
    private ProgressBar probar;
    /**
     * Questions in file order. InitView indexes it by mark, so it must be loaded before the first
     * draw.
     */
    private List<HealthBean> helist;
    private PullHealthParser parser;
    private LinearLayout nextline;
    private ImageView gotobtn, nextbtn;
    /**
     * Zero-based index of the question on screen, 0 to 47. It only grows, and isNestTopic clamps
     * it at 47.
     */
    private int mark = 0;
    private int gotoid, flagId;
    /**
     * flagStr holds the text of the last picked option. flagStrg holds a stored answer to
     * pre-check when a question is drawn, and it is emptied once matched.
     */
    private String flagStr, flagStrg;
    /**
     * Answers as option strings, indexed by question. An index answered again is replaced, and a
     * new one is appended.
     */
    private ArrayList flaglist = new ArrayList();
    /**
     * Whether the question on screen has an answer; both advancing and committing need it true.
     */
    private boolean isCheck = false, isGoto = false;

    /**
     * Accumulators for the total and the three section sums, filled and stored on commit.
     */
    private int hsoreNum = 0, soreOne = 0, soreTwo = 0, soreThree = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        group = (RadioGroup) findViewById(R.id.gadiogroup);
        topic = (TextView) findViewById(R.id.topic);
        cemaxnum = (TextView) findViewById(R.id.spree_SYNUM);
        tilone = (TextView) findViewById(R.id.tilone);
        tiltwo = (TextView) findViewById(R.id.tiltwo);
        zhushi = (TextView) findViewById(R.id.zhushi);

        combtn = (ImageView) findViewById(R.id.commit_btn);
        probar = (ProgressBar) findViewById(R.id.ProgressBar);
        backbtn = (ImageView) findViewById(R.id.back);

        combtn.setVisibility(View.GONE);

        backbtn.setOnClickListener(this);
        combtn.setOnClickListener(this);
        // Must run before InitView, which reads helist. A parse failure is only printed.
        InitXMLDate();
        InitView(mark);
    }

    public void InitXMLDate() {
        try {
            InputStream inputStream = getAssets().open("health.xml");
            parser = new PullHealthParser();
            helist = parser.parse(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitView(int id) {
        // The bar counts down: with a max of 47 and progress of 47 - mark, index 0 shows a full
        // bar and index 47 an empty one.
        probar.setMax(47);
        probar.setProgress(47 - mark);
        if (47 == mark) {
            combtn.setVisibility(View.VISIBLE);
        } else {
            combtn.setVisibility(View.GONE);
        }
        HealthBean hbean = helist.get(id);
        int iid = hbean.getId();
        String topicc = hbean.getTopic();
        String option = hbean.getOption();
        String mtilte = hbean.getMark();
        String[] optionar = option.split(",");
        // Every branch below reads label entries 0 and 1, so each question's mark string needs at
        // least two comma-separated parts. The option count decides how many buttons are built.
        String[] mtilteArray = mtilte.split(",");

        int radionum = optionar.length;
        topic.setText(topicc);

        // The counter shows the bean's own id, not the list index, over a fixed 48.
        cemaxnum.setText(String.valueOf(iid) + "/48");
        // For indices 3, 4, 6, 23 and 25 to 29, the two end labels are placed in reverse order. All
        // other questions use the order of the string.
        if (id == 3) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 4) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 6) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 23) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 25) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 26) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 27) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 28) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else if (id == 29) {
            tilone.setText(mtilteArray[1]);
            tiltwo.setText(mtilteArray[0]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        } else {
            tilone.setText(mtilteArray[0]);
            tiltwo.setText(mtilteArray[1]);
            InitRadioGroupNum(radionum, optionar);
            zhushi.setText("注：选项分值越小，表示越严重");
        }
    }

    public void InitRadioGroupNum(int num, String[] option) {
        // Clears the previous question's buttons, so each call starts from an empty group.
        group.removeAllViews();
        // Sizes are given in dp and scaled by screen density. At density 2.0, each button is 70 px
        // square with 32 px margins.
        float scale = getResources().getDisplayMetrics().density;
        RadioGroup.LayoutParams layoutp = new RadioGroup.LayoutParams((int) (35 * scale), (int) (35 * scale));
        int margins = (int) (16 * scale);
        layoutp.setMargins(margins, margins, margins, margins);

        for (int i = 0; i < num; i++) {
            RadioButton singen = new RadioButton(this);
            // Button ids are the option indexes 0 to num-1, and the check listener looks buttons
            // up by these ids.
            singen.setId(i);
            singen.setBackgroundResource(R.drawable.radiobutton_other_background);
            // A drawable with no bitmap hides the default radio circle, so only the background
            // resource shows the checked state.
            singen.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            singen.setPadding(DataTools.dip2px(this, 13), 0, 0, 0);
            singen.setText(option[i]);
            singen.setTextColor(getResources().getColorStateList(R.color.radiobutton_textcolor));
            singen.setTextSize(15);
            group.addView(singen, layoutp);
            // 恢复之前已选的答案
            if (option[i].equals(flagStrg)) {
                singen.setChecked(true);
                isCheck = true;
                // Emptying flagStrg after a match keeps the restored answer from pre-checking a
                // later question.
                flagStrg = "";
            }
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                radioButton.setChecked(true);
                isCheck = true;
                // The option text itself is stored as the answer and later parsed as its score.
                flagStr = radioButton.getText().toString();
                isNestTopic();
            }
        });
    }

    public void isNestTopic() {
        // The Handler binds to the calling thread's looper. Called from the check listener, that
        // is the UI thread, so the delayed step can redraw views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCheck) {
                    if (flaglist.size() >= mark + 1) {

                        // Each advance fills index mark before incrementing it, so the list always
                        // holds at least mark entries, and add(mark, ...) below appends. Example:
                        // answering index 5 with 5 entries stored appends at 5 and moves mark to
                        // 6.
                        flaglist.set(mark, flagStr);

                    } else {
                        flaglist.add(mark, flagStr);
                    }

                    mark++;
                    // Loads a stored answer for the new index, if there is one, so InitView
                    // pre-checks it.
                    if (flaglist.size() >= (mark + 1)) {
                        flagStrg = (String) flaglist.get(mark);
                    }

                    if (mark <= 47) {
                        isCheck = false;
                        InitView(mark);
                    } else {
                        // After the last index, mark would be 48. It is put back to 47 and isCheck
                        // stays true, so the last answer counts as given and the commit button
                        // stays visible.
                        mark = 47;
                    }
                } else {
                    // If nothing is picked when the delay ends, only a toast is shown and mark
                    // stays.
                    Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
                }
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                new AlertDialog.Builder(HealthActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示").setMessage("是否退出当答题？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        // If the stored "MyCenterCS" is "true", the questionnaire just closes and
                        // the flag is reset to "false". Any other value opens the main page first.
                        String MyCenterFlag = ToolKit.getString(HealthActivity.this, "MyCenterCS");
                        if (MyCenterFlag.equals("true")) {
                            finish();
                            ToolKit.saveString(HealthActivity.this, "MyCenterCS", "false");
                        } else {
                            Intent intent1 = new Intent(HealthActivity.this, MainPageActivity.class);
                            startActivity(intent1);
                            finish();
                        }

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                    }
                }).show();
                break;
            case R.id.commit_btn:
                if (isCheck) {
                    // Commit acts only on the last index with an answer; on any other index the
                    // tap does nothing.
                    if (47 == mark) {

                        // Puts the last answer at index 47, replacing it if 48 are stored or
                        // appending if 47 are.
                        if (flaglist.size() == 48) {
                            flaglist.set(mark, flagStr);
                        }
                        if (flaglist.size() < 48) {
                            flaglist.add(mark, flagStr);
                        }
                        for (int i = 0; i < flaglist.size(); i++) {
                            // Every stored option text must parse as an integer. Example: if all
                            // 48 answers are "3", the total is 144, indexes 0 to 17 give 54, 18 to
                            // 32 give 45, and 33 to 47 give 45.
                            int fla = Integer.valueOf(flaglist.get(i).toString());
                            hsoreNum = hsoreNum + fla;
                            if (i <= 17) {
                                soreOne = soreOne + fla;
                            }
                            if (i > 17 && i <= 32) {
                                soreTwo = soreTwo + fla;
                            }
                            if (i > 32) {
                                soreThree = soreThree + fla;
                            }
                        }
                        // HeaFlag records that a full questionnaire has been scored; the scores
                        // are saved as strings.
                        ToolKit.saveString(this, "HeaFlag", "true");
                        ToolKit.saveString(this, "hsoreNum", String.valueOf(hsoreNum));
                        ToolKit.saveString(this, "soreOne", String.valueOf(soreOne));
                        ToolKit.saveString(this, "soreTwo", String.valueOf(soreTwo));
                        ToolKit.saveString(this, "soreThree", String.valueOf(soreThree));
                        Intent intent = new Intent(HealthActivity.this, HealthResultActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择答案！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same confirmation and exit path as the back button.
            new AlertDialog.Builder(HealthActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("温馨提示").setMessage("是否退出当前答题？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    String MyCenterFlag = ToolKit.getString(HealthActivity.this, "MyCenterCS");
                    if (MyCenterFlag.equals("true")) {
                        finish();
                        ToolKit.saveString(HealthActivity.this, "MyCenterCS", "false");
                    } else {
                        Intent intent1 = new Intent(HealthActivity.this, MainPageActivity.class);
                        startActivity(intent1);
                        finish();
                    }
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            }).show();
        }
        // Back is consumed and only shows the dialog. Other keys fall through to the default
        // Activity handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause for analytics session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
