// Stand-in for the image preview library (not served): the preview layout's dot indicator, unused with IndicatorType.Number.
package com.previewlibrary.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BezierBannerView extends View {
    public BezierBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
