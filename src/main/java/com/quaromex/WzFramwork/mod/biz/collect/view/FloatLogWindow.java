/*
 * Floating window that streams log lines into a list and mirrors them into a log file on disk. A
 * ReaderTask pulls batches from MyReader in the background. Each batch goes to the UI thread
 * through publishProgress for the LineAdapter and, when not empty, to a single-thread executor
 * that appends it to logFile. logFile is shared by the writer thread and the upload event handler,
 * which both synchronize on the window, and it is trimmed through LogStore when it grows past
 * maxFileSize. Toolbar buttons open search, filter and more-options popups whose results act on
 * the adapter, and the window can shrink to a zoom icon and grow back to full screen.
 */
package com.quaromex.WzFramwork.mod.biz.collect.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.IFilterListener;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.IMoreOptionsListener;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ISearchListener;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.Reader;
import com.quaromex.WzFramwork.mod.biz.collect.model.ELogUpload;
import com.quaromex.WzFramwork.mod.biz.collect.model.StatusUpdate;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LineAdapter;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogStore;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyReader;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.common.system.view.WZFloatWindow;
import com.quaromex.wzframwork.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FloatLogWindow extends WZFloatWindow {

    /**
     * Size limit in bytes, 20 × 1024 × 1024 = 20,971,520. It is checked when the window opens and
     * before each batch is appended.
     */
    private int maxFileSize = 20 * 1024 * 1024;

    /**
     * When true, every added batch scrolls the list to its last row. The user dragging the list
     * turns it off, and the scroll button toggles it.
     */
    private boolean scroll = true;

    private final String logFileDirPath = BizCollectMain.getInstance().pServApi.getLogRootPath();
    /**
     * Current target of appendToLogFile. Besides the constructor, it is replaced only while
     * holding the window's monitor, either by LogStore trimming or by the upload swap.
     */
    private File logFile;
    private LineAdapter adapter;
    private ReaderTask readerTask;
    private ThreadPoolExecutor threadPoolExecutor;

    private RecyclerView recyclerView;
    private ConstraintLayout cl;
    private ImageView iv_zoom;
    private ImageView action_filter;
    private ImageView action_search;
    private ImageView action_sync;
    private ImageView action_scroll;
    private ImageView action_more;
    private TextView tv_status;

    public FloatLogWindow(Context context, int widthPixel, int heightPixel) {
        super(context, widthPixel, heightPixel);

        File file = new File(logFileDirPath);
        // mkdirs also creates any missing parent directories. Its result is ignored, so a failure
        // only shows up later as IOExceptions on create or write.
        if(!file.exists()){
            file.mkdirs();
        }

        logFile = new File(logFileDirPath + "/" + BizCollectMain.getInstance().pServApi.getMyLogcatName());
        if(logFile.exists()){
            // An oversized existing file is passed to LogStore.removeHalfLog, and the file it
            // returns becomes the write target.
            if(logFile.length() > maxFileSize){
                logFile = LogStore.getInstance().removeHalfLog(logFile);
            }

        }else{
            try{
                logFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        // One thread, so batches are written in the order they are read. Once the queue of 100
        // pending batches is full, the reader waits for space; after shutdown a batch is dropped.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(100));
        threadPoolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    try {
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });
        readerTask = new ReaderTask();
        readerTask.execute();

        //监听log上传事件
        BusEventMain.getInstance().addDealer(ELogUpload.getEventName(), new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent event) {
                //先交换log文件，开始写入临时log文件
                File uploadFile;
                // Locks the same monitor as appendToLogFile, so a batch being written finishes in
                // the old file and the next batch goes to the new one.
                synchronized (FloatLogWindow.this) {
                    uploadFile = logFile;
                    // Alternates between two names: from the logcat name it switches to fasdf.txt,
                    // and from fasdf.txt back to the logcat name. The new file need not exist,
                    // since FileWriter in append mode creates it on the first write.
                    logFile = new File(logFileDirPath + "/" + ("fasdf.txt".equals(uploadFile.getName())
                            ? BizCollectMain.getInstance().pServApi.getMyLogcatName() : "fasdf.txt"));
                }

                //执行log上传
                BizCollectMain.getInstance().getpControlApp().uploadLogcatLog(uploadFile);
            }
        });
    }

    @Override
    protected int initFlate() {
        return R.layout.floated_log_window;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) baseView.findViewById(R.id.rl_test);
        cl = (ConstraintLayout) baseView.findViewById(R.id.cl);
        action_filter = (ImageView) baseView.findViewById(R.id.action_filter);
        action_search = (ImageView) baseView.findViewById(R.id.action_search);
        action_scroll = (ImageView) baseView.findViewById(R.id.action_scroll);
        action_more = (ImageView) baseView.findViewById(R.id.action_more);
        action_sync = (ImageView) baseView.findViewById(R.id.action_sync);
        tv_status = (TextView) baseView.findViewById(R.id.tv_status);
        iv_zoom = (ImageView) baseView.findViewById(R.id.iv_zoom);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // All item animations last 2 ms, so rows from rapid batches appear almost at once.
        defaultItemAnimator.setMoveDuration(2);
        defaultItemAnimator.setAddDuration(2);
        defaultItemAnimator.setChangeDuration(2);
        defaultItemAnimator.setRemoveDuration(2);
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a user drag pauses auto-scroll; programmatic scrollToPosition calls do not
                // report a dragging state.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    updateScrollState(false);
                }
            }
        });
        adapter = new LineAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter must exist before restartReader runs, because stopReader clears it.
        restartReader();
    }

    @Override
    public void initEvent() {
        iv_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_zoom.setVisibility(View.GONE);
                cl.setVisibility(View.VISIBLE);
                // Restores the full panel at screen size; the more-options narrow and share
                // actions reverse this.
                changeWindowSize(ToolSystemMain.getInstance().getControlApp().getScreenWidth(mContext), ToolSystemMain.getInstance().getControlApp().getScreenHeight(mContext));
            }
        });
        action_scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateScrollState(!scroll);
            }
        });
        action_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        action_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        action_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    private void showSearchDialog() {
        final SearchPopupWindow searchPopupWindow = new SearchPopupWindow(mContext, action_search);
        // Prefills the field with the adapter's current search word, so the user edits the active
        // search.
        searchPopupWindow.setSearchWord(adapter.getSearchWord());
        searchPopupWindow.setSearchListener(new ISearchListener() {
            @Override
            public void onPositiveClick() {
                String word = searchPopupWindow.getSearchWord();
                // The word is applied to the adapter first and then appended to the stored
                // history.
                adapter.search(word);
                searchPopupWindow.saveSearchWord(word);
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    private void showFilterDialog() {
        final FilterPopupWindow filterPopupWindow = new FilterPopupWindow(mContext, action_filter);
        // Both fields start from the adapter's current filter, so confirming unchanged values
        // re-applies it.
        filterPopupWindow.setTag(adapter.getTag());
        filterPopupWindow.setKeyword(adapter.getKeyword());
        filterPopupWindow.setOnFilterListener(new IFilterListener() {
            @Override
            public void onPositiveClick() {
                String tag = filterPopupWindow.getTag();
                String keyword = filterPopupWindow.getKeyword();
                adapter.filter(tag, keyword);
                filterPopupWindow.saveTagKeyword(tag, keyword);
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    private void showMoreDialog(){
        new MorePopupWindow(mContext, action_more).setOnItemClickListener(getListener());
    }

    private IMoreOptionsListener getListener() {
        return new IMoreOptionsListener() {
            @Override
            public void share() {
                // Collapses the window to the zoom icon first, the same way narrow does.
                cl.setVisibility(View.GONE);
                iv_zoom.setVisibility(View.VISIBLE);
                resetWindowSize();

                Intent intent = Intent.createChooser(getShareIntent(), mContext.getString(R.string.menu_share));
                // NEW_TASK lets startActivity work from a non-Activity context. With CLEAR_TASK,
                // any task the chooser would join is cleared first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);

            }

            @Override
            public void deleteAll() {
                // Only clears the lines on screen; logFile is left as it is.
                adapter.clear();
            }

            @Override
            public void narrow() {
                cl.setVisibility(View.GONE);
                iv_zoom.setVisibility(View.VISIBLE);
                resetWindowSize();
            }

            @Override
            public void close() {
                // destroy also cancels the reader, and the popup then dismisses itself.
                destroy();
            }
        };
    }

    private Intent getShareIntent() {
        // Shares whichever file is the write target at click time, which after an upload swap is
        // the other of the two alternating files.
        Uri uri = ToolSystemMain.getInstance().getControlApp().uriFromFile(logFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    @Override
    public void destroy(){
        // Base teardown runs first; then stopReader clears the adapter and cancels the task.
        super.destroy();
        stopReader();
    }

    /**
     * Clears the list and cancels the running task before starting a new one.
     */
    private void restartReader() {
        stopReader();
        readerTask = new ReaderTask();
        readerTask.execute();

    }

    private void stopReader() {
        adapter.clear();

        if (readerTask != null) {
            // cancel(true) interrupts the background thread and makes the handler's isCancelled
            // report true for MyReader to check.
            readerTask.cancel(true);
            readerTask = null;
        }
    }

    private void updateScrollState(boolean scroll) {
        this.scroll = scroll;
        if (scroll) {
            action_scroll.setImageResource(R.drawable.ic_vertical_align_bottom);
            // Turning auto-scroll back on jumps straight to the newest line.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            action_scroll.setImageResource(R.drawable.ic_vertical_align_center);
        }
    }

    private class ReaderTask extends AsyncTask<Void, StatusUpdate, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs MyReader.read on the background thread until it returns. Each call to update
            // carries a status, a batch of lines, or both.
            new MyReader().read(new Reader.UpdateHandler() {
                @Override
                public boolean isCancelled() {
                    return ReaderTask.this.isCancelled();
                }

                @Override
                public void update(final int status, final List<String> lines) {
                    // Goes to the UI thread via publishProgress, while the file write goes to the
                    // executor, so the same list reaches both the adapter and appendToLogFile.
                    publishProgress(new StatusUpdate(status, lines));
                    if(lines != null && lines.size() > 0){
                        threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                appendToLogFile(lines);
                            }
                        });
                    }
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(StatusUpdate... updates) {
            // While the window is hidden, status changes and lines are dropped from the list. The
            // file copy is unaffected because it was already queued in doInBackground.
            if(!isShow()){
                return;
            }
            for (StatusUpdate update : updates) {
                // A status message of 0 means no status change in this update. Only the active
                // status shows filter, more, scroll and search and hides sync; any other status
                // does the reverse.
                if (update.getStatusMessage() != 0) {
                    tv_status.setText(update.getStatusMessage());
                    action_sync.setVisibility(update.getStatusMessage() == R.string.status_active ? View.GONE : View.VISIBLE);
                    action_filter.setVisibility(update.getStatusMessage() == R.string.status_active ? View.VISIBLE : View.GONE);
                    action_more.setVisibility(update.getStatusMessage() == R.string.status_active ? View.VISIBLE : View.GONE);
                    action_scroll.setVisibility(update.getStatusMessage() == R.string.status_active ? View.VISIBLE : View.GONE);
                    action_search.setVisibility(update.getStatusMessage() == R.string.status_active ? View.VISIBLE : View.GONE);
                }
                if (update.getLines() != null) {
                    adapter.addItems(update.getLines());
                    if (scroll) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the window, so trimming, the write and the upload swap in the ELogUpload
     * handler never interleave. The size check runs before each batch, not after.
     */
    private synchronized void appendToLogFile(List<String> lines) {
        try{
            if (logFile.length() > maxFileSize) {
                logFile = LogStore.getInstance().removeHalfLog(logFile);
            }

            // Opens the file in append mode for each batch and closes it in finally, so each batch
            // is flushed before the lock is released. A failed batch is printed and lost.
            BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true));
            try{
                for(int i = 0; i < lines.size(); i++){
                    bw.write(lines.get(i));
                    bw.newLine();
                }
            }finally{
                bw.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
