/*
 * Displays, full screen and without a title bar, the image whose address arrives in the "code_url"
 * extra, loaded by Glide; a tap on the background finishes the activity.
 */
package com.lannoria.guide;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lannoria.panel.R;

/**
 * Shows the QR image of the "code_url" extra full screen. Tapping the background closes it.
 */
public class CodeImageActivity extends AppCompatActivity {

    private static final String CODE_URL = "code_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView below, because after that
        // the window's decor is already built.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_image);

        ImageView imageView = findViewById(R.id.iv_guide_image);
        Glide.with(this).load(getIntent().getStringExtra(CODE_URL)).into(imageView);
        findViewById(R.id.rv_guide_image_bg).setOnClickListener(v -> finish());
    }
}
