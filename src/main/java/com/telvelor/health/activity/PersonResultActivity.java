/*
 * Shows four personality subscale scores read from ToolKit, their total and a descriptive text for
 * each, then offers sharing and navigation back to MainPageActivity. onCreate parses PerOne to
 * PerFour into fields and then calls setHeText. setHeText picks one text per subscale from those
 * fields, displays it, and saves it under PerTextE, PerTextN, PerTextP or PerTextL. The share
 * button reads back only PerTextP. The back button and back key use the MyCenter setting to decide
 * whether to pass flag 3. A ProgressDialog is shown while a share runs and dismissed on each
 * outcome and on resume.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

public class PersonResultActivity extends Activity implements View.OnClickListener {
    private TextView score, result1, result2, result3, result4;
    private ImageView goRanking, sharebtn, backbtn, eixtbtn;
    /**
     * soreOne to soreFour hold the E, N, P and L subscale scores, in that order, as setHeText uses
     * them.
     */
    private int scoreIq, scoreNum, soreOne, soreTwo, soreThree, soreFour;
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persone_result);
        // Each value is stored as a string, and a non-numeric one makes Integer.valueOf throw, so
        // the activity fails to start. All four fields must be set before setHeText runs.
        soreOne = Integer.valueOf(ToolKit.getString(this,
                "PerOne"));
        soreTwo = Integer.valueOf(ToolKit.getString(
                this, "PerTwo"));
        soreThree = Integer.valueOf(ToolKit.getString(
                this, "PerThree"));
        soreFour = Integer.valueOf(ToolKit.getString(
                this, "PerFour"));


        score = (TextView) findViewById(R.id.til_jieguo1);
        result1 = (TextView) findViewById(R.id.til_jieguof1);
        result2 = (TextView) findViewById(R.id.til_jieguof2);
        result3 = (TextView) findViewById(R.id.til_jieguof3);
        result4 = (TextView) findViewById(R.id.til_jieguof4);
        sharebtn = (ImageView) findViewById(R.id.sharebtn);
        goRanking = (ImageView) findViewById(R.id.goRanking);
        backbtn = (ImageView) findViewById(R.id.goback);
        eixtbtn = (ImageView) findViewById(R.id.back);

        goRanking.setOnClickListener(this);
        eixtbtn.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        // The dialog must exist before any share callback or onResume uses it.
        mDialog = new ProgressDialog(this);
        // The total is a plain sum, for example 16 + 10 + 5 + 20 gives 51. It is shown but never
        // saved.
        scoreNum = (soreOne + soreTwo + soreThree + soreFour);
        score.setText("测试结果：" + String.valueOf(scoreNum) + "分");
        setHeText();
    }

    /**
     * Each subscale is split by fixed cut-offs into branches that do not overlap and together
     * cover every integer, so exactly one text is shown and saved per subscale.
     */
    private void setHeText() {
        // E bands: above 15 is high, below 8 is low, and 8 to 15 falls in between; a score of 16
        // takes this branch, while 15 takes the third.
        if (soreOne > 15) {
            String E_High = "E量表得分: " + String.valueOf(soreOne) +
                    "分 人格外向，可能是好交际，渴望刺激和冒险，情感易于冲动。";
            // Each text is saved under its own key, but of the four keys only PerTextP is read
            // back in this class.
            ToolKit.saveString(this, "PerTextE", E_High);
            result1.setText(E_High);
        }
        if (soreOne < 8) {

            String E_Low = "E量表得分: " + String.valueOf(soreOne) +
                    "分 人格内向，如好静，富于内省，不喜欢刺激，喜欢有秩序的生活方式，情绪比较稳定。";
            ToolKit.saveString(this, "PerTextE", E_Low);
            result1.setText(E_Low);
        }
        if (soreOne >= 8 && soreOne <= 15) {
            String E_Border = "E量表得分: " + String.valueOf(soreOne) + "分  " +
                    "不特别外向也不特别内向。有时会显得内向，但特定场合下，又会表现出外向的一面。";
            ToolKit.saveString(this, "PerTextE", E_Border);
            result1.setText(E_Border);
        }

        // N bands: above 14 is high, below 9 is low, and 9 to 14 falls in between; for example, 9
        // takes the middle text.
        if (soreTwo > 14) {
            String N_High = "N量表得分：" + String.valueOf(soreTwo) + "分  可能" +
                    "存在焦虑、忧心仲仲、常郁郁不乐，有强烈情绪反应，甚至出现不够理智的行为。";
            ToolKit.saveString(this, "PerTextN", N_High);
            result2.setText(N_High);
        }
        if (soreTwo < 9) {
            String N_Low = "N量表得分：" + String.valueOf(soreTwo) + "分  倾向于情绪反应缓慢且较轻微。即使激起了情绪也很容易恢复平静，通常表现得比较稳重，性情温和，善于自我控制。";
            ToolKit.saveString(this, "PerTextN", N_Low);
            result2.setText(N_Low);
        }
        if (soreTwo >= 9 && soreTwo <= 14) {
            String N_Border = "N量表得分：" + String.valueOf(soreTwo) + "分  " +
                    "情绪稳定，不会做出不理智行为，但有时也会因为一些事情而引起情绪波动。";
            ToolKit.saveString(this, "PerTextN", N_Border);
            result2.setText(N_Border);
        }

        // P has only two bands, cut at 8: a score of 8 or more is high, and 7 or below is low.
        if (soreThree >= 8) {
            String P_High = "P量表得分：" + String.valueOf(soreThree) + "分  表示可能是孤独、不关" +
                    "心他人，难以适应外部环境，不近人情，与别人不友好，喜欢寻衅搅扰，" +
                    "喜欢干奇特的事情，并且不顾危险。";
            ToolKit.saveString(this, "PerTextP", P_High);
            result3.setText(P_High);
        }
        if (soreThree < 8) {
            String P_Low = "P量表得分：" + String.valueOf(soreThree) + "分  能与人相处，能较好地" +
                    "适应环境，态度温和，不粗暴，善解人意。";
            ToolKit.saveString(this, "PerTextP", P_Low);
            result3.setText(P_Low);
        }

        // L also has two bands, cut at 18, and 18 itself counts as high.
        if (soreFour >= 18) {
            String L_High = "L量表得分：" + String.valueOf(soreFour) +
                    "分  您对本测验问答可信度高，" +
                    "或者表明您比较直朴自然，为人真实，也可能预示您的社会幼稚性。";
            ToolKit.saveString(this, "PerTextL", L_High);
            result4.setText(L_High);

        }
        if (soreFour < 18) {
            String L_Low = "L量表得分：" + String.valueOf(soreFour) + "分  " +
                    "您的掩饰性较高，有时喜欢伪装自己。或者表明您的测验的可信度值得怀疑。";
            ToolKit.saveString(this, "PerTextL", L_Low);
            result4.setText(L_Low);
        }


    }


    @Override
    public void onClick(View v) {
        // Each branch except share starts MainPageActivity and then finishes this screen, so it
        // does not stay on the back stack.
        switch (v.getId()) {
            case R.id.back:
                // When MyCenter holds "true", it is reset to "false" before leaving and flag 3 is
                // passed; otherwise no flag is sent.
                String isCenter = ToolKit.getString(PersonResultActivity.this, "MyCenter");
                if (isCenter.equals("true")) {
                    ToolKit.saveString(this, "MyCenter", "false");
                    Intent intent = new Intent(PersonResultActivity.this, MainPageActivity.class);
                    intent.putExtra("flag", 3);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(PersonResultActivity.this, MainPageActivity.class));
                    finish();
                }
                break;
            case R.id.goRanking:
                Intent intent = new Intent(PersonResultActivity.this, MainPageActivity.class);
                // This exit always passes flag 1, whatever MyCenter holds.
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.sharebtn:
                // Only the P subscale text is shared, not the total or the other three texts.
                String sharestring = ToolKit
                        .getString(PersonResultActivity.this, "PerTextP");
                UMImage thumb = new UMImage(PersonResultActivity.this, R.drawable.share_icon);
                thumb.setThumb(new UMImage(PersonResultActivity.this, R.drawable.thumb));
                UMWeb web = new UMWeb("http://share.example");
                web.setTitle("悦安健康评估");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription("人格自评:\n" + sharestring);//描述
                // Only the two WEIXIN targets are offered, and both the text and the web card
                // carry the P text.
                new ShareAction(PersonResultActivity.this).withText("人格自评:\n" + sharestring)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
                // Sets the text the dialog will show once onStart displays it.
                mDialog.setMessage("页面跳转中，请稍后..");
                break;
            case R.id.goback:
                startActivity(new Intent(PersonResultActivity.this, MainPageActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same MyCenter logic as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String isCenter = ToolKit.getString(PersonResultActivity.this, "MyCenter");
            if (isCenter.equals("true")) {
                ToolKit.saveString(this, "MyCenter", "false");
                Intent intent = new Intent(PersonResultActivity.this, MainPageActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(PersonResultActivity.this, MainPageActivity.class));
                finish();
            }
        }
        // Returning true for the back key consumes it, so the default back handling does not also
        // run; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish a share that went through another
        // app and report the outcome to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the progress dialog when a share starts and dismisses it after success, error or
     * cancel, each of which also shows a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            mDialog.show();

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(PersonResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PersonResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // Guards against a null throwable before its message is read.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            mDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PersonResultActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(PersonResultActivity.this);
        // Closes the dialog on every return to this screen, whether or not a listener callback has
        // run.
        mDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent sees when this page leaves the
        // foreground.
        MobclickAgent.onPause(PersonResultActivity.this);
    }
}
