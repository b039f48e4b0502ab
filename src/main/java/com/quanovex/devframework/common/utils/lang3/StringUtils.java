package com.quanovex.devframework.common.utils.lang3;

/**
 * commons-lang3 的 StringUtils
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
