/*
 * Declares an empty utility class with no fields or methods.
 */
package com.renrotix.app.util.weibo;

public class WeiboUtils {
}
