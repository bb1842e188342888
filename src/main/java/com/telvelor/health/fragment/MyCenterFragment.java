/*
 * Shows a profile header (name, avatar, sex icon, birthday and zodiac image) filled from values
 * read through ToolKit.getString, above a two-tab ViewPager holding MyTestFragment and
 * MyAssessmentFragment. onCreateView binds the views and fills the header, then initValue builds
 * the pager and setupTabIcons gives each tab an icon-only custom view. The avatar comes from a
 * local cache file or is queued on ImageFetcher behind a placeholder chosen by sex. The logout
 * icon clears stored identity, opens UserLoginActivity and revokes QQ and WEIXIN authorization
 * through mShareAPI, which onCreateView sets before any click can arrive.
 */
package com.telvelor.health.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.activity.UserLoginActivity;
import com.telvelor.health.adapter.FragmentViewPagerAdapter;
import com.telvelor.health.adapter.GridViewAdapter;
import com.telvelor.health.bean.ItemBean;
import com.telvelor.health.util.CacheHelper;
import com.telvelor.health.util.ImageFetcher;
import com.telvelor.health.util.ImageUtil;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.CircleImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCenterFragment extends Fragment implements View.OnClickListener{

    private List<String> titles;//页卡标题集合
    private List<Fragment> fragments;//页卡视图集合
    private ViewPager viewPager;//页卡内容
    private TabLayout tabLayout;
    private TextView SymText1,SymText2,SymText3,SymText4,SymText5,SymText6,SymText7,SymText8,SymText9;//频症
    private TextView JkText1,JkText2,JkText3,JkText4;//健康热点
    private TextView PerText1,PerText2,PerText3,PerText4;//体验
    private TextView ProText,IqText;//营养
    private RelativeLayout SymRel,JkRel,PerRel,ProRel,IqRel;
    private TextView   mytil,userName;
    private ImageView constellation;//星座
    private TextView birthday;
    private ImageView seximage;//用户性别
    private ImageView zhuxiao;
    private CircleImageView mUserIamge;
    private String userNameStr,userImageUrl,userSex;
    /**
     * Set in onCreateView from the host activity; logoutQQ and logoutWEIXIN depend on it being
     * non-null.
     */
    private UMShareAPI mShareAPI;
    /**
     * Created in getNetworkImage on the calling thread, so that thread must have a Looper; its
     * messages run there, not on the worker thread.
     */
    private Handler mHandler_img;
    /**
     * Written by the worker thread in getNetworkImage.
     */
    private Bitmap bitmap;
    private ImageFetcher mImageFetcher;
    /**
     * Stores info in the arguments Bundle under the key "info", so the value survives when the
     * system recreates the fragment.
     */
    public static MyCenterFragment newInstance(String info){
        Bundle bundle = new Bundle();
        MyCenterFragment fragment = new MyCenterFragment();
        bundle.putString("info",info);
        fragment.setArguments(bundle);
        return fragment;
    }
    private ArrayList<ItemBean> mArrData = null;
    private GridViewAdapter mGridViewAdapter = null;

    private GridView mGridView;
    private int[] imageIds = new int[]{};
    /**
     * Indexed by tab position in getTabView, so it needs one entry for each page that initValue
     * adds.
     */
    private int[] tabIcons = {
            R.drawable.selector_tab1,
            R.drawable.selector_tab2
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_center, null);
        TextView tvInfo = (TextView) v.findViewById(R.id.tvInfo);
        birthday = (TextView)v.findViewById(R.id.birthday);
        constellation = (ImageView)v.findViewById(R.id.constellation);
        mUserIamge = (CircleImageView)v.findViewById(R.id.myimage);//用户头像
        userName = (TextView) v.findViewById(R.id.username);
        seximage = (ImageView) v.findViewById(R.id.sex);
        zhuxiao = (ImageView) v.findViewById(R.id.zhuxiao);

        zhuxiao.setOnClickListener(this);
        mUserIamge.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(getActivity());

        // Each stored value is compared with "" below, so an empty string means the value was
        // never saved or was cleared at logout.
        String birthdayText = ToolKit.getString(getActivity(),"AgeYearZ");
        userImageUrl = ToolKit.getString(getActivity(),"userImage");
        userNameStr = ToolKit.getString(getActivity(),"userName");
        userSex = ToolKit.getString(getActivity(),"sex");
        // With no stored user name, the header shows the guest label and hides the logout icon, so
        // only a stored name allows logout.
        if(!userNameStr.equals("")){
            zhuxiao.setVisibility(View.VISIBLE);
            userName.setText(userNameStr);

        }else {
            zhuxiao.setVisibility(View.GONE);
            userName.setText("游客");
        }
        if (!userImageUrl.equals("")){

            initMyIcon(userImageUrl);
        }else {
            // Any sex value other than "1", including an empty one, selects the girl placeholder;
            // the sex icon below follows the same rule.
            if(userSex.equals("1")){
                mUserIamge.setImageResource(R.drawable.boy);
            }else {
                mUserIamge.setImageResource(R.drawable.girl);
            }
        }
        if (userSex.equals("1")){
            seximage.setImageResource(R.drawable.xingbie_01);
        }else {
            seximage.setImageResource(R.drawable.xingbie_02);
        }
        birthday.setText(birthdayText);
        initConstellation();

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        // TabLayout's first child is the LinearLayout strip that holds the tab views, so dividers
        // set here appear between tabs with 10 dp of padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(dip2px(10));
        // Must run after viewPager and tabLayout are bound above, since it attaches the adapter
        // and tab views to them.
        initValue();

        return v;
    }

    /**
     * The cache file name comes from the URL, so the same URL always maps to the same file in the
     * image directory. A new ImageFetcher is created on every call.
     */
    public void initMyIcon(String img){
        mImageFetcher = new ImageFetcher(getActivity());
        File file = new File(CacheHelper.getImageDir(getActivity()), ImageUtil.getNameFromUrl(img));//获取缓存文件
        // The first scaleBitmap call only checks that the cached file decodes; the bitmap that is
        // shown comes from the second call.
        if(file.exists()&&ImageUtil.scaleBitmap(file.getAbsolutePath(),200,200)!=null){
            Bitmap bitmap = ImageUtil.scaleBitmap(file.getAbsolutePath(),200,200);//从本地获取
            mUserIamge.setImageBitmap(bitmap);
        }else {
            // The URL goes in under the key "image"; the placeholder is set first so the view is
            // not empty while the fetch is queued with the target file and view.
            Map<String, Object> map = new HashMap<String, Object>();//用来存放路径
            map.put("image", img);
            if(userSex.equals("1")){
                mUserIamge.setImageResource(R.drawable.boy);
            }else {
                mUserIamge.setImageResource(R.drawable.girl);
            }
            mImageFetcher.addTask(map, file, mUserIamge, 200,200);
        }
    }
    /**
     * 通过 加载网络图片出来 刷新主线程
     */
    private void getNetworkImage() {
        // On a message with arg1 0 the handler reloads the avatar through initMyIcon, which reads
        // the cache file rather than the bitmap field.
        mHandler_img = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 0) {
                    //刷新内容
                    initMyIcon(userImageUrl);
                }
            }

        };
        // 用于网络获取图片数据
        Thread mThread = new Thread() {
            @Override
            public void run() {
                Message msg = mHandler_img.obtainMessage();
                // getActivity() is read on the worker thread, so the fragment must still be
                // attached when the thread runs.
                bitmap = ToolKit.toRoundCorner(ToolKit.getBitmap(userImageUrl, getActivity()), 200.0F);
                msg.arg1 = 0;
                mHandler_img.sendMessage(msg);
            }
        };
        mThread.start();
    }

    /**
     * mMonth and mDay must hold integer strings, because Integer.valueOf throws
     * NumberFormatException for anything else, an empty string included.
     */
    public void initConstellation(){
        String month = ToolKit.getString(getActivity(),"mMonth");
        String day = ToolKit.getString(getActivity(),"mDay");
        String constellationstr = ToolKit.getConstellation(Integer.valueOf(month),Integer.valueOf(day));
        // The checks are independent, but each sign name is different, so at most one matches; a
        // name that matches none leaves the image from the layout.
        if (constellationstr.equals("白羊座")){
            constellation.setImageResource(R.drawable.xingzuo_01);
        }
        if (constellationstr.equals("金牛座")){
            constellation.setImageResource(R.drawable.xingzuo_02);
        }
        if (constellationstr.equals("双子座")){
            constellation.setImageResource(R.drawable.xingzuo_03);
        }
        if (constellationstr.equals("巨蟹座")){
            constellation.setImageResource(R.drawable.xingzuo_04);
        }
        if (constellationstr.equals("狮子座")){
            constellation.setImageResource(R.drawable.xingzuo_05);
        }
        if (constellationstr.equals("处女座")){
            constellation.setImageResource(R.drawable.xingzuo_06);
        }
        if (constellationstr.equals("天秤座")){
            constellation.setImageResource(R.drawable.xingzuo_07);
        }
        if (constellationstr.equals("天蝎座")){
            constellation.setImageResource(R.drawable.xingzuo_08);
        }
        if (constellationstr.equals("射手座")){
            constellation.setImageResource(R.drawable.xingzuo_09);
        }
        if (constellationstr.equals("摩羯座")){
            constellation.setImageResource(R.drawable.xingzuo_10);
        }
        if (constellationstr.equals("水瓶座")){
            constellation.setImageResource(R.drawable.xingzuo_11);
        }
        if (constellationstr.equals("双鱼座")){
            constellation.setImageResource(R.drawable.xingzuo_12);
        }
    }

    /** 
    * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
    */  
    public int dip2px(int dpValue) {  
        // Rounds half up for positive input: at density 1.5, dip2px(10) gives 10 * 1.5 + 0.5 =
        // 15.5, which truncates to 15; at density 2.0 it gives 20.
        final float scale = getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5);  
    }
    private void initValue() {
        fragments = new ArrayList<>();
        // Page order sets tab order: index 0 is MyTestFragment with tabIcons[0], and index 1 is
        // MyAssessmentFragment with tabIcons[1].
        fragments.add(MyTestFragment.newInstance("One"));
        fragments.add(new MyAssessmentFragment());

        titles = new ArrayList<>();
        // Both titles are empty, so the tabs show only their icons; the list must still have one
        // entry per fragment because getTabView indexes it.
        titles.add("");
        titles.add("");

        // The child fragment manager keeps the pages scoped to this fragment rather than to the
        // activity.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which creates the tabs from the adapter; before that,
        // getTabAt returns no tab to customize.
        setupTabIcons();

        // 先切到第二页再切回第一页
        viewPager.setCurrentItem(1);
        // The final call leaves page 0 current, so the first tab starts selected.
        viewPager.setCurrentItem(0);
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setCustomView(getTabView(0));
        tabLayout.getTabAt(1).setCustomView(getTabView(1));
    }
    /**
     * Valid only for positions 0 and 1, the sizes of titles and tabIcons; any other position
     * throws an index exception.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_title.setText(titles.get(position));
        ImageView img_title = (ImageView) v.findViewById(R.id.img_title);
        img_title.setImageResource(tabIcons[position]);
        return v;
    }
    @Override
    public void onClick(View view) {
        int currViewID =  view.getId();
        switch (currViewID){
            case R.id.myimage :{
                // The avatar opens login only when no image URL is stored; after login a tap does
                // nothing.
                if (userImageUrl.equals("")){
                    Intent login = new Intent(getActivity(), UserLoginActivity.class);
                    // The "myCenter" flag is saved before the login activity starts, so it is
                    // already stored when that activity begins.
                    ToolKit.saveString(getActivity(), "loginFlag", "myCenter");
                    getActivity().startActivity(login);
                }
                break;
            }
            case R.id.zhuxiao :{
                AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle("温馨提示")
                        .setMessage("是否退出当前账号？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // userID, userName and userImage are cleared, but sex, birthday
                                // and the mMonth and mDay values are kept, so the next
                                // onCreateView still shows them.
                                ToolKit.saveString(getActivity(), "userID", "");
                                ToolKit.saveString(getActivity(), "userName", "");
                                ToolKit.saveString(getActivity(), "userImage", "");
                                ToolKit.saveString(getActivity(), "loginFlag", "myCenter");
                                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                                getActivity().startActivity(login);
                                // Both revocations are requested after the login screen has
                                // started; their results arrive later through the listeners.
                                logoutQQ();
                                logoutWEIXIN();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            // Has no body; the dialog only closes when the button is pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                break;
            }

            default:{
                break;
            }

        }
    }   public void logoutQQ(){
        // Only onCancel gives feedback, a short toast; completion and error pass without any
        // action.
        UMAuthListener umLogoutListenerQQ = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getActivity(), "退出登录", Toast.LENGTH_SHORT).show();

            }
        };
        // Revokes the stored QQ authorization for this app, and umLogoutListenerQQ receives the
        // result.
        mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.QQ, umLogoutListenerQQ);
    }
    public void logoutWEIXIN(){
        // Same as umLogoutListenerQQ: only onCancel shows the toast.
        UMAuthListener umLogoutListenerWEIXIN = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getActivity(), "退出登录", Toast.LENGTH_SHORT).show();

            }
        };
        // Revokes the stored WEIXIN authorization in the same way as logoutQQ.
        mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, umLogoutListenerWEIXIN);
    }
}
