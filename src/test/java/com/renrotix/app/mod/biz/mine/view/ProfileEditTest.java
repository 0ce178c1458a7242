/*
 * Drives the profile screens under a Robolectric runner, from the account page and the 我的 tab, and
 * checks that gender, avatar and cover changes reach both the account data returned by area() and
 * the current user held by AppTools. Each test opens a screen and taps through dialogs, popups or
 * started activities. It then feeds back a result the way the system would: an album picture, a
 * refused permission or a cancelled camera. Finally it waits on a condition before asserting.
 * setUp signs out before every test, and putBack writes back the gender, logo and backImg fields
 * of UID afterwards, because every test here changes one of them on the same account.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gender, avatar and cover, as the user changes them from the 我的 tab. */
@RunWith(StandInTestRunner.class)
public class ProfileEditTest {

    /**
     * Written into the account before the cover tests, so that restoring the default or keeping
     * this cover is a visible difference.
     */
    private static final String OWN_COVER = "https://img.app.example/cover/own.jpg";

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void putBack() {
        // Runs after every test, passed or failed, so the next one starts from the same profile
        // whatever order JUnit chooses.
        area().setUserField(UID, "gender", 1);
        area().setUserField(UID, "logo", "");
        area().setUserField(UID, "backImg", "");
    }

    @Test
    public void genderIsSavedAndShown() {
        final View page = AccountActivityTestAccess.openAccount().findViewById(R.id.tbv);
        // Keeps the account page's controller so it can be paused while the gender screen is in
        // front and resumed afterwards, as when one activity covers another.
        ActivityController<? extends Activity> account = lastController;
        // Waits until the 性别 row shows 男 before changing it, so the later wait for 女 proves that
        // the row really changed.
        waitFor("rows", () -> "男".equals(rightText(page, "性别")));
        account.pause();
        row(page, "性别").performClick();
        final Activity sex = startNext();
        tap(sex.findViewById(R.id.rl_female));
        // The gender screen finishing marks the save as returned, so the stored field is read only
        // after that.
        waitFor("gender saved", sex::isFinishing);
        // Choosing rl_female is expected to store gender "2".
        assertEquals("2", area().userField(UID, "gender"));
        // Resuming the account page is what lets its row refresh to the new value.
        account.resume();
        waitFor("row shows it", () -> "女".equals(rightText(page, "性别")));
    }

