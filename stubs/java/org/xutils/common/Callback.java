// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. The callback types of x.http().get/post.
package org.xutils.common;

public interface Callback {

    /**
     * Life cycle of one request, all on the main thread: onSuccess or onError (isOnCallback is
     * true when the error was thrown by onSuccess itself), then always onFinished.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
