// Stand-in for the ad network SDK, which is not rebuilt: it fills any non-empty placement id and shows a
// plain solid placeholder instead of a real ad (a banner at its rect, other types full screen with a
// close control), reporting shown, clicked and closed to a listener.
package com.lannoria.stubs;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdNetwork {

    private static final int AD_COLOR = 0xFF3F51B5;

    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    /** An ad is filled for any non-empty placement id. */
    public static boolean hasAd(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }

    /** A banner placeholder at x, y, width, height (px) in the activity's content; a tap is a click. */
    public static View showBanner(Activity activity, int x, int y, int width, int height, Listener listener) {
        TextView banner = label(activity, "AD", Color.WHITE, AD_COLOR);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = x;
        lp.topMargin = y;
        return show(activity, banner, lp, listener);
    }

    /** A full-screen placeholder with a close control in its top right corner. */
    public static View showFullScreen(Activity activity, Listener listener) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(AD_COLOR);
        ad.addView(label(activity, "AD", Color.WHITE, AD_COLOR), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = label(activity, "关闭 Close", Color.BLACK, Color.WHITE);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(pad, pad, pad, pad);
        ad.addView(close, lp);
        close.setOnClickListener(v -> {
            remove(ad);
            listener.onClosed();
        });
        return show(activity, ad, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), listener);
    }

    /** Takes a shown placeholder off the screen. */
    public static void remove(View ad) {
        if (ad.getParent() instanceof ViewGroup) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }

    private static View show(Activity activity, View ad, FrameLayout.LayoutParams lp, Listener listener) {
        ad.setOnClickListener(v -> listener.onClicked());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ad, lp);
        listener.onShown();
        return ad;
    }

    private static TextView label(Activity activity, String text, int textColor, int background) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
