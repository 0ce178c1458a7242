package com.quaromex.WzFramwork.mod.biz.collect.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Reply of the logcat file upload.
 */
public class JLogcatInfo extends JBase {
}
