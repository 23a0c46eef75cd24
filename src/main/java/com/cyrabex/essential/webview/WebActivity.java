/*
 * Sets up a JavaScript-enabled WebView whose page calls reach JsCallDispatcher in two ways:
 * through the added JavaScript interface and, for the old bridge, through WVJBWebViewClient.
 * WebLogicPresenter is created first because the dispatcher is built on it. The presenter may put
 * the session cookie in place before the page loads. The screen then serves the dispatcher as
 * WebLogicView and NativeComponentProvider. Activity results go to the chrome client's file
 * chooser or to the dispatcher, and onDestroy releases the dispatcher before the WebView.
 */
package com.cyrabex.essential.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrabex.base.lib.webview.NearWebChromeClient;
import com.cyrabex.base.lib.webview.WVJBWebViewClient;
import com.cyrabex.essential.R;
import com.cyrabex.essential.hybrid.NativeComponentProvider;
import com.cyrabex.essential.hybrid.jscall.JsCallDispatcher;
import com.cyrabex.essential.mvp.NearWebLogicView;
import com.cyrabex.essential.ui.BaseActivity;

/**
 * Shows a web page with the JS bridge joined: the page's calls go through JsCallDispatcher to the
 * processors, which act on this screen (toasts, dialogs, pull refresh, opening screens).
 */
public class WebActivity extends BaseActivity
        implements WebLogicView, NativeComponentProvider, NearWebLogicView.WebLogicListener {

    /**
     * Intent extra keys read back in onCreate, and filled by getIntent(Context, String, String,
     * boolean).
     */
    public static final String EXTRA_URL = "web_url";
    public static final String EXTRA_TITLE = "web_title";
    public static final String EXTRA_WITH_SESSION = "web_with_session";

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private WebLogicPresenter presenter;
    private JsCallDispatcher dispatcher;
    private NearWebChromeClient chromeClient;
    /**
     * True when the caller gave a title; the page's own title is then ignored.
     */
    private boolean fixedTitle;

    /**
     * @param withSession true for the app's own pages: they get the logged-in session cookie
     */
    public static Intent getIntent(Context context, String url, String title, boolean withSession) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WITH_SESSION, withSession);
        // A non-activity context, such as the application, cannot start an activity without a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.features_activity_web);
        webView = findViewById(R.id.features_web_view);
        refreshLayout = findViewById(R.id.features_web_refresh);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        fixedTitle = !TextUtils.isEmpty(title);
        // With no fixed title the bar starts empty and onReceivedTitle fills it from the page.
        appBar.setTitle(fixedTitle ? title : "");
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> onBackPressed());

        presenter = new WebLogicPresenter(this);
        // Built after the presenter it is given, and before the WebView clients that call into it.
        dispatcher = new JsCallDispatcher(this, presenter);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(dispatcher, JsCallDispatcher.JS_INTERFACE_NAME);
        // Messages of the old bridge arrive through the WebViewClient rather than the JavaScript
        // interface, and go to dispatchOldH5 together with their reply callback.
        webView.setWebViewClient(new WVJBWebViewClient(webView, (data, callback) -> dispatcher.dispatchOldH5(data, callback)));
        // The chrome client (file chooser, geolocation, alerts) starts the chooser from a fragment: a
        // view-less one on this screen; the chooser's result comes back through onActivityResult.
        Fragment fileChooserHost = new Fragment();
        // commitNow attaches the fragment at once, so it is in place before the chrome client can
        // start a chooser from it.
        getSupportFragmentManager().beginTransaction().add(fileChooserHost, "web_file_chooser").commitNow();
        webView.setWebChromeClient(chromeClient = new NearWebChromeClient(fileChooserHost) {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A null page title leaves the current title unchanged.
                if (!fixedTitle && pageTitle != null) {
                    appBar.setTitle(pageTitle);
                }
            }
        });

        // Pull refresh stays off until a page turns it on through enablePullRefresh.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> {
            webView.reload();
            // The spinner is stopped right after reload() is called, without waiting for the page
            // to finish loading.
            refreshLayout.setRefreshing(false);
        });

        // The cookie is set before loadUrl, so the first request of the page already carries the
        // session.
        if (getIntent().getBooleanExtra(EXTRA_WITH_SESSION, false)) {
            presenter.syncSession(url);
        }
        // An empty or missing URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The dispatcher of the page's calls. */
    public JsCallDispatcher getJsCallDispatcher() {
        return dispatcher;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, and leaves the screen only when the WebView has
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment's request code carries the fragment's index in its upper bits.
        if ((requestCode & 0xffff) == NearWebChromeClient.FILECHOOSER_RESULTCODE) {
            chromeClient.onChooseFileResult(resultCode, data);
        } else {
            // Every other result belongs to screens opened by the bridge's processors, through the
            // dispatcher.
            dispatcher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The dispatcher is released first, then the page loses the interface before the WebView
        // is destroyed; the null checks cover an onCreate that stopped before setting these
        // fields.
        if (dispatcher != null) {
            dispatcher.destroy();
        }
        if (webView != null) {
            webView.removeJavascriptInterface(JsCallDispatcher.JS_INTERFACE_NAME);
            webView.destroy();
        }
        super.onDestroy();
    }

    // ---------- WebLogicView ----------

    @Override
    public void showAlert(String title, String content) {
        // Showing a dialog on an activity that is finishing could fail, so in that case the alert
        // is skipped.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(content)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public void enablePullRefresh(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void showPpayGuide() {
        // The guide is a plain alert made from string resources.
        showAlert(getString(R.string.features_ppay_guide_title), getString(R.string.features_ppay_guide_msg));
    }

    // ---------- NativeComponentProvider ----------

    @Override
    public NearWebLogicView provideWebLogicView() {
        // The screen itself plays every provided role: view, interaction listener and activity
        // context.
        return this;
    }

    @Override
    public Activity provideActivityContext() {
        return this;
    }

    @Override
    public Context provideApplicationContext() {
        return getApplicationContext();
    }

    @Override
    public NearWebLogicView.WebLogicListener provideWebInteraction() {
        return this;
    }
}
