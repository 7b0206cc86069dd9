/*
 * Tests the guide dialogs that ZGSDK.init shows from the guide data of the stub game server. Type
 * 1 gives a code dialog with copy, jump, view and save actions, type 2 gives a mini-app dialog,
 * and empty, refused or malformed data gives no dialog. Each test edits GameServer.data() before
 * it calls init, so the next request sees the change.
 */
package com.lannoria.guide;

import static android.provider.MediaStore.Images.Media.DISPLAY_NAME;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoria.oggame.ZGSDK;
import com.lannoria.panel.R;
import com.lannoria.stubs.GameServer;
import com.lannoria.testutil.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Both the guide view tap and the code image tap must pass this URL to the activity they open.
     */
    private static final String IMAGE = "http://127.0.0.1:18080/image/guide.png";
    private AppCompatActivity act;
    private Dialog d;

    @Before
    public void setUp() throws Exception {
        // The stub listens on the port the image URL uses and is reset before every test.
        GameServer.start(18080);
        GameServer.reset();
        act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ZGSDK.getInstance().onCreate(act);
    }

    /** ZGSDK.init; the guide dialog it shows, or null once PromptAgreement logged a failure. */
    private Dialog init() {
        // Counting the PromptAgreement logs first lets the wait below tell a new failure log from
        // older ones.
        int logs = ShadowLog.getLogsForTag("PromptAgreement").size();
        ZGSDK.getInstance().init(act, (code, data) -> {
        });
        // Waits for either a dialog other than the one the last call returned, or one more log
        // line under PromptAgreement.
        Await.until(() -> ShadowDialog.getLatestDialog() != d || ShadowLog.getLogsForTag("PromptAgreement").size() > logs);
        // Storing the dialog in d makes the next call wait for a fresh dialog; in the failure test
        // no dialog has been shown yet, so the value returned there is null.
        return d = ShadowDialog.getLatestDialog();
    }

    private String texts(int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Each text is followed by a bar, so three views give three bars, as the expected
            // strings show.
            texts.append(((TextView) d.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    /** Taps the view; the extra of the activity it starts. */
    private String tapOpens(int id, String extra) {
        d.findViewById(id).performClick();
        // Relies on the tap having started an activity; if it started none, getNextStartedActivity
        // returns null and this line throws.
        return shadowOf(act).getNextStartedActivity().getStringExtra(extra);
    }

    @Test
    public void qrAndMiniAppDialogsShowServerGuide() throws Exception {
        init();
        assertEquals("关注公众号|扫码关注公众号，领取新手礼包|GIFT2024|", texts(R.id.tv_panel_guide_top_title,
                R.id.tv_panel_guide_top_text, R.id.tv_panel_guide_word_code));
        d.findViewById(R.id.btn_panel_guide_copy_command).performClick();
        // The copy button puts the word code shown in the dialog on the clipboard.
        assertEquals("GIFT2024", act.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        d.findViewById(R.id.tv_panel_guide_jump_wx).performClick();
        // The test device lacks the app the jump needs, so the tap shows the not-installed tip
        // instead.
        assertEquals(act.getString(R.string.panel_tips_not_install_wx), ShadowToast.getTextOfLatestToast());
        assertEquals(IMAGE, tapOpens(R.id.tv_panel_guide_see_guide, GuideImageActivity.GUIDE_URL));
        assertEquals(IMAGE, tapOpens(R.id.iv_panel_guide_code_image, "code_url"));

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Saving the image inserts a MediaStore row; registering a stream for the row the insert
        // is expected to create captures the bytes the SDK writes.
        shadowOf(act.getContentResolver()).registerOutputStream(Uri.parse(EXTERNAL_CONTENT_URI + "/1"), saved);
        d.findViewById(R.id.btn_panel_guide_save_image).performClick();
        Await.until(() -> saved.size() > 0);
        // The SDK picks the DISPLAY_NAME itself, so the test reads it back from the insert to
        // build the expected toast.
        String name = shadowOf(act.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(DISPLAY_NAME);
        assertEquals(act.getString(R.string.panel_tips_save_image, name), ShadowToast.getTextOfLatestToast());

        // Guide type 2 makes the next init show the mini-app dialog with its own views.
        GameServer.data().getJSONObject("guide").put("type", 2);
        init();
        assertEquals("关注公众号|打开微信|", texts(R.id.tv_panel_mini_app_guide_top_title, R.id.btn_panel_mini_app_guide_jump));
        assertEquals(IMAGE, tapOpens(R.id.tv_panel_mini_app_guide_see_guide, GuideImageActivity.GUIDE_URL));
    }

    @Test
    public void emptyTipsBadAnswerAndServerErrorShowNothing() throws Exception {
        GameServer.data().getJSONObject("guide").getJSONObject("tips").put("title", "");
        // An empty tips title shows no dialog and, as the final toast count shows, no toast
        // either.
        assertNull(init());
        GameServer.data().getJSONObject("guide").put("ret", 0);
        // ret 0 counts as a refused answer: no dialog, and the request-failed toast.
        assertNull(init());
        assertEquals(act.getString(R.string.panel_tips_request_failed), ShadowToast.getTextOfLatestToast());
        GameServer.data().put("guide", "broken");
        assertNull(init());
        // One toast from ret 0 and one from the malformed guide make 2; the empty title added
        // none.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void imageActivitiesLoadAndCloseOnTap() {
        Activity guide = Robolectric.buildActivity(GuideImageActivity.class).setup().get();
        Activity code = Robolectric.buildActivity(CodeImageActivity.class, new Intent().putExtra("code_url", IMAGE)).setup().get();
        for (Activity a : new Activity[]{guide, code}) {
            // Images load asynchronously, so each activity is polled until its image view has a
            // drawable.
            Await.until(() -> ((ImageView) a.findViewById(R.id.iv_guide_image)).getDrawable() != null);
            a.findViewById(R.id.rv_guide_image_bg).performClick();
            assertTrue(a.isFinishing());
        }
        // The two activities together make one image-info request.
        assertEquals(1, GameServer.received("uroute/pdo/getImageInfo").size());
    }
}
