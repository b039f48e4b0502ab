/*
 * Converts dp to pixels by screen density, adding 0.5 before truncating. For example, 3dp at
 * density 1.5 gives 4.5 + 0.5 = 5px.
 */
package com.quanovex.devframework.common.utils;

import android.content.Context;

/**
 * 单位转换
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
