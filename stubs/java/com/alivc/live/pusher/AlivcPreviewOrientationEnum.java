// Stand-in for the Aliyun live push SDK (a camera and streaming device; not served by any registry
// here): only the members this app calls, written from the callers. It opens no camera, pushes
// nothing and never calls a listener back.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT;
}
