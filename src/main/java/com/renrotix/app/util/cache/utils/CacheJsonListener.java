/*
 * Callback pair that saveJsonToFile invokes after a write finishes.
 */
package com.renrotix.app.util.cache.utils;

public interface CacheJsonListener {
    void onCacheFinished();

    void onCacheFailed();
}
