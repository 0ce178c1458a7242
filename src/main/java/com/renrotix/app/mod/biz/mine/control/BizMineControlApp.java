/*
 * Drives the personal-centre screen's server traffic and cover-image handling on a single shared
 * instance. The status, sign-info and medal requests each read the current MineUserInfo from the
 * model, update it from the parsed JSON reply, store it back and then broadcast ACTION_UPDATE_MINE
 * so the screen redraws. The "sp_isshow_cover" preference flag links reqUserstatus to getUserSign:
 * the level branch writes the flag and then reads it back to decide whether to ask for sign info.
 * Changing the cover runs showChangeCoverWindow, then onResult when the camera, gallery or crop
 * activity returns, then postCover, which encodes the image to a file with saveBitmap, uploads it
 * and passes the returned pid to additionalInformation. The file and displayFile fields carry the
 * image paths between these calls.
 */
package com.renrotix.app.mod.biz.mine.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.mod.biz.mine.model.MedalListInfo;
import com.renrotix.app.mod.biz.mine.model.MineUserInfo;
import com.renrotix.app.mod.biz.mine.model.Stats;
import com.renrotix.app.mod.biz.mine.model.UserPowerInfo;
import com.renrotix.app.mod.biz.mine.model.UserstatsInfo;
import com.renrotix.app.mod.biz.mine.view.SystemCoverActivity;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.CountHandle;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.android7.urifit.FileProviderUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UploadUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.view.pw.cover.PWChangeCoverManager;
import com.renrotix.app.view.pw.cover.PW_ChangeCover;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模块Control层API实现类
 */
public class BizMineControlApp extends ControlApp {

    /**
     * Module entry object; every request goes through its servApi, and every read or write of
     * MineUserInfo goes through its modelApi.
     */
    private BizMineMain mMain;
    /**
     * Process-wide single instance, created lazily by getInstance.
     */
    private static BizMineControlApp mBizMineControlApp;

    /**
     * Protected so that callers obtain the object through getInstance rather than constructing
     * more copies.
     */
    protected BizMineControlApp(BizMineMain main) {
        super(main);
        mMain = main;
    }

