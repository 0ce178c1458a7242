/*
 * Collects a user's feedback report: one of three problem types, a text description and up to four
 * images, then sends it in two stages. The screen may open with a screenshot path in the
 * "imageurl" extra, which becomes the first image, and more images come from the system picker
 * into the shared mBitmaps list that backs the horizontal gallery adapter. On submit, each image
 * is halved in size and written as a JPEG file on external storage. Each file is then uploaded,
 * and the returned "pid" values are gathered in mPicMap. When one pid exists per image,
 * postFeedBack posts the form fields and those ids in one request. A separate QR image popup dims
 * the window and offers sharing or saving a bundled drawable to the gallery.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UploadUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.screenshot.ScreenShotListenManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.pw.pw_scan.PW_PicScan;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpInfoActivity  extends BaseActivity implements UploadUtils.OnUploadProcessListener{
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_describe;
    private TextView tv_commit;
    private RelativeLayout rl_abnormal_item;
    private ImageView iv_abnormal;
    private TextView tv_abnormal_name;
    private RelativeLayout rl_product_item;
    private ImageView iv_product;
    private TextView tv_product_name;
    private RelativeLayout rl_other_item;
    private ImageView iv_other;
    private TextView tv_other_name;
    private TextView tv_increase;
    private EditText et_describe;
    private TextView tv_describe_count;
    private TextView tv_provide_describe;
    private TextView tv_provide_count;
    private TextView tv_qr_code;
    private RecyclerView rl_select;
    private ImageView iv_icon;
    private ImageView iv_icon1;
    private TextView tv_phone;
    private TextView tv_wx;
    private TextView tv_mpwx;
    private TextView tv_app;
    private TextView tv_pc;

    /**
     * Screenshot path from the launching intent; only read once in initData to seed the gallery.
     */
    private String imageUrl;

    /**
     * Problem-type flags; the three click handlers keep at most one of them true, and submit
     * refuses to proceed while all are false.
     */
    private boolean isAbnormal;
    private boolean isProduct;
    private boolean isOther;

    /**
     * Current description length, kept by the TextWatcher; submit requires at least 10 characters.
     */
    private int describeCount = 0;

    private GalleryAdapter mAdapter;
    /**
     * Shared by reference with GalleryAdapter, so any add or remove here shows up after
     * notifyDataSetChanged. Index i is paired with mBitmapNames.get(i) when files are written for
     * upload.
     */
    private List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Four fixed temp file names, one per image slot; the gallery's add tile is hidden once four
     * images exist, matching this count.
     */
    private List<String> mBitmapNames = new ArrayList<>();
    /**
     * Upload order (0-based counter) to the server pid; postFeedBack reads keys 0 to 3 as pid1 to
     * pid4, and it is complete when its size equals mBitmaps.size().
     */
    private Map<Integer, Integer> mPicMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_info);
        // Order matters: initView clears mBitmaps, so initData must run after it or the screenshot
        // would be lost. initRcView needs rl_select from initView and the seeded list, and
        // initEvent needs all views bound.
        initView();
        initData();
        initRcView();
        initEvent();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // A missing extra or a failed decode leaves the list empty, so the gallery shows only the
        // add tile.
        Intent intent = getIntent();
        if(intent != null){
            imageUrl = intent.getStringExtra("imageurl");
            if(imageUrl != null){
                Bitmap bitmap = ScreenShotListenManager.decodeSampledBitmapFromPath(imageUrl);
                if(bitmap != null){
                    mBitmaps.add(bitmap);
                }
            }
        }
    }

    private void initRcView() {
        // Horizontal strip of image tiles; the adapter receives the same list object as mBitmaps,
        // not a copy made here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl_select.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(this, mBitmaps);
        rl_select.setAdapter(mAdapter);
    }

    private void initView(){
        // Start from an empty list so only images added after this point are shown and uploaded.
        mBitmaps.clear();
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_describe = (TextView)findViewById(R.id.tv_describe);
        tv_commit = (TextView)findViewById(R.id.tv_commit);

        rl_abnormal_item = (RelativeLayout)findViewById(R.id.rl_abnormal_item);
        iv_abnormal = (ImageView)findViewById(R.id.iv_abnormal);
        tv_abnormal_name = (TextView)findViewById(R.id.tv_abnormal_name);
        rl_product_item = (RelativeLayout)findViewById(R.id.rl_product_item);
        iv_product = (ImageView)findViewById(R.id.iv_product);
        tv_product_name = (TextView)findViewById(R.id.tv_product_name);
        rl_other_item = (RelativeLayout)findViewById(R.id.rl_other_item);
        iv_other = (ImageView)findViewById(R.id.iv_other);
        tv_other_name = (TextView)findViewById(R.id.tv_other_name);

        tv_increase = (TextView)findViewById(R.id.tv_increase);
        et_describe = (EditText)findViewById(R.id.et_describe);
        tv_describe_count = (TextView)findViewById(R.id.tv_describe_count);

        tv_provide_describe = (TextView)findViewById(R.id.tv_provide_describe);
        tv_provide_count = (TextView)findViewById(R.id.tv_provide_count);

        tv_qr_code = (TextView)findViewById(R.id.tv_qr_code);
        rl_select = (RecyclerView)findViewById(R.id.rl_select);
        iv_icon = (ImageView)findViewById(R.id.iv_icon);
        iv_icon1 = (ImageView)findViewById(R.id.iv_icon1);

        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_wx = (TextView)findViewById(R.id.tv_wx);
        tv_mpwx = (TextView)findViewById(R.id.tv_mpwx);
        tv_app = (TextView)findViewById(R.id.tv_app);
        tv_pc = (TextView)findViewById(R.id.tv_pc);

        // Added on each call; onCreate calls initView once, giving exactly four names.
        mBitmapNames.add("firstfeed.png");
        mBitmapNames.add("secondfeed.png");
        mBitmapNames.add("thirdfeed.png");
        mBitmapNames.add("fourfeed.png");

        // No type preselected and all three markers start unchecked, so the user must pick one
        // before submitting.
        isAbnormal = false;
        isProduct = false;
        isOther = false;

        iv_abnormal.setImageResource(R.drawable.feed_empty);
        iv_product.setImageResource(R.drawable.feed_empty);
        iv_other.setImageResource(R.drawable.feed_empty);

        FontUtils.setFontStyle(this, new TextView[]{tv_title, tv_describe, tv_abnormal_name,
                        tv_product_name, tv_other_name, tv_increase, tv_describe_count, tv_provide_describe,
                        tv_provide_count, tv_commit, tv_qr_code, tv_phone, tv_wx, tv_mpwx, tv_app, tv_pc},
                FontEnum.PingFang);
        FontUtils.setFontStyle(this, et_describe, FontEnum.PingFang);
    }

    private void initEvent(){
        tv_back.setOnClickListener(new MyOnClickListener(HelpInfoActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        }));

        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter text reads "n/240", e.g. 12 typed characters show "12/240"; this
                // watcher only displays the count and does not trim input.
                describeCount = s.length();
                tv_describe_count.setText(String.format("%d/240", describeCount));
            }
        });

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("提交");
                // Checks run in order: length first, then type, then postData checks images. For
                // example, a 9-character text is rejected even when a type is chosen.
                if(describeCount < 10){
                    BizTipsMain.getInstance().getControlApp().showToast("请输入不少于10个字的描述");
                }else {
                    if(isAbnormal == false && isOther == false && isProduct == false){
                        BizTipsMain.getInstance().getControlApp().showToast("请选择要反馈的问题类型");
                    }else{
                        //向服务器提交数据
                        postData();
                    }
                }
            }
        });

        // Each type row acts like a radio button: it marks its own icon, clears the other two and
        // sets its flag exclusively.
        rl_abnormal_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("功能异常");
                iv_abnormal.setImageResource(R.drawable.feed_select);
                iv_product.setImageResource(R.drawable.feed_empty);
                iv_other.setImageResource(R.drawable.feed_empty);

                isAbnormal = true;
                isProduct = false;
                isOther = false;
            }
        });

        rl_product_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("产品建议");
                iv_product.setImageResource(R.drawable.feed_select);
                iv_abnormal.setImageResource(R.drawable.feed_empty);
                iv_other.setImageResource(R.drawable.feed_empty);

                isAbnormal = false;
                isProduct = true;
                isOther = false;
            }
        });

        rl_other_item.setTag("其他问题");
        rl_other_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("其他问题");
                iv_other.setImageResource(R.drawable.feed_select);
                iv_abnormal.setImageResource(R.drawable.feed_empty);
                iv_product.setImageResource(R.drawable.feed_empty);

                isAbnormal = false;
                isProduct = false;
                isOther = true;
            }
        });

        // Opens the QR popup; share and save both decode the same drawable resource, and the scan
        // callback does nothing.
        iv_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("二维码");
                PW_PicScan pw_picScan = new PW_PicScan(HelpInfoActivity.this);
                pw_picScan.setFocusable(true);
                pw_picScan.setViewVisiable(View.VISIBLE);
                pw_picScan.setOnIPicSanListaner(new PW_PicScan.IPicSanListaner() {
                    @Override
                    public void onSharePic() {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wangzhefuwu);
                        SharePic(bitmap);
                    }

                    @Override
                    public void onSavePic() {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.wangzhefuwu);
                        SavePic(bitmap);
                    }

                    @Override
                    public void onScanPic() {
                    }
                });
                // isDestroyed is only consulted on API levels above 17; when the activity is
                // already destroyed the popup is not shown.
                try{
                    if (HelpInfoActivity.this != null) {
                        if (Build.VERSION.SDK_INT > 17) {
                            if (HelpInfoActivity.this.isDestroyed()) {
                                return;
                            }
                        }

                        pw_picScan.showAtLocation(getWindow().getDecorView(),
                                Gravity.CENTER, 0, 0);
                        // Dims the window to half opacity while the popup is up;
                        // poponDismissListener restores full opacity on dismiss.
                        setBackgroundAlpha(0.5f);
                        pw_picScan.setOnDismissListener(new poponDismissListener());
                    }
                }catch (Exception e){
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "HelpInfoActivity-iv_icon1");
                }
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it, e.g. 0.5 dims
        // and 1f undims. Errors are reported instead of propagated.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha; // 0.0-1.0
            if (bgAlpha == 1) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            getWindow().setAttributes(lp);
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e, "HelpListActivity-setBackgroundAlpha");
        }
    }

    /**
     * 分享图片
     * @param bitmap
     */
    private void SharePic(Bitmap bitmap) {
        // Logs a share event with empty title, url and content, then hands the bitmap to the share
        // panel; the success callback is empty.
        IOperateManager iOperateManager = new PWOperateManager();
        Map<Object,Object> paramsMap = new HashMap<>();
        paramsMap.put("title", "");
        paramsMap.put("url", "");
        paramsMap.put("content", "");
        paramsMap.put("function", "SharePic");
        BizCollectMain.getInstance().getpControlApp().doShareLog(0, 1, "all", paramsMap);
        ActionStatisticsManager.actionStatistics(this, "10000005");
        iOperateManager.showStockOperate(this, null,"", "", "", bitmap, new IShareSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 保存图片
     * @param bitmap
     */
    private void SavePic(Bitmap bitmap) {
        // Only success shows a toast; a failed save gives no message.
        boolean isSuccess = saveImageToGallery(bitmap);
        if(isSuccess == true){
            Toast.makeText(this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 60 into a fixed folder under the external storage root,
     * named by the current time in milliseconds plus ".jpg". It then asks the media scanner to
     * index the file. Returns the result of compress; any exception is reported and yields false.
     */
    public boolean saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        //Bitmap图片的路径
        File dir = new File(appDir);
        if (!dir.exists()) {
            // mkdir creates only the last path level and its result is not checked; a folder that
            // cannot be created makes the stream open throw, which returns false.
            dir.mkdir();
        }
        //以当前的时间给图片命名
        String fileName = new Date().getTime() + ".jpg";
        File imageFile = new File(dir, fileName);
        try {
            if (!imageFile.exists()) {
                imageFile = new File(dir, fileName);
            }
            FileOutputStream fos = new FileOutputStream(imageFile);
            boolean isSuccess;
            try {
                //通过io流的方式来压缩保存图片（Bitmap.compress(jpeg,质量,文件)）
                isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file handle even if compress or flush throws.
                fos.close();
            }
            //通知系统扫描该文件，使其出现在图库中
            Uri uri = Uri.fromFile(imageFile);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            // The scan broadcast is sent whether or not compress succeeded.
            sendBroadcast(intent);
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "HelpListActivity-saveImageToGallery");
            return false;
        }
    }

    /**
     * 上传数据
     */
    private void postData(){
        // Clearing the pid map lets a repeated submit start counting from zero. With no images,
        // only a toast is shown and nothing is sent.
        mPicMap.clear();
        if(mBitmaps == null || mBitmaps.size() <= 0){
            showToast("请上传图片");
        }else{
            // A one-element array gives the anonymous listener a mutable counter, since captured
            // locals must be effectively final.
            int[] count = new int[1];
            count[0] = 0;
            //首先，上传图片
            for(int i = 0; i < mBitmaps.size(); i++){
                // The file is written before the network check, so it exists on disk even when
                // offline. When offline, nothing is uploaded and no message is shown.
                compressBitmapToFile(mBitmaps.get(i), mBitmapNames.get(i));
                boolean isAvaiable = NetWorkUtils.getInstance().isNetworkAvailable(this);
                if(isAvaiable == true){
                    showLoadingDialog("");
                    // setOnUploadProcessListener is called again on each loop pass on the object
                    // getInstance returns, before that pass's uploadFile call.
                    UploadUtils uploadUtils = UploadUtils.getInstance();
                    uploadUtils.setOnUploadProcessListener(new UploadUtils.OnUploadProcessListener() {
                        @Override
                        public void onUploadDone(int responseCode, String message) {
                            if(message != null){
                                try{
                                    JSONObject json = new JSONObject(message);
                                    // Each reply's pid is stored under the next counter value, so
                                    // keys follow the order replies arrive. With 2 images, the
                                    // second reply makes the size 2, equal to mBitmaps.size(), and
                                    // triggers postFeedBack.
                                    int pid = JsonUtil.getInt(json, "pid");
                                    mPicMap.put(count[0], pid);
                                    count[0]++;
                                    if(mPicMap != null && mPicMap.size() > 0){
                                        if(mPicMap.size() == mBitmaps.size()){
                                            //提交意见反馈
                                            postFeedBack();
                                        }
                                    }
                                }catch (JSONException ex){
                                    // A malformed reply stops the flow: the dialog closes and the
                                    // map never reaches full size, so postFeedBack is not called.
                                    ex.printStackTrace();
                                    dismissLoadingDialog();
                                }
                            }else{
                                // A null message counts as a failed upload; the dialog closes
                                // without submitting.
                                Log.i("FEEDTAG", "上传图片失败");
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void initUpload(int fileSize) {
                        }

                        @Override
                        public void onUploadProcess(int uploadSize) {
                        }
                    });
                    // Points at the same file compressBitmapToFile just wrote under
                    // mBitmapNames.get(i), resolved through getRealFilePath from a Uri parsed from
                    // its absolute path.
                    String path = FileUtils.getRealFilePath(this, Uri.parse(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), mBitmapNames.get(i)).getAbsolutePath()));

                    Map<String, String> params = new HashMap<>();
                    params.put("_version", AppTools.getApiVersion());
                    params.put("_uid", AppTools.USER_ID + "");
                    params.put("_did", AppTools.DID);
                    params.put("objType", "1");
                    params.put("objId", "0");
                    params.put("albumId", "0");
                    params.put("WZSignTime", DateTimeUtils.getNewWZST());
                    // The signature is computed from the map as filled at this point, so it is put
                    // after all other request fields.
                    params.put("_sign", BizSystemMain.getInstance().getmControlApp().getParamsSign(params));
                    uploadUtils.uploadFile(path, "uploadimg", AppConstants.HELPINFO_UPLOAD_PHOTO, params);
                }
            }
        }
    }

    /**
     * 提交反馈
     */
    private void postFeedBack(){
        // Offline, the loading dialog opened in postData is closed and nothing is sent.
        boolean isAvaiable = NetWorkUtils.getInstance().isNetworkAvailable(this);
        if(isAvaiable == true){
            Map<String, String> params = new HashMap<>();
            if(mPicMap != null && mPicMap.size() > 0){
                // Keys 3 to 0 map to pid4 to pid1 and absent keys are skipped, e.g. two uploaded
                // images send only pid1 and pid2.
                if(mPicMap.get(3) != null){
                    params.put("pid4", mPicMap.get(3).toString());
                }

                if(mPicMap.get(2) != null){
                    params.put("pid3", mPicMap.get(2).toString());
                }

                if(mPicMap.get(1) != null){
                    params.put("pid2", mPicMap.get(1).toString());
                }

                if(mPicMap.get(0) != null){
                    params.put("pid1", mPicMap.get(0).toString());
                }

                // The flags are exclusive, so exactly one ftype is sent when a type was chosen.
                if(isAbnormal == true){
                    params.put("ftype", "功能意见");
                }else if(isProduct == true){
                    params.put("ftype", "产品意见");
                }else if(isOther == true){
                    params.put("ftype", "其他意见");
                }

                UserInfo userInfo = AppTools.getCurrUser();
                if(userInfo != null){
                    // Contact fields are added only for a current user with a positive uid.
                    if(userInfo.getUid() > 0){
                        params.put("email", userInfo.getEmail());
                        params.put("nickname", userInfo.getNickName());
                        params.put("mobile", userInfo.getMobile());
                    }
                }

                params.put("fcontent", et_describe.getText().toString());
            }

            // An error_code of 0 opens the confirmation dialog; any other code goes to the shared
            // error prompt for this endpoint. Every callback path closes the loading dialog.
            NetWorkUtils.getInstance().post(AppConstants.HELPINFO_UPLOAD_DATA, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String json) {
                    Log.i("FEEDTAG", "上传意见反馈成功");
                    if(!TextUtils.isEmpty(json)){
                        try{
                            JSONObject jobj = new JSONObject(json);
                            int error_code = JsonUtil.getInt(jobj, "error_code");
                            if(error_code == 0){
                                DialogUtil.showHelpConfirmDialog(HelpInfoActivity.this, new Handler(){
                                    @Override
                                    public void dispatchMessage(Message msg) {
                                        // Message what == 1 from the confirmation dialog ends the
                                        // activity; other values are ignored.
                                        switch (msg.what){
                                            case 1:
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                }).start();
                                                break;
                                        }
                                    }
                                });
                            }else{
                                BaseApplication.errorPromptUtil.showPrompt(AppConstants.HELPINFO_UPLOAD_DATA, error_code);
                            }
                        }catch (Exception e){
                            BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.HELPINFO_UPLOAD_DATA);
                        }
                    }
                    // Runs even for an empty reply, so the dialog never stays open after a
                    // response.
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("FEEDTAG", "上传意见反馈错误");
                    dismissLoadingDialog();
                }

                @Override
                public void onCancelled() {
                    Log.i("FEEDTAG", "上传意见反馈取消");
                    dismissLoadingDialog();
                }

                @Override
                public void onFinished() {
                    Log.i("FEEDTAG", "上传意见反馈结束");
                    dismissLoadingDialog();
                }
            });
        }else{
            dismissLoadingDialog();
        }
    }

    /**
     * Request code matched in onActivityResult to recognise the picker result.
     */
    public static final int SELECT_PHOTO = 0;       //相册选择照片

    public void select_photo(){
        try{
            Intent getimage=new Intent();
            getimage.setType("image/*");
            getimage.setAction(Intent.ACTION_PICK);
            getimage.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(getimage, SELECT_PHOTO);
        }catch (Exception e){
            showToast("未识别到相册");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Above API 19 the picked Uri is decoded through MediaStore; otherwise its file path is
        // read from the DATA column. notifyDataSetChanged runs for any result code of this
        // request, including cancel.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SELECT_PHOTO){
            if(resultCode == RESULT_OK){
                //判断系统版本
                if(Build.VERSION.SDK_INT > 19){
                    //高于4.4的系统直接通过ContentResolver读取图片
                    Uri uri = data.getData();
                    Bitmap bm = null;
                    //外界的程序访问ContentProvider所提供数据可以通过ContentResolver接口
                    ContentResolver resolver = getContentResolver();
                    try {
                        bm = MediaStore.Images.Media.getBitmap(resolver, uri);
                        if(bm != null){
                            mBitmaps.add(bm);
                        }
                    }catch (IOException e){
                        // A read failure is only printed; the list is left unchanged.
                        e.printStackTrace();
                    }
                }else{
                    //4.4及以下的系统
                    this.handleImageBeforeKitKat(data);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor or no
     * rows.
     */
    private String getImagePath(Uri uri, String selection){
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if(cursor != null){
            if(cursor.moveToFirst()){
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A null path shows a toast and adds nothing; an undecodable file is silently skipped.
     */
    private void displayImage(String imagePath){
        if(imagePath != null){
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            if(bm != null){
                mBitmaps.add(bm);
            }
        }else{
            Toast.makeText(HelpInfoActivity.this, "failed to get image", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleImageBeforeKitKat(Intent data){
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap at half width and height, rounded down by
     * integer division (e.g. 1081x1920 becomes 540x960). It encodes that as JPEG quality 100 and
     * overwrites any file of the same name.
     */
    public void compressBitmapToFile(Bitmap bm,String fileName){
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
        if(file.exists()){
            file.delete();
        }

        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(bm.getWidth()/2,bm.getHeight()/2,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect src = new Rect(0,0,bm.getWidth(),bm.getHeight());
        Rect dst = new Rect(0,0,bm.getWidth()/2,bm.getHeight()/2);
        canvas.drawBitmap(bm,src,dst,null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try{
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        }catch (Exception e){
            // A write failure is only printed; the caller still goes on to upload from this path.
            e.printStackTrace();
        }
    }

    /**
     * Empty class-level upload callbacks; the submit flow reacts through the anonymous listener
     * installed in postData.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }


    /**
     * The ordinals serve as adapter view types: ITEM0 is an image tile and ITEM1 the trailing add
     * tile.
     */
    public enum ITEM_TYPE {
        ITEM0,
        ITEM1,
    }

    /**
     * Undoes the dimming applied when the QR popup was shown.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Shows one tile per bitmap followed by one add tile; it reads the activity's mBitmaps and
     * mAdapter directly when removing images.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private List<Bitmap> mDatas;


        public GalleryAdapter(Context context, List<Bitmap> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        @Override
        public int getItemCount() {
            // The extra item is the add tile, e.g. 2 images give 3 items: positions 0 and 1 are
            // images, 2 is the add tile.
            return mDatas.size()+1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType==ITEM_TYPE.ITEM0.ordinal()){
                return new ViewHolder(mInflater.inflate(
                        R.layout.feedback_photo_item, parent, false));
            }else{
                return new Item2ViewHolder(mInflater.inflate(
                        R.layout.feedback_photo_add, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Any position equal to the list size is the add tile, so an empty list shows only the
            // add tile at position 0.
            if(position == mDatas.size() && mDatas.size() == 0) {
                return ITEM_TYPE.ITEM1.ordinal();
            }else if(position == mDatas.size()){
                return ITEM_TYPE.ITEM1.ordinal();
            }else
                return ITEM_TYPE.ITEM0.ordinal();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The "n/4" counter is refreshed on every bind from the current list size.
            tv_provide_count.setText(mBitmaps.size() + "/4");
            if(holder instanceof ViewHolder){
                ((ViewHolder) holder).iv_select.setImageBitmap(mDatas.get(position));
                ((ViewHolder) holder).iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserActionManager.getInstance().collectEvent("关闭");
                        // Removes by the position captured at bind time, then rebinds everything,
                        // so the remaining tiles get fresh positions and listeners.
                        mBitmaps.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }else if(holder instanceof Item2ViewHolder){
                // The add tile sits at position 4 only when four images exist, so hiding it there
                // caps the gallery at four. For example, with 3 images it is at position 3 and
                // stays visible.
                if(position == 4){
                    ((Item2ViewHolder) holder).iv_select_add.setVisibility(View.GONE);
                }else{
                    ((Item2ViewHolder) holder).iv_select_add.setVisibility(View.VISIBLE);
                }
                ((Item2ViewHolder) holder).iv_select_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserActionManager.getInstance().collectEvent("相册");
                        select_photo();
                    }
                });
            }
        }

        /**
         * Image tile holding the preview and its remove button.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_select;
            ImageView iv_close;

            public ViewHolder(View view) {
                super(view);
                iv_select = (ImageView) view.findViewById(R.id.iv_select);
                iv_close = (ImageView) view.findViewById(R.id.iv_close);
            }
        }

        /**
         * Add tile whose button opens the image picker.
         */
        public class Item2ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_select_add;

            public Item2ViewHolder(View view) {
                super(view);
                iv_select_add = (ImageView) view.findViewById(R.id.iv_select_add);
            }
        }
    }
}
