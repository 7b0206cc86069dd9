/*
 * Drives the banner, interaction and video ad singletons against a Robolectric activity on a
 * 1920x1080 mdpi screen. Each test checks the view an ad adds to the activity's content frame and
 * the listener calls it makes. One Recorder takes every listener callback and appends a short tag
 * to the shared events list, so each test ends by comparing that list with the expected order.
 * Three tests call AdManager.initAd for the activity before showing ads; the last shows ads before
 * that call and with empty ids.
 */
package com.lannoria.oggame.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoria.testutil.Await;
import com.lannoria.zgsdk.adcore.AdManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix the screen at 1920x1080 dp and mdpi, so dp and pixels match and the
 * full-screen sizes asserted below are exact.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ZGAdTest {

    /**
     * Filled in callback order by the Recorder; JUnit makes a new test instance per test, so it
     * starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One listener object serves all three ad types, so the tags from every ad land in one list in
     * the order they fired.
     */
    private final Recorder rec = new Recorder();
    private AppCompatActivity activity;
    private ViewGroup content;

    class Recorder implements ZGAdBanner.AdBannerListener, ZGAdInteraction.AdInteractionListener,
            ZGAdVideo.AdVideoListener {
        public void onAdShow() { events.add("show"); }
        public void onError(String error) { events.add("error " + error); }
        public void onAdDismiss() { events.add("dismiss"); }
        public void onAdClicked() { events.add("click"); }
        /**
         * No test expects "cancel", so a stray cancel callback would make the final list
         * comparison fail.
         */
        public void onAdCancel() { events.add("cancel"); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Lets queued main-looper work run for 100 ms and then takes the last child of the content
     * frame, which assumes the ad was added after all other children.
     */
    private View shownAd() {
        Await.idle(100);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Finds the views whose text matches the label and clicks the first one; get(0) throws if the
     * ad holds no such view.
     */
    private void close(View ad) {
        ArrayList<View> found = new ArrayList<>();
        ad.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void bannerAtScreenRect() throws Exception {
        AdManager.instance.initAd(activity); // as ZGSDK.login does after a fresh login
        JSONObject rect = new JSONObject("{x:100,y:50,width:320,height:50}");
        ZGAdBanner.getInstance().showBanner(activity, "banner1", rect, rec);
        View ad = shownAd();
        // The expected numbers are the rect scaled by 1.5: 100→150, 320→480 and 50→75. The top,
        // 930, is 1080 − 75 − 75, so y = 50 is counted up from the bottom edge.
        assertEquals(Arrays.asList(150, 930, 480, 75),
                Arrays.asList(ad.getLeft(), ad.getTop(), ad.getWidth(), ad.getHeight()));
        ad.performClick();
        // Removing by the same id must take the view out of the frame, and the click above must
        // appear as a "click" event.
        ZGAdBanner.getInstance().removeBanner(activity, "banner1");
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("show", "click"), events);
    }

    @Test
    public void interactionFullScreen() {
        AdManager.instance.initAd(activity);
        ZGAdInteraction.getInstance().showInteraction(activity, "inter1", rec);
        View ad = shownAd();
        // The interaction ad fills the whole 1920x1080 screen and ignores any rect.
        assertEquals(Arrays.asList(1920, 1080), Arrays.asList(ad.getWidth(), ad.getHeight()));
        ad.performClick();
        close(ad);
        assertEquals(0, content.getChildCount());
        // The second show is removed straight away through removeAD, which adds no "dismiss"
        // event; only the first closing adds one.
        ZGAdInteraction.getInstance().showInteraction(activity, "inter1", rec);
        ZGAdInteraction.getInstance().removeAD(activity, "inter1");
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("show", "click", "dismiss", "show"), events);
    }

    @Test
    public void videoFullScreen() {
        AdManager.instance.initAd(activity);
        ZGAdVideo.getInstance().showVideo(activity, "video1", rec);
        View ad = shownAd();
        assertEquals(Arrays.asList(1920, 1080), Arrays.asList(ad.getWidth(), ad.getHeight()));
        // The video ad is closed without a click, so no "click" tag appears between "show" and
        // "dismiss".
        close(ad);
        assertEquals(0, content.getChildCount());
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    @Test
    public void beforeInitAdOrWithEmptyId() throws Exception {
        JSONObject rect = new JSONObject("{x:100,y:50,width:320,height:50}"); // initAd not run for this activity
        // Before initAd, the banner and video calls report the same configuration error as an
        // empty id, while the interaction call reports a different, not-initialised error.
        ZGAdBanner.getInstance().showBanner(activity, "banner1", rect, rec);
        ZGAdVideo.getInstance().showVideo(activity, "video1", rec);
        ZGAdInteraction.getInstance().showInteraction(activity, "inter1", rec);
        AdManager.instance.initAd(activity);
        // After initAd, an empty id still fails for each ad type, and no view reaches the content
        // frame.
        ZGAdBanner.getInstance().showBanner(activity, "", rect, rec);
        ZGAdVideo.getInstance().showVideo(activity, "", rec);
        ZGAdInteraction.getInstance().showInteraction(activity, "", rec);
        assertEquals(0, content.getChildCount());
        String gm = "error gm配置错误 请联系运营";
        // Six errors, in call order. The interaction ad with an empty id reports its no-ad message
        // followed by the id, which is empty here, so the text ends after ": ".
        assertEquals(Arrays.asList(gm, gm, "error 广告未初始化", gm, gm, "error 没有可用的广告: "), events);
    }
}
