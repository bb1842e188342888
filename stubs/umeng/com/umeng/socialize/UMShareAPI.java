// Stand-in for the Umeng share SDK: sign-in and sign-out with a platform account. The WeChat
// account "on this device" is given by the system properties weixin.openid, weixin.name,
// weixin.gender and weixin.iconurl; without weixin.openid there is no account and sign-in is
// cancelled. Callbacks run at once on the caller's thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openid = System.getProperty("weixin.openid");
        if (openid == null) {
            listener.onCancel(platform, ACTION_GET_PROFILE);
            return;
        }
        listener.onStart(platform);
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("openid", openid);
        // An unset property gives an empty value, never null.
        data.put("name", System.getProperty("weixin.name", ""));
        data.put("gender", System.getProperty("weixin.gender", ""));
        data.put("iconurl", System.getProperty("weixin.iconurl", ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /** Nothing to finish here: no other app is ever opened. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
