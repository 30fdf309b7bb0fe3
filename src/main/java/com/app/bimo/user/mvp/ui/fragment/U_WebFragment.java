/*
 * Shows a web page inside the app, with the address arriving as the "url" route argument. initView
 * turns on JavaScript and storage in the WebView and exposes a "jsBridge" object. For the help
 * page it fetches a sign from the server and appends it before loading. initData loads the page,
 * copies the page title into the toolbar, and routes file-chooser requests to an image picker
 * whose answer comes back in onActivityResult. Back steps through the page history before leaving
 * the screen.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.baidu.mobstat.StatService;

import io.reactivex.observers.DefaultObserver;

/**
 * 加载网页的公共Fragment
 */
@Route(path = "/user/webFragment")
public class U_WebFragment extends BaseFragment<com.app.bimo.base.mvp.IPresenter> {

    /**
     * Set by the generated injector from the "url" argument. The value "user" is an alias for the
     * fixed protocol page.
     */
    @Autowired(name = "url")
    String url;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The alias is replaced before any other check, so the help-page comparison below sees the
        // real address.
        if ("user".equals(url)) {
            url = "https://h5.app.example/protocol";
        }
        webView = getView(R.id.webView);
        mtitle = getView(R.id.title);
        settings = webView.getSettings();
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true); //自动加载图片
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        settings.setSaveFormData(true);//保存表单数据
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);//是否使用缓存
        settings.setDatabaseEnabled(true);//开启数据库存储
        settings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        settings.setAllowFileAccess(true);//设置可以访问文件
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // Page scripts reach the app as jsBridge.callHandler(...), which is handled by the JS
        // class below.
        webView.addJavascriptInterface(new JS(), "jsBridge");//添加js监听 这样html就能调用客户端
        // Only an exact match takes the signed path; every other address loads at once through
        // initData.
        if ("https://h5.app.example/help".equals(url)) {
            //该页面需要签名参数
            RxObservableUtil.compose(RetrofitServiceManager
                    .getInstance()
                    .createRetrofit("com.app.bimo.user", UserService.class)
                    .getSignWeb())
                    .subscribe(new DefaultObserver<OtherResult>() {
                        @Override
                        public void onNext(OtherResult otherResult) {
                            if (otherResult == null) return;
                            String sign = otherResult.getSign();
                            // without a sign the page still opens, unsigned
                            if (!DataUtil.isEmpty(url) && !DataUtil.isEmpty(sign)) {
                                // For sign "abc" the request becomes the help address followed by
                                // "?s=abc". The "?" is always added, so the base address must
                                // carry no query of its own.
                                url += "?s=" + sign;
                            }
                            initData();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // a failed sign request still opens the page, unsigned
                            initData();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            initData();
        }

    }

    private void initData() {
        // With an empty url nothing loads, but the back handler and loader hiding below still run.
        if (!DataUtil.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (android.os.Build.VERSION.SDK_INT < 26) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A blank title leaves the toolbar text as it was. onReceivedTitle also
                    // updates it for any non-null title.
                    String title = view.getTitle();
                    if (!DataUtil.isEmpty(title)) {
                        mtitle.setText(title);
                    }
                }
            });
            WebChromeClient wcc = new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // The callback is kept until onActivityResult answers it. Returning true tells
                    // the WebView the chooser is being handled here.
                    uploadFiles = filePathCallback;
                    openFileChooseProcess();
                    return true;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (title!=null){
                        mtitle.setText(title);
                    }
                }

                // This is not an override of the public API. It matches the single-Uri method that
                // older WebView releases call by name.
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    uploadFile = valueCallback;
                    openFileChooseProcess();
                }

            };
            webView.setWebChromeClient(wcc);
            // Registers the WebView and its chrome client with the statistics SDK so page views
            // are tracked.
            StatService.trackWebView(getContext(), webView, wcc);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        hideLoading();
    }

    private void openFileChooseProcess() {
        // Opens the system picker for openable images. Request code 0 is the case onActivityResult
        // handles.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择图片"), 0);
    }

    private TextView mtitle;
    /**
     * Pending callbacks from the two file-chooser styles; each is cleared once answered.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private WebView webView;
    private WebSettings settings;

    @Override
    public boolean onBackPressed() {
        try {
            // Any exception in this step, such as webView never having been set, still leaves the
            // screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ARUtil.navigationUp(getView());
            }
        } catch (Exception e) {
            ARUtil.navigationUp(getView());
        }
        return true;
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.u_web;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the picked Uri is delivered, or null when no data came back. On cancel each
        // pending callback gets an empty answer so the page's request is resolved.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(new Uri[]{});
                uploadFiles = null;
            }
        }

    }


    /**
     * JS调用Android的方法
     */
    class JS {
        /**
         * Bridge methods are called off the UI thread, so the toast and navigation are posted to
         * it. Any call shows a network error and leaves the screen, whatever data the page sends.
         */
        @JavascriptInterface
        public void callHandler(String data) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage("网络异常请重试~");
                    ARUtil.navigationUp(getView());
                }
            });
        }
    }

}
