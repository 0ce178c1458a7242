/*
 * Downloads an image from a URL on a background thread, decodes it to a bitmap and hands it
 * through a Handler to a share call for the stored platform key. SharePic first calls the
 * listener's onShareCallback and then starts the download. The Handler runs doShare, whose result
 * callback calls onShareSuccess only when the share succeeded. The no-argument constructor leaves
 * every field null, so on such an instance doShare still shares but no listener is told of
 * success.
 */
package com.renrotix.app.util.thirdparty.shareutil.h5share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.util.thirdparty.shareutil.IShareResult;
import com.renrotix.app.util.thirdparty.shareutil.ShareManagerProxy;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class H5ImgLoad {
        private Activity mActivity;
        private String plat;
        private String url;
        private IH5Share ih5Share;

    public H5ImgLoad(Activity mActivity, String plat, String url, IH5Share ih5Share) {
        this.mActivity = mActivity;
        this.plat = plat;
        this.url = url;
        this.ih5Share = ih5Share;
    }

    public H5ImgLoad() {

    }

    public void SharePic(){
                if(ih5Share!=null){
                    ih5Share.onShareCallback();
                }
                new Thread(shareImgThread).start();
        }

        /**
         * Runs off the main thread. A null stream from a non-200 response, or a body that does not
         * decode, gives a null bitmap, and the task then ends without sharing or notifying anyone.
         */
        private Runnable shareImgThread= new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = getImageStream(url);
                    Bitmap img;
                    try {
                        img = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    if (img == null) {
                        return;
                    }
                    Message message = new Message();
                    message.obj = img;
                    shareImgHanlder.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        /**
         * Sending the bitmap through this Handler makes doShare run on the thread whose Looper the
         * Handler was bound to when this instance was created.
         */
        private Handler shareImgHanlder=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bitmap img= (Bitmap) msg.obj;
                doShare(mActivity, plat, img);

            }
        };

        /**
         * Opens a GET request with a 5000 ms connect timeout. A 200 response returns its body
         * stream; any other code disconnects and returns null.
         */
        private InputStream getImageStream(String path) throws Exception{
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            conn.disconnect();
            return  null;
        }


        /**
         * Empty strings fill every text argument, so only the bitmap carries content to the
         * platform.
         */
        public void doShare( Activity mActivity, String plat, Bitmap img){
            ShareManagerProxy.getInstance().share(mActivity, plat,  "", "",  "",  "",  "", img, "", "", new IShareResult() {
                @Override
                public void onShareResult(boolean success, String msg) {
                    if(success){
                        if(ih5Share!=null){
                            ih5Share.onShareSuccess();
                        }
                    }
                }
            });
        }
    }
