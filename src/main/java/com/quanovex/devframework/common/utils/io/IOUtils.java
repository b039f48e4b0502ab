package com.quanovex.devframework.common.utils.io;

/**
 * commons-io 的 IOUtils
 */
public class IOUtils extends org.apache.commons.io.IOUtils {
}
