/*
 * Displays the result of a sixteen-way type test and lets the user share it or leave. onCreate
 * reads a four-letter code that ToolKit stored under ProResult and passes it to setHeText.
 * setHeText sets the result label and stores a matching description under ProText, which the share
 * button later reads back. Every exit path starts MainPageActivity and finishes this screen,
 * sometimes with a flag extra. A single ProgressDialog is shown and dismissed by the share
 * callbacks and by onResume.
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

/**
 * One onClick handles all four image buttons and tells them apart by view id; the activity itself
 * is the listener, which is why it implements View.OnClickListener.
 */
public class ProfessionResultActivity extends Activity implements View.OnClickListener {
    private ImageView eixtbtn;
    private ImageView sharebtn;
    private ImageView goRanking;
    private ImageView backbtn;
    private TextView result1;
    private TextView result2;
    private TextView result3;
    private TextView result4;
    private TextView score;
    private int soreOne;
    private int soreTwo;
    private int soreThree;
    private int soreFour;
    private int scoreNum;
    private int scoreIq;
    ProgressDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profess_result);
        // Only score and result1 are bound here; setHeText writes to result1 alone.
        score = (TextView) findViewById(R.id.til_jieguo1);
        result1 = (TextView) findViewById(R.id.til_jieguof1);
        sharebtn = (ImageView) findViewById(R.id.sharebtn);
        goRanking = (ImageView) findViewById(R.id.goRanking);
        backbtn = (ImageView) this.findViewById(R.id.goback);
        eixtbtn = (ImageView) findViewById(R.id.back);
        // Registering the activity on each view is what sends exit, ranking, share and go-back
        // taps into the switch in onClick.
        eixtbtn.setOnClickListener(this);
        goRanking.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        backbtn.setOnClickListener(this);
        // Created once and reused. The share listener's onStart shows it; onResult, onError, onCancel
        // and onResume dismiss it.
        mDialog = new ProgressDialog(this);
        // If ProResult is null or empty, setHeText is skipped: the label keeps its layout text and
        // ProText is not rewritten, so a later share sends whatever ProText last held.
        String ProResult = ToolKit.getString(this,"ProResult");
        if (ProResult!=null&&!ProResult.equals("")){
            setHeText(ProResult);
        }
    }

    /**
     * Tests the code against sixteen fixed codes with separate ifs, and since they are distinct at
     * most one matches; equals is case-sensitive, so "intp" or an unknown code changes neither the
     * label nor ProText. Example: "INTP" sets the label to R.string.INTP and saves the INTP
     * sentence as ProText, which the share button then sends.
     */
    private void setHeText(String result) {
        if (result.equals("ISTJ")) {
            result1.setText(R.string.ISTJ);
            ToolKit.saveString(this,"ProText","您是一位严肃，认真非常负责任，同时思想比较传统，适合信息总监、地质学者、预算分析员、审计员、工程师、后勤经理、文字处理专业人士等职业。");
        }
        if (result.equals("ISTP")) {
            result1.setText(R.string.ISTP);
            ToolKit.saveString(this,"ProText","您是一位冷静、看问题常常能够一针见血，有兴趣于探索原因及效果。适合做经济学者、海洋生物学者、管理顾问、信息服务开发人员、电子专业人士、软件开发商、技术培训人员等职业。");
        }
        if (result.equals("ESTP")) {
            result1.setText(R.string.ESTP);
            ToolKit.saveString(this,"ProText","您是一位擅长实时问题实时解决，喜欢办事并乐在其中。适合做企业家、促销商、证券经纪人、预算分析者、综合网络专业人士、土木工业／机械工程师、业务运作顾问等职业。");
        }
        if (result.equals("ESTJ")) {
            result1.setText(R.string.ESTJ);
            ToolKit.saveString(this,"ProText","您是一位务实，喜欢即学即用，喜欢成为领导或者主管的角色。适合做工厂主管、项目经理、证券经纪人、信息总监、供应经理、银行官员、数据库经理等职业。");
        }
        if (result.equals("ISFJ")) {
            result1.setText(R.string.ISFJ);
            ToolKit.saveString(this,"ProText","您是一位和善、行事尽责投入，安定性高。适合做人事管理人员、顾客服务代表、商品规划师、信贷顾问、房地产代理或经纪人、室内装潢师、语言病理学者等职业。");
        }
        if (result.equals("ISFP")) {
            result1.setText(R.string.ISFP);
            ToolKit.saveString(this,"ProText","您是一位亲切但是敏感，不喜欢与人争论，办事不急躁，安于现状。适合做职业病理专业人员、行政人员、室内／风景设计师、厨师、旅游销售经理、测量师、优先顾客销售代表等职业。");
        }
        if (result.equals("ESFP")) {
            result1.setText(R.string.ESFP);
            ToolKit.saveString(this,"ProText","您是一位外向和善，喜欢和他人一起行动，并会主动促成事件发生。适合做公关专业人士、表演人员、旅游销售经理、特别事件的协调人、劳工关系调解人、保险代理／经纪人、旅游项目经营者等职业。");
        }
        if (result.equals("ESFJ")) {
            result1.setText(R.string.ESFJ);
            ToolKit.saveString(this,"ProText","您是一位诚挚，爱说话，受欢迎，经常作对他人有益的事物。适合做餐饮业者、信贷顾问、电话营销员、接待员、公关客户经理、营销经理、个人银行业务员等职业。");
        }
        if (result.equals("INFJ")) {
            result1.setText(R.string.INFJ);
            ToolKit.saveString(this,"ProText","您是一位坚忍、坚信自己的价值观、坚守原则。适合做口译人员、人力资源经理、企业组织发展顾问、企业培训人员、社会科学工作者、编辑／艺术指导（杂志）、媒体特约规划师等职业。");
        }
        if (result.equals("INFP")) {
            result1.setText(R.string.INFP);
            ToolKit.saveString(this,"ProText","您是一位适应力高且承受力强，极具好奇心。适合做记者、人力资源开发专业人员、研究工作者、娱乐业人士、团队建设顾问、编辑、心理学专家等职业。");
        }
        if (result.equals("ENFP")) {
            result1.setText(R.string.ENFP);
            ToolKit.saveString(this,"ProText","您是一位活力充沛、极富想象力，经常能够不做计划就能够将事情做好。适合做事业发展顾问、环保律师、宣传人员、广告客户经理、播音员、变革管理顾问、广告撰稿员等职业。");
        }
        if (result.equals("ENFJ")) {
            result1.setText(R.string.ENFJ);
            ToolKit.saveString(this,"ProText","您是一位充满热忱，爱交际，对别人的称赞和批评都很在意。适合做协调人、小企业经理、公关专业人士、作家／记者、广告客户经理、程序设计员、生态旅游业专家等职业。");
        }
        if (result.equals("INTJ")) {
            result1.setText(R.string.INTJ);
            ToolKit.saveString(this,"ProText","您是一位具有强大的动力，动力性高，坚决果敢，对专业水平和绩效的要求都很高。适合做金融规划师、运作研究分析人员、管理顾问、经济学者、设计工程师、国际银行业务职员、信息系统开发商等职业。");
        }
        if (result.equals("INTP")) {
            result1.setText(R.string.INTP);
            ToolKit.saveString(this,"ProText","您是一位极具适应力，特别喜欢用理论和科学事理来解决问题。适合做变革管理顾问、企业金融律师、研究开发专业人员、金融规划师、电脑软件设计师、信息服务开发商、战略规划师等职业。");
        }
        if (result.equals("ENTP")) {
            result1.setText(R.string.ENTP);
            ToolKit.saveString(this,"ProText","您是一位反应快，会激励伙伴、有话直说，兴趣多元。适合做营销经理、后勤顾问、投资经纪人、国际营销商、工业设计经理、投资银行业职员、广告创意指导等职业。");
        }
        if (result.equals("ENTJ")) {
            result1.setText(R.string.ENTJ);
            ToolKit.saveString(this,"ProText","您是一位坦诚，乐于吸收新知识。适合做技术培训人员、环保工程师、程序设计员、（后勤、电脑信息服务和组织重建）顾问、国际销售经理、特许经营业主、（人事、销售、营销）经理等职业。");
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are layout resources, so each case runs only for the view that carries that id.
        switch (v.getId()) {
            case R.id.back:
                // A "true" MyCenter value is reset to "false" before leaving, so it redirects with
                // flag 3 only once; the next exit takes the plain branch with no extra.
                if (ToolKit.getString(this,"MyCenter").equals("true")){
                    ToolKit.saveString(this,"MyCenter","false");
                    Intent intMy =new Intent(this,MainPageActivity.class);
                    intMy.putExtra("flag",3);
                    startActivity(intMy);
                    finish();
                }else {
                    startActivity(new Intent(this, MainPageActivity.class));
                    finish();
                }

                break;
            // Unlike the exit button, this path ignores MyCenter and always starts
            // MainPageActivity with no extra.
            case R.id.goback:
                startActivity(new Intent(this, MainPageActivity.class));
                finish();
                break;
            case R.id.goRanking:
                // flag 1 is the only value this screen sends from the ranking button;
                // MainPageActivity decides what it selects.
                Intent intent = new Intent(this, MainPageActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.sharebtn:
                // The text comes from ProText rather than from the label, so it reflects the last
                // stored description. Example: after "ENTJ" it is "职业自评:\n" followed by the ENTJ
                // sentence.
                String endText = ToolKit.getString(this,"ProText");
                String shareText = "职业自评:\n" + endText;
                UMImage image = new UMImage(ProfessionResultActivity.this, R.drawable.share_icon);
                image.setThumb(new UMImage(ProfessionResultActivity.this,R.drawable.thumb));
                // The web card carries the title, the image (which has its own thumbnail) and the
                // same text as its description, while withText also attaches the text directly.
                UMWeb web = new UMWeb("http://app.healthshare.example");
                web.setTitle("悦享健康评估");//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareText);//描述
                // Only the two WEIXIN targets are offered, and umShareListener receives the
                // outcome of whichever one the user picks.
                new ShareAction(this).withText(shareText).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
                // This runs after open() and only changes the wording the dialog will show once
                // the listener's onStart calls show().
                mDialog.setMessage("页面跳转中，请稍后..");
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            // The same routing as the back button. Back is consumed here; other keys reach the
            // default handling.
            if (ToolKit.getString(this,"MyCenter").equals("true")){
                ToolKit.saveString(this,"MyCenter","false");
                Intent intMy =new Intent(this,MainPageActivity.class);
                intMy.putExtra("flag",3);
                startActivity(intMy);
                finish();
            }else {
                startActivity(new Intent(this, MainPageActivity.class));
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the results of activities it started, so its callbacks can fire after
        // the user returns from the share target.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Each end state (success, error, cancel) shows its own toast and dismisses the dialog, so the
     * dialog opened in onStart is closed on every reported outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            mDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Records which platform finished, for debugging only.
            Log.d("plat", "platform" + platform);
            Toast.makeText(ProfessionResultActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ProfessionResultActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is checked first because its message is read only when one was passed.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            mDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ProfessionResultActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause in onPause form a pair that
        // brackets the time this screen is in the foreground for analytics.
        MobclickAgent.onResume(this);
        // A dialog still open when the user comes back from the share target is closed here, even
        // if no result callback has arrived yet.
        mDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the onResume call above so each foreground span is closed.
        MobclickAgent.onPause(this);
    }
}
