package com.renrotix.app.util.bugly;

import androidx.core.content.FileProvider;

/**
 * FileProvider 配置
 */
public class BuglyFileProvider extends FileProvider {

}
