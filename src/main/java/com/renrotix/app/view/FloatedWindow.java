/*
 * Shows a draggable overlay window that lists the lines of a debug log file. One shared instance
 * creates the window on the first createFloatView call, and every call rebuilds the list from
 * log_debug.txt under the application's log-collection path, one row view per line. The window's
 * container and its title each get a touch listener. Both listeners move the window by updating
 * the same layout params.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FloatedWindow{

    private WindowManager wm;
    private LinearLayout mInView;
    /**
     * Created on first use by getInstance; the second null check inside the class lock keeps two
     * threads from each creating an instance.
     */
    private static FloatedWindow mFloatedWindow;
    private LinearLayout ll_text;
    private LinearLayout rl;
    private TextView title;

    public static FloatedWindow getInstance() {
        if(mFloatedWindow == null) {
            synchronized(FloatedWindow.class) {
                if(mFloatedWindow == null) {
                    mFloatedWindow = new FloatedWindow();
                }
            }
        }
        return mFloatedWindow;
    }


    public void createFloatView(Context mContext) {
        // wm marks that the window already exists, so the view is added only once; later calls go
        // straight to reloading the log.
        if (wm == null) {
            // Taken from the application context, so neither the window manager nor the inflated
            // view holds the calling Activity.
            wm = (WindowManager) mContext.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            mInView = (LinearLayout) LayoutInflater.from(mContext.getApplicationContext()).inflate
                    (R.layout.floated_window, null, false);
            rl = (LinearLayout) mInView.findViewById(R.id.rl);
            title = (TextView) mInView.findViewById(R.id.title);
            ll_text = (LinearLayout) mInView.findViewById(R.id.ll_text);
            // From Android O overlays must use TYPE_APPLICATION_OVERLAY, while older versions use
            // TYPE_SYSTEM_ALERT; adding either needs the overlay permission.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // 设置LayoutParams相关参数
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            // Not touch-modal lets touches outside the window reach whatever is behind it, and not
            // focusable keeps key input away from the window.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // 设置悬浮窗口长宽数据
            params.width = 500;
            // Both sizes are raw pixels, giving a 500 by 500 px window.
            params.height = 500;

            // Both listeners share one params object, so dragging by the container or by the title
            // moves the same window.
            wmListener(rl, wm, params, mInView);
            wmListener(title, wm, params, mInView);

            wm.addView(mInView, params);

        }
        // Runs on every call, so calling again refreshes the list with the file's current
        // contents.
        outputLog(mContext);
    }

    private void outputLog(Context context) {
        // Clearing first keeps repeated calls from adding the same lines a second time.
        ll_text.removeAllViews();
        String path = BaseApplication.getInstance().PATH_LOGCOLLECTION ;
        StringBuilder sb = new StringBuilder(path).append("/")
                                                  .append("log_debug.txt");

        File f = new File(sb.toString());
        // A missing file leaves the list empty; read errors are reported under this method's tag,
        // and the reader is closed in finally.
        if (f.exists()) {

            BufferedReader reader = null;
            String text = null;

            try {
                reader = new BufferedReader(new FileReader(f));
                while ((text = reader.readLine()) != null) {
                    setText(ll_text, context, text);
                }

                reader.close();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "FloatedWindow-outputLog");
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    private void setText(LinearLayout ll, Context context, String text) {

        RelativeLayout r1 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floated_line_text, null, false);

        TextView textView = (TextView) r1.findViewById(R.id.tv);

        textView.setText(text);

        ll.addView(r1);
    }

    /**
     * 设置监听函数
     */

    private void wmListener(View rl, final WindowManager wm,
                            final WindowManager.LayoutParams params,
                            final LinearLayout finalBtn_floatView) {
        // 设置监听浮动窗口的触摸移动

        rl.setOnTouchListener(new View.OnTouchListener() {

            // Each listener keeps its own anchors: the pointer position and the window position at
            // the last ACTION_DOWN.
            int lastX, lastY;
            int paramX, paramY;

            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        paramX = params.x;
                        paramY = params.y;

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the anchor plus the total pointer travel since the
                        // press. For example, a press at raw (100, 200) with the window at (0, 0),
                        // then a move to (130, 260), puts the window at (30, 60).
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        params.x = paramX + dx;
                        params.y = paramY + dy;
                        wm.updateViewLayout(finalBtn_floatView, params);  //刷新显示

                        break;
                }
                // Returning true consumes every event, which keeps the view receiving the rest of
                // the gesture after ACTION_DOWN.
                return true;
            }
        });

    }

}
