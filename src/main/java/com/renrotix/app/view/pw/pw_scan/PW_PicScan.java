/*
 * Renders the three-item image menu (share, QR scan, download) as an outside-dismissable popup and
 * forwards each tap to an IPicSanListaner set by the owner. Each tap handler is wrapped in
 * MyOnClickListener with the activity class and a label. Download first secures storage
 * permission: all-files access on Android 11 and up, otherwise a WRITE_EXTERNAL_STORAGE request.
 * It saves only once that permission is granted. The QR entry starts hidden and is toggled with
 * setViewVisiable.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IAllFilesAccessPermissionListener;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;

import java.util.ArrayList;
import java.util.List;

public class PW_PicScan extends PopupWindow {
    private Activity mActivity;
    private View view_scan;
    private TextView tv_share;
    private TextView tv_scan;
    private TextView tv_load;
    private View popView;

    //获得 IPicSanListaner 接口
    private IPicSanListaner mIPicSanListaner;


    public PW_PicScan(Activity activity) {
        this.mActivity = activity;

        popView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow, null);
        //需要设置一下此参数，点击外边可消失
        this.setBackgroundDrawable(new BitmapDrawable());
        //布局宽高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popView);// 设置View
        setFocusable(true);//激活点击
        setOutsideTouchable(true);//点击窗口外边窗口消失

        initView();
        initListener();
    }

    /**
     * Finds the menu views, styles them, and hides the QR entry by default, so it appears only
     * after a code is recognized.
     */
    private void initView() {
        tv_share = popView.findViewById(R.id.tv_share);
        tv_scan = popView.findViewById(R.id.tv_scan);
        tv_load = popView.findViewById(R.id.tv_load);

        view_scan = popView.findViewById(R.id.view_scan);

        FontUtils.setFontStyle(mActivity, tv_share, FontEnum.PingFang,15, Color.parseColor("#2a2a2a"));
        FontUtils.setFontStyle(mActivity, tv_scan, FontEnum.PingFang, 15,Color.parseColor("#2a2a2a"));
        FontUtils.setFontStyle(mActivity, tv_load, FontEnum.PingFang,15, Color.parseColor("#2a2a2a"));

        //隐藏识别二维码入口
        setViewVisiable(0);
    }

    private void initListener() {
        tv_share.setOnClickListener(new MyOnClickListener(mActivity.getClass(), "分享图片", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户行为收集
                UserActionManager.getInstance().collectEvent("分享三个点");
                // The listener is read at tap time without a null check, so setOnIPicSanListaner
                // must run before the popup is used; whichever listener was set last receives the
                // call.
                mIPicSanListaner.onSharePic();
                // This class does not override dismiss(), so this closes the popup and fires the
                // owner's dismiss listener.
                dismiss();
            }
        }));

        tv_scan.setOnClickListener(new MyOnClickListener(mActivity.getClass(), "识别二维码", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户行为收集
                UserActionManager.getInstance().collectEvent("识别二维码");
                mIPicSanListaner.onScanPic();
                dismiss();
            }
        }));

        tv_load.setOnClickListener(new MyOnClickListener(mActivity.getClass(), "下载图片", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 30 (R) and up, saving waits for the all-files-access result listener, and
                // the popup stays open until onSucess.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //注册监听，获得所有文件管理权限
                    PermissionUtils.setOnActivityResultListener(new IAllFilesAccessPermissionListener() {
                        @Override
                        public void onSucess() {
                            mIPicSanListaner.onSavePic();
                            dismiss();
                        }
                    });
                    //请求所有文件访问权限
                    PermissionUtils.reqAllFilesAccessPermission((WzBaseActivity) BaseApplication.getInstance().getmActivity());
                }else{//获得 写数据的 文件管理权限
                    // Below API 30 the all-files request is still made, and the storage write
                    // permission is then requested separately.
                    PermissionUtils.reqAllFilesAccessPermission((WzBaseActivity) BaseApplication.getInstance().getmActivity());

                    UserActionManager.getInstance().collectEvent("下载图片");
                    //注册，权限回调监听
                    ((WzBaseActivity) BaseApplication.getInstance().getmActivity()).requestPermissionsResult.getRequestPermissionsResult(new IGetRequestPermissionsResult() {
                        @Override
                        public void callBack(Activity activity, String[] permissions, int[] grantResults) {
                            // Collects denied permissions. A grant value of -1 is
                            // PackageManager.PERMISSION_DENIED, so the save runs only when none
                            // were denied.
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < permissions.length; i++) {
                                if (grantResults[i] == -1) {
                                    list.add(permissions[i]);
                                }
                            }
                            if (list.size()==0) {
                                //权限均已授予，保存图片
                                mIPicSanListaner.onSavePic();
                                dismiss();
                            }
                        }
                    });

                    //获得 写数据的 文件管理权限
                    if (((WzBaseActivity) BaseApplication.getInstance().getmActivity()).requestPermissions.requestPermissions(BaseApplication.getInstance().getmActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionUtils.ResultCode1)) {
                        ((WzBaseActivity) BaseApplication.getInstance().getmActivity()).requestPermissionsResult.getRequestPermissionsResult(null);
                        // When requestPermissions returns true, the result hook registered above
                        // is set to null and the image is saved right away; when it returns false,
                        // the save waits for that hook's callback.
                        mIPicSanListaner.onSavePic();
                        dismiss();
                    }
                }
            }
        }));

    }

    //显示或隐藏识别二维码入口
    public void setViewVisiable(int status) {
        // 0 hides the scan entry and view_scan, 1 shows both; any other value leaves them
        // unchanged.
        if (status == 0) {
            tv_scan.setVisibility(View.GONE);
            view_scan.setVisibility(View.GONE);
        } else  if (status == 1) {
            tv_scan.setVisibility(View.VISIBLE);
            view_scan.setVisibility(View.VISIBLE);
        }
    }

    //弹框按钮的点击回调
    public interface IPicSanListaner {
        void onSharePic();//分享图片
        void onSavePic();//保存图片
        void onScanPic();//识别二维码
    }

    public void setOnIPicSanListaner(IPicSanListaner listaner) {
        // Replaces the previous listener; PWPicScanManager uses this to swap in a new listener
        // after the scan finishes.
        this.mIPicSanListaner = listaner;
    }
}
