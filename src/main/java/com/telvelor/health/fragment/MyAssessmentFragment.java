/*
 * Builds the result screen in one pass in onCreateView. The progress dialog is created first, then
 * initVIew binds every view, reads the stored flags and texts, computes the total into maxScore
 * and sets which sections are visible. Tapping the share button turns that total into a web card
 * offered for WeChat only. umShareListener shows mDialog when sharing starts and closes it with a
 * toast on success, failure or cancel. onResume also closes the dialog, and onActivityResult
 * passes results on to UMShareAPI.
 */
package com.telvelor.health.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.util.ToolKit;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

/**
 * Lists the saved results of five assessments read through ToolKit. Each section appears only when
 * its flag is "true", and the share button appears if any section does. Sharing sends the sum of
 * four stored scores and a fixed 100 for a finished career test.
 */
public class MyAssessmentFragment extends Fragment implements View.OnClickListener {
    private View view;
    private RelativeLayout IqRel;
    private RelativeLayout JkRel;
    private RelativeLayout PerRel;
    private RelativeLayout ProRel;
    private RelativeLayout SymRel;
    private ImageView share_btn;
    private TextView mytil;
    private TextView IqText;
    private TextView JkText1, JkText2, JkText3, JkText4;
    private TextView PerText1, PerText2, PerText3, PerText4;
    private TextView ProText;
    private TextView SymText1, SymText2, SymText3, SymText4, SymText5, SymText6, SymText7, SymText8, SymText9;
    /**
     * The total score as text, set once in initVIew and read by onClick. It stays fixed until the
     * view is built again.
     */
    private String maxScore;
    /**
     * Created in onCreateView. The share callbacks and onResume all call it without a null check.
     */
    ProgressDialog mDialog;
    /**
     * Every outcome callback dismisses mDialog after its toast, so the dialog shown in onStart
     * closes however the share ends.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            mDialog.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(getActivity(), "分享成功啦", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be absent, so its message is logged only when one is given.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            mDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "分享取消了", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_asses, container, false);
        mDialog = new ProgressDialog(getActivity());
        initVIew();
        return view;
    }

    /**
     * Runs only from onCreateView, after view is inflated, so results saved later show up the next
     * time this fragment builds its view.
     */
    private void initVIew() {
        IqRel = (RelativeLayout) view.findViewById(R.id.Iqre);
        JkRel = (RelativeLayout) view.findViewById(R.id.Jkre);
        PerRel = (RelativeLayout) view.findViewById(R.id.Perre);
        ProRel = (RelativeLayout) view.findViewById(R.id.Prore);
        SymRel = (RelativeLayout) view.findViewById(R.id.Symre);
        share_btn = (ImageView) view.findViewById(R.id.sharebtn);
        mytil = (TextView) view.findViewById(R.id.datiTil);
        // The heading starts hidden and is shown by any section whose flag is "true".
        mytil.setVisibility(View.GONE);

        IqText = (TextView) view.findViewById(R.id.til_iq);
        JkText1 = (TextView) view.findViewById(R.id.til_jk2);
        JkText2 = (TextView) view.findViewById(R.id.til_jk3);
        JkText3 = (TextView) view.findViewById(R.id.til_jk4);
        JkText4 = (TextView) view.findViewById(R.id.til_jk5);

        PerText1 = (TextView) view.findViewById(R.id.til_per1);
        PerText2 = (TextView) view.findViewById(R.id.til_per2);
        PerText3 = (TextView) view.findViewById(R.id.til_per3);
        PerText4 = (TextView) view.findViewById(R.id.til_per4);

        ProText = (TextView) view.findViewById(R.id.til_pro1);

        SymText1 = (TextView) view.findViewById(R.id.til_sym1);
        SymText2 = (TextView) view.findViewById(R.id.til_sym2);
        SymText3 = (TextView) view.findViewById(R.id.til_sym3);
        SymText4 = (TextView) view.findViewById(R.id.til_sym4);
        SymText5 = (TextView) view.findViewById(R.id.til_sym5);
        SymText6 = (TextView) view.findViewById(R.id.til_sym6);
        SymText7 = (TextView) view.findViewById(R.id.til_sym7);
        SymText8 = (TextView) view.findViewById(R.id.til_sym8);
        SymText9 = (TextView) view.findViewById(R.id.til_sym9);


        share_btn.setOnClickListener(this);
        //默认隐藏我的评估结果分享按钮
        share_btn.setVisibility(View.GONE);

        // A score is counted whenever its flag is non-empty, but its section is shown only when
        // the flag is exactly "true". The stored score must then parse as an int, or
        // Integer.valueOf throws NumberFormatException out of onCreateView.
        String IQFlag = ToolKit.getString(getActivity(), "IQFlag");
        String sore = "";
        int max1 = 0;
        if (IQFlag.equals("") || IQFlag.equals(null)) {
        } else {
            sore = ToolKit.getString(getActivity(), "soreIQNum");
            max1 = Integer.valueOf(sore);
        }

        String HeaFlag = ToolKit.getString(getActivity(), "HeaFlag");
        String sore2 = "";
        int max2 = 0;
        if (HeaFlag.equals("") || HeaFlag.equals(null)) {
        } else {
            sore2 = ToolKit.getString(getActivity(), "hsoreNum");
            max2 = Integer.valueOf(sore2);
        }
        String PerFlag = ToolKit.getString(getActivity(), "PerFlag");
        String sore3 = "";
        int max3 = 0;
        if (PerFlag.equals("") || PerFlag.equals(null)) {
        } else {
            sore3 = ToolKit.getString(getActivity(), "PerMax");
            max3 = Integer.valueOf(sore3);
        }

        String ProFlag = ToolKit.getString(getActivity(), "ProFlag");
        int max4 = 0;
        if (ProFlag.equals("") || ProFlag.equals(null)) {
        } else {
            // The career test has no stored score, so any non-empty flag adds a flat 100.
            max4 = 100;
        }

        String SysFlag = ToolKit.getString(getActivity(), "SysFlag");
        String sore5 = "";
        int max5 = 0;
        if (SysFlag.equals("") || SysFlag.equals(null)) {
        } else {
            sore5 = ToolKit.getString(getActivity(), "SysoreNum");
            max5 = Integer.valueOf(sore5);
        }
        // For example, soreIQNum "110", hsoreNum "40", an empty PerFlag, a set ProFlag and
        // SysoreNum "60" give 110 + 40 + 0 + 100 + 60 = 310, stored as "310".
        maxScore = String.valueOf(max1 + max2 + max3 + max4 + max5);


        //判断智商结果是否为真
        if (IQFlag.equals("true")) {
            IqRel.setVisibility(View.VISIBLE);
            // The heading and share button are only ever switched on in these blocks, never off,
            // so one section whose flag is "true" is enough to show both.
            mytil.setVisibility(View.VISIBLE);
            share_btn.setVisibility(View.VISIBLE);
            String iq = ToolKit.getString(getActivity(), "IQText");
            IqText.setText(iq);
        } else {
            IqRel.setVisibility(View.GONE);
        }
        //判断健康问卷是否为真
        if (HeaFlag.equals("true")) {
            JkRel.setVisibility(View.VISIBLE);
            mytil.setVisibility(View.VISIBLE);
            share_btn.setVisibility(View.VISIBLE);
            String jk1 = ToolKit.getString(getActivity(), "JKText1");
            String jk2 = ToolKit.getString(getActivity(), "JKText2");
            String jk3 = ToolKit.getString(getActivity(), "JKText3");
            String jk4 = ToolKit.getString(getActivity(), "JKText4");
            JkText1.setText(jk1);
            JkText2.setText(jk2);
            JkText3.setText(jk3);
            JkText4.setText(jk4);
        } else {
            JkRel.setVisibility(View.GONE);
        }
        //判断人格问卷是否为真
        if (PerFlag.equals("true")) {
            PerRel.setVisibility(View.VISIBLE);
            mytil.setVisibility(View.VISIBLE);
            share_btn.setVisibility(View.VISIBLE);
            // Keys E, N, P and L fill PerText1 to PerText4 in that order.
            String per1 = ToolKit.getString(getActivity(), "PerTextE");
            String per2 = ToolKit.getString(getActivity(), "PerTextN");
            String per3 = ToolKit.getString(getActivity(), "PerTextP");
            String per4 = ToolKit.getString(getActivity(), "PerTextL");
            PerText1.setText(per1);
            PerText2.setText(per2);
            PerText3.setText(per3);
            PerText4.setText(per4);
        } else {
            PerRel.setVisibility(View.GONE);
        }
        //判断职业兴趣是否为真
        if (ProFlag.equals("true")) {
            ProRel.setVisibility(View.VISIBLE);
            mytil.setVisibility(View.VISIBLE);
            share_btn.setVisibility(View.VISIBLE);
            String pro = ToolKit.getString(getActivity(), "ProText");
            ProText.setText(pro);
        } else {
            ProRel.setVisibility(View.GONE);
        }
        //判断症状自评是否为真
        if (SysFlag.equals("true")) {
            SymRel.setVisibility(View.VISIBLE);
            mytil.setVisibility(View.VISIBLE);
            share_btn.setVisibility(View.VISIBLE);
            // The nine symptom texts map one to one by number onto SymText1 to SymText9.
            String sym1 = ToolKit.getString(getActivity(), "SymText1");
            String sym2 = ToolKit.getString(getActivity(), "SymText2");
            String sym3 = ToolKit.getString(getActivity(), "SymText3");
            String sym4 = ToolKit.getString(getActivity(), "SymText4");
            String sym5 = ToolKit.getString(getActivity(), "SymText5");
            String sym6 = ToolKit.getString(getActivity(), "SymText6");
            String sym7 = ToolKit.getString(getActivity(), "SymText7");
            String sym8 = ToolKit.getString(getActivity(), "SymText8");
            String sym9 = ToolKit.getString(getActivity(), "SymText9");
            SymText1.setText(sym1);
            SymText2.setText(sym2);
            SymText3.setText(sym3);
            SymText4.setText(sym4);
            SymText5.setText(sym5);
            SymText6.setText(sym6);
            SymText7.setText(sym7);
            SymText8.setText(sym8);
            SymText9.setText(sym9);
        } else {
            SymRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // This fragment is registered as a click listener only on the share button.
        if (v.getId() == R.id.sharebtn) {
            // Uses the total computed at view creation; the example above yields "您的综合评测总分为：310".
            String text = "您的综合评测总分为：" + maxScore;

            //分享图片及其缩略图
            UMImage thumb = new UMImage(getActivity(), R.drawable.share_icon);
            UMImage thumb1 = new UMImage(getActivity(), R.drawable.thumb);
            // The thumb drawable becomes the thumbnail of the share_icon image, and that pair is
            // then set as the web card's thumbnail.
            thumb.setThumb(thumb1);
            UMWeb web = new UMWeb("http://app.sample-portal.example");
            web.setTitle("云杉健康评估");
            web.setThumb(thumb);
            web.setDescription("综合自评:\n" + text);
            // The share panel lists only WeChat, and the outcome arrives through umShareListener.
            new ShareAction(getActivity()).withText("来自'星禾网'手机客户端").withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).open();
            // This is the text the progress dialog shows once onStart calls mDialog.show().
            mDialog.setMessage("页面跳转中，请稍后..");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share SDK receives results from the
        // platform screen it opened.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面恢复时关闭进度框
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, when the dialog is not
        // showing yet and dismiss has no effect.
        mDialog.dismiss();
    }
}
