// Stand-in for the Tencent X5 (TBS) WebView SDK, which no registry here serves: only what this app
// needs. The X5 settings object is Android's own WebSettings of the same view: every call hands on
// to the platform settings. (Java makes a subclass of android.webkit.WebSettings implement all of
// its abstract methods, so each of them is passed on below; WebSettingsManager also looks settings
// up by name through reflection, and finds them all here.)
package com.tencent.smtt.sdk;

/**
 * Wraps one android.webkit.WebSettings held in mSettings, and each override passes its argument
 * straight to that object or returns that object's value unchanged. A value read back is therefore
 * whatever the platform object now holds. The X5 SDK can instead send these calls to its own core
 * when that core is loaded. This stub has no such path, so every setting lands on the system
 * WebView.
 */
public class WebSettings extends android.webkit.WebSettings {

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setNavDump(boolean value) {
        mSettings.setNavDump(value);
    }

    @Override
    public boolean getNavDump() {
        return mSettings.getNavDump();
    }

    @Override
    public void setSupportZoom(boolean value) {
        mSettings.setSupportZoom(value);
    }

    @Override
    public boolean supportZoom() {
        return mSettings.supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean value) {
        mSettings.setMediaPlaybackRequiresUserGesture(value);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return mSettings.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean value) {
        mSettings.setBuiltInZoomControls(value);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return mSettings.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean value) {
        mSettings.setDisplayZoomControls(value);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return mSettings.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean value) {
        mSettings.setAllowFileAccess(value);
    }

    @Override
    public boolean getAllowFileAccess() {
        return mSettings.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean value) {
        mSettings.setAllowContentAccess(value);
    }

    @Override
    public boolean getAllowContentAccess() {
        return mSettings.getAllowContentAccess();
    }

    @Override
    public void setLoadWithOverviewMode(boolean value) {
        mSettings.setLoadWithOverviewMode(value);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return mSettings.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean value) {
        mSettings.setEnableSmoothTransition(value);
    }

