// Stand-in for the Aliyun live push SDK (a camera and streaming device; not served by any registry
// here): only the members this app calls, written from the callers. It opens no camera, pushes
// nothing and never calls a listener back.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {

    public void setResolution(AlivcResolutionEnum resolution) {
    }

    public void setFps(AlivcFpsEnum fps) {
    }

    public void setEnableBitrateControl(boolean enable) {
    }

    public void setEnableAutoResolution(boolean enable) {
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum cameraType) {
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
    }

    public void setAudioProfile(AlivcAudioAACProfileEnum profile) {
    }

    public void setQualityMode(AlivcQualityModeEnum mode) {
    }

    public void setTargetVideoBitrate(int bitrate) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setInitialVideoBitrate(int bitrate) {
    }

    public void setPausePushImage(String image) {
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode mode) {
    }
}
