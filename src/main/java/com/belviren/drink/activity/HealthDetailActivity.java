/*
 * Shows either an external page or a health article in a WebView. With link=true, the "url" extra
 * is loaded only when it has an http or https scheme, clicked links stay in the same WebView and
 * the title follows the page title. Otherwise a Healthdoc parcel inside the "healthdoc" bundle
 * extra supplies the title and id. A binding with its view model is inflated into the detail
 * container, and a worker thread fetches the article HTML and hands it to the UI thread. onDestroy
 * tears down the view model and binding only in article mode, the only mode that creates them.
 */
package com.belviren.drink.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belviren.drink.R;
import com.belviren.drink.bean.Healthdoc;
import com.belviren.drink.util.PreferenceUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HealthDetailBinding;
import unnamed.HealthDetailViewModel;
import unnamed.LogUtils;
import unnamed.Messenger;

public class HealthDetailActivity extends RxAppCompatActivity {

    protected WebView webView;
    protected ImmersionBar immersionBar;
    Toolbar toolbar;
    Healthdoc article;
    HealthDetailBinding detailBinding;
    HealthDetailViewModel detailViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_details);

        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        immersionBar = ImmersionBar.with(this);
        // Colour is stored as an ARGB int; the default's leading ff makes it fully opaque.
        int colorStyle = PreferenceUtils.getInstance().getInt("colorStyle", 0xff87ceeb);

        immersionBar.barAlpha(1.0f)
                .statusBarColorTransformInt(colorStyle)
                .addViewSupportTransformColor(toolbar)
                .init();


        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (getIntent().getBooleanExtra("link", false)) {
            final String url = getIntent().getStringExtra("url");
            // Computed once; both the initial load and the link override depend on it, so a
            // non-web url leaves the page blank and links get default handling.
            final boolean webUrl = isWebUrl(url);
            if (webUrl) {
                webView.loadUrl(url);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // 点击的链接在本页面内打开
                    if (webUrl) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    ((TextView) findViewById(R.id.tv_title)).setText(title);
                }
            });
        } else {
            // Article mode needs the "healthdoc" bundle extra holding a "healthdoc" parcel;
            // without it this line throws.
            article = getIntent().getBundleExtra("healthdoc").getParcelable("healthdoc");
            ((TextView) findViewById(R.id.tv_title)).setText(article.getTitle());
            // 文章下方：点赞、评论及评论列表
            detailBinding = HealthDetailBinding.inflate(getLayoutInflater(), (FrameLayout) findViewById(R.id.health_detail_container), true);
            detailViewModel = new HealthDetailViewModel(this, article);
            // Binds the view model under variable id 1 before its onCreate and bus registration.
            detailBinding.setVariable(1, detailViewModel);
            detailViewModel.onCreate();
            detailViewModel.registerRxBus();

            // The article request blocks, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    post(article.getId());
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailViewModel != null) {
            detailViewModel.removeRxBus();
            detailViewModel.onDestroy();
            Messenger.getDefault().unregister(this);
            detailBinding.unbind();
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Posts the article id as form field "aid". On code 200 it loads data.content as HTML. Another
     * code leaves the WebView unchanged, and an IO failure is only logged.
     */
    private void post(long id) {

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("aid", id + "")
                .build();
        Request request = new Request.Builder()
                .url("http://api.example/api/v1/articleDetail")
                .post(formBody)
                .build();
        String result = "loading";
        try {
            result = okHttpClient.newCall(request)
                    .execute()
                    .body()
                    .string();
            final JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                if (jsonObject.optInt("code") == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String content = jsonObject.optJSONObject("data")
                                    .optString("content");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.VISIBLE);
                                    // The charset is given inside the MIME type so non-ASCII
                                    // article text decodes correctly.
                                    webView.loadData(content, "text/html;charset=UTF-8", null);
                                }
                            });
                        }
                    });

                }
            }
        } catch (IOException e) {
            LogUtils.printStackTrace(e);
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
            // WebView只能在主线程操作
            final String text = TextUtils.htmlEncode(Html.fromHtml(result).toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(text, "text/html", "UTF-8");
                }
            });
        }
    }

}
