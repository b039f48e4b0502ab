package com.quanovex.devframework.common.encrypt;

/**
 * commons-codec 的 Hex
 */
public class Hex extends org.apache.commons.codec.binary.Hex {
}
