/*
 * Screen that reads QR codes, either live from the camera or from a gallery image, and then either
 * opens link-like results through BizRouteMain or shows the text with a copy button. Recognition
 * is wired in onResume through initData and stopped in onPause, so it runs only while the screen
 * is in front. A gallery pick comes back through onActivityResult, which resolves the content URI
 * to a file path and decodes it with ScanManager.scanningImage. Both paths end in toPage. The
 * isLightOn field is shared by the flashlight toggle and the lifecycle methods that turn the light
 * off.
 */
package com.renrotix.app.util.scan;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.Result;
import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

/**
 * 扫一扫活动类
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise
     * the gallery pick.
     */
    private final static int CHOOSE_PIC = 0;

    /**
     * Path from the latest gallery pick. It is reset to null at the start of every result, so a
     * failed lookup decodes nothing instead of the previous image.
     */
    private String imgPath = null;

    private TextView tv_back;
    private TextView tv_pic;
    private ZXingView zx_view;
    private TextView tv_light;
    private TextView tv_copy;
    private TextView tv_result;
    private TextView tv_title;
    private boolean isLightOn = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        initListener();
    }

    /**
     * onPause stops the camera, so recognition is wired up again on every resume, including the
     * first one after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onPause() {
        // The light is switched off before the camera stops. This also resets the label and
        // isLightOn, so the button reads correctly when the screen returns.
        if (isLightOn){
            closeFlashlight();
        }
        zx_view.stopCamera();
        super.onPause();
    }

    private void initView(){
        tv_back = (TextView)this.findViewById(R.id.tv_back);
        tv_pic = (TextView)this.findViewById(R.id.tv_pic);
        zx_view = (ZXingView) this.findViewById(R.id.zx_view);
        tv_light = (TextView)this.findViewById(R.id.tv_light);
        tv_copy = (TextView)this.findViewById(R.id.tv_copy);
        tv_result = (TextView)this.findViewById(R.id.tv_result);
        tv_title = (TextView)this.findViewById(R.id.tv_title);
        // Applies the PingFang font to all six text views at once.
        FontUtils.setFontStyle(this,  new TextView[]{tv_back,tv_pic,tv_light,tv_copy,tv_result,tv_title}, FontEnum.PingFang);
    }

    /**
     * Each handler is wrapped in a MyOnClickListener with this class and a label. The inner
     * handler also records its own event through UserActionManager before acting.
     */
    private void initListener(){
        tv_back.setOnClickListener(new MyOnClickListener(ScanActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                ScanActivity.this.finish();
            }
        }));
        tv_pic.setOnClickListener(new MyOnClickListener(ScanActivity.class, "打开相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("从相册选择");
                openGallery();
            }
        }));
        tv_light.setOnClickListener(new MyOnClickListener(ScanActivity.class, "开关手电筒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭手电筒");
                // One button toggles the flashlight, and isLightOn is the only record of its state.
                if (isLightOn == false){
                    openFlashlight();
                } else {
                    closeFlashlight();
                }
            }
        }));
        tv_copy.setOnClickListener(new MyOnClickListener(ScanActivity.class, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("复制");
                copyResult();
            }
        }));
    }

    /**
     * Turns the flashlight on and flips the label. isLightOn must stay in step with the light.
     */
    private void openFlashlight(){
        zx_view.openFlashlight();
        tv_light.setText("关闭照明灯");
        isLightOn = true;
    }

    /**
     * Mirror of openFlashlight. It is called from the toggle, onPause and onDestroy, and it
     * restores the turn-on label.
     */
    private void closeFlashlight(){
        zx_view.closeFlashlight();
        tv_light.setText("打开照明灯");
        isLightOn = false;

    }

    private void initData(){
        // The delegate is set before startSpot, so results reach onScanQRCodeSuccess and camera
        // failures reach onScanQRCodeOpenCameraError.
        zx_view.setDelegate(this);
        zx_view.startSpot();
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent();
        // Below API 19 the generic content picker is used, and from 19 on ACTION_PICK is used.
        // Both are limited to images and shown in a chooser.
        if (Build.VERSION.SDK_INT < 19) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), CHOOSE_PIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imgPath = null;
        // Only an OK result for CHOOSE_PIC is handled, so a cancelled pick leaves the screen
        // unchanged. The DATA column of the returned URI gives a filesystem path. If the cursor is
        // null or empty, imgPath stays null, scanningImage returns null, and the unrecognised
        // toast is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_PIC) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                System.out.println(actual_image_column_index);
                imgPath = actualimagecursor.getString(actual_image_column_index);
            }
            // The cursor is closed whether or not a row was read.
            if (actualimagecursor != null) {
                actualimagecursor.close();
            }
            Result result = ScanManager.getInstance().scanningImage(imgPath);
            if (result != null) {
                toPage(result.toString());
            }else {
                BizTipsMain.getInstance().getControlApp().showToast("无法识别");
            }
        }
    }


    /**
     * A result starting with "http" (so "https" too) or the app's own scheme goes to the router,
     * and the screen closes. Anything else, for example "ABC123", stays on screen in tv_result,
     * and the copy button is revealed.
     */
    private void toPage(String scanResult){
        if ((scanResult.startsWith("http")) || (scanResult.startsWith("renrotix.app://"))) {
            BizRouteMain.getInstance().longLinkJumpPage(this,scanResult,false);
            finish();
        } else {
            tv_result.setText(scanResult);
            tv_copy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Vibrates for 200 ms, then uses the same routing as the gallery path.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        ((Vibrator) this.getSystemService(this.VIBRATOR_SERVICE)).vibrate(200);
        toPage(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure only shows a toast; the screen stays open.
        BizTipsMain.getInstance().getControlApp().showToast("打开相机出错！请检查是否开启权限！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zx_view.onDestroy();
        if (isLightOn){
            closeFlashlight();
        }
    }

    /**
     *复制
     */
    public void copyResult(){
        // Copies whatever tv_result currently holds. toPage makes tv_copy visible only after a
        // non-link result has been written there.
        ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(tv_result.getText());
        BizTipsMain.getInstance().getControlApp().showToast("链接已复制");
    }

}
