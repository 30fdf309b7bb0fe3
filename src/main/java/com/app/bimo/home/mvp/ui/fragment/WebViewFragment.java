/*
 * Shows a web page in an embedded WebView whose address comes from the "url" field that routing
 * injection fills in before the view is built. initView loads that address with JavaScript on,
 * keeps link navigation inside the same WebView, and mirrors each page's title into the title
 * TextView. The WebView and its chrome client are also handed to the statistics service. The
 * loading indicator is hidden at the end whether or not a page was loaded.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.home.R;
import com.baidu.mobstat.StatService;

@Route(path = "/home/web")
public class WebViewFragment extends BaseFragment<com.app.bimo.base.mvp.IPresenter> {

    private WebView webView;
    private TextView mtitle;
    /**
     * Injected under the key "url", so it must be set before initView reads it.
     */
    @Autowired(name = "url")
    String url;

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = getView(R.id.webView);
        mtitle = getView(R.id.title);
        webView.getSettings().setJavaScriptEnabled(true);
        // With an empty url nothing is loaded and no clients are attached, but the loading
        // indicator is still hidden below.
        if (!DataUtil.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
                    // Loading the new address in the same view and returning true keeps every
                    // followed link inside this WebView instead of handing it to another app.
                    view.loadUrl(loadUrl);
                    return true;
                }
            });
            WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, final String title) {
                    super.onReceivedTitle(view, title);
                    // The title is posted through the activity's UI thread, so getActivity() must
                    // still be non-null when a title arrives.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mtitle.setText(title);
                        }
                    });
                }

            };
            webView.setWebChromeClient(webChromeClient);
            // The same chrome client instance that is installed above is passed here, so title
            // handling and statistics tracking share one client.
            StatService.trackWebView(getContext(), webView, webChromeClient);
        }
        hideLoading();
    }
}
