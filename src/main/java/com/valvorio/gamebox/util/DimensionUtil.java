package com.valvorio.gamebox.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen dimensions.
 */
public class DimensionUtil {

    /** The screen height in pixels. */
    public static int getHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
