/*
 * Shows a swipeable gallery of a news item's photos, with a caption for each image, a comment
 * count, comment posting, sharing, and saving the current image to storage. The photo record comes
 * either serialized in the launching intent or, when fromtype is 2, from an HTTP request by
 * newsId. Its pipe-separated pics string becomes imgUrlArr, and ImagePagerAdapter pads that list
 * with a placeholder page at each end. PhotoPageChangeListener bounces the pager off those
 * placeholders and, on a real page change, messages the adapter's handler, which resets the old
 * page's zoom and calls initImgNotes to refresh the index, caption and currentDownUrl.
 * initImgNotes also starts a background download of that URL into mBitmap, which the save buttons
 * later write as a JPEG. The static fields currentPoi, currentDownUrl, imgCounts and fromType
 * carry this state between the listener, the handlers and the worker threads.
 */
package com.renrotix.app.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.cacheutil.BufferStore;
import com.renrotix.app.entity.PhotoInfo;
import com.renrotix.app.mod.biz.intelligence.view.CommentListActivity;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.photo.util.FixedSpeedScroller;
import com.renrotix.app.util.CommonUtils;
import com.renrotix.app.util.Filter;
import com.renrotix.app.util.ImageDownThread;
import com.renrotix.app.util.Statistics;
import com.renrotix.app.util.tecent.QQShareUtils;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.renrotix.app.view.PW_Share;
import com.renrotix.app.view.PhotoViewPager;
import com.renrotix.app.view.ScaleImageView;
import com.renrotix.app.view.pw.comment.PW_Comment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("SetJavaScriptEnabled")
@ContentView(R.layout.activity_photo_detail)
public class PhotoDetailActivity extends BaseActivity implements BaseActivity.IWbShareCalback{

    /**
     * Event and page names passed to Statistics.json when a share or comment is recorded and when
     * the back button ends the page.
     */
    protected static final String EventShare = "EventShare";
    private final static String WZAlbumViewController = "WZAlbumViewController";

