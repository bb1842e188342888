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
    private SHARE_MEDIA[] displayList;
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
        SHARE_MEDIA platform = displayList[0];
        Log.i("UMShare", "platform=" + platform
                + " text=" + text
                + " title=" + web.getTitle()
                + " description=" + web.getDescription()
                + " url=" + web.getUrl());
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
