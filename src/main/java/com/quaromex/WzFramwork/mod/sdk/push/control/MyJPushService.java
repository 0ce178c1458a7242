package com.quaromex.WzFramwork.mod.sdk.push.control;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义JPushMessageService,继承JCommonService
 */
public class MyJPushService extends JCommonService {
}
