package com.quanovex.devframework.common.utils.lang3.time;

/**
 * commons-lang3 的 DateFormatUtils
 */
public class DateFormatUtils extends org.apache.commons.lang3.time.DateFormatUtils {
}
