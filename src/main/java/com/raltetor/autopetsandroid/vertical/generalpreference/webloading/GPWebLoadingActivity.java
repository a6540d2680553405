/*
 * Hosts a web view that shows one page chosen by an intent extra, with a progress alert over it
 * while it loads. The intent's GPWebPage goes to the repository, which the presenter asks for the
 * URL; the presenter then calls loadWebURL and shows or hides the alert. Two web clients pass load
 * errors and progress values to the presenter, and rejecting the alert ends the activity through
 * the presenter.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.components.GPConstant;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebLoadingAlert;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebPage;

public class GPWebLoadingActivity
        extends APToolbarManagingActivity<
                    GPWebLoadingContract.View,
                    GPWebLoadingContract.Repository,
                    GPWebLoadingContract.Presenter
        > implements
            GPWebLoadingContract.View {

    /**
     * Filled by ButterKnife.bind in onCreate from the web_view id.
     */
    @BindView(R.id.web_view) WebView webView;


    private GPWebLoadingAlert webLoadingAlert;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        //region Init
        //

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_activity_web_loading);

        ButterKnife.bind(this);

        // Created after binding; its reject button hands control to the presenter, which finishes
        // the activity.
        webLoadingAlert = new GPWebLoadingAlert(this, (dialog, which) -> {
            presenter.onUserRejectWebLoadingAlert();
        });

        //
        //endregion

        //region Config Web
        //

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Error callbacks go through WebFailureClient and progress through WebPendingClient; both
        // check for a presenter before passing anything on.
        webView.setWebViewClient(new WebFailureClient());
        webView.setWebChromeClient(new WebPendingClient());

        //
        //endregion
    }

    @Override
    public void loadWebURL(String url){
        webView.loadUrl(url);
    }

    @Override
    public void showWebLoadingAlert() {

        // Checked on the calling thread before posting, so a call while the alert is already up
        // does nothing; the show itself is posted to the UI thread.
        if (webLoadingAlert == null || webLoadingAlert.isShowing()) {
            return;
        }

        runOnUiThread(() -> webLoadingAlert.show());
    }

    @Override
    public void hideWebLoadingAlert() {

        // Mirrors showWebLoadingAlert: nothing happens unless the alert is up.
        if (webLoadingAlert == null || !webLoadingAlert.isShowing()) {
            return;
        }

        runOnUiThread(() -> webLoadingAlert.hide());
    }


    //
    // APToolbarManagingActivity
    //

    @Override
    protected GPWebLoadingContract.Presenter initPresenter() {
        return new GPWebLoadingPresenter();
    }

    @Override
    protected GPWebLoadingContract.Repository initRepository() {
        // The repository gets the page read from the intent, which may be null.
        return new GPWebLoadingRepository(getWebPage());
    }


    //
    // Extra
    //

    private GPWebPage getWebPage() {

        // Returns null when the intent, the extra or the extras bundle is missing, or when the
        // extra is not a GPWebPage; the repository then uses its null fallbacks.
        Intent intent = this.getIntent();
        if (intent == null || !intent.hasExtra(GPConstant.EXTRA_WEB_PAGE)) {
            return null;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }

        Object extra = extras.get(GPConstant.EXTRA_WEB_PAGE);
        if (!(extra instanceof GPWebPage)) {
            return null;
        }

        return (GPWebPage) extra;
    }


    //region Private Class - WebClient
    //

    private class WebFailureClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Errors are dropped while no presenter is attached.
            if (presenter == null) {
                return;
            }
            presenter.onWebError();
        }
    }

    private class WebPendingClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (presenter == null) {
                return;
            }
            // newProgress is a percentage from 0 to 100, which the presenter compares with its
            // last value.
            presenter.onWebProgressChange(newProgress);
        }
    }

    //
    //endregion
}