    /**
     * Creation is guarded by the class lock, so two threads racing on the first call still get one
     * object. Once the instance exists, the main argument of any later call is ignored and the
     * first instance is returned.
     */
    public static BizMineControlApp getInstance(BizMineMain main){
        synchronized (BizMineControlApp.class) {
            if (mBizMineControlApp == null) {
                mBizMineControlApp = new BizMineControlApp(main);
            }
        }
        return mBizMineControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * Runs only when the network is up and the current uid is strictly positive; otherwise it does
     * nothing and no UI broadcast is sent. An empty reply, and any error code other than 0 or
     * 10127, also leave the model unchanged.
     */
    public void reqUserstatus(Context context) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(context) && AppTools.getCurrUser().getUid()>0) {
            mMain.servApi.reqUserstatus(context, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    } else {
                        // The reply is mapped straight onto UserstatsInfo; the stats and power
                        // objects read below are used without null checks.
                        final UserstatsInfo userstatsInfo = JSON.parseObject(result, UserstatsInfo.class);
                        MineUserInfo mMineUserInfo = mMain.modelApi.getMineUserInfo();
                        int error_code = userstatsInfo.getError_code();
                        // Error code 10127 schedules the same request again after 5000 ms, with
                        // the same context. A reply of 10127 every time therefore keeps re-polling
                        // every five seconds, and an exception thrown while re-issuing it is
                        // reported to the collector instead of escaping the Runnable.
                        if (error_code == 10127){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        reqUserstatus(context);
                                    } catch (Exception e) {
                                        BizCollectMain.getInstance().getpControlApp().catchException(e, "BizMineControlApp-reqUserstatus");
                                    }
                                }
                            }, 5000);
                        } else if (error_code == 0) {
                            Stats stats = userstatsInfo.getStats();
                            //金币
                            mMineUserInfo.setGold(CountHandle.goldConversion(stats.getExtcredits2()));
                            mMineUserInfo.setContribution(CountHandle.goldConversion(stats.getExtcredits4()));
                            UserPowerInfo userPowerInfo = userstatsInfo.getUserPowerInfo();
                            int type = userPowerInfo.getType();
                            int realStage = userPowerInfo.getRealStage();
                            int oldStage = userPowerInfo.getOldStage();
                            mMineUserInfo.setExp(CountHandle.goldConversion((int) userPowerInfo.getRealExp()));
                            // 按等级选择标识和头像框，type 101/102 使用专属标识
                            int mark = 0;
                            int headBg = 0;
                            // The cover flag defaults to enabled here, and only stage 0 or an
                            // unknown stage (-1) switches it off again below. Any other stage
                            // value, including one not matched by the switch, leaves it on with
                            // mark and frame at 0.
                            mMineUserInfo.setCoverClicked(true);
                            SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", true);
                            // Example: realStage 2 with oldStage 2 picks zhongshenhuangjin and its
                            // frame instead of huangjin; realStage 3 with oldStage 3 does the same
                            // with the zhongshenzuanshi pair.
                            if (realStage != -1) {
                                switch (realStage) {
                                    case 0://见习
                                        mark = R.drawable.jianxi;
                                        headBg = R.drawable.jianxi_daizi;
                                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                                        mMineUserInfo.setCoverClicked(false);
                                        break;
                                    case 1://白银
                                        mark = R.drawable.baiyin;
                                        headBg = R.drawable.baiyin_daizi;
                                        break;
                                    case 2://黄金
                                        mark = R.drawable.huangjin;
                                        headBg = R.drawable.huangjin_daizi;
                                        if (oldStage == 2) {
                                            mark = R.drawable.zhongshenhuangjin;
                                            headBg = R.drawable.zhongshenhuangjin_daizi;
                                        }
                                        break;
                                    case 3://钻石
                                        mark = R.drawable.zuanshi;
                                        headBg = R.drawable.zuanshi_daizi;
                                        if (oldStage == 3) {
                                            mark = R.drawable.zhongshenzuanshi;
                                            headBg = R.drawable.zhongshenzuanshi_daizi;
                                        }
                                        break;
                                    case 4://至尊
                                        mark = R.drawable.zhizun;
                                        headBg = R.drawable.zhizun_daizi;
                                        break;
                                }
                            }else {
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                                mMineUserInfo.setCoverClicked(false);
                                mark = R.drawable.user;
                                headBg = R.drawable.user_bg;
                            }
                            // The type check runs after the stage switch, so types 101 and 102
                            // replace whatever mark and frame the level chose. The cover flag set
                            // above stays as it was.
                            if(type==101){
                                mark =R.drawable.laoshi;
                                headBg = R.drawable.wang;
                            } else if(type==102){
                                mark =R.drawable.junge;
                                headBg = R.drawable.jun;
                            }
                            mMineUserInfo.setMark(mark);
                            mMineUserInfo.setFrame(headBg);
                            // Reads back the flag just written, with true as the fallback. Only
                            // users whose level left covers enabled get the extra getUserSign(0)
                            // request; everyone else has the cover tip hidden at once.
                            if ((Boolean)SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_isshow_cover", true)) {
                                getUserSign(context, 0);
                            } else {
                                mMineUserInfo.setShowCoverTips(false);
                            }
                            // The level and counters are stored and broadcast now, without waiting
                            // for getUserSign. That request later stores and broadcasts again with
                            // its own result.
                            mMain.modelApi.setMineUserInfo(mMineUserInfo);
                            updateUi();
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }
                @Override
                public void onCancelled() {
                }
                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Sends an app-wide broadcast with no extras. Receivers are expected to re-read MineUserInfo
     * from the model rather than get data from the intent.
     */
    private void updateUi(){
        // 更新我的ui
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_MINE");
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 获取封面提示信息
     * @param set 0 请求签到相关内容提示用户  1 签到后显示的内容提示用户
     */
    public void getUserSign(Context context, final int set){
        // The guard here is uid != 0, while reqUserstatus needs uid > 0. With no network or no
        // user, nothing changes.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context) && AppTools.getCurrUser().getUid()!=0) {
            mMain.servApi.getUserSign(context, set, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // JSON.parseObject can return null for a reply such as the literal text null.
                    // That case exits with no model update and no broadcast.
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject == null) {
                        return;
                    }
                    MineUserInfo mMineUserInfo = mMain.modelApi.getMineUserInfo();
                    int error_code = jsonObject.getInteger("error_code");
                    // With set 1, the cover flag and the tip are cleared whatever the error code
                    // is; a non-zero code additionally shows the mapped error prompt.
                    if(set==1){
                        if(error_code!=0){
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_GETSIGN, error_code);
                        }
                        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                        mMineUserInfo.setShowCoverTips(false);
                    }else {
                        // With set 0 and error code 0, "has" decides the result: 0 turns the tip
                        // and the flag on, and any other value turns both off. A non-zero error
                        // code only shows a prompt and leaves the tip as it was.
                        if(error_code==0){
                            int has = jsonObject.getInteger("has");
                            if(has==0){
                                mMineUserInfo.setShowCoverTips(true);
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", true);
                            }else {
                                SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "sp_isshow_cover", false);
                                mMineUserInfo.setShowCoverTips(false);
                            }
                        }else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_GETSIGN, error_code);
                        }
                    }
                    // Every path that got this far, error or not, writes the model back and
                    // broadcasts.
                    mMain.modelApi.setMineUserInfo(mMineUserInfo);
                    updateUi();
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 个人中心-我的勋章
     */
    public void checkModelIsWear(Context context){
        // With no logged-in user or no network, the medal list is reset to empty and broadcast, so
        // the screen does not keep medals from an earlier session.
        if (AppTools.getCurrUser().getUid()==0 || !NetWorkUtils.getInstance().isNetworkAvailable(context)){
            MineUserInfo mMineUserInfo = mMain.modelApi.getMineUserInfo();
            mMineUserInfo.setModalPictures(new ArrayList<>());
            mMain.modelApi.setMineUserInfo(mMineUserInfo);
            updateUi();
            return;
        }
        mMain.servApi.checkModelIsWear(context, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                MineUserInfo mMineUserInfo = mMain.modelApi.getMineUserInfo();
                // Only error code 0 keeps the server list. Any other code empties the list and
                // shows the USER_MEDAL_ONLIST error prompt.
                MedalListInfo medalListInfo = JSON.parseObject(result, MedalListInfo.class);
                int error_code = medalListInfo.getError_code();
                if (error_code == 0) {
                    mMineUserInfo.setModalPictures(medalListInfo.getList());
                }else {
                    mMineUserInfo.setModalPictures(new ArrayList<>());
                    BaseApplication.errorPromptUtil.showPrompt(AppConstants.USER_MEDAL_ONLIST, error_code);
                }
                mMain.modelApi.setMineUserInfo(mMineUserInfo);
                updateUi();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Camera output file; paizhao sets it just before starting the camera, and the
     * REQUEST_CODE_PAIZHAO branch of onResult reads it back.
     */
    private File file;
    /**
     * Image file that gets uploaded. saveBitmap sets it to null when encoding fails, and postCover
     * then stops before uploading.
     */
    File displayFile;
    /**
     * The crop target is tupian_out.jpg. The displayFile field is set only by saveBitmap, and it
     * is the file postCover uploads.
     */
    public void onResult(Activity mActivity, int requestCode, int resultCode, Intent intent){
        // Without an external files directory the method shows a toast and returns, before any
        // request code is looked at.
        String destDir = ToolFileMain.getInstance().mControl.getExternalFileDir(mActivity);
        if(destDir==null || destDir.length()==0){
            BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
            return ;
        }
        // The crop target file is created ahead of the switch, for every request code, so that the
        // crop activity has an existing file to write into. A failure to create it is only
        // reported, and the switch still runs.
        File cropFile = new File(destDir,"tupian_out.jpg");
        try {
            if (!cropFile.exists()) {
                cropFile.createNewFile();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"BizMineControlApp-onResult");
        }
        switch (requestCode) {
            case SystemProgramUtils.REQUEST_CODE_PAIZHAO:
                if (resultCode == Activity.RESULT_OK) {
                    // Converts the camera file into a content Uri through FileProvider. Handing a
                    // raw file Uri to another app fails on newer Android versions.
                    Uri inputUri = FileProviderUtils.uriFromFile(mActivity,file);//通过FileProvider创建一个content类型的Uri
                    // On Android 11 (API 30) and above, the crop step is skipped and the uncropped
                    // photo is uploaded directly. Below that, cropping is started and the upload
                    // waits for the REQUEST_CODE_CAIQIE result.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        postCover(inputUri);
                    } else {
                        SystemProgramUtils.Caiqie(mActivity, inputUri, cropFile);
                    }
                }
                break;
            case SystemProgramUtils.REQUEST_CODE_ZHAOPIAN:
                if (resultCode == Activity.RESULT_OK){
                    // A gallery result with no intent, or with no data Uri, is dropped silently.
                    if (intent == null) {
                        return;
                    }
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        postCover(uri);
                    } else {
                        SystemProgramUtils.Caiqie(mActivity, uri, cropFile);
                    }
                }
                break;
            // The crop result is read from tupian_out.jpg rather than from the returned intent, so
            // the crop must have written to cropFile.
            case SystemProgramUtils.REQUEST_CODE_CAIQIE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri outputUri = Uri.fromFile(cropFile);
                    postCover(outputUri);
                }
                break;
        }
    }

    /**
     * Stores a window name on the application, then opens the cover picker. The boolean passed in
     * tells the picker whether the current user already has a non-empty cover.
     */
    public void showChangeCoverWindow(final BaseActivity mActivity){
        BaseApplication.getInstance().pwName = "封面选择";
        UserInfo currUser = AppTools.getCurrUser();
        PWChangeCoverManager.getInstance(mActivity).displayWindow(currUser != null && !TextUtils.isEmpty(currUser.getCover()), new PW_ChangeCover.onChangeCoverClickListener() {
            @Override
            public void onPhotograph() {
                // A permission result callback is registered before the request is made, so that
                // an asynchronous grant can still start the camera. It proceeds only if every
                // requested permission was granted. For example, permissions {CAMERA} with
                // grantResults {DENIED} gives a list size of 1, so no photo is taken.
                mActivity.requestPermissionsResult.getRequestPermissionsResult(new IGetRequestPermissionsResult() {
                    @Override
                    public void callBack(Activity activity, String[] permissions, int[] grantResults) {
                        List<String> permissionList = new ArrayList<>();
                        for (int i = 0; i < permissions.length; i++) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                permissionList.add(permissions[i]);
                            }
                        }
                        if (permissionList.size() == 0) {
                            paizhao(getClass().getName() ,mActivity);
                        }
                    }
                });
                // When requestPermissions returns false, the method returns here and the photo is
                // left to the callback above.
                if(!mActivity.requestPermissions.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PermissionUtils.ResultCode1)){
                    return;
                }
                // When requestPermissions returns true, the pending callback is cleared first so
                // that a later permission result cannot start a second capture, and the camera is
                // opened right away.
                mActivity.requestPermissionsResult.getRequestPermissionsResult(null);
                paizhao(getClass().getName(), mActivity);
            }

            // Records the click, checks that external storage is available, and fixes the camera
            // output path before starting capture.
            private void paizhao(String clsName, BaseActivity mActivity){
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(clsName, "点击拍照", "", "");
                String destDir = ToolFileMain.getInstance().mControl.getExternalFileDir(mActivity);
                if(destDir==null || destDir.length()==0){
                    BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
                    return ;
                }else {
                    // Setting the shared file field here is what allows onResult to find the photo
                    // after the camera activity returns.
                    file = new File(destDir,"photograph.jpg");//用来存储从相机拍照后的图片
                    SystemProgramUtils.paizhao(mActivity, file);
                }
            }

            @Override
            public void onAlbum() {
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(getClass().getName(), "点击相册", "", "");
                SystemProgramUtils.zhaopian(mActivity);
            }

            // Opens the built-in cover gallery screen; no image upload happens on this path.
            @Override
            public void onSystem() {
                Intent intent = new Intent(mActivity ,SystemCoverActivity.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * 上传封面
     */
    private void postCover(Uri uri){
        try {
            // The image is decoded through the application's ContentResolver, which handles both
            // content and file Uris. The stream is closed in finally even if decoding or saving
            // throws.
            InputStream inputStream = BaseApplication.getInstance().getContentResolver().openInputStream(uri);
            try {
                saveBitmap(BitmapFactory.decodeStream(inputStream));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // Skips the upload when saveBitmap failed or the network is down, with no message to
            // the user.
            if(displayFile==null || !NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance()))return;
            UploadUtils instance = UploadUtils.getInstance();
            // Sets the upload listener on the shared UploadUtils instance before the upload
            // starts. Only the done callback is used.
            instance.setOnUploadProcessListener(new UploadUtils.OnUploadProcessListener() {
                @Override
                public void initUpload(int fileSize) {

                }

                @Override
                public void onUploadProcess(int uploadSize) {

                }

                @Override
                public void onUploadDone(int responseCode, final String message) {
                    // On success, the reply is expected to carry a numeric pid, which is passed to
                    // additionalInformation to link the upload to the user's cover.
                    if(responseCode==UploadUtils.UPLOAD_SUCCESS_CODE){
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(message);
                        int pid = jsonObject.getInteger("pid");
                        additionalInformation(pid);
                    }else {
                        // Failure toasts are posted through runOnUiThread of whichever activity
                        // BaseApplication reports as current.
                        BaseApplication.getInstance().getmActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BizTipsMain.getInstance().getControlApp().showToast(message);
                            }
                        });
                    }
                }
            });
            // Uploads the re-encoded cover.png, not the original picked or cropped image.
            String path = FileUtils.getRealFilePath(BaseApplication.getInstance(), Uri.fromFile(displayFile));
            HashMap<String, String> map = new HashMap<>();
            map.put("_version", AppTools.getApiVersion());
            map.put("_uid", AppTools.USER_ID + "");
            map.put("_did", AppTools.DID);
            map.put("objType", 2 + "");
            map.put("objId", AppTools.USER_ID + "");
            map.put("albumId", 0 + "");
            map.put("WZSignTime", DateTimeUtils.getNewWZST());
            // The signature is computed over all the entries added above. _sign goes in last so
            // that it is not part of its own input, and adding a parameter after this line would
            // leave it out of the signed set.
            map.put("_sign", BizSystemMain.getInstance().getmControlApp().getParamsSign(map));
            instance.uploadFile(path, "uploadimg", AppConstants.HELPINFO_UPLOAD_PHOTO, map);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"BizMineControlApp-postCover");
        }

    }

    /**
     * 保存Bitmap图片
     */
    public void saveBitmap(Bitmap bitmap){
        // The output name is fixed, so each save replaces the previous cover.png.
        displayFile = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE),"cover.png");
        if(displayFile.exists()){
            displayFile.delete();
        }
        FileOutputStream fos 	= null;
        try {
            fos 		= new FileOutputStream(displayFile);
            // Encodes as PNG. A null bitmap, which BitmapFactory returns for undecodable input,
            // makes compress throw here, which leads into the catch below.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();//释放资源
        } catch (Exception e) {
            // Clearing the field is how postCover learns that saving failed.
            displayFile = null;
            BizCollectMain.getInstance().getpControlApp().catchException(e,"BizMineControlApp-saveBitmap");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sends the uploaded image's pid as the new cover. When the server returns a non-empty image
     * URL in "data", the URL is saved into the stored user JSON, and only after that save returns
     * true is MineUserInfo updated, broadcast and confirmed with a toast.
     */
    private void additionalInformation(int pid){
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())){
            mMain.servApi.setCoverInfo(BaseApplication.getInstance(), pid, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        int error_code = jsonObject.getInteger("error_code");
                        if (error_code == 0){
                            // An error code of 0 with an empty "data" is still treated as a failed
                            // change.
                            String cardimg = jsonObject.getString("data");
                            if(TextUtils.isEmpty(cardimg)){
                                BizTipsMain.getInstance().getControlApp().showToast("封面修改失败");
                                return;
                            }else {
                                UserInfo currUser = AppTools.getCurrUser();
                                currUser.setCover(cardimg);
                                if(AppTools.setCurrUser(GsonUtils.toJsonString(currUser))){
                                    MineUserInfo mMineUserInfo = mMain.modelApi.getMineUserInfo();
                                    mMineUserInfo.setCoverImg(cardimg);
                                    mMain.modelApi.setMineUserInfo(mMineUserInfo);
                                    updateUi();
                                    BizTipsMain.getInstance().getControlApp().showToast("封面修改成功");
                                }
                            }
                        }else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.HELPINFO_AAA_MORE, error_code);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Sends pid 0 through the same setCoverInfo call used for uploads, and takes whatever "data"
     * comes back as the cover. Unlike the other requests, it has no network check first. The
     * activity is closed only after the stored user has been saved successfully.
     */
    public void recovyCover(final Activity mActivity){
        mMain.servApi.setCoverInfo(BaseApplication.getInstance(), 0, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)){
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int error_code = jsonObject.getInteger("error_code");
                    if (error_code == 0){
                        String cardimg = jsonObject.getString("data");
                        UserInfo currUser = AppTools.getCurrUser();
                        currUser.setCover(cardimg);
                        if(AppTools.setCurrUser(GsonUtils.toJsonString(currUser))){
                            BizTipsMain.getInstance().getControlApp().showToast("封面修改成功");
                            mActivity.finish();
                        }
                    }else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.HELPINFO_AAA_MORE, error_code);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the new gender. With no network, it shows a toast and sends nothing.
     */
    public void setSex(final Activity mActivity,
                       final int sex) {
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())){
            mMain.servApi.setSex(BaseApplication.getInstance(), sex, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    // Parsing runs inside try, so an empty or malformed reply is reported and
                    // shown as a retry toast instead of crashing the callback.
                    try {
                        UserInfo currUser = AppTools.getCurrUser();
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        int error_code = jsonObject.getInteger("error_code");
                        // On error code 0, the gender is written into the stored user and the
                        // activity is closed even if saving the user fails.
                        if (error_code == 0) {
                            currUser.setGender(sex);
                            AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
                            mActivity.finish();
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_UPDATEINFO, error_code);
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.ACCOUNT_USER_UPDATEINFO);
                        BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            BizTipsMain.getInstance().getControlApp().showToast("请检测网络是否正常连接");
        }
    }
}
