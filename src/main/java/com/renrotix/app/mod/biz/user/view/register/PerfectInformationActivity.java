/*
 * Lets the user finish their profile by choosing a nickname and uploading an avatar. Nickname
 * edits are checked as they are typed and recolor a rule hint; a broadcast can also change that
 * hint's color. The avatar path starts at the picker dialog, which first needs the camera
 * permission. It goes through the camera or album result, and below Android R through a crop step,
 * into uploadAvatar. That method writes a PNG and uploads it, and the upload listener callbacks
 * reach uploadHandler as Messages. The fields file, alertDialog and displayFile carry state
 * between these steps.
 */
package com.renrotix.app.mod.biz.user.view.register;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.util.CheckedTextOrNoUtils;
import com.renrotix.app.util.DateTimeUtils;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.android7.urifit.FileProviderUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UploadUtils;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.member.MemberManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述 完善资料
 */
public class PerfectInformationActivity extends BaseActivity implements UploadUtils.OnUploadProcessListener {

    private TextView tv_back;
    private TextView tv_title;
    private ImageView iv_head_portrait;
    private TextView tv_head_portrait;
    private EditText et_set_nick;
    /**
     * The only rule hint whose color changes: the nickname watcher, showTips/showNullTips and
     * MyReceiver all set it.
     */
    private TextView tv_nick_rule;
    private TextView tv_nick_rule1;
    private TextView tv_nick_rule2;
    private TextView tv_nick_rule3;
    private TextView tv_next;
    private TextView tv_save;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws.
     */
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android M onward this replaces all system UI visibility flags with the light status
        // bar flag alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.activity_perfect_information);
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_TIPS");
        myReceiver = new MyReceiver();
        // MyReceiver recolors tv_nick_rule1, which initView assigns later in this method;
        // broadcasts are delivered on the main thread only after onCreate returns.
        registerReceiver(myReceiver, intentFilter);

        initView();
        initData();
        initTextType();
        initEvent();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_head_portrait = findViewById(R.id.iv_head_portrait);
        tv_head_portrait = findViewById(R.id.tv_head_portrait);
        et_set_nick = findViewById(R.id.et_set_nick);
        tv_nick_rule = findViewById(R.id.tv_nick_rule);
        tv_nick_rule1 = findViewById(R.id.tv_nick_rule1);
        tv_nick_rule2 = findViewById(R.id.tv_nick_rule2);
        tv_next = findViewById(R.id.tv_next);
        tv_save = findViewById(R.id.tv_save);
        tv_nick_rule3 = findViewById(R.id.tv_nick_rule3);