    @Test
    public void avatarFromTheAlbumIsUploaded() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device has its storage
        // Granting camera and storage permissions up front keeps any permission request out of the
        // way of the taps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = AccountActivityTestAccess.openAccount().findViewById(R.id.tbv);
        row(page, "头像").performClick();
        Activity avatar = startNext();
        tap(avatar.findViewById(R.id.iv_option));
        // The option icon opens a dialog, and getLatestDialog returns the one just shown; its
        // album entry starts the picker.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(choose.findViewById(R.id.dialog_takephoto_album));
        // The avatar activity starts the picker for a result, so the intent is taken from that
        // activity's shadow, and it must be ACTION_PICK.
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the album hands back a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // A 40 by 40 bitmap of one colour, written as PNG, gives the app a real file that it can
        // decode from the returned Uri.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers RESULT_OK with a file Uri as the album would, which runs the avatar screen's
        // result handling and starts the upload.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The success toast is the point after which the stored logo and the current user are
        // checked.
        waitFor("uploaded", () -> "头像修改成功".equals(lastToast()));
        String src = area().userField(UID, "logo");
        // The stored logo is whatever address the upload assigned, so only its photo prefix is
        // fixed; src is passed as the message so a failure shows the actual value.
        assertTrue(src, src.startsWith("https://img.app.example/photo/"));
        // The current user holds the address as mapped by server().pictureAddress, not the raw
        // stored value.
        assertEquals(server().pictureAddress(src), AppTools.getCurrUser().getAvatar());
        // the 我的 header shows it, fetched from the stand-in (not the placeholder it shows while loading or on failure)
        final ImageView shown = openMineTab().findViewById(R.id.iv_avatar);
        // A drawable created from R.drawable.people is the placeholder, so the wait ends only once
        // a loaded image has replaced it.
        waitFor("avatar shown", () -> shown.getDrawable() != null && shadowOf(shown.getDrawable()).getCreatedFromResId() != R.drawable.people);
    }

    @Test
    public void defaultCoverIsRestored() {
        area().setUserField(UID, "backImg", OWN_COVER);
        // Signing in after the field is written lets the loaded user carry the own cover from the
        // start.
        login();
        MainActivity main = openMineTab();
        waitFor("own cover", () -> server().pictureAddress(OWN_COVER).equals(AppTools.getCurrUser().getCover()));
        main.findViewById(R.id.iv_title_cover).performClick();
        // Lets the click's work run, so the popup exists before getLatestPopupWindow reads it.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View system = popup.getContentView().findViewById(R.id.tv_system);
        // The system-cover entry must be visible in the popup, or the user could not reach the
        // path tapped next.
        assertTrue(system.isShown());
        tap(system);
        final Activity cover = startNext();
        // tv_sure confirms the default cover, and the cover screen finishing marks the save as
        // done.
        tap(cover.findViewById(R.id.tv_sure));
        waitFor("cover restored", cover::isFinishing);
        assertEquals("封面修改成功", lastToast());
        // Both the account record and the current user must now carry the default cover address.
        assertEquals("https://img.app.example/cover/default.jpg", area().userField(UID, "backImg"));
        assertEquals(server().pictureAddress("https://img.app.example/cover/default.jpg"), AppTools.getCurrUser().getCover());
    }

    /** A picture from the album becomes the cover (uploaded, then set as the cover). */
    @Test
    public void coverFromTheAlbumIsUploaded() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login();
        MainActivity main = openMineTab();
        tap(main.findViewById(R.id.iv_title_cover));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_album));
        // Here MainActivity itself starts the picker for a result, so the intent is read from
        // main's shadow.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the album hands back a picture
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover-album.png");
        // A 60 by 30 image in another colour keeps this file apart from the avatar test's picture.
        Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff44aa66);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Returning the picture to main runs the upload and then the cover change that the toast
        // below reports.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("cover set", () -> "封面修改成功".equals(lastToast()));
        String cover = area().userField(UID, "backImg");
        // As with the avatar, only the photo prefix of the uploaded address is fixed.
        assertTrue(cover, cover.startsWith("https://img.app.example/photo/"));
        assertEquals(server().pictureAddress(cover), AppTools.getCurrUser().getCover());
    }

    /**
     * 拍照 asks for the camera first (refused: nothing more), then opens the camera;
     * with no camera here it comes back without a photo and the cover stays.
     */
    @Test
    public void cameraRefusedOrWithoutAPhotoLeavesTheCover() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        area().setUserField(UID, "backImg", OWN_COVER);
        login();
        MainActivity main = openMineTab();
        waitFor("own cover", () -> server().pictureAddress(OWN_COVER).equals(AppTools.getCurrUser().getCover()));
        // The upload count is taken before any tap, so an equal count at the end shows that
        // neither branch uploaded anything.
        int uploads = count("/photo/upload/");
        tap(main.findViewById(R.id.iv_title_cover));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_photograph));
        // Without the permission granted, tapping 拍照 requests it, and CAMERA must be the first
        // permission asked for.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // Calls the activity's callback directly with PERMISSION_DENIED, as the system would after
        // a refusal.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // no camera was started
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            // Drains every activity started for a result so far; none may be an image-capture
            // intent.
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.intent.getAction());
        }

        // allowed: the camera opens to write its photo; none comes back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.iv_title_cover));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.tv_photograph));
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera must be given an output Uri, since the photo is written there and not
        // returned in the result data.
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // RESULT_CANCELED with no data is what a camera hands back when no photo was taken.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(uploads, count("/photo/upload/"));
        // The cover is still the own cover the test started with.
        assertEquals(server().pictureAddress(OWN_COVER), AppTools.getCurrUser().getCover());
    }
}
