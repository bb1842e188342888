/*
 * Hosts the app's four main pages in a ViewPager tied to a BottomNavigationView. Choosing a nav
 * item moves the pager, and each page change rechecks the matching menu item and remembers it in
 * prevMenuItem. Page index 2, the ranking page, needs a non-empty stored "userName"; otherwise
 * both the tab and a page change save "loginFlag" as "Rank" and open UserLoginActivity instead.
 * setupViewPager fixes the page order and reads the launch "flag" extra to pick the starting page.
 * BACK must be pressed twice within 2000 ms to leave, which is tracked by the static quit flag and
 * a Timer.
 */
package com.telvelor.health.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.adapter.ViewPageMainAdapter;
import com.telvelor.health.fragment.InformationFragment;
import com.telvelor.health.fragment.MainFragment;
import com.telvelor.health.fragment.MyCenterFragment;
import com.telvelor.health.fragment.RankingFragment;
import com.telvelor.health.util.ToolKit;
import com.telvelor.health.widget.BottomNavigationViewHelper;
import com.telvelor.health.widget.DisplayCutoutUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * App主页面
 */
public class MainPageActivity extends FragmentActivity {

    BottomNavigationView bottomNavigationView;
    /**
     * Menu item of the last page shown. It is null until the first page change and is not updated
     * when the ranking page is refused for lack of a user name.
     */
    MenuItem prevMenuItem;
    private ViewPager viewPager;
    private Fragment[] fragments;
    /**
     * This flag is static, so it is shared by every instance of this activity. The TimerTask
     * clears it 2000 ms after the first BACK press, or onDestroy when it cancels the timer first.
     */
    private static Boolean quit = false; // 定义一个变量，来标识是否退出
    /**
     * Runs the quit-reset tasks on its own background thread; it is cancelled in onDestroy.
     */
    Timer timer = new Timer();// 定时器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cutout full-screen mode is applied only on API 28 (P) and above, and before
        // setContentView.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.P) {
            //设置页面全屏显示
            DisplayCutoutUtil displayCutoutUtil = new DisplayCutoutUtil(this);
            displayCutoutUtil.openFullScreenModel();
        }
        setContentView(R.layout.activity_main_page);



        ToolKit.hideBottomUIMenu(this);
        ToolKit.getPermission(this);
        viewPager=findViewById(R.id.viewpager);
        bottomNavigationView=findViewById(R.id.bottom_navigation);

        //禁用底部导航条 "item shift" 效果的方法
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        //注册监听
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Menu ids map to page indexes 0–3, in the same order the pages are added in
                // setupViewPager.
                switch (item.getItemId()) {
                    case R.id.item_call:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.item_zixun:
                        viewPager.setCurrentItem(1);
                        break;
                    // The ranking tab opens its page only when a user name is stored; otherwise
                    // the login screen is started and the pager stays where it was.
                    case R.id.item_mail:
                        String USER_NAME = ToolKit.getString(MainPageActivity.this, "userName");
                        if (USER_NAME.equals("") || USER_NAME.equals(null)) {
                            ToolKit.saveString(MainPageActivity.this, "loginFlag", "Rank");
                            Intent intent = new Intent(MainPageActivity.this,UserLoginActivity.class);
                            startActivity(intent);
                        } else {
                            viewPager.setCurrentItem(2);
                        }
                        break;
                    case R.id.item_person:
                        viewPager.setCurrentItem(3);
                        break;
                }
                // Returning false leaves the checked state to onPageSelected, which checks the
                // item once the page actually changes.
                return false;
            }
        });
        //注册监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Before any page has been recorded, item 0 is unchecked instead, since the pager
                // starts on page 0.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                String USER_NAME = ToolKit.getString(MainPageActivity.this, "userName");
                // This is reached both from the ranking tab and by swiping, so a swipe onto page 2
                // without a stored user name also opens the login screen.
                if (position==2){
                    if (USER_NAME.equals("") || USER_NAME.equals(null)) {
                        ToolKit.saveString(MainPageActivity.this, "loginFlag", "Rank");
                        Intent intent = new Intent(MainPageActivity.this,UserLoginActivity.class);
                        startActivity(intent);
                        // Back to the page the user came from; items carry their page as orderInCategory.
                        viewPager.setCurrentItem(prevMenuItem == null ? 0 : prevMenuItem.getOrder());
                    } else {
                        prevMenuItem = bottomNavigationView.getMenu().getItem(position);
                    }
                }else {
                    prevMenuItem = bottomNavigationView.getMenu().getItem(position);
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Runs after the page-change listener is registered, so a starting page set from the
        // launch flag is also reported to onPageSelected, including the login check for page 2.
        setupViewPager(viewPager);


    }

    private void setupViewPager(ViewPager viewPager) {
        // Adapter order defines the page indexes: 0 MainFragment, 1 InformationFragment, 2
        // RankingFragment, 3 MyCenterFragment.
        ViewPageMainAdapter adapter=new ViewPageMainAdapter(getSupportFragmentManager());
        adapter.addFragment(MainFragment.newInstance("自评"));
        adapter.addFragment(InformationFragment.newInstance("知识"));
        adapter.addFragment(RankingFragment.newInstance("排行"));
        adapter.addFragment(MyCenterFragment.newInstance("我的"));
        viewPager.setAdapter(adapter);
        // 根据启动参数切换到指定页面
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "flag" is missing, and any value other than 1 or 3 leaves the
            // pager on page 0. Flag 1 selects page 2 and flag 3 selects page 3, as sent by
            // LonelyResultActivity.
            int flag = bundle.getInt("flag");
            if (flag == 1) {
                viewPager.setCurrentItem(2);
            }
            if (flag == 2) {
                viewPager.setCurrentItem(0);
            }
            if (flag == 3) {
                viewPager.setCurrentItem(3);
            }
        }
    }

    /**
     * A second BACK within 2000 ms saves "Down" as "false", shows the home screen and kills the
     * whole process. Other keys keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: BACK at 0 ms sets quit and schedules its reset. A second BACK at 1500 ms
            // finds quit true and exits, while one at 2500 ms finds it reset and only shows the
            // toast again.
            if (!quit) { // 判断是否在两秒之内连续点击返回键，是，则退出，否，则不退出
                quit = true;
                Toast.makeText(getBaseContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                TimerTask task = null;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        quit = false;
                    }
                };
                // The task runs on the Timer thread and does nothing but clear quit.
                timer.schedule(task, 2000);
            } else {
                ToolKit.saveString(MainPageActivity.this, "Down", "false");
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                // The home intent is started first, then the whole app process is ended, including
                // any other activities in it, not only this one.
                Process.killProcess(Process.myPid());
            }
        }
        // BACK is always consumed here, so the default BACK handling never finishes this activity.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards any pending reset task, so quit is cleared by hand; being static, it
        // would otherwise carry over to the next instance.
        timer.cancel();
        quit = false;
    }

}