    /**
     * Launch mode read from the fromtype extra. 1 hides the overlay bars and disables the tap
     * toggle, 2 loads the photo by newsId over the network, and any other value uses the
     * serialized photo extra. Because it is static, it keeps the last value set by any instance.
     */
    private static int fromType = 0;
    /**
     * Pager position of the current real image, counted in padded pages. Position 1 is the first
     * image and imgUrlArr.length is the last, while 0 and length+1 are placeholders. It is public
     * and static, and the page listener, the adapter's handler and downloadBitmap all read it.
     */
    public static int currentPoi = 1;
    private int showDefaultIndex = 0;
    /**
     * Number of real images, shown after the slash in both index labels.
     */
    private static int imgCounts ;
    /**
     * URL of the image on the current page. initImgNotes sets it, and the connectNet thread and
     * downloadBitmap read it.
     */
    private static String currentDownUrl ;
    private String photo_comment_click = "photo_comment_click";
    private String photo_share_click = "photo_share_click";
    @ViewInject(R.id.tv_commentCount)
    private TextView tv_commentCount;
    /**
     * Object type sent as objType to both comment endpoints and as commentType to
     * CommentListActivity, so reading and posting use the same value.
     */
    private int commentType = 3;
    @ViewInject(R.id.tv_photoTitle)
    private TextView tv_photoTitle;
    @ViewInject(R.id.iv_photo_down)
    private ImageView iv_down2;
    @ViewInject(R.id.tv_photo_index)
    private TextView tv_photoIndex2;
    @ViewInject(R.id.tv_photo_number)
    private TextView tv_photoNumber2;
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_tocomment)
    private TextView tv_tocomment;

    /**
     * Id of the news item, taken from the newsId extra. It keys the comment count request, the
     * comment list and, in mode 2, the photo request.
     */
    private String currNewsId="";
    private int commentCount=0;
    private PhotoInfo currPhotoInfo;
    /**
     * Image URLs split from the photo's pics string. It stays null until data is loaded, and the
     * pager has no adapter before then.
     */
    private String[] imgUrlArr=null;

    @ViewInject(R.id.iv_down)
    private ImageView iv_down;
    @ViewInject(R.id.iv_share)
    private ImageView iv_share;

    @ViewInject(R.id.tv_photoIndex)
    private TextView tv_photoIndex;
    @ViewInject(R.id.tv_photoNumber)
    private TextView tv_photoNumber;
    //图片切换
    @ViewInject(R.id.switcher)
    private PhotoViewPager myPager;
    @ViewInject(R.id.switcher_container)
    private RelativeLayout switcher_container;
    private ImagePagerAdapter mAdapter;

    @ViewInject(R.id.back_layout)
    private RelativeLayout mBackLayout;

    @ViewInject(R.id.bottom_layout)
    private RelativeLayout mPhotoNotesLayout;

    @ViewInject(R.id.tv_photo_notes)
    private TextView tv_photo_notes;

    @ViewInject(R.id.rl_title_box)
    private RelativeLayout mPhotoTitleLayout;

    @ViewInject(R.id.bottom_box)
    private RelativeLayout mBottomBoxLayout;

    @ViewInject(R.id.bottom_box1)
    private RelativeLayout mBottomBoxLayout1;
    @ViewInject(R.id.bottom_box2)
    private RelativeLayout mBottomBoxLayout2;

    private FixedSpeedScroller mScroller;
    /**
     * Both popups are created on first use and reused afterwards.
     */
    private PW_Comment commentWin;
    private PW_Share sharePopupWindow;
    /**
     * Built on the main thread, so its messages are handled there. Only message 4 is handled; the
     * adapter's handler sends it when it receives message 3. Each message toggles the overlay:
     * bottom boxes 1 and 2 swap, and the notes, title and back bars each flip between visible and
     * gone.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
            case 4:
                // In mode 1 the overlay was hidden in onCreate and stays hidden, so the toggle is
                // skipped.
                if(fromType == 1){
                break;
                }
                if(mBottomBoxLayout1.getVisibility() == View.VISIBLE)
                {
                    mBottomBoxLayout1.setVisibility(View.GONE);
                    mBottomBoxLayout2.setVisibility(View.VISIBLE);
                } else{
                    mBottomBoxLayout2.setVisibility(View.GONE);
                    mBottomBoxLayout1.setVisibility(View.VISIBLE);
                }

                if(mPhotoNotesLayout.getVisibility() == View.VISIBLE)
                {
                    mPhotoNotesLayout.setVisibility(View.GONE);
                }else{
                    mPhotoNotesLayout.setVisibility(View.VISIBLE);	
                }
                if(mPhotoTitleLayout.getVisibility() == View.VISIBLE)
                {
                    mPhotoTitleLayout.setVisibility(View.GONE);
                }else{
                    mPhotoTitleLayout.setVisibility(View.VISIBLE);	
                }
                if(mBackLayout.getVisibility() == View.VISIBLE)
                {
                    mBackLayout.setVisibility(View.GONE);
                }else{
                    mBackLayout.setVisibility(View.VISIBLE);	
                }
                break;

            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isFullScreen=false;
        super.onCreate(savedInstanceState);
        // All loading depends on the extras. With none, the pager gets no adapter and only the
        // listeners and Weibo sharing are set up.
        Bundle extra=this.getIntent().getExtras();
        if(extra!=null){
            fromType = extra.getInt("fromtype",0);
            currNewsId= extra.getString("newsId");
            showDefaultIndex=extra.getInt("showIndex",0);

            // Mode 1 starts with the overlay hidden and only the second bottom box shown.
            if(fromType == 1){
                mBottomBoxLayout1.setVisibility(View.GONE);
                mBottomBoxLayout2.setVisibility(View.VISIBLE);
                mPhotoNotesLayout.setVisibility(View.GONE);
                mPhotoTitleLayout.setVisibility(View.GONE);
                mBackLayout.setVisibility(View.GONE);
            }
            if(fromType==2){
                currPhotoInfo=new PhotoInfo();
                getPhotoData();
            }else{
                // Any mode other than 2 needs the photo extra. Its pics string is split on a
                // literal pipe, and the backslashes escape the regex alternation character. For
                // example, "a.jpg|b.jpg|c.jpg" gives three URLs and imgCounts 3.
                currPhotoInfo=(PhotoInfo)extra.getSerializable("photo");
                imgUrlArr=currPhotoInfo.getPics().split("\\|");

                imgCounts = imgUrlArr.length;
                initAdapterData();
            }
            // Mode 1 shows no comment count, so the count is requested only in modes 0 and 2.
            if(fromType == 0 || fromType == 2){
                getCommentCount();
            }

        }

        // These run whether or not extras were present. setOnWbShareCalback routes Weibo share
        // results to onSuccess, onCancel and onFail.
        initEvent();
        initWBShare();
        setOnWbShareCalback(this);
       
    }

    /**
     * Wires the overlay controls. Each tap on either download icon starts a new thread running
     * saveFileRunnable, so saving stays off the main thread and repeated taps write the file
     * again.
     */
    private void initEvent(){
        imgBtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records a PageCollectEnd entry for this page in the statistics buffer before the
                // activity finishes.
                String content = Statistics.json(PhotoDetailActivity.WZAlbumViewController,
                        "", "PageCollectEnd");
                List<String> temp=new ArrayList<>();
                temp.add(content);
                new BufferStore<String>(AppConstants.PATH_STATISTICS).write(temp, 0);
                finish();
            }
        });

        //评论
        tv_tocomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentWindow();
            }
        });
        //跳转评论
        tv_commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list for this object. The empty bundle adds nothing to
                // the extras already put.
                Intent intent=new Intent(PhotoDetailActivity.this,CommentListActivity.class);
                Bundle bundle=new Bundle();
                intent.putExtra("commentType",commentType);
                intent.putExtra("commentObjId", currNewsId);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow();
            }
        });
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread thread = new Thread(saveFileRunnable);
                thread.start();
            }
        });
        iv_down2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Thread thread = new Thread(saveFileRunnable);
                thread.start();
            }
        });
    }

    /**
     * Fetches the photo record for mode 2, and requests nothing when the network check fails,
     * which leaves the pager empty. On success, the JSON fields pics, title, url and pics_abstract
     * fill a new PhotoInfo and the adapter is built inside the callback. A missing field throws
     * JSONException, which is only printed, so the pager again stays empty.
     */
    private void getPhotoData(){
        if(CommonUtils.isNetworkAvailable(PhotoDetailActivity.this)){
            RequestParams params =new RequestParams(String.format(AppConstants.PHOTO_DETAIL + "?newsId=%s",currNewsId));
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj=new JSONObject(result);
                        currPhotoInfo=new PhotoInfo();
                        currPhotoInfo.setId(currNewsId);
                        currPhotoInfo.setPics(jsonObj.getString("pics"));
                        currPhotoInfo.setTitle(jsonObj.getString("title"));
                        currPhotoInfo.setUrl(jsonObj.getString("url"));
                        currPhotoInfo.setAbstracts(jsonObj.getString("pics_abstract"));
                        imgUrlArr=currPhotoInfo.getPics().split("\\|");
                        imgCounts = imgUrlArr.length;
                        initAdapterData();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("",String.valueOf(ex.getMessage()));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("",String.valueOf(cex.getMessage()));
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Builds the adapter and starts at pager position 1, the first real image, because position 0
     * is a placeholder. The listener is given the adapter's handler so that page changes reach its
     * message 1. initImgNotes(true) runs before setCurrentItem, so the labels for image 1 are
     * filled at once.
     */
    private void initAdapterData() {  
        currentPoi = 1;
        mAdapter = new ImagePagerAdapter(
                    getApplicationContext(),imgUrlArr, mHandler);   
        myPager.setAdapter(mAdapter);
        myPager.addOnPageChangeListener(new PhotoPageChangeListener(mAdapter.getHandler()));
        initImgNotes(true);
        myPager.setCurrentItem(currentPoi);
    }
    

    /**
     * Refreshes the index labels, title, caption and currentDownUrl for the current image, then
     * starts a thread that downloads that image for saving. The image index poi is currentPoi
     * minus one, because pager positions are shifted by the leading placeholder; on the first call
     * it is forced to 0. For example, on pager position 3, poi is 2, which is the third URL in
     * pics.
     */
    private void initImgNotes(boolean isFirst){
        int poi ;
        if(isFirst){
            poi = 0;
        }else{
            poi = (currentPoi - 1);
        }

        tv_photoIndex.setText(new StringBuilder().append(currentPoi).toString());
        tv_photoNumber.setText("/"+imgCounts);
        tv_photoIndex2.setText(new StringBuilder().append(currentPoi).toString());
        tv_photoNumber2.setText("/"+imgCounts);
        tv_photoTitle.setText(currPhotoInfo.getTitle());
        
        // The pics string is split again here instead of reading imgUrlArr, using the same pipe
        // split and order.
        currentDownUrl = currPhotoInfo.getPics().split("\\|")[poi];
        
        try{
        	// Captions are separated by a double pipe, so "first||second" gives two captions. If
        	// there are fewer captions than images, or the abstracts are null, the exception is
        	// swallowed and the previous caption text stays.
        	tv_photo_notes.setText(currPhotoInfo.getAbstracts().split("\\|\\|")[poi]);
        }catch(Exception e){
        }
        // Posted so the scroll reset runs after the new text is laid out, which returns a scrolled
        // caption to its top.
        tv_photo_notes.post(new Runnable() {
            @Override
            public void run() {
                tv_photo_notes.scrollTo(0,0);
            }
        });
        //下载当前图片以备保存
        Thread connect = new Thread(connectNet);
        // Every call starts another download thread, and each one writes mFileName and mBitmap.
        // Whichever thread finishes last decides what a later save writes.
        connect.start();

    }

    /**
     * Returns a copy of the URLs with a placeholder entry added at each end, which gives the pager
     * a blank page before the first image and after the last. For ["a", "b"] the result is
     * [temp_url, a, b, temp_url], of length 4, so the real images sit at positions 1 and 2. A null
     * array is returned as null.
     */
    public String[] addTwoUrl(String[] urls) {
        String[] padded = null;
        if (urls == null) {
            padded = urls;
        } else {

            padded = new String[urls.length + 2];
            padded[padded.length-1] = "temp_url";
            padded[0] = "temp_url";
            int len = urls.length;
            for (int i = 0; i < len; i++) {
                padded[i + 1] = urls[i];
            }
        }
        return padded;
    }

    /**
     * Has an empty body; downloadBitmap calls it after showing a bitmap that was returned
     * directly.
     */
    public void closeDialog(int type) {

    }

    /**
     * 评论窗口
     */
    public void showCommentWindow(){
        // The popup is built once and reused, and its send action goes to doPostComment.
        if(commentWin==null){
            commentWin=new PW_Comment(this);
            commentWin.setFocusable(true);
            commentWin.setOnCommentListener(new PW_Comment.onCommentListener() {
                @Override
                public void onSendClick(String commentString) {
                    doPostComment(commentString);
                }
            });
        }
        // Shown anchored at the bottom, with the window dimmed to half alpha. The dismiss listener
        // set below restores full alpha.
        commentWin.showAtLocation(tv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setBackgroundAlpha(0.5f);
        commentWin.showSoftKeyboard();
        //窗口关闭时恢复背景透明度
        commentWin.setOnDismissListener(new poponDismissListener());
    }

    /**
     * True while a comment request is in flight. doPostComment ignores sends until a callback
     * clears it.
     */
    boolean submting=false;
    /**
     * 提交评论
     */
    private void doPostComment(String comment){
        // A send made while a request is pending is dropped without feedback.
        if(submting==false){
            // A user id of 0 means not logged in. In that case LOGINED_TYPE is set to 1 and the
            // login screen opens instead of a post being made.
            if(currUser.getUid()==0){
                AppTools.LOGINED_TYPE=1;
                PhotoDetailActivity.this.startActivity(new Intent(PhotoDetailActivity.this,LoginActivity.class));
                PhotoDetailActivity.this.overridePendingTransition(R.anim.right_in,R.anim.left_out);
            }else{
                RequestParams params=new RequestParams(AppConstants.COMMENT_POST);
                params.addBodyParameter("objType",commentType+"");
                params.addBodyParameter("objId",currPhotoInfo.getId()+"");//评论对象id
                params.addBodyParameter("juid",currUser.getUid()+"");//当前用户id
                params.addBodyParameter("content",comment);
                params.addBodyParameter("_verify", currUser.getVerify());
                params.addBodyParameter("_version", AppTools.getApiVersion());

                // The signature is computed from the parameters already added, so this line must
                // stay after every other addBodyParameter call.
                params.addBodyParameter("_sign", AppTools.getParamsSign(params));
                // Set only once the request is fully built, just before it is sent.
                submting=true;
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        submting=false;
                        try {
                            dismissLoadingDialog();
                            JSONObject jsonObj=new JSONObject(result);
                            // error_code 0 means success. The shown count is then bumped locally
                            // rather than refetched, the event is logged to the analytics SDK and
                            // the statistics buffer, and the popup hides. Any other code shows a
                            // failure toast and leaves the popup open.
                            int resultCode=jsonObj.getInt("error_code");
                            if(resultCode==0){
                                commentCount=commentCount+1;
                                tv_commentCount.setText(new StringBuilder().append(commentCount).toString());
                                showSuccessToast("评论提交成功");
                                MobclickAgent.onEvent(PhotoDetailActivity.this, photo_comment_click);
                                String content = Statistics.json(EventShare, "", "EventCollect");
                                List<String> temp=new ArrayList<>();
                                temp.add(content);
                                new BufferStore<String>(AppConstants.PATH_STATISTICS).write(temp, 2097152);
                                commentWin.hide();
                            }else{
                                showErrorToast("评论失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        submting=false;
                        showErrorToast("评论失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        submting=false;
                    }

                    @Override
                    public void onFinished() {
                        // onFinished also clears the flag, so the guard is released on every
                        // completion path.
                        submting=false;
                    }
                });
            }
        }
    }

    /**
     * 获取评论总数
     */
    private void getCommentCount(){
        // Asks for one item starting at 0 with totalFlag 1, only to read the total field. Nothing
        // is sent when offline, leaving the label as laid out. A malformed reply or an error shows
        // 0, while a cancel leaves the label unchanged.
        if(CommonUtils.isNetworkAvailable(PhotoDetailActivity.this)){
            RequestParams params=new RequestParams(AppConstants.COMMENT_GET_LIST);
            params.addBodyParameter("objType",commentType+"");
            params.addBodyParameter("objId",currNewsId);
            params.addBodyParameter("start", "0");
            params.addBodyParameter("pageNum", "1");
            params.addBodyParameter("totalFlag", "1");
            params.addBodyParameter("_verify", currUser.getVerify());
            params.addBodyParameter("_version", AppTools.getApiVersion());

            params.addBodyParameter("_sign", AppTools.getParamsSign(params));
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObj=new JSONObject(result);
                        commentCount=jsonObj.getInt("total");
                        tv_commentCount.setText(new StringBuilder().append(commentCount).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tv_commentCount.setText("0");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("",String.valueOf(ex.getMessage()));
                    tv_commentCount.setText("0");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.d("",String.valueOf(cex.getMessage()));
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 分享窗口
     */
    private void showShareWindow(){
        // Built once. Each handler reads the currPhotoInfo field when tapped, so it shares
        // whichever record is loaded at that moment. The two WeChat actions pass 1 and 0 as the
        // last argument, and the QQ actions pass 1 for Qzone and 0 for a friend.
        if(sharePopupWindow==null){
            sharePopupWindow=new PW_Share(this);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setOnMenuListener(new PW_Share.onMenuListener() {
                @Override
                public void onSinaClick() {
                    moveToWeiboShare(currPhotoInfo);
                }
                @Override
                public void onWenxin() {
                    moveToWeiXinShare(currPhotoInfo,1);
                }
                @Override
                public void onWenxinFriend() {
                    moveToWeiXinShare(currPhotoInfo,0);
                }
                @Override
                public void onToQQZone() {
                    if(currPhotoInfo!=null){
                        moveToQQShare(currPhotoInfo.getTitle(),currPhotoInfo.getAbstracts(),currPhotoInfo.getSharePicture(),currPhotoInfo.getUrl(),currPhotoInfo.getId(),1);
                    }
                }
                @Override
                public void onToQQFriend() {
                    if(currPhotoInfo!=null){
                        moveToQQShare(currPhotoInfo.getTitle(),currPhotoInfo.getAbstracts(),currPhotoInfo.getSharePicture(),currPhotoInfo.getUrl(),currPhotoInfo.getId(),0);
                    }
                }
                @Override
                public void onMail() {
                    if(currPhotoInfo!=null){
                        moveToMailShare(currPhotoInfo);
                    }

                }
                @Override
                public void onSms() {
                    if(currPhotoInfo!=null){
                        moveToSmsShare(currPhotoInfo.getUrl(), currPhotoInfo.getTitle());
                    }

                }
                @Override
                public void onCopy() {
                    if(currPhotoInfo!=null){
                        moveToCopy(currPhotoInfo.getUrl());
                    }
                }
            });
        }
        // Opening the window counts as a share. The click event and an EventCollect record are
        // logged each time it opens, whether or not anything is then shared.
        sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        setBackgroundAlpha(0.5f);
        sharePopupWindow.setOnDismissListener(new poponDismissListener());
        MobclickAgent.onEvent(this, photo_share_click);
        String content = Statistics.json(EventShare, "", "EventCollect");
        List<String> temp=new ArrayList<>();
        temp.add(content);
        new BufferStore<String>(AppConstants.PATH_STATISTICS).write(temp, 2097152);
    }


    /**
     * Posts a text-only Weibo message made of the title in brackets followed by the link. The
     * result comes back through onNewIntent.
     */
    private void moveToWeiboShare(PhotoInfo currPhotoInfo){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

        TextObject textObject = new TextObject();
    	textObject.text = "分享示例资讯新闻："+"["+currPhotoInfo.getTitle()+"] "+currPhotoInfo.getUrl()+" @示例资讯";
        weiboMessage.textObject = textObject;
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Weibo delivers the share result as a new intent; doResultIntent passes it to BaseActivity's
     * Weibo callbacks, which call onSuccess, onCancel or onFail below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        
    	shareHandler.doResultIntent(intent, this);
    	
    }
    
    /**
     * The Weibo share result is shown as success, cancel or failure.
     */
    @Override
    public void onSuccess() {
        showSmileToast("分享成功");
    }

    @Override
    public void onCancel() {
        showWarningToast("分享已取消");
    }

    @Override
    public void onFail() {
        showErrorToast("分享失败");
    }
    
    int isFriendsWx = 0;
    Bitmap bitmapShareWx = null;
    /**
     * Stores the WeChat target flag and decodes the launcher icon as the thumbnail on a worker
     * thread. It then hands the entity to handlerShareWx, so the send happens on the main thread.
     */
    public void moveToWeiXinShare(final PhotoInfo newsEntity,int isFirends){
		WeiXinUtils.regToWeiXin(this);
		isFriendsWx = isFirends;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				bitmapShareWx = null;
				bitmapShareWx = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = newsEntity;
				handlerShareWx.sendMessage(msg);
			}
		}).start();
    }
    
	/**
	 * Handles message 1 from moveToWeiXinShare. If the worker's decode left no bitmap, the icon is
	 * decoded again here. The title, abstract, icon, link, id and stored target flag then go to
	 * sendToWeiXin2.
	 */
	private Handler handlerShareWx = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				PhotoInfo newsEntity = (PhotoInfo) msg.obj;
				if (bitmapShareWx == null)
				{
					bitmapShareWx = BitmapFactory.decodeResource(
							PhotoDetailActivity.this.getResources(), R.drawable.ic_launcher);
				}
				String shareUrl = newsEntity.getUrl() ;
            	
            	WeiXinUtils.sendToWeiXin2(PhotoDetailActivity.this, newsEntity.getTitle(),newsEntity.getAbstracts(),bitmapShareWx,shareUrl,newsEntity.getId(),isFriendsWx);
				break;
			}
		};
	};
    
    
    @Override
    public void moveToQQShare(String title,String abstracts , String sharePicUrl, String shareUrl,String newsId,int isshareToFrends ) {
		QQShareUtils.sendToQQ(this, title, Filter.htmlFilter(abstracts),
				sharePicUrl, shareUrl,isshareToFrends);
	}

    /**
     * Uses ACTION_SENDTO with a mailto: URI, so only mail handlers respond, and Html.fromHtml
     * turns the abstract's HTML into styled text. If no app can take the intent, startActivity
     * throws and an error toast is shown.
     */
    public void moveToMailShare(PhotoInfo newsEntity){
            Uri uri = Uri.parse("mailto:");
            try {
                Intent intent= new Intent(Intent.ACTION_SENDTO);
                intent.setData(uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, "示例资讯【"+ newsEntity.getTitle() +"】");
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(newsEntity.getAbstracts()));
                startActivity(intent);
            }catch (Exception ex){
                showErrorToast("暂时无发发送邮件");
            }
    }
    @Override
    public void moveToSmsShare(String shareUrl,String title){
            Uri uri = Uri.parse("smsto:");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", "["+ title +"]"+ shareUrl);
            try {
                startActivity(it);
            } catch (Exception e) {
                showErrorToast("暂时无法发送短信");
            }
    }
    @Override
    public void moveToCopy(String shareUrl){
            ClipboardManager cmb =  (ClipboardManager)this.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(shareUrl);
            showSuccessToast("链接已复制");
    }



    /**
     * Restores the window to full opacity when the comment or share popup closes, undoing the 0.5
     * dim set when it opened.
     */
    class poponDismissListener  implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window, so 0.5 dims everything behind a popup and 1
     * restores it.
     */
    public void setBackgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /************************************************************************************************/
    //下载

    private String mFileName ;
    private Bitmap mBitmap;
    private String mSaveMessage;
    /**
     * Directory for saved images. saveFile creates it with mkdir, which makes only the last level,
     * so its parent must already exist.
     */
    private static final String ALBUM_PATH = AppConstants.PATH_IMAGE;

    /**
     * Runs on a thread started by a download icon and saves the last bitmap fetched by connectNet
     * under that bitmap's file name. mSaveMessage is written here and read by messageHandler,
     * which shows it as a toast on the main thread.
     */
    private Runnable saveFileRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                // saveFile overwrites this message when saving fails
                mSaveMessage = "图片保存成功！";
                // If the download has failed or not yet finished, mBitmap is null. saveFile then
                // sets the failure message without writing a file, so the toast still reports
                // failure.
                saveFile(mBitmap, mFileName);
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Built on the main thread, so the toast is shown there. The message carries nothing; the text
     * comes from mSaveMessage.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            Toast.makeText(PhotoDetailActivity.this, mSaveMessage, Toast.LENGTH_SHORT).show();
        };
    };

    /**
     * Downloads currentDownUrl on a worker thread and decodes it into mBitmap for saving.
     * mFileName is the text after the last slash, so a URL ending in /img/abc.jpg gives abc.jpg.
     * If getImage returns null, mBitmap keeps its previous value and a toast is shown. Any
     * exception, including a failed connection, shows a network toast. Both toasts go through
     * runOnUiThread because toasts must be shown from the main thread.
     */
    private Runnable connectNet = new Runnable(){
        @Override
        public void run() {
            try {
                mFileName = currentDownUrl
                        .substring(currentDownUrl.lastIndexOf("/") + 1);
                byte[] data = getImage(currentDownUrl);
                if (data != null) {
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PhotoDetailActivity.this, "Image error!",Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PhotoDetailActivity.this, "无法链接网络！", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }

        }
    };

    /**
     * Writes the bitmap as a JPEG at quality 80 to ALBUM_PATH/fileName, replacing any file of that
     * name, then broadcasts a media scan of the file so gallery apps index it. A null bitmap only
     * sets the failure message. Any exception inside is caught and turned into the failure
     * message, so this body does not throw its declared IOException.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        if (bm == null) {
            mSaveMessage = "图片保存失败！";
            return;
        }
        try {
            File dirFile = new File(ALBUM_PATH);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            File myCaptureFile = new File(ALBUM_PATH + "/" + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(myCaptureFile);
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);
            bos.close();
        } catch (Exception e) {
            mSaveMessage = "图片保存失败！";
        }
    }

    /**
     * Opens a GET with a 5-second connect timeout and returns the whole body only for HTTP 200;
     * other codes give null. getInputStream is called before the status check, and for error
     * statuses it throws there, so connectNet sees those cases as exceptions.
     */
    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(inStream);
        }
        return null;
    }

    /**
     * Sends the same request as getImage, but for HTTP 200 returns the open stream without reading
     * it, leaving the caller to read and close it. Other codes give null.
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * Copies the stream into memory 1024 bytes at a time until read returns -1, then closes both
     * streams. An empty stream gives an empty array.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Keeps the pager on real images and reports real page changes to the handler passed in, which
     * is the adapter's handler.
     */
    private class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

        private Handler mHandler;

        public PhotoPageChangeListener(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Landing on the leading placeholder snaps to the first image, and landing on the
            // trailing one at length+1 snaps back to the last. With three images, selecting 0
            // moves to 1 and selecting 4 moves to 3. The resulting selection re-enters this method
            // at a real page.
            if (position == 0) {
                myPager
                        .setCurrentItem(position + 1);
            }else if(position == imgUrlArr.length + 1){
                myPager.setCurrentItem(position - 1);
            }else {
                // On a real change, message 1 carries the previous position so the handler can
                // reset that page's zoom. The handler runs after this method returns, so by then
                // currentPoi holds the new position and initImgNotes shows the new image. The cap
                // at imgUrlArr.length keeps currentPoi on a real page.
                if (currentPoi != position) {
                    Message msg = mHandler
                            .obtainMessage(1, currentPoi);
                    mHandler.sendMessage(msg);
                    currentPoi = position >= imgUrlArr.length ? imgUrlArr.length : position;

                    myPager.setCurrentItem(
                            currentPoi, true);
                }
            }
        }

    }

    /**
     * Pager adapter over the padded URL list. The two end positions inflate a placeholder layout,
     * and every other position inflates an image page whose bitmap is loaded by URL. Views are
     * kept in views by position so that downloadBitmap and the handler can reach them.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private String[] dataSource;
        private LayoutInflater mInflater;
        private Context mContext;
        private Handler mHandler;
        private View[] views = null;
        private ImageDownThread downThread;
        public ImagePagerAdapter(Context context, String[] urls, Handler handler) {
            mContext = context;
            try {
                this.dataSource = addTwoUrl(urls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // views is sized to the padded length, which is urls.length plus 2. With null urls
            // both arrays stay null and getCount returns 0.
            if(urls != null){
                views = new View[dataSource.length];
            }
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            downThread = ImageDownThread.getInstance(mContext);
            mHandler = handler;
        }

        @Override
        public int getCount() {
            return dataSource != null ? dataSource.length : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Removes the view recorded for that position instead of the passed object. views keeps
         * the reference until instantiateItem replaces it when the page is rebuilt.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views[arg1]);
        }

        @Override
        public Object instantiateItem(View arg0, int position) {
            View view = newView(position);
            bindView(view, position);
            ((ViewPager) arg0).addView(view);
            return view;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager keeps no adapter state across restores.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Inflates the placeholder layout at position 0 and at the last position, and an image
         * page everywhere else. Each image page gets a ViewHolder in its tag, the adapter's
         * handler on its ScaleImageView, the retry listener on its refresh icon, and a progress
         * bar that is visible until the image arrives.
         */
        private View newView(int position) {
            View view = null;
            if(position == 0 || position == dataSource.length -1){
                view = mInflater.inflate(R.layout.photodetailholder, null,
                        false);
            }else {
                ViewHolder holder = new ViewHolder();

                view = mInflater.inflate(R.layout.photodetailtempitem, null,
                        false);
                holder.img = (ScaleImageView) view.findViewById(R.id.temp);
                holder.img.setHandler(handler);

                holder.refreshView = (ImageView)view.findViewById(R.id.refresh_view);
                holder.refreshView.setOnClickListener(refreshClickListener);
                holder.bar = (ProgressBar)view.findViewById(R.id.bar);
                holder.bar.setVisibility(View.VISIBLE);

                view.setTag(holder);
            }
            views[position] = view;
            return view;
        }
        /**
         * Retry action for a failed image. When offline it only shows the timeout toast; otherwise
         * it reloads the current page's image through downloadBitmap.
         */
        private View.OnClickListener refreshClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!CommonUtils
                        .isNetworkAvailable(PhotoDetailActivity.this)) {
                    showErrorToast("图片请求超时,请重新加载");
                    return;
                }
                downloadBitmap();
            }
        };
        /**
         * Starts an asynchronous Universal Image Loader load of this page's URL, skipping the
         * placeholders. On success the bar hides and the bitmap is set; on failure the refresh
         * icon appears and a timeout toast is shown.
         */
        private void bindView(View view, int position) {
            if(position != 0 && position != dataSource.length -1){
            final ViewHolder holder = (ViewHolder) view.getTag();
            final ScaleImageView img = holder.img;
            ImageView refreshView = holder.refreshView;
            final ProgressBar bar = holder.bar;

            String url = dataSource[position];
            img.setTag(url);
            try {
                ImageLoader.getInstance().loadImage(url, new ImageLoadingListener(){
                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {

                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        bar.setVisibility(View.GONE);
                        img.setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        holder.refreshView.setVisibility(View.VISIBLE);
                        showErrorToast("图片请求超时,请重新加载");
                    }

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }


        /**
         * Reloads the image on the current page through ImageDownThread, using currentDownUrl,
         * which initImgNotes set for that same page. It returns quietly if currentPoi is beyond
         * views, if that page has not been built, or if it has no holder. While loading, the
         * refresh icon hides and the bar shows.
         */
        private void downloadBitmap() {
        	if(currentPoi > views.length-1){
        		return;
        	}
            View view = views[currentPoi];
            if(view == null){
                return;
            }
            final ViewHolder holder = (ViewHolder) view
                    .getTag();

            if(holder == null){
                return;
            }
            final ImageView refresh = holder.refreshView;
            final ScaleImageView img = holder.img;
            final ProgressBar bar = holder.bar;
            refresh.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);

            try {

                String url = currentDownUrl;
                
                ImageDownThread.ImageDownloadItem item = new ImageDownThread.ImageDownloadItem();
                item.imageUrl = url;
                item.isDefined = false;
                // The callback hides the bar. With no bitmap it restores the refresh icon and
                // shows a toast; otherwise it shows the image and posts message 2, so the handler
                // sets the bitmap again and refreshes the adapter.
                item.callback = new ImageDownThread.ImageDownloadCallback() {

                    @Override
                    public void update(ImageDownThread.Res res) {
                        Bitmap bm = res.getBitmap();
                        bar.setVisibility(View.GONE);
                        if (bm == null) {
                            refresh.setVisibility(View.VISIBLE);
                            showErrorToast("图片请求超时,请重新加载");
                            return;
                        }

                        img.setImageBitmap(bm);

                        Message msg = handler
                                .obtainMessage(2);
                        HashMap<String, Object> map = new HashMap<String, Object>();

                        map.put("img", img);
                        map.put("bitmap", bm);
                        msg.obj = map;
                        handler.sendMessage(msg);

                    }
                };
                // A bitmap returned here that is non-null and not recycled is shown at once; the
                // closeDialog call that follows does nothing.
                Bitmap bitmap = downThread.downloadWithCache(item);
                if (bitmap != null && !bitmap.isRecycled()) {
                    img.setImageBitmap(bitmap);
                    closeDialog(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Drops the URL list and the views, stops the download thread, clears ScaleImageView's
         * shared scale values and requests a garbage collection. After this, getCount returns 0.
         */
        public void clearData() {
            if (dataSource != null) {
                dataSource = null;
            }
            if (views != null) {
                views = null;
            }
            downThread.stopThread();
            ScaleImageView.clearScaleValues();
            System.gc();
        }

        /**
         * Message 1 from the page listener resets the previous page and refreshes the labels.
         * Message 2 from downloadBitmap's callback applies a bitmap. Message 3 is forwarded to the
         * activity's handler as 4, which toggles the overlay. newView gives this handler to each
         * page's ScaleImageView.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (views != null) {
                            try {
                                // msg.obj is the previous currentPoi. That page's image goes back
                                // to FIT_CENTER with its zoom flags reset, and initImgNotes(false)
                                // then reads the already updated currentPoi. Exceptions, such as a
                                // missing view at that position, are swallowed.
                                int lastPoi = (Integer) msg.obj;
                                ImageView imgView = (ImageView) views[lastPoi]
                                        .findViewById(R.id.temp);
                                ScaleImageView myimg = (ScaleImageView) imgView;
                                myimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                myimg.isPicScale = false;
                                myimg.isSmall = true;
                                ScaleImageView.clearScaleValues();
                                initImgNotes(false);
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 2: {
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;

                        ScaleImageView img = (ScaleImageView) map.get("img");
                        Bitmap bitmap = (Bitmap) map
                                .get("bitmap");
                        img.setImageBitmap(bitmap);

                        // notifyDataSetChanged makes the pager recheck positions through
                        // getItemPosition, which here keeps the default result.
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 3:
                        mHandler.sendEmptyMessage(4);

                        break;

                    default:
                        break;
                }
            }
        };

        /**
         * Passed to PhotoPageChangeListener, so page changes post message 1 here.
         */
        public Handler getHandler() {
            return handler;
        }

        /**
         * Exposes the live views array, which is null after clearData.
         */
        public View[] getViews() {
            return views;
        }

        /**
         * Per-page view references that newView stores in the page's tag and that bindView and
         * downloadBitmap read back.
         */
        class ViewHolder {
            ProgressBar bar;
            ScaleImageView img;
            ImageView refreshView;
        }

    }


}