    @Override
    public boolean enableSmoothTransition() {
        return mSettings.enableSmoothTransition();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean value) {
        mSettings.setUseWebViewBackgroundForOverscrollBackground(value);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return mSettings.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setSaveFormData(boolean value) {
        mSettings.setSaveFormData(value);
    }

    @Override
    public boolean getSaveFormData() {
        return mSettings.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean value) {
        mSettings.setSavePassword(value);
    }

    @Override
    public boolean getSavePassword() {
        return mSettings.getSavePassword();
    }

    @Override
    public void setTextZoom(int value) {
        mSettings.setTextZoom(value);
    }

    @Override
    public int getTextZoom() {
        return mSettings.getTextZoom();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean value) {
        mSettings.setAcceptThirdPartyCookies(value);
    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return mSettings.getAcceptThirdPartyCookies();
    }

    @Override
    public void setDefaultZoom(ZoomDensity value) {
        mSettings.setDefaultZoom(value);
    }

    @Override
    public ZoomDensity getDefaultZoom() {
        return mSettings.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean value) {
        mSettings.setLightTouchEnabled(value);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return mSettings.getLightTouchEnabled();
    }

    @Override
    public void setUserAgent(int value) {
        mSettings.setUserAgent(value);
    }

    @Override
    public int getUserAgent() {
        return mSettings.getUserAgent();
    }

    @Override
    public void setUseWideViewPort(boolean value) {
        mSettings.setUseWideViewPort(value);
    }

    @Override
    public boolean getUseWideViewPort() {
        return mSettings.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean value) {
        mSettings.setSupportMultipleWindows(value);
    }

    @Override
    public boolean supportMultipleWindows() {
        return mSettings.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm value) {
        mSettings.setLayoutAlgorithm(value);
    }

    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        return mSettings.getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(String value) {
        mSettings.setStandardFontFamily(value);
    }

    @Override
    public String getStandardFontFamily() {
        return mSettings.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(String value) {
        mSettings.setFixedFontFamily(value);
    }

    @Override
    public String getFixedFontFamily() {
        return mSettings.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String value) {
        mSettings.setSansSerifFontFamily(value);
    }

    @Override
    public String getSansSerifFontFamily() {
        return mSettings.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String value) {
        mSettings.setSerifFontFamily(value);
    }

    @Override
    public String getSerifFontFamily() {
        return mSettings.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String value) {
        mSettings.setCursiveFontFamily(value);
    }

    @Override
    public String getCursiveFontFamily() {
        return mSettings.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String value) {
        mSettings.setFantasyFontFamily(value);
    }

    @Override
    public String getFantasyFontFamily() {
        return mSettings.getFantasyFontFamily();
    }

    @Override
    public void setMinimumFontSize(int value) {
        mSettings.setMinimumFontSize(value);
    }

    @Override
    public int getMinimumFontSize() {
        return mSettings.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int value) {
        mSettings.setMinimumLogicalFontSize(value);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return mSettings.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int value) {
        mSettings.setDefaultFontSize(value);
    }

    @Override
    public int getDefaultFontSize() {
        return mSettings.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int value) {
        mSettings.setDefaultFixedFontSize(value);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return mSettings.getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean value) {
        mSettings.setLoadsImagesAutomatically(value);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return mSettings.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean value) {
        mSettings.setBlockNetworkImage(value);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return mSettings.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean value) {
        mSettings.setBlockNetworkLoads(value);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return mSettings.getBlockNetworkLoads();
    }

    @Override
    public void setJavaScriptEnabled(boolean value) {
        mSettings.setJavaScriptEnabled(value);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean value) {
        mSettings.setAllowUniversalAccessFromFileURLs(value);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean value) {
        mSettings.setAllowFileAccessFromFileURLs(value);
    }

    @Override
    public void setPluginsEnabled(boolean value) {
        mSettings.setPluginsEnabled(value);
    }

    @Override
    public void setPluginState(PluginState value) {
        mSettings.setPluginState(value);
    }

    @Override
    public void setDatabasePath(String value) {
        mSettings.setDatabasePath(value);
    }

    @Override
    public void setGeolocationDatabasePath(String value) {
        mSettings.setGeolocationDatabasePath(value);
    }

    @Override
    public void setDatabaseEnabled(boolean value) {
        mSettings.setDatabaseEnabled(value);
    }

    @Override
    public void setDomStorageEnabled(boolean value) {
        mSettings.setDomStorageEnabled(value);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return mSettings.getDomStorageEnabled();
    }

    @Override
    public String getDatabasePath() {
        return mSettings.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return mSettings.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean value) {
        mSettings.setGeolocationEnabled(value);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mSettings.getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return mSettings.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return mSettings.getAllowFileAccessFromFileURLs();
    }

    @Override
    public boolean getPluginsEnabled() {
        return mSettings.getPluginsEnabled();
    }

    @Override
    public PluginState getPluginState() {
        return mSettings.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean value) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(value);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String value) {
        mSettings.setDefaultTextEncodingName(value);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return mSettings.getDefaultTextEncodingName();
    }

    @Override
    public void setUserAgentString(String value) {
        mSettings.setUserAgentString(value);
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean value) {
        mSettings.setNeedInitialFocus(value);
    }

    @Override
    public void setRenderPriority(RenderPriority value) {
        mSettings.setRenderPriority(value);
    }

    @Override
    public void setCacheMode(int value) {
        mSettings.setCacheMode(value);
    }

    @Override
    public int getCacheMode() {
        return mSettings.getCacheMode();
    }

    @Override
    public void setMixedContentMode(int value) {
        mSettings.setMixedContentMode(value);
    }

    @Override
    public int getMixedContentMode() {
        return mSettings.getMixedContentMode();
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean value) {
        mSettings.setVideoOverlayForEmbeddedEncryptedVideoEnabled(value);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return mSettings.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setOffscreenPreRaster(boolean value) {
        mSettings.setOffscreenPreRaster(value);
    }

    @Override
    public boolean getOffscreenPreRaster() {
        return mSettings.getOffscreenPreRaster();
    }

    @Override
    public void setSafeBrowsingEnabled(boolean value) {
        mSettings.setSafeBrowsingEnabled(value);
    }

    @Override
    public boolean getSafeBrowsingEnabled() {
        return mSettings.getSafeBrowsingEnabled();
    }

    @Override
    public void setDisabledActionModeMenuItems(int value) {
        mSettings.setDisabledActionModeMenuItems(value);
    }

    @Override
    public int getDisabledActionModeMenuItems() {
        return mSettings.getDisabledActionModeMenuItems();
    }
}
