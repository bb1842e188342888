/*
 * Shows the stored manic self-assessment score, turns it into a severity label, and offers sharing
 * plus navigation back to MainPageActivity. onCreate reads the score that ToolKit holds under
 * ManicScore, fills the score text and calls setResultText. That method both displays the label
 * and saves it under ManicResult, so the share button can read it back later. Every exit path (the
 * two back buttons, the ranking button and the hardware back key) starts MainPageActivity and
 * finishes this screen. A single ProgressDialog is shown when a share starts and dismissed on each
 * share outcome and on resume.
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

public class ManicResultActivity extends Activity implements View.OnClickListener {

    private TextView score, result;
    private ImageView goRanking, sharebtn, backbtn, eixtbtn;
    private int scoreIq;
    private int scoreNum;
    /**
     * Created in onCreate before any share can start; the share listener and onResume both call it
     * and rely on it being non-null.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manic_result);
        mDialog = new ProgressDialog(this);
        // The score is stored as a string; if it is not a decimal integer, Integer.valueOf throws
        // and the activity fails to start.
        scoreNum = Integer.valueOf(ToolKit
                .getString(this, "ManicScore"));

        score = (TextView) findViewById(R.id.til_jieguo1);
        result = (TextView) findViewById(R.id.til_jieguo2);
        goRanking = (ImageView) findViewById(R.id.goRanking);
        sharebtn = (ImageView) findViewById(R.id.sharebtn);
        backbtn = (ImageView) findViewById(R.id.goback);
        eixtbtn = (ImageView) findViewById(R.id.back);

        eixtbtn.setOnClickListener(this);
        goRanking.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        score.setText("测试结果：" + String.valueOf(scoreNum) + "分");
        // Must run after result has been looked up, since setResultText writes into that view.
        setResultText(scoreNum);


    }

    /**
     * The bands are 0–5, 6–10, 11–22 and above 22, checked as separate ifs that cannot overlap; a
     * score of 12 matches only the third branch. A negative score matches none, so the view keeps
     * its layout text and ManicResult keeps whatever was saved before.
     */
    private void setResultText(int score) {
        if (score >= 0 && score <= 5) {
            result.setText("躁狂评测：无躁狂症状");
            ToolKit.saveString(this, "ManicResult", "躁狂评测：无躁狂症状");
        }
        if (score > 5 && score <= 10) {
            result.setText("躁狂评测：轻度躁狂症状");
            ToolKit.saveString(this, "ManicResult", "躁狂评测：轻度躁狂症状");
        }
        if (score > 10 && score <= 22) {
            result.setText("躁狂评测：中度躁狂症状");
            ToolKit.saveString(this, "ManicResult", "躁狂评测：中度躁狂症状");
        }
        if (score > 22) {
            result.setText("躁狂评测：严重躁狂症状");
            ToolKit.saveString(this, "ManicResult", "躁狂评测：严重躁狂症状");
        }

    }

    /**
     * Drives the progress dialog: it is shown when a share starts and dismissed after success,
     * error or cancel, each of which also shows a short toast.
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
            Toast.makeText(ManicResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ManicResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // Guards against a null throwable before its message is read.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            mDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ManicResultActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        // Each branch except share starts MainPageActivity and then calls finish, so this result
        // page does not stay on the back stack.
        switch (v.getId()) {
            case R.id.back:
                // When MyCenter holds "true", it is reset to "false" before leaving and flag 3 is
                // passed; otherwise MainPageActivity starts with no flag.
                String isCenter = ToolKit.getString(
                        ManicResultActivity.this, "MyCenter");
                if (isCenter.equals("true")) {
                    ToolKit.saveString(this, "MyCenter", "false");
                    Intent intent = new Intent(ManicResultActivity.this,
                            MainPageActivity.class);
                    intent.putExtra("flag", 3);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(ManicResultActivity.this, MainPageActivity.class));
                    finish();
                }
                break;
            case R.id.goRanking:
                Intent intent = new Intent(ManicResultActivity.this,
                        MainPageActivity.class);
                // Unlike the other exits, this one always passes flag 1, whatever MyCenter holds.
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.sharebtn:
                // Reads the label that setResultText saved, which onCreate has already run.
                String sharestring = ToolKit
                        .getString(ManicResultActivity.this, "ManicResult");
                UMImage thumb = new UMImage(ManicResultActivity.this, R.drawable.share_icon);
                thumb.setThumb(new UMImage(ManicResultActivity.this, R.drawable.thumb));
                UMWeb web = new UMWeb("http://share.example");
                web.setTitle("悦安健康评估");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription("躁狂自评:\n" + sharestring);//描述
                // Only the two WEIXIN targets are offered, and both the text and the web card
                // carry the saved label.
                new ShareAction(ManicResultActivity.this).withText("躁狂自评:\n" + sharestring)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
                // Sets the text the dialog will show once onStart displays it.
                mDialog.setMessage("页面跳转中，请稍后..");
                break;
            case R.id.goback:
                startActivity(new Intent(ManicResultActivity.this, MainPageActivity.class));
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same MyCenter logic as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String isCenter = ToolKit.getString(ManicResultActivity.this, "MyCenter");
            if (isCenter.equals("true")) {
                ToolKit.saveString(this, "MyCenter", "false");
                Intent intent = new Intent(ManicResultActivity.this, MainPageActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(ManicResultActivity.this, MainPageActivity.class));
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(ManicResultActivity.this);
        // Closes the dialog on every return to this screen, whether or not a listener callback has
        // run.
        mDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent sees when this page leaves the
        // foreground.
        MobclickAgent.onPause(ManicResultActivity.this);
    }
}
