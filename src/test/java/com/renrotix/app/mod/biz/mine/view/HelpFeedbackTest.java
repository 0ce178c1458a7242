/*
 * Robolectric tests of the 求助反馈 screens reached from the 我的 tab. openHelpList clicks the row,
 * builds the started activity with startNext and returns its help table. The feedback test fills
 * the form and adds two photos through addPhoto, which answers the album pick with a PNG written
 * to the cache dir. It then commits and reads the fields sent from MineArea.feedbacks. The refusal
 * test commits step by step and checks the toasts in order, and that neither a feedback nor a
 * photo upload was recorded. setUp signs out and reports the external storage as mounted.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.view.webview.CustomWebView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 求助反馈 from the 我的 tab: the list, the feedback form, the forum feedback page. */
@RunWith(StandInTestRunner.class)
public class HelpFeedbackTest {

    @Before
    public void setUp() {
        signedOut();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device has its storage
    }

    private static View openHelpList() {
        // The row is clicked directly; startNext then builds whatever activity that click started.
        row(openMineTab().findViewById(R.id.tbv), "求助反馈").performClick();
        return startNext().findViewById(R.id.tbv_help_list);
    }

    /** Adds a photo as the user does: the add slot, then the album hands one back. */
    private static void addPhoto(Activity form, int color) throws IOException {
        RecyclerView photos = form.findViewById(R.id.rl_select);
        photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);   // the add slot is the last
        // Measuring at 1080 wide with at most 400 tall and laying out makes the RecyclerView bind
        // its holders; without layout, findViewHolderForAdapterPosition returns null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        photos.layout(0, 0, 1080, photos.getMeasuredHeight());
        View add = photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.iv_select_add);
        add.performClick();
        // The add slot starts the album for a result; the pick intent is taken here so it can be
        // answered.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file name carries the color as a signed int, so each photo gets its own file:
        // 0xffcc3333 gives album-3394765.png.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Delivers RESULT_OK with the file's URI, as the album would, to the form's result
        // handling.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    @Test
    public void feedbackWithTypeTextAndPhotosIsSent() throws IOException {
        login();
        View list = openHelpList();
        row(list, "意见反馈").performClick();
        final Activity form = startNext();
        // Picking the product item sets the type that is sent as ftype "产品意见".
        tap(form.findViewById(R.id.rl_product_item));
        ((EditText) form.findViewById(R.id.et_describe)).setText("行情页面打开很慢，希望能改进一下");
        addPhoto(form, 0xffcc3333);
        addPhoto(form, 0xff33cc33);
        // Counted before the commit, so the new feedback sits at index before in the list.
        int before = area().feedbacks().size();
        tap(form.findViewById(R.id.tv_commit));
        waitFor("feedback sent", () -> area().feedbacks().size() == before + 1);
        Map<String, String> sent = area().feedbacks().get(before);
        assertEquals("产品意见", sent.get("ftype"));
        assertEquals("行情页面打开很慢，希望能改进一下", sent.get("fcontent"));
        assertEquals("演示用户", sent.get("nickname"));
        // Both photos must have been uploaded and their ids sent as pid1 and pid2; the message
        // prints the whole map on failure.
        assertTrue(sent.toString(), !sent.get("pid1").isEmpty() && !sent.get("pid2").isEmpty());
        waitFor("thanks dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        // a dialog's width, its title saying what it is for
        assertTrue(thanks.getWindow().getDecorView().getWidth() >= 280 * form.getResources().getDisplayMetrics().density);
        assertEquals("提交成功", ((android.widget.TextView) thanks.findViewById(R.id.tv_title)).getText().toString());
        tap(thanks.findViewById(R.id.tv_confirm));
        // Confirming the thanks dialog finishes the form.
        waitFor("form closed", form::isFinishing);
    }

    @Test
    public void incompleteFormsAreRefused() throws IOException {
        // No login here; the form's checks run before anything is sent.
        View list = openHelpList();
        row(list, "意见反馈").performClick();
        Activity form = startNext();
        int before = area().feedbacks().size();
        int uploads = count("/photo/upload/");

        tap(form.findViewById(R.id.tv_commit));
        // An empty description is refused first; lastToast also fails if the toast's text lacks
        // contrast with its box.
        assertEquals("请输入不少于10个字的描述", lastToast());
        ((EditText) form.findViewById(R.id.et_describe)).setText("短");
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("请输入不少于10个字的描述", lastToast());
        ((EditText) form.findViewById(R.id.et_describe)).setText("这个描述已经有十个字以上了");
        tap(form.findViewById(R.id.tv_commit));
        // Once the text is long enough, the missing type is the next refusal, then the missing
        // photos.
        assertEquals("请选择要反馈的问题类型", lastToast());
        tap(form.findViewById(R.id.rl_other_item));
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("请上传图片", lastToast());

        assertEquals(before, area().feedbacks().size());
        // No refused commit sent feedback or uploaded a photo.
        assertEquals(uploads, count("/photo/upload/"));
    }

    @Test
    public void communityHelpOpensTheForumFeedbackPage() {
        View list = openHelpList();
        row(list, "社群求助").performClick();
        Activity forum = startNext();
        assertEquals("com.renrotix.app.mod.biz.mine.view.FeedbackActivity", forum.getClass().getName());
        WebView web = ((CustomWebView) forum.findViewById(R.id.cwv_webview)).webview;
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The forum page loads the feedback address with an fid parameter appended.
        assertTrue(loaded, loaded.startsWith(AppConstants.BBS_FEEDBACK_URL + "&fid="));
    }
}
