// Stand-in for the Umeng share SDK: the share panel. open() shares to the first platform of the
// display list: it logs what would be sent (android.util.Log, tag "UMShare") and calls the
// listener's onStart then onResult at once on the caller's thread.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        Log.i("UMShare", "platform=" + platform
                + " text=" + text
                + " title=" + (web == null ? null : web.getTitle())
                + " description=" + (web == null ? null : web.getDescription())
                + " url=" + (web == null ? null : web.getUrl()));
        if (platform == null || listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
