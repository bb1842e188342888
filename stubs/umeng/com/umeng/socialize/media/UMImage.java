// Stand-in for the Umeng share SDK: an image from a drawable resource, used as a share thumbnail.
// Nothing here draws it, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public void setThumb(UMImage thumb) {
    }
}
