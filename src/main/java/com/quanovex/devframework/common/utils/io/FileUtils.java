package com.quanovex.devframework.common.utils.io;

/**
 * commons-io 的 FileUtils
 */
public class FileUtils extends org.apache.commons.io.FileUtils {
}
