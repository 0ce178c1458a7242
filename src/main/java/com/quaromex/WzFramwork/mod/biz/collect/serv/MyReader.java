/*
 * Feeds framework log output to a Reader's UpdateHandler. read reports three status string
 * resources in order, then registers a hook with MyObject. The hook turns each d, e, i, w or v log
 * call into a timestamped line and passes it to the handler until the handler reports
 * cancellation. read itself returns right after registering the hook.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.interfaces.IWZlogListener;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.Reader;
import com.quaromex.WzFramwork.mod.tool.time.ToolTimeMain;
import com.quaromex.wzframwork.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyReader implements Reader {
    @Override
    public void read(final UpdateHandler updateHandler) {
        // The three statuses are sent one after another with null lines, with no connection work
        // between them.
        updateHandler.update(R.string.status_connecting, null);

        updateHandler.update(R.string.status_opening, null);

        updateHandler.update(R.string.status_active, null);

        // The five callbacks differ only in the level string each passes, which is the LogLevel
        // constant's toString.
        MyObject.hookLog(new IWZlogListener() {
            @Override
            public void d(String TAG, String msg) {
                collectLog(MyObject.LogLevel.D.toString(),TAG,msg,updateHandler);
            }

            @Override
            public void e(String TAG, String msg) {
                collectLog(MyObject.LogLevel.E.toString(),TAG,msg,updateHandler);
            }

            @Override
            public void i(String TAG, String msg) {
                collectLog(MyObject.LogLevel.I.toString(),TAG,msg,updateHandler);
            }

            @Override
            public void w(String TAG, String msg) {
                collectLog(MyObject.LogLevel.W.toString(),TAG,msg,updateHandler);
            }

            @Override
            public void v(String TAG, String msg) {
                collectLog(MyObject.LogLevel.V.toString(),TAG,msg,updateHandler);
            }
        });

    }

    /**
     * 收集日志记录
     *
     * @param level  日志级别
     * @param TAG
     * @param msg
     * @param updateHandler
     */
    private void collectLog(String level, String TAG, String msg, UpdateHandler updateHandler) {
        // After cancellation incoming lines are dropped here instead of being sent.
        if (updateHandler.isCancelled()) {
            return;
        }

        // line 为我们捕获到的日志内容，这里的格式方式你可以自己定制
        final List<String> lines = new ArrayList<>();
        // Lines take the form "<MM-dd HH:mm:ss.SSS> <level>/<TAG>: <msg>".
        String time = ToolTimeMain.getInstance().mServ.DateToString(new Date(),"MM-dd HH:mm:ss.SSS");
        String line = new StringBuilder(time).append(" ").append(level).append("/").append(TAG)
                .append(": ").append(msg).toString();
        // The separators make the line non-empty, so each call sends a list of exactly one line.
        if (!line.isEmpty()) {
            lines.add(line);
        }

        // 将捕获的日志交给界面更新显示
        updateHandler.update(0, lines);

    }


}
