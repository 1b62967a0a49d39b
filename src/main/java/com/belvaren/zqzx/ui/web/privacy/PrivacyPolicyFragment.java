/*
 * Shows the privacy policy in the app's own web fragment with a visible title. If loading fails
 * outside the guide flow and welcome info exists, it loads a local file copy of the policy page
 * instead of showing an error. When either condition fails, the parent's error layout is used
 * instead.
 */
package com.belvaren.zqzx.ui.web.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.web.WebFragment;

import api.config.ApiConfig;
import app.prefs.AppPrefs;
import app.ui.HtmlCacheLoader;

public class PrivacyPolicyFragment extends WebFragment {

    @NonNull
    public static PrivacyPolicyFragment newInstance(Intent intent) {
        // Intent extras become the arguments, so key_from_guide must be set by the caller when
        // this screen is opened from the guide.
        Bundle bundle = intent.getExtras();
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showErrorLayout(WebView webView) {
        // Outside the guide flow, fall back to the locally cached policy page
        if (!getArguments().getBoolean("key_from_guide") && AppPrefs.getWelcomeInfo() != null) {
            // The error view is hidden before the fallback page loads so it does not cover the web
            // view.
            errorLayout.setVisibility(View.GONE);
            String url = "file://" + HtmlCacheLoader.getHtmlCacheFile(ApiConfig.getPrivacyPolicyUrl()).getAbsolutePath();
            stateLayout.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        } else {
            // With key_from_guide true, or with no welcome info stored, the standard error layout
            // is shown.
            super.showErrorLayout(webView);
        }
    }

    @Override
    public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
        super.setupSwipeBack(savedInstanceState);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.K8);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }
}
