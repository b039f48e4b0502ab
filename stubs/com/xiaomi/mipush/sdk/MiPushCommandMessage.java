/*
 * Stand-in for the Xiaomi push SDK: a command result message (a type only; nothing reads it).
 */
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
