/*
 * Lets the user replace their avatar, either with a photo from the camera entry or with one picked
 * from the album. Tapping the option icon first makes sure camera permission has been granted and
 * then shows a three-choice dialog. onActivityResult sends the chosen image to the system crop
 * step below Android R, and straight to uploadAvatar on R and later. The image is re-encoded to a
 * temporary PNG and uploaded with signed parameters. Upload callbacks are turned into Messages for
 * uploadHandler, which reads the server's JSON, stores the new avatar URL in the current user and
 * refreshes the view.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.app.util.android7.urifit.FileProviderUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.UploadUtils;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AvatarActivity extends BaseActivity implements UploadUtils.OnUploadProcessListener {
	private TextView tv_back;
	private TextView tv_title;
	private ImageView iv_option;
	private ImageView iv_avatar;

	private AlertDialog alertDialog;
	/**
	 * Camera output target, set when the camera entry is tapped and read again in
	 * onActivityResult.
	 */
	private File file;
	/**
	 * Temporary PNG written by saveBitmap; null after a failed save, which uploadAvatar checks
	 * before uploading.
	 */
	File displayFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		initView();
		initEvent();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the avatar is redrawn when returning from the camera, the album
		// or the crop screen.
		initData();
		super.onResume();
	}

	private void initData() {
		UserInfo userInfo=AppTools.getCurrUser();
		// Only a logged-in user (uid > 0) gets a remote load; otherwise the layout's own image
		// stays.
		if(userInfo.getUid()>0){
			GlideUtil.getInstance().loadImg(this,userInfo.getAvatar(),R.drawable.big_avatar,iv_avatar);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops messages still queued when the activity stops; messages posted after this point
		// are still delivered.
		if (uploadHandler != null) {
			uploadHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * upload callbacks from any thread are handled there.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UploadUtils.UPLOAD_SUCCESS_CODE:
					dismissLoadingDialog();
					UserInfo userInfo=AppTools.getCurrUser();
					// msg.obj holds the server's response text, and "error_code" 0 means the
					// avatar was accepted.
					JSONObject resultObject=JSONObject.parseObject((String) msg.obj);
					int result = resultObject.getInteger("error_code");
					if(result == 0){
						JSONObject detail = resultObject.getJSONObject("detail");
						String avatar = detail.getString("src");
						userInfo.setAvatar(avatar);
						GlideUtil.getInstance().loadImg(AvatarActivity.this,userInfo.getAvatar(),R.drawable.big_avatar,iv_avatar);
						// The updated user is written back as JSON, so other screens that read
						// AppTools.getCurrUser see the new avatar.
						AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
						BizTipsMain.getInstance().getControlApp().showToast("头像修改成功");
						UserActionManager.getInstance().collectCallback("头像上传成功");
					}else{
						// The failure prompt is chosen by the endpoint together with the server's
						// error code.
						BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_UPDATEAVATAR,result);
					}
					break;
				case UploadUtils.UPLOAD_FILE_NOT_EXISTS_CODE:
					dismissLoadingDialog();
					BizTipsMain.getInstance().getControlApp().showToast("文件不存在");
					break;
				case UploadUtils.UPLOAD_SERVER_ERROR_CODE:
					dismissLoadingDialog();
					BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
					break;
			}
			// Messages whose what matches none of the three cases reach only this call.
			super.handleMessage(msg);
		}

	};

	private void initView() {
		tv_back = findViewById(R.id.tv_back);
		tv_title = findViewById(R.id.tv_title);
		iv_option = findViewById(R.id.iv_option);
		iv_avatar = findViewById(R.id.iv_avatar);
		FontUtils.setFontStyle(this,tv_title,FontEnum.PingFang);
	}

	private void initEvent() {
		tv_back.setOnClickListener(new MyOnClickListener(AvatarActivity.class,"返回",
				new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				UserActionManager.getInstance().collectEvent("返回");
			}
		}));

		iv_option.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAvatarDialog();
				UserActionManager.getInstance().collectEvent("头像");

			}
		});
	}

	private void getAvatarDialog() {
		// This callback stays registered while the permission prompt is open; when no permission
		// comes back denied (-1), it calls this method again so the dialog opens once access is
		// granted.
		requestPermissionsResult.getRequestPermissionsResult(new IGetRequestPermissionsResult() {
			@Override
			public void callBack(Activity activity, String[] permissions, int[] grantResults) {
				List<String>  mPermissionList = new ArrayList<>();
				for (int i=0;i<permissions.length;i++){
					if (grantResults[i] == -1){
						mPermissionList.add(permissions[i]);
					}
				}
				if(mPermissionList.size() ==0){
					getAvatarDialog();
				}
			}
		});
		// A false result means the prompt is still pending, so the dialog waits for the callback
		// above.
		if(!requestPermissions.requestPermissions(this,new String[]{Manifest.permission.CAMERA}, PermissionUtils.ResultCode1)){
			return;
		}
		// Once permission is held, the callback is cleared so a later permission result cannot
		// reopen the dialog.
		requestPermissionsResult.getRequestPermissionsResult(null);
		alertDialog = new AlertDialog.Builder(this).create();
		// The content view is set after show(), because AlertDialog installs its own layout when
		// first shown and would otherwise replace this view.
		alertDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_takephoto, null);
		alertDialog.setContentView(view);

		TextView tv_album = view.findViewById(R.id.dialog_takephoto_album);
		TextView tv_camera = view.findViewById(R.id.dialog_takephoto_camera);
		TextView tv_cancel = view.findViewById(R.id.dialog_takephoto_cancel);

		tv_camera.setOnClickListener(new MyOnClickListener(AvatarActivity.class,"点击拍照",
				new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionStatisticsManager.actionStatistics(AvatarActivity.this,"mine_takeaPhotos");
				String externaldir= ToolFileMain.getInstance().mControl.getExternalFileDir(AvatarActivity.this);
				// A null or empty external directory means there is nowhere to write the photo, so
				// the camera is not launched.
				if(externaldir!=null && externaldir.length()!=0){
					file = new File(externaldir, "paizhao.jpg");
					SystemProgramUtils.paizhao(AvatarActivity.this, file);
					UserActionManager.getInstance().collectEvent("拍照");
				}else{
					BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
				}
			}
		}));
		tv_album.setOnClickListener(new MyOnClickListener(AvatarActivity.class, "点击相册",
				new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionStatisticsManager.actionStatistics(AvatarActivity.this,"mine_fromAlbum");
				SystemProgramUtils.zhaopian(AvatarActivity.this);
				UserActionManager.getInstance().collectEvent("从相册选择");
			}
		}));
		tv_cancel.setOnClickListener(new MyOnClickListener(AvatarActivity.class, "取消",
				new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionStatisticsManager.actionStatistics(AvatarActivity.this,"mine_changePhotosCancel");
				alertDialog.dismiss();
				UserActionManager.getInstance().collectEvent("取消");
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Worked out for every activity result, so a missing external directory shows the SD-card
		// toast whatever the request was.
		String externaldir= ToolFileMain.getInstance().mControl.getExternalFileDir(this);
		if(externaldir!=null && externaldir.length()!=0){
			File avatar = new File(externaldir, "tupian_out.jpg");
			try {
				// The crop output file is created in advance so the path exists before it is
				// passed to SystemProgramUtils.Caiqie.
				if (!avatar.exists()) {
					avatar.createNewFile();
				}
			} catch (Exception e) {
				BizCollectMain.getInstance().getpControlApp().catchException(e,  "AvatarActivity-onActivityResult");
			}
			Uri uri;
			switch (requestCode) {
				case SystemProgramUtils.REQUEST_CODE_PAIZHAO:
					if (resultCode == RESULT_OK) {
						// file can be null here, so the path is rebuilt exactly as the camera
						// click built it.
						if (file == null) {
							file = new File(externaldir, "paizhao.jpg");
						}
						uri = FileProviderUtils.uriFromFile(AvatarActivity.this,file);

						// On Android R and later the crop step is skipped and the raw image is
						// uploaded directly; below R the crop result comes back under
						// REQUEST_CODE_CAIQIE.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							uploadAvatar(uri);
						}else {
							SystemProgramUtils.Caiqie(this, uri, avatar);
						}
					}
					break;
				case SystemProgramUtils.REQUEST_CODE_ZHAOPIAN:
					if (resultCode == RESULT_OK) {
						if (data != null && data.getData() != null) {
							uri = data.getData();

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								uploadAvatar(uri);
							}else {
								SystemProgramUtils.Caiqie(this, uri, avatar);
							}
						} else {
							return;
						}
					}
					break;
				case SystemProgramUtils.REQUEST_CODE_CAIQIE:
					if (resultCode == RESULT_OK) {
						// The cropped image is read back from the same tupian_out.jpg path it was
						// written to.
						uploadAvatar(Uri.fromFile(avatar));
					}
					break;
			}
			// Closes the choice dialog once any result has been handled.
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
		}else{
			BizTipsMain.getInstance().getControlApp().showToast("未检测到SD卡，无法做头像处理！");
		}
	}

	private void uploadAvatar(Uri uri) {
		try {
			// The stream is closed in the finally block even when decoding throws.
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			// If the decode failed and bitmap is null, saveBitmap catches the resulting exception
			// and sets displayFile to null, which stops the upload just below.
			saveBitmap(bitmap);
			if (displayFile == null) {
				return;
			}
			// With no network available, nothing is uploaded and no message is shown.
			if (NetWorkUtils.getInstance().isNetworkAvailable(this)) {
				UploadUtils uploadUtil = UploadUtils.getInstance();
				uploadUtil.setOnUploadProcessListener(this);
				// The upload reads the PNG written by saveBitmap, not the original image behind
				// the uri.
				String newPath = FileUtils.getRealFilePath(this, Uri.fromFile(displayFile));
				Map<String, String> params = new HashMap<String, String>();
				params.put("_version", AppTools.getApiVersion());
				params.put("_uid", AppTools.USER_ID+"");
				params.put("_did", AppTools.DID);
				params.put("WZSignTime", DateTimeUtils.getNewWZST());
				// The sign is computed after the other four entries are in the map so it covers
				// them, and it has to be added last.
				params.put("_sign", BizSystemMain.getInstance().getmControlApp().getParamsSign(params));
				// The file goes up under the form field "uploadimg"; progress and the result come
				// back through the three listener methods below.
				uploadUtil.uploadFile(newPath, "uploadimg",AppConstants.ACCOUNT_USER_UPDATEAVATAR, params);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e,  "AvatarActivity-onActivityResult");
		}
	}

	public void saveBitmap(Bitmap bitmap) {
		// Any tmp.png left from an earlier attempt is deleted so that each upload writes a fresh
		// file.
		displayFile = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE), "tmp.png");
		if (displayFile.exists()) {
			displayFile.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(displayFile);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			// The bitmap is recycled once written, so callers must not draw it afterwards.
			bitmap.recycle();
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			// Signals the failure to uploadAvatar, which then returns without uploading.
			displayFile = null;
			BizCollectMain.getInstance().getpControlApp().catchException(e,  "AvatarActivity-saveBitmap");
		}
	}

	@Override
	public void initUpload(int fileSize) {
		// Reports the total size with what = 0 and arg1 carrying the byte count.
		Message msg = Message.obtain();
		msg.what = 0;
		msg.arg1 = fileSize;
		uploadHandler.sendMessage(msg);
		UserActionManager.getInstance().collectEvent("头像上传");
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// Progress goes out with what = 1 and arg1 holding the bytes sent so far.
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = uploadSize;
		uploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		// The response code itself becomes the message type, so uploadHandler's switch decides
		// success or failure from it.
		msg.what = responseCode;
		msg.obj = message;
		uploadHandler.sendMessage(msg);
	}
}
