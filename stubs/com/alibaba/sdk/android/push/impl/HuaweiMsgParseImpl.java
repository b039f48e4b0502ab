/*
 * Stand-in for the Ali push SDK's parser of Huawei notification clicks (registered with Agoo's
 * BaseNotifyClickActivity); no Huawei notifications arrive here, so it parses nothing.
 */
package com.alibaba.sdk.android.push.impl;

import com.taobao.agoo.BaseNotifyClickActivity;

public class HuaweiMsgParseImpl implements BaseNotifyClickActivity.INotifyListener {
}
