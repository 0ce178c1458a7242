/*
 * Holds three integer bind ids side by side in a plain mutable holder; nothing here checks or
 * relates the values.
 */
package com.renrotix.app.customlist.service.dataMessage;

/**
 * 第三方绑定信息
 */
public class ThirdBindMessage {
    private int weixinBindId = 0;  //微信绑定id
    private int weiboBindId = 0;  //微博绑定id
    private int qqBindId = 0; //qq绑定id

    /**
     * All three ids are required here, so the zero field defaults are always overwritten and zero
     * appears only if a caller passes it.
     */
    public ThirdBindMessage(int weixinBindId , int weiboBindId, int qqBindId){
        this.weixinBindId = weixinBindId;
        this.weiboBindId = weiboBindId;
        this.qqBindId = qqBindId;
    }

    public int getWeixinBindId() {
        return weixinBindId;
    }

    public void setWeixinBindId(int weixinBindId) {
        this.weixinBindId = weixinBindId;
    }

    public int getWeiboBindId() {
        return weiboBindId;
    }

    public void setWeiboBindId(int weiboBindId) {
        this.weiboBindId = weiboBindId;
    }

    public int getQqBindId() {
        return qqBindId;
    }

    public void setQqBindId(int qqBindId) {
        this.qqBindId = qqBindId;
    }
}
