package com.bj.xd.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion. A null context uses the system display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dpValue * resources.getDisplayMetrics().density + 0.5f);
    }
}
