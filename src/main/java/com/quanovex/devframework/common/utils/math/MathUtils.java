/*
 * Rounds doubles through commons-math Precision. For example, round(2.5, 0) gives 3.0 and
 * round(1.2345, 2) gives 1.23.
 */
package com.quanovex.devframework.common.utils.math;

import org.apache.commons.math3.util.Precision;

/**
 * 数值计算
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * 四舍五入（half up）到 scale 位小数
     */
    public static double round(double value, int scale) {
        return Precision.round(value, scale);
    }
}
