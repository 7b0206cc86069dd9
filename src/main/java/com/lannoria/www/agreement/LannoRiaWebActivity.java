/*
 * Builds the protocol page address from the "protocol" extra and the optional "extra" extra, then
 * loads it into a WebView that fills the activity.
 */
package com.lannoria.www.agreement;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;

/**
 * Shows the server page of a protocol (extra "protocol", e.g. "customer", "userContent"), with the
 * optional extra "extra" passed on.
 */
public class LannoRiaWebActivity extends AppCompatActivity {

    private static final String PROTOCOL_PATH = "uroute/pdo/protocol?name=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        // Uri.encode escapes the name so characters such as & or spaces cannot break the query;
        // for example, "customer" yields the host followed by "uroute/pdo/protocol?name=customer".
        String url = RequestApi.Api(PROTOCOL_PATH + Uri.encode(getIntent().getStringExtra("protocol")), Api.ApiType.COMMON);
        String extra = getIntent().getStringExtra("extra");
        if (!TextUtils.isEmpty(extra)) {
            // An empty or absent extra adds nothing; "a b" would be added as "&extra=a%20b".
            url += "&extra=" + Uri.encode(extra);
        }
        webView.loadUrl(url);
    }
}
