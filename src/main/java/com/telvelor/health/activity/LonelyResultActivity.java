/*
 * Shows the result of the loneliness self-test. onCreate reads the score saved under
 * "LonelyScore", displays it, and setResultText maps it to one of five bands, which is both shown
 * and saved under "LonelyResult". The share button reads that saved band back into a web share
 * built with the Umeng SDK, whose listener shows and dismisses mDialog; onActivityResult forwards
 * results so the SDK can receive replies from the share target. The back arrow, the BACK key and
 * the two navigation buttons all leave for MainPageActivity, passing a "flag" extra that selects
 * its starting page.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 孤独感评测结果展示页面
 */
public class LonelyResultActivity extends Activity implements OnClickListener{
    private TextView score, result;
    private ImageView goRanking, sharebtn, backbtn,eixtbtn;
    private int scoreNum, scoreIq;

    /**
     * Progress dialog for sharing: shown by umShareListener.onStart and dismissed by each of its
     * end callbacks and by onResume.
     */
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lonely_result);
        mDialog=new ProgressDialog(this);
        // Integer.valueOf throws NumberFormatException if the stored value is not a decimal
        // integer, so a score must have been saved under "LonelyScore" before this screen opens.
        scoreNum = Integer.valueOf(ToolKit.getString(this, "LonelyScore"));

        // 布局文件初始化
        score = (TextView) findViewById(R.id.til_jieguo1);
        result = (TextView) findViewById(R.id.til_jieguo2);
        goRanking = (ImageView) findViewById(R.id.goRanking);
        sharebtn = (ImageView) findViewById(R.id.sharebtn);
        backbtn = (ImageView) findViewById(R.id.goback);
        eixtbtn = (ImageView) findViewById(R.id.back);

        // 设置监听事件
        eixtbtn.setOnClickListener(this);
        goRanking.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        score.setText("测试结果：" + String.valueOf(scoreNum) + "分");
        setResultText(scoreNum);
    }

    /**
     * The five ranges overlap at 28, 33 and 39, and every int falls into at least one, so the text
     * is always set. The independent ifs run in order, so on a shared boundary the later band
     * overwrites both the text and the saved value. Examples: 39 matches the 39–44 and 33–39
     * checks and ends as 中间水平; 33 ends as 一般偏下孤独; 28 ends as 低度孤独; 44 matches only 一般偏上孤独; 45
     * matches only 高度孤独.
     */
    private void setResultText(int score) {
        // 设置结果值，区间边界处以后面的判断为准
        if (score > 44) {
            result.setText("孤独感评测：" + "高度孤独");
            ToolKit.saveString(this, "LonelyResult", "孤独感评测：" + "高度孤独");
        }
        if (score >= 39 && score <= 44) {
            result.setText("孤独感评测：" + "一般偏上孤独");
            ToolKit.saveString(this, "LonelyResult", "孤独感评测：" + "一般偏上孤独");
        }
        if (score >= 33 && score <= 39) {
            result.setText("孤独感评测：" + "中间水平");
            ToolKit.saveString(this, "LonelyResult", "孤独感评测：" + "中间水平");
        }
        if (score >= 28 && score <= 33) {
            result.setText("孤独感评测：" + "一般偏下孤独");
            ToolKit.saveString(this, "LonelyResult", "孤独感评测：" + "一般偏下孤独");
        }
        if (score <= 28) {
            result.setText("孤独感评测：" + "低度孤独");
            ToolKit.saveString(this, "LonelyResult", "孤独感评测：" + "低度孤独");
        }
    }

    @Override
    public void onClick(View v) {
        // 切换功能
        switch (v.getId()) {
            case R.id.goRanking:
                // 跳转到排行界面
                Intent intent = new Intent(LonelyResultActivity.this, MainPageActivity.class);
                // Flag 1 makes MainPageActivity open on page index 2, which is RankingFragment in
                // its adapter order.
                intent.putExtra("flag", 1);
                startActivity(intent);
                // Finishing removes this result screen, so BACK from the main page does not come
                // back here.
                finish();
                break;
            case R.id.sharebtn:
                // The share text is read from the value saved by setResultText, not from the TextView,
                // so it always matches the last computed band.
                final String reportShow = ToolKit.getString(this, "LonelyResult");
                final UMWeb web = new UMWeb("http://app.healthshare.example");
                UMImage umImage = new UMImage(this, R.drawable.share_icon); //资源文件

                umImage.setThumb(new UMImage(this,R.drawable.thumb));
                web.setTitle("安心健康评估");//标题
                web.setThumb(umImage);  //缩略图
                web.setDescription("孤独感自评:\n" + reportShow);//描述
                new ShareAction(this).withText("孤独感自评:\n" + reportShow)
                        .withMedia(web)
                        .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .open();
                // Only the message is set here; the dialog itself is shown later by
                // umShareListener.onStart.
                mDialog.setMessage("页面跳转中，请稍后..");


                break;
            case R.id.goback:
                // Without a flag extra, MainPageActivity stays on its first page.
                startActivity(new Intent(LonelyResultActivity.this, MainPageActivity.class));
                finish();
                break;
            case R.id.back:
                // When "MyCenter" is "true" it is reset to "false" before leaving, so only this
                // one exit uses flag 3, which opens MainPageActivity on page index 3
                // (MyCenterFragment).
                if (ToolKit.getString(this, "MyCenter").equals("true")) {
                    ToolKit.saveString(this, "MyCenter", "false");
                    Intent intent1 = new Intent(LonelyResultActivity.this, MainPageActivity.class);
                    intent1.putExtra("flag", 3);
                    startActivity(intent1);
                    finish();
                } else {
                    startActivity(new Intent(LonelyResultActivity.this, MainPageActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    // 返回键是动作监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same routing as the back arrow in onClick, so the hardware key and the on-screen arrow
        // behave alike.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ToolKit.getString(this, "MyCenter").equals("true")) {
                ToolKit.saveString(this, "MyCenter", "false");
                Intent intent = new Intent(LonelyResultActivity.this, MainPageActivity.class);
                intent.putExtra("flag", 3);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(LonelyResultActivity.this, MainPageActivity.class));
                finish();
            }
        }
        // Only BACK is reported as handled; other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK handle what comes back from the share target's
        // activity and report it to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            mDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
            Toast.makeText(LonelyResultActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(LonelyResultActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if(t!=null){
                com.umeng.socialize.utils.Log.d("throw","throw:"+t.getMessage());
            }
            mDialog.dismiss();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(LonelyResultActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
            mDialog.dismiss();

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired so the analytics SDK can measure time
        // spent on this page.
        MobclickAgent.onResume(this);
        // Closes a share progress dialog still showing when this screen returns to the foreground,
        // such as after switching back from the share target app.
        mDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
