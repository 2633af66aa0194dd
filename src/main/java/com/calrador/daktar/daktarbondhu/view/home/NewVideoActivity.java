/*
 * Plays a video in a WebView by embedding a YouTube player iframe built from the id in the "video"
 * intent extra, and asks the player to start once the page has loaded. Without that extra the
 * activity finishes straight away. The back button only triggers the normal back behaviour.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrador.daktar.daktarbondhu.R;

public class NewVideoActivity extends AppCompatActivity {

    private WebView webView;
    ImageView back_btn_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video);

        webView = findViewById(R.id.youtube_player_view);
        back_btn_video=findViewById(R.id.back_btn_video);

        if (getIntent().getStringExtra("video") != null) {
            String videoId = getIntent().getStringExtra("video");

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());
            // Together with allow="autoplay" on the iframe, this lets playback begin without a
            // tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // enablejsapi=1 in the embed URL makes the player accept postMessage commands;
                    // this sends playVideo to the first iframe once the page finishes loading.
                    view.evaluateJavascript("document.querySelector('iframe').contentWindow.postMessage('{\"event\":\"command\",\"func\":\"playVideo\",\"args\":\"\"}', '*');", null);
                }
            });

            String videoUrl = "https://www.youtube.com";
            String videoHtml = "<iframe style=\"position:absolute;top:0;left:0;width:100%;height:100%;\" src=\"https://www.youtube.com/embed/" + videoId + "?enablejsapi=1\" frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe>";

            // The YouTube base URL gives the inline HTML that https origin instead of a blank one.
            webView.loadDataWithBaseURL(videoUrl, videoHtml, "text/html", "utf-8", null);
        } else {
            finish();
        }

        back_btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
