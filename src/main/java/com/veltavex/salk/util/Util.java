/*
 * Converts dp to pixels by screen density: 10 dp at density 1.5 gives 15.
 */
package com.veltavex.salk.util;

import android.content.Context;

public class Util {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
