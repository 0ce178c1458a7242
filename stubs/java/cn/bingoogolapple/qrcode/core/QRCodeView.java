// Stand-in for the BGA QR code scanner (cn.bingoogolapple.qrcode, not served by any registry
// here): only the members this app calls. A view that never sees a camera: startSpot reports
// onScanQRCodeOpenCameraError to the delegate (posted to the main thread), the flashlight calls
// and stopCamera do nothing, and nothing is ever scanned.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** There is no camera here: the delegate hears that it could not be opened. */
    public void startSpot() {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            }
        });
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void stopCamera() {
    }

    public void onDestroy() {
        delegate = null;
    }
}
