package com.renrotix.app.util.cache.utils;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.Date;

/**
 * Decides whether a cached response may be used, from the saved Expires and Cache-Control headers
 * and a saved store time.
 */
public class IsUseCacheUtils {
    /**
     * Shared static, overwritten on each max-age check.
     */
    private static long cacheControlExpiration;

    /**
     * 读取本地保存的缓存时间
     * @param timepath 本地时间路径
     * @return
     */
    private static String getTime(String timepath){
        return CacheDataUtils.getJsonFromFile(timepath);
    }


    /**
     * 调用此方法进行判断是否使用缓存
     * @param cachename   本地缓存文件
     * @param timepath    本地时间路径
     * @return
     */
    public static Boolean isUseCache(String cachename,String timepath) {
        try {
            GetHeaderParams getHeaderParams = new GetHeaderParams(cachename);

            //缓存判断顺序：expiresCache()-->cacheCotrolCache()
            //只要有一种优先的方式通过就直接返回
            //解析 Expires
            String expires = getHeaderParams.getExpiresParam();
            //解析 Cache-Control
            String cacheControl = getHeaderParams.getCacheControlParam();

            // With neither header saved, the cache is never used.
            if ((expires == null || expires.length() == 0)
                    && (cacheControl == null || cacheControl.length() == 0)) {
                return false;
            }

            // no-cache anywhere in Cache-Control overrides both Expires and max-age.
            if (cacheControl != null && cacheControl.contains("no-cache"))
                return false;

            if (expires != null) {
                if (expiresCache(expires)) {
                    return true;
                }
            }

            // timepath holds the store time as epoch-millisecond text. Without it, max-age is not
            // checked.
            final String time = getTime(timepath);
            if (time != null && time.length() > 0) {
                if (cacheCotrolCache(cacheControl, time)) {
                    return true;
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"isUseCache");
        }
        return false;
    }

    /**
     * expires的缓存策略
     * Expires使用绝对时间，当到了指定时间就认为缓存过期了，
     * 但expires的服务端和客户端的时间可能有差异,另外也可能修改了客户端的时间，
     * 过期时间可能已经不准确了,所以不推荐使用
     *
     * @param timearray 时间数组
     * @return 是否仍在有效期内
     */
    private static Boolean expiresCache(String timearray) {
        boolean state = false;
        if (timearray != null && timearray.length() > 0) {
            String time = null;
            if (timearray.contains("\"")) {
                // The getter has removed the brackets and kept the quotes: keeps the text between
                // the first and the last quote. Without quotes, time stays null, getDate2String
                // returns "", and the check is false.
                time = timearray.substring(timearray.indexOf("\"") + 1, timearray.lastIndexOf("\""));
            }
            // True while the expiry is at or after now. Both sides are compared at one-second
            // precision.
            state = TimeUtil.compareTwoTime(TimeUtil.getCurrentTime(), TimeUtil.getDate2String(time));
        }
        return state;
    }

    /**
     * Cache-Control使用相对时间，相对响应的请求时间
     * Cache-Control中的max-age具有相对时间的概念，指的是到下载到当地这个时间+max-age的时间。
     * 这样有以下二个优点：
     * 1.max-age是相对与客户端时间的，如果实际中客户端和服务端存在时间偏差，
     * 使用相对时间比使用绝对时间（Expires）更准确。
     * 2.假设现在用户修改了客户端时间（把时间调快），这样如果按绝对时间（Expires），
     * 那么会马上得到一个过期的资源，如果使用这种开关类型的方法，只要在开关Off的时候max-age>0，
     * 那么在开关再次为ON的时候，操作仍然能得到预期的操作
     */
    private static Boolean cacheCotrolCache(String info, String lastTime) {
        Boolean state = false;
        String array[] = info.split(",");
        if (info.contains("max-age")) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].contains("max-age")) {
                    // 取 "=" 之后到末尾前一位的数值，加上本地保存的时间
                    cacheControlExpiration = Long.parseLong(array[i].substring(array[i].indexOf("=") + 1, array[i].length() - 1)) * 1000L
                            + Long.parseLong(lastTime);
                }
            }
            // The max-age seconds are scaled to milliseconds and added to the store time. e.g. 600
            // plus a store time of 1000 gives 601000; the cache is used while now is below 601000.
            Long time = new Date().getTime();
            if ((cacheControlExpiration - time) > 0) {
                state = true;
            }
        }
        return state;
    }


    /**
     * Last-Modified和ETag更合适做离线缓存策略
     * <p/>
     * if-modified-since 和 Last-Modified
     * 原理：客户端在 第一次获取数据后保存 Last-Modified值，服务端会在数据被修改后，
     * 修改 Last-Modified字段的值为当前系统时间。
     * 这样客户端下次重复请求时，会带上上一次收到的 Last-Modified附带到if-modified-since(If-Modified-Since) header，
     * 服务端会将if-modified-since的值与 Last-Modified(最后一次被修改) 的值进行比较，
     * 如果if-modified-since的值 >= Last-Modified的值，那么返回304 不返回实体数据；
     * 否则开启重新获取数据并把新的Last-Modified返回给客户端
     */
    private static void modifiedSinceCache() {

    }

    /**
     * if-none-match  和  ETag原理
     * 客户端在 第一次获取数据后保存 ETag的值，服务端在数据被修改后，修改ETag 的值为 数据被修改的时间 + 取当前数据的hashcode 生成的。
     * 这样客户端下次重复请求时，会带上上一次收到的 ETag附带到 If-None-Match(if-none-match) header，
     * 服务端会将if-none-match的值与 ETag 的值进行比较，
     * 如果if-none-match的值 = Etag的值，那么返回304，内容过长的情况下能减少一次数据I/O和网络流量；
     * 否则重新获取数据并把Etag和数据返回给客户端
     */
    private static void noneMatchCache() {

    }
}
