/*
 * Shows the privacy policy in the system web view with a visible title. When loading fails outside
 * the guide flow and welcome info exists, it loads a local copy instead of showing an error. In
 * every other case the parent's error layout is shown.
 */
package com.belvaren.zqzx.ui.web.pcy.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.web.pcy.SystemWebFragment;

import api.config.ApiConfig;
import app.prefs.AppPrefs;
import app.ui.HtmlCacheLoader;

public class PrivacyPolicySysWebFragment extends SystemWebFragment {

	public static PrivacyPolicySysWebFragment newInstance(Intent intent) {
		// All launch extras, including the key_from_guide flag read in showErrorLayout, become the
		// fragment arguments.
		Bundle bundle = intent.getExtras();
		PrivacyPolicySysWebFragment fragment = new PrivacyPolicySysWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void showErrorLayout(WebView webView) {
		// Outside the guide flow, fall back to the locally cached policy page
		if (!getArguments().getBoolean("key_from_guide") && AppPrefs.getWelcomeInfo() != null) {
			// The error view is hidden so the local page can take its place.
			errorLayout.setVisibility(View.GONE);
			String url = "file://" + HtmlCacheLoader.getHtmlCacheFile(ApiConfig.getPrivacyPolicyUrl()).getAbsolutePath();
			stateLayout.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		} else {
			// Inside the guide flow, or when no welcome info is stored, the parent's normal error
			// handling applies.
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
