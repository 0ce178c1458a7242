/*
 * Bundles what a share action needs: a room id, a place, a bitmap, share text and an IShareResult
 * callback. All five are passed to one constructor and can each be replaced later through its
 * setter.
 */
package com.renrotix.app.entity;

import android.graphics.Bitmap;

import com.renrotix.app.util.thirdparty.shareutil.IShareResult;

import java.io.Serializable;

public class ShareRoomInfo implements Serializable {
    private int roomId;
    private String place;
    private Bitmap bitmap;
    private String share;
    private IShareResult iShareResult;

    public ShareRoomInfo(int roomId, String place, Bitmap bitmap, String share, IShareResult iShareResult) {
        this.roomId = roomId;
        this.place = place;
        this.bitmap = bitmap;
        this.share = share;
        this.iShareResult = iShareResult;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns "" instead of null, as getShare does, so callers can use the text directly;
     * getBitmap and getiShareResult have no such guard and can return null.
     */
    public String getPlace() {
        return place==null?"":place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getShare() {
        return share==null?"":share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public IShareResult getiShareResult() {
        return iShareResult;
    }

    public void setiShareResult(IShareResult iShareResult) {
        this.iShareResult = iShareResult;
    }
}
