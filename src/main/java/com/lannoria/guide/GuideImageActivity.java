/*
 * Shows the guide image full screen, taken from the guide_url extra, or, when that extra is
 * missing or empty, from the GuideUrl field of a fresh guide-info request. Both paths end in
 * loadImage, and a failed request or an empty URL shows a toast and leaves the image empty.
 * Tapping the background view closes the activity.
 */
package com.lannoria.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannoria.panel.R;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;
import com.melrevo.widget.XToast;

import org.json.JSONObject;

public class GuideImageActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "GuideImageActivity";
    private ImageView mGuideImageIv;
    private RelativeLayout mBackgroundRv;
    private String mGuideUrl = "";

    /**
     * Intent extra key that GuideDialog uses to pass sGuideUrl.
     */
    public static final String GUIDE_URL = "guide_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_image);

        initView();
        initData();
    }

    private void initView() {
        mGuideImageIv = findViewById(R.id.iv_guide_image);
        mBackgroundRv = findViewById(R.id.rv_guide_image_bg);
        mBackgroundRv.setOnClickListener(this);
    }

    /**
     * getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats that like
     * an empty string, so both trigger the request.
     */
    private void initData() {
        mGuideUrl = getIntent().getStringExtra(GUIDE_URL);
        if (TextUtils.isEmpty(mGuideUrl)) {
            RequestApi.getInstance().commonRequest(
                    RequestApi.Api(GuideRequest.GET_GUIDE_INFO, Api.ApiType.COMMON),
                    null,
                    new RequestApi.RequestCallback() {
                        @Override
                        public void onFinished(JSONObject json) {
                            try {
                                int ret = json.optInt("ret");
                                String msg = json.optString("msg");
                                if (ret == 1) {
                                    // Replaces the null or empty extra value with the fetched one;
                                    // an empty result counts as a failure.
                                    mGuideUrl = json.optString("GuideUrl");
                                    if (!TextUtils.isEmpty(mGuideUrl)) {
                                        loadImage();
                                    } else {
                                        ZGLog.e(TAG, "get guide info failed, GuideUrl is empty");
                                        requestError();
                                    }
                                } else {
                                    ZGLog.e(TAG, "get guide info failed, ret is " + ret + ", msg is " + msg);
                                    requestError();
                                }
                            } catch (Throwable throwable) {
                                // Exceptions while handling the response are only printed, with no
                                // toast.
                                throwable.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            ZGLog.e(TAG, "get guide info failed, error is " + error);
                            requestError();
                        }
                    }
            );
        } else {
            loadImage();
        }
    }

    /**
     * Loads as a bitmap into a target that only sets it on the view; a load failure leaves the
     * view unchanged with no message.
     */
    private void loadImage() {
        Glide.with(this)
                .asBitmap()
                .load(mGuideUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mGuideImageIv.setImageBitmap(resource);
                    }
                });
    }

    private void requestError() {
        XToast.showToast(this, R.string.panel_tips_get_QRcode_failed);
    }

    /**
     * Only the background view is registered in initView, so this id check matches that view
     * alone.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rv_guide_image_bg) {
            finish();
        }
    }
}
