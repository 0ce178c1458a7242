/*
 * Shows one cached entry, either as text or as an image, based on the "type" and "path" extras of
 * the launching Intent. initView reads both extras, so it must run before initData, which picks
 * which view to show and loads the content from the file at path. Only the back button has a
 * listener; it finishes the screen and logs an event.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.cache.utils.CacheDataUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.io.File;

public class CacheDetialActivity extends BaseActivity {

    private TextView tv_cache_detial;
    private ImageView img_cache_detial;
    private TextView tv_back;
    private String type;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_detial);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_back.setOnClickListener(new MyOnClickListener(CacheDetialActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        }));
    }

    private void initView() {
        tv_cache_detial = findViewById(R.id.tv_cache_detial);
        img_cache_detial = findViewById(R.id.img_cache_detial);
        tv_back = findViewById(R.id.tv_back);
        // type and path are read once here; initData compares type with string literals, so the
        // branch it chooses depends entirely on this extra.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        path = intent.getStringExtra("path");

    }

    private void initData() {
        // Each branch makes exactly one of the text view and the image view visible; "text" shows
        // the file content as read by CacheDataUtils.getJsonFromFile.
        if (type.equals("text")) {
            tv_cache_detial.setVisibility(View.VISIBLE);
            img_cache_detial.setVisibility(View.GONE);
            String jsonFromFile = CacheDataUtils.getJsonFromFile(path);
            tv_cache_detial.setText(jsonFromFile);
        } else if (type.equals("img")) {
            tv_cache_detial.setVisibility(View.GONE);
            img_cache_detial.setVisibility(View.VISIBLE);
            // The bitmap returned by loadImageFromLocal is set directly on the view, which is also
            // passed to the loader.
            Bitmap bp = CommonUtils.loadImageFromLocal(path, img_cache_detial);
            img_cache_detial.setImageBitmap(bp);
        } else if (type.equals("gif")) {
            tv_cache_detial.setVisibility(View.GONE);
            img_cache_detial.setVisibility(View.VISIBLE);
            // For "gif", nothing is loaded when path is empty or the file does not exist, which
            // leaves the image view visible but unset.
            if (path != null && path.length() > 0) {
                File file = new File(path);
                if (file.exists()) {
                    GlideUtil.getInstance().loadImg(CacheDetialActivity.this, file, img_cache_detial);
                }
            }
        } else if (type.equals("image/gif") || type.equals("image/png") || type.equals("image/jpeg") || type.equals("image/ico")) {
            tv_cache_detial.setVisibility(View.GONE);
            img_cache_detial.setVisibility(View.VISIBLE);
            byte[] bb = CommonUtils.File2byte(path);
            GlideUtil.getInstance().loadImg(CacheDetialActivity.this,bb,img_cache_detial);
        } else {
            // Any other type is shown as text read from path through InputstrToString.
            tv_cache_detial.setVisibility(View.VISIBLE);
            img_cache_detial.setVisibility(View.GONE);
            String s = CommonUtils.InputstrToString(path, "");
            tv_cache_detial.setText(s);
        }
    }
}
