/*
 * Image preview screen built on GPreviewActivity; it only overrides setContentLayout to supply the
 * app's own layout.
 */
package com.bj.xd.activity;

import com.bj.xd.R;
import com.previewlibrary.GPreviewActivity;

public class ImageLookActivity extends GPreviewActivity {

    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }

}
