/*
 * Stand-in for the share service (stubs/): the picture shared with a link. Android's share sheet
 * takes the text and the link only, so the picture is not passed on.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
