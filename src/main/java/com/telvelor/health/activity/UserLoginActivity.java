/*
 * Login screen that signs the user in through WeChat using the Umeng UMShareAPI social SDK.
 * Tapping log3 shows a progress dialog and requests the platform profile, and umAuthListener
 * receives the outcome, copying profile fields into preferences through ToolKit on success. Every
 * exit path (the back button, the back key, and the complete, error and cancel callbacks) reads
 * the "loginFlag" preference, clears it, opens MainPageActivity with a "flag" extra and finishes
 * this activity. onActivityResult hands results on to UMShareAPI so the SDK can finish
 * authorisation and call the listener.
 */
package com.telvelor.health.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvelor.health.R;
import com.telvelor.health.util.ToolKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class UserLoginActivity extends Activity implements View.OnClickListener {

    /**
     * Obtained in onCreate; onClick uses it to start the platform request.
     */
    private UMShareAPI mShareAPI;
    private ImageView loginWX;
    private ImageView loginQQ;
    private ImageView mBackBtn;
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mDialog = new ProgressDialog(this);
        // The dialog stays visible while the platform profile request runs. The complete, error
        // and cancel callbacks dismiss it, and so do onResume and onPause.
        mDialog.setMessage("页面跳转中，请稍后..");
        // log3 is the WeChat login image; only it and the back image get click listeners here.
        loginWX = (ImageView) findViewById(R.id.log3);
        mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        loginWX.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // loginFlag records where login was opened from; "myCenter" sends the user back
                // with flag 3, any other value with flag 2.
                String loginFlag = ToolKit.getString(UserLoginActivity.this, "loginFlag");
                Intent intent = new Intent(this, MainPageActivity.class);
                if (loginFlag.equals("myCenter")) {
                    // Cleared in both branches so the origin of this login cannot steer a later
                    // one.
                    ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                    intent.putExtra("flag", 3);
                } else {
                    ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                    intent.putExtra("flag", 2);
                }
                startActivity(intent);
                // Finishing removes the login screen from the back stack once MainPageActivity has
                // been started.
                finish();
                break;
            case R.id.log3:
                mDialog.show();
                // The result arrives asynchronously in umAuthListener; the dialog shown above
                // stays up until a callback or a lifecycle change dismisses it.
                mShareAPI.getPlatformInfo(UserLoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                // "type" is saved as "1" as soon as the request starts, whatever its outcome.
                ToolKit.saveString(UserLoginActivity.this, "type", "1");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is replaced by the navigation below. Other keys reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                String loginFlag = ToolKit.getString(UserLoginActivity.this, "loginFlag");
                Intent intent = new Intent(this, MainPageActivity.class);
                if (loginFlag.equals("myCenter")) {
                    ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                    intent.putExtra("flag", 3);
                } else {
                    ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                    intent.putExtra("flag", 2);
                }
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        // Returning true for back consumes the event, so the default back handling does not also
        // finish the activity.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs the result of the platform's screen to complete the login and invoke
        // umAuthListener.
        UMShareAPI.get(UserLoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each callback except onStart dismisses the dialog, stores state and navigates away, so the
     * activity ends after any outcome.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            mDialog.dismiss();
            // Only the keys name, iconurl, openid and gender are copied, into userName, userImage,
            // userID and sex; all other keys are ignored.
            Set<Map.Entry<String, String>> set = data.entrySet();
            for (Map.Entry<String, String> entry : set) {
                Object key = entry.getKey();
                if (key.equals("name")) {
                    ToolKit.saveString(UserLoginActivity.this, "userName", data.get(key));
                }
                if (key.equals("iconurl")) {
                    ToolKit.saveString(UserLoginActivity.this, "userImage", data.get(key));
                }
                if (key.equals("openid")) {
                    ToolKit.saveString(UserLoginActivity.this, "userID", data.get(key));
                }
                if (key.equals("gender")) {
                    // A gender of 男 stores sex "1"; any other gender value stores "2".
                    if (data.get(key).equals("男")) {
                        ToolKit.saveString(UserLoginActivity.this, "sex", "1");
                    } else {
                        ToolKit.saveString(UserLoginActivity.this, "sex", "2");
                    }
                }
            }
            String loginFlag = ToolKit.getString(UserLoginActivity.this, "loginFlag");
            Intent intent = new Intent(UserLoginActivity.this, MainPageActivity.class);
            if (loginFlag.equals("myCenter")) {
                ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                intent.putExtra("flag", 3);
            } else {
                ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
                // A successful login defaults to flag 1, unlike the 2 used by back, error and
                // cancel: loginFlag "" gives 1, "myCenter" gives 3.
                intent.putExtra("flag", 1);
            }
            startActivity(intent);
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            mDialog.dismiss();
            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
            Toast.makeText(getApplicationContext(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(UserLoginActivity.this, MainPageActivity.class);
            // The flag is worked out before the next line clears loginFlag; clearing first would
            // make the check always give 2.
            intent.putExtra("flag", ToolKit.getString(UserLoginActivity.this, "loginFlag").equals("myCenter") ? 3 : 2);
            ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            mDialog.dismiss();
            Toast.makeText(getApplicationContext(), "退出登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(UserLoginActivity.this, MainPageActivity.class);
            // Same navigation as onError: flag 3 for "myCenter", otherwise 2, then the preference
            // is cleared.
            intent.putExtra("flag", ToolKit.getString(UserLoginActivity.this, "loginFlag").equals("myCenter") ? 3 : 2);
            ToolKit.saveString(UserLoginActivity.this, "loginFlag", "");
            startActivity(intent);
            finish();
        }
    };

    public void onResume() {
        // Closes the dialog whenever the activity returns to the foreground, such as after coming
        // back from the WeChat app.
        mDialog.dismiss();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        // Also dismissed on pause so the dialog does not stay attached while another app is in
        // front.
        mDialog.dismiss();
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