        tv_title.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(myReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, not only the first, so returning from the camera, album or
            // a dialog calls the member popup again.
            MemberManager.getInstance().showPW_PerfectInformation(this);
        }
    }

    private void initData() {
        // Resets this app-wide counter to zero each time this screen is created.
        BaseApplication.getInstance().mPostDelayedCount = 0;
    }

    private void initTextType() {
        FontUtils.setFontStyle(this, new TextView[]{tv_title, tv_head_portrait, tv_nick_rule, tv_nick_rule1,
                tv_nick_rule2, tv_save, tv_nick_rule3, tv_next}, FontEnum.PingFang);
        FontUtils.setFontStyle(this, et_set_nick, FontEnum.PingFang);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        }));
        iv_head_portrait.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "点击头像", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("头像");
                getAvatarDialog();
            }
        }));
        tv_head_portrait.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "点击头像", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("头像");
                getAvatarDialog();
            }
        }));
        et_set_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save only takes its selected look when the text is non-empty and
                // getChineseTextLength reports more than zero. Otherwise the hint text is restored
                // and Save returns to its normal look.
                if (s.length() > 0 && ToolSystemMain.getInstance().getControlApp().getChineseTextLength(s.toString()) > 0) {
                    CheckedTextOrNoUtils.setSelectedState(PerfectInformationActivity.this, tv_save);
                    // A broken rule (see ruleIsShow) paints the hint with the warning color; a
                    // valid name resets it to the neutral color.
                    if (ruleIsShow(s.toString())) {
                        showTips();
                    } else {
                        showNullTips();
                    }
                } else {
                    showNullTips();
                    et_set_nick.setHint("昵称：取个好听的名字吧");
                    CheckedTextOrNoUtils.setNormalState(PerfectInformationActivity.this, tv_save);
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("完善资料下次再说");
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("完善资料保存");
                // Sends the current text as it stands; this listener does not check whether Save
                // is in its selected state.
                BizUserMain.getInstance().getControlApp().updateUserInfo(PerfectInformationActivity.this, et_set_nick.getText().toString());
            }
        });
    }

    /**
     * Returns true when the nickname breaks a rule. That happens when getChineseTextLength is
     * below 4 or above 16, or when the name starts with a digit, "_" or "id_". For example "9abc"
     * and "id_tom" both return true through the prefix check, whatever their length.
     */
    private boolean ruleIsShow(String content) {
        boolean isTrue = false;
        int length = ToolSystemMain.getInstance().getControlApp().getChineseTextLength(content);
        if ((length < 4) || (length > 16)) {
            isTrue = true;
        }
        if (content.startsWith("0") || content.startsWith("1") || content.startsWith("2") || content.startsWith("3") ||
                content.startsWith("4") || content.startsWith("5") || content.startsWith("6") || content.startsWith("7") ||
                content.startsWith("8") || content.startsWith("9") || content.startsWith("_") || content.startsWith("id_")) {
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * Called when ruleIsShow is true.
     */
    private void showTips() {
        tv_nick_rule1.setTextColor(Color.parseColor("#DE3031"));
    }

    /**
     * Restores the neutral hint color, the same one MyReceiver uses for tipType 0.
     */
    private void showNullTips() {
        tv_nick_rule1.setTextColor(Color.parseColor("#999999"));
    }


    /**
     * The avatar picker from getAvatarDialog, dismissed at the end of onActivityResult and by its
     * own cancel button.
     */
    private AlertDialog alertDialog;
    /**
     * Camera output path, set by the camera button and read back when the camera result arrives.
     */
    private File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The external directory is checked before any request code is handled. Without it nothing
        // is processed and the picker dialog stays open.
        String SD_FILE = ToolFileMain.getInstance().mControl.getExternalFileDir(this);
        if (null == SD_FILE || SD_FILE.length() == 0) {
            BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
            return;
        }
        // Crop target for the pre-R path. The crop result branch reads it back through
        // Uri.fromFile, so both must use this same name.
        File tmpFile = new File(SD_FILE, "tupian_out.jpg");
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "PerfectInformationActivity-onActivityResult");
            }

        }
        switch (requestCode) {
            case SystemProgramUtils.REQUEST_CODE_PAIZHAO:
                //从相机选择的图片,进行切割
                if (resultCode == Activity.RESULT_OK) {
                    // If the field is null when the result arrives, it is rebuilt with the same
                    // directory and name the camera button uses.
                    if (file == null) {
                        file = new File(SD_FILE, "paizhao.jpg");
                    }
                    Uri zhaopian = FileProviderUtils.uriFromFile(PerfectInformationActivity.this, file);
                    // On Android R and later the crop step is skipped and the image is uploaded
                    // directly. Older versions send it to Caiqie, whose result comes back under
                    // REQUEST_CODE_CAIQIE.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        uploadAvatar(zhaopian);
                    } else {
                        SystemProgramUtils.Caiqie(this, zhaopian, tmpFile);
                    }
                }
                break;
            case SystemProgramUtils.REQUEST_CODE_ZHAOPIAN:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        //照片该图片的uri
                        Uri zhaopian = data.getData();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            uploadAvatar(zhaopian);
                        } else {
                            SystemProgramUtils.Caiqie(this, zhaopian, tmpFile);
                        }
                    } else {
                        // Returning here also skips the dialog dismissal below, so the picker
                        // stays open when the album returns no image.
                        return;
                    }
                }
                break;
            //打开裁剪，结果返回
            case SystemProgramUtils.REQUEST_CODE_CAIQIE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = Uri.fromFile(tmpFile);
                    uploadAvatar(resultUri);
                }
                break;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Decodes the image at the Uri, saves it as a PNG through saveBitmap, and then starts a
     * multipart upload with signed parameters. An image that cannot be decoded or saved shows an
     * error. With no network the method ends without uploading or showing any message.
     */
    private void uploadAvatar(Uri resultUri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(resultUri);
            Bitmap bitmap;
            // The stream is closed in finally, so it is released even when decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            if (bitmap == null) {
                showErrorTips("上传头像失败");
                return;
            }
            saveBitmap(bitmap);
            // saveBitmap sets displayFile to null when writing fails, so this check catches a
            // failed save.
            if (displayFile == null) {
                showErrorTips("上传头像失败");
                return;
            }
            if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
                UploadUtils upload = UploadUtils.getInstance();
                // Registers this activity as the listener, so progress and results come back
                // through initUpload, onUploadProcess and onUploadDone.
                upload.setOnUploadProcessListener(this);
                String filepath = FileUtils.getRealFilePath(this, Uri.fromFile(displayFile));
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("_version", AppTools.getApiVersion());
                dataMap.put("_uid", AppTools.USER_ID + "");
                dataMap.put("_did", AppTools.DID);
                dataMap.put("WZSignTime", DateTimeUtils.getNewWZST());
                // The signature is computed over the four entries added above and then stored in
                // the same map. Any new parameter must be put before this line to be covered by
                // the signature.
                dataMap.put("_sign", BizSystemMain.getInstance().getmControlApp().getParamsSign(dataMap));
                upload.uploadFile(filepath, "uploadimg", AppConstants.ACCOUNT_USER_UPDATEAVATAR, dataMap);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PerfectInformationActivity-onActivityResult");
        }
    }

    /**
     * The PNG written by saveBitmap and uploaded by uploadAvatar; it is null after a failed write.
     */
    File displayFile;

    /**
     * Writes the bitmap as a PNG named tmp.png in the SD_FILE path and recycles the bitmap.
     * Callers must not use the bitmap afterwards. On any exception displayFile becomes null and
     * the error is reported.
     */
    public void saveBitmap(Bitmap bm) {
        displayFile = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE), "tmp.png");
        // An older tmp.png is removed first so each avatar starts from a new file.
        if (displayFile.exists()) {
            displayFile.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(displayFile);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            bm.recycle();
        } catch (Exception e) {
            displayFile = null;
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PerfectInformationActivity-saveBitmap");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // 获取头像地址dialog
    private void getAvatarDialog() {
        // Registers a callback that counts entries equal to -1, the denied result. When none are
        // denied it calls this method again, so the dialog opens once the permission is granted.
        requestPermissionsResult.getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity activity, String[] permissionsArr, int[] resultsArr) {
                List<String> permissionsList = new ArrayList();
                for (int i = 0; i < permissionsArr.length; i++) {
                    if (resultsArr[i] == -1) {
                        permissionsList.add(permissionsArr[i]);
                    }
                }
                if (permissionsList.size() == 0) {
                    getAvatarDialog();
                }

            }
        });
        // When requestPermissions returns false the method stops here. The callback above is then
        // the only way back into the method.
        if (!requestPermissions.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PermissionUtils.ResultCode1)) {
            return;
        }
        // Clears the callback before the dialog is built, so later permission results no longer
        // call this method.
        requestPermissionsResult.getRequestPermissionsResult(null);
        alertDialog = new AlertDialog.Builder(this).create();

        // show() comes before setContentView, so the custom layout is set on a dialog that is
        // already showing.
        alertDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_takephoto, null);
        alertDialog.setContentView(view);
        //相册
        TextView dialog_takephoto_album = view.findViewById(R.id.dialog_takephoto_album);
        //相机
        TextView dialog_takephoto_camera = view.findViewById(R.id.dialog_takephoto_camera);

        TextView dialog_takephoto_cancel = view.findViewById(R.id.dialog_takephoto_cancel);

        dialog_takephoto_camera.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "点击拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("拍照");
                String SD_FILE = ToolFileMain.getInstance().mControl.getExternalFileDir(PerfectInformationActivity.this);
                if (null == SD_FILE || SD_FILE.length() == 0) {
                    BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
                    return;
                }
                // Stored in the field so onActivityResult can find the camera output under
                // REQUEST_CODE_PAIZHAO.
                file = new File(SD_FILE, "paizhao.jpg");
                SystemProgramUtils.paizhao(PerfectInformationActivity.this, file);
            }
        }));
        dialog_takephoto_album.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "点击相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("从相册选择");
                SystemProgramUtils.zhaopian(PerfectInformationActivity.this);
            }
        }));
        dialog_takephoto_cancel.setOnClickListener(new MyOnClickListener(PerfectInformationActivity.class, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("取消");
                alertDialog.dismiss();
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued upload messages when the screen stops, so results posted after that are
        // never handled.
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
    }

    // 上传监听
    @Override
    public void initUpload(int fileSize) {
        // Each listener callback becomes a Message for uploadHandler. Here what is 0 and arg1
        // carries the total size; progress uses what 1, and completion puts the response code in
        // what.
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = fileSize;
        uploadHandler.sendMessage(message);
    }


    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = uploadSize;
        uploadHandler.sendMessage(msg);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        // The response code becomes the message type, which uploadHandler matches against the
        // UploadUtils codes.
        msg.what = responseCode;
        msg.obj = message;
        uploadHandler.sendMessage(msg);
    }

    private Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only messages whose what equals one of the three UploadUtils codes are handled; any
            // other message is passed on unchanged.
            switch (msg.what) {
                case UploadUtils.UPLOAD_SUCCESS_CODE:
                    dismissLoadingDialog();
                    String result = (String) (msg.obj);
                    try {
                        JSONObject json = new JSONObject(result);
                        int mErrorid = JsonUtil.getInt(json, "error_code");
                        // An error_code of 0 means success. detail.src becomes the new avatar, the
                        // 250×250 circular thumbnail is shown, and the updated user is saved back
                        // as JSON. Any other code is shown through the prompt for this endpoint.
                        if (mErrorid == 0) {
                            UserInfo userInfo = AppTools.getCurrUser();
                            JSONObject jsonDetail = JsonUtil.getJsonObject(json, "detail");
                            String avatar = JsonUtil.getString(jsonDetail, "src");
                            userInfo.setAvatar(avatar);
                            GlideUtil.getInstance().loadCircleImg(PerfectInformationActivity.this, userInfo.getAvatarThumb(250, 250), iv_head_portrait);
                            AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
                            showRightTips("头像修改成功");
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_UPDATEAVATAR, mErrorid);
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "PerfectInformationActivity-uploadHandler");
                        showErrorTips("上传头像失败");
                    }
                    break;
                case UploadUtils.UPLOAD_FILE_NOT_EXISTS_CODE:
                    dismissLoadingDialog();
                    showErrorTips("文件不存在");
                    break;
                case UploadUtils.UPLOAD_SERVER_ERROR_CODE:
                    dismissLoadingDialog();
                    showErrorTips("发生错误，请重试。");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /*广播接收*/
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("ACTION_UPDATE_TIPS")) {
                    int type = intent.getIntExtra("tipType", 0);
                    // A missing or zero tipType gives the neutral hint color, and any other value
                    // gives the warning color, the same pair used by showNullTips and showTips.
                    int mTipsColor = type == 0 ? Color.parseColor("#999999") : Color.parseColor("#DE3031");
                    tv_nick_rule1.setTextColor(mTipsColor);
                }
            }
        }
    }
}
