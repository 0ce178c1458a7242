package com.quaromex.WzFramwork.mod.tool.common.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.quaromex.WzFramwork.WzFramworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/** Shared and scanned H5 images arrive as base64, bare or as a data url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolImgMainTest {

    @Test
    public void base64ImagesAreDecoded() {
        Bitmap source = Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        String base64 = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

        Bitmap bare = ToolImgMain.getInstance().mServ.base64ToBitmap(base64);
        assertNotNull(bare);
        assertEquals(6, bare.getWidth());
        assertEquals(3, bare.getHeight());
        assertNotNull(ToolImgMain.getInstance().mServ.base64ToBitmap("data:image/png;base64," + base64));
        assertNull(ToolImgMain.getInstance().mServ.base64ToBitmap(""));
    }

    @Test
    public void unknownImageNameHasNoResource() {
        WzFramworkApplication.setStart(RuntimeEnvironment.getApplication(), "dev", "QQ", null);
        assertEquals(0, ToolImgMain.getInstance().mServ.getImgFromStr("no_such_image_name"));
    }
}
