package com.renrotix.app.mod.biz.mine.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.account.view.AccountActivityTestAccess;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gender, avatar and cover, as the user changes them from the 我的 tab. */
@RunWith(StandInTestRunner.class)
public class ProfileEditTest {

    private static final String OWN_COVER = "https://img.app.example/cover/own.jpg";

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void putBack() {
        area().setUserField(UID, "gender", 1);
        area().setUserField(UID, "logo", "");
        area().setUserField(UID, "backImg", "");
    }

    @Test
    public void genderIsSavedAndShown() {
        final View page = AccountActivityTestAccess.openAccount().findViewById(R.id.tbv);
        ActivityController<? extends Activity> account = lastController;
        waitFor("rows", () -> "男".equals(rightText(page, "性别")));
        account.pause();
        row(page, "性别").performClick();
        final Activity sex = startNext();
        tap(sex.findViewById(R.id.rl_female));
        waitFor("gender saved", sex::isFinishing);
        assertEquals("2", area().userField(UID, "gender"));
        account.resume();
        waitFor("row shows it", () -> "女".equals(rightText(page, "性别")));
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device has its storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = AccountActivityTestAccess.openAccount().findViewById(R.id.tbv);
        row(page, "头像").performClick();
        Activity avatar = startNext();
        tap(avatar.findViewById(R.id.iv_option));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(choose.findViewById(R.id.dialog_takephoto_album));
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the album hands back a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("uploaded", () -> "头像修改成功".equals(lastToast()));
        String src = area().userField(UID, "logo");
        assertTrue(src, src.startsWith("https://img.app.example/photo/"));
        assertEquals(src, AppTools.getCurrUser().getAvatar());
    }

    @Test
    public void defaultCoverIsRestored() {
        area().setUserField(UID, "backImg", OWN_COVER);
        login();
        MainActivity main = openMineTab();
        waitFor("own cover", () -> OWN_COVER.equals(AppTools.getCurrUser().getCover()));
        main.findViewById(R.id.iv_title_cover).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View system = popup.getContentView().findViewById(R.id.tv_system);
        assertTrue(system.isShown());
        tap(system);
        final Activity cover = startNext();
        tap(cover.findViewById(R.id.tv_sure));
        waitFor("cover restored", cover::isFinishing);
        assertEquals("封面修改成功", lastToast());
        assertEquals("https://img.app.example/cover/default.jpg", area().userField(UID, "backImg"));
        assertEquals("https://img.app.example/cover/default.jpg", AppTools.getCurrUser().getCover());
    }
}
