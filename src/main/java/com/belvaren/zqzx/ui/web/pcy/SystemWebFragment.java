/*
 * Shows a web page, whose address comes from the ad info in the fragment arguments, inside a
 * WebView that the fragment builds and configures itself. onCreate reads the address, initView
 * binds the layout views, and initData creates the WebView, adds it to its container and passes it
 * to configureWebView, which installs the download, chrome and page clients and then starts the
 * load. The page client drives the state layout and the error layout, and fullscreen video swaps
 * the WebView out of its container. Upload requests from the page go through FileChooser, which
 * starts picker intents through ActivityLauncher after a permission check. Results come back
 * through onActivityResult to FileChooser.onFileResult, and onDestroy sends a cancelled result if
 * none has arrived.
 */
package com.belvaren.zqzx.ui.web.pcy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import crash.CacheDirs;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.util.BundleUtils;
import com.belvaren.zqzx.util.ClipboardUtils;
import com.belvaren.zqzx.util.PermissionsKt;
import com.belvaren.zqzx.util.ValueChecks;
import com.belvaren.zqzx.util.WebCacheHelper;
import com.bribetec.stateswitchlayout.StateSwitchLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.lifecycle.ToastUtils;

import java.io.File;

import sk.VideoUtils;

public class SystemWebFragment extends BaseFragment {

	public WebView webView;
	public ImageView backButton;
	public TextView titleView;
	public ViewGroup contentContainer;
	public ViewGroup webContainer;

	public ProgressBar progressBar;
	public AdInfo adInfo;
	/**
	 * Current page address: set from the ad's click value in onCreate and replaced on each http or
	 * https navigation, so a reload after an error loads the last such page.
	 */
	public String url;

	public StateSwitchLayout stateLayout;
	public ViewGroup errorLayout;
	public ViewGroup bottomView;
	public TextView hintText;

	/**
	 * Replaced by a new FileChooser on every upload request from the page; onActivityResult,
	 * onDestroy and the permission-denial path all act on whichever one is current.
	 */
	public FileChooser fileChooser;
	public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView) {

		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		// 支持js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		// User settings
		settings.setSupportZoom(true); // 支持缩放
		settings.setUseWideViewPort(true); // 调整图片至适合webview的大小
		settings.setLoadWithOverviewMode(true);
		WebCacheHelper.enableAppCache(settings, CacheDirs.getWebCacheDir().getAbsolutePath());
		settings.setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);

		// The suffix is appended after a space to the WebView's own default user agent, so the
		// platform part is kept.
		settings.setUserAgentString(settings.getUserAgentString() + " " + ClipboardUtils.getUserAgentSuffix());

		// Hand downloads over to an external app
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				try {
					// Any failure, such as no app that can view the URL, is caught and printed, so
					// the download link then does nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			// The fullscreen view and its callback are kept so that onHideCustomView can undo the
			// swap and notify the page.
			public View customView;
			public CustomViewCallback customViewCallback;

			public void showFileChooserLegacy(ValueCallback<Uri> uploadMsg) {
				showFileChooserWithType(uploadMsg, "");
			}

			public void showFileChooserWithType(ValueCallback<Uri> uploadMsg, String acceptType) {
				showFileChooserWithCapture(uploadMsg, "", "filesystem");
			}

			// Each call builds a new FileChooser, so the pending callback and camera path of an
			// earlier upload are dropped before the picker starts.
			public void showFileChooserWithCapture(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				fileChooser = new FileChooser(new ActivityLauncher());
				fileChooser.openFileChooser(uploadMsg, acceptType, capture);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar != null) {
					progressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			// Enter fullscreen: switch to landscape and show the custom view in place of the WebView
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// Orientation is requested and fullscreen entered only when the activity is not
				// already set to landscape.
				if (mActivity != null
						&& mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					VideoUtils.enterFullScreen(mActivity);
				}

				// A custom view that is already showing is told it was hidden before the new
				// callback replaces it, so the page isn't left waiting on the old one.
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				customView = view;
				customViewCallback = callback;
				// The WebView is removed rather than hidden so the video view alone fills the
				// container; contentContainer, which lazyLoad hands to the immersion bar, is
				// hidden too.
				webContainer.removeView(webView);
				webContainer.addView(view);
				contentContainer.setVisibility(View.GONE);
			}

			// Leave fullscreen: back to portrait and put the WebView back
			@Override
			public void onHideCustomView() {
				if (mActivity != null
						&& mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					VideoUtils.exitFullScreen(mActivity);
				}
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				if (customView != null) {
					webContainer.removeView(customView);
					webContainer.addView(webView);
					contentContainer.setVisibility(View.VISIBLE);
				}
			}

			@TargetApi(21)
			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {

				String[] acceptTypes = fileChooserParams.getAcceptTypes();
				String acceptType = "";

				for (int i = 0; i < acceptTypes.length; i++) {
					if (acceptTypes[i] == null || acceptTypes[i].length() == 0) {
						continue;
					}
					acceptType += acceptTypes[i] + ";";
				}

				if (acceptType.length() == 0) {
					acceptType = "*/*";
				}

				// The single Uri from FileChooser is wrapped into the array this callback expects;
				// a null Uri is passed on as null.
				showFileChooserWithCapture(new ValueCallback<Uri>() {

					@Override
					public void onReceiveValue(Uri value) {
						Uri[] uris = null;
						if (value != null) {
							uris = new Uri[] { value };
						}
						filePathCallback.onReceiveValue(uris);
					}
				}, acceptType, "filesystem");
				// Returning true tells the WebView that this code takes over the file request and
				// will answer through filePathCallback.
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Set by the disconnected-network error and cleared at each page start, so
			// onPageFinished knows whether to leave the error layout showing.
			public boolean pageLoadError = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				// The state layout is switched on every finish, with or without an error; the
				// visibility changes below decide which layout the user sees.
				if (stateLayout != null) {
					switchState(4);
				}
				if (!pageLoadError) {
					// 无错误展示
					if (stateLayout != null) {
						stateLayout.setVisibility(View.VISIBLE);
					}
					errorLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageLoadError = false;
				if (stateLayout != null) {
					switchState(1);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// ERR_INTERNET_DISCONNECTED
				if (error.getErrorCode() == -2
						&& TextUtils.equals(error.getDescription(), "net::ERR_INTERNET_DISCONNECTED")) {
					pageLoadError = true;
					stateLayout.setVisibility(View.GONE);
					showErrorLayout(view);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (getContext() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setMessage(R.string.I6);
					// 忽略
					builder.setPositiveButton(R.string.H2, (dialog, which) -> handler.proceed());
					// 停止加载
					builder.setNegativeButton(R.string.G2, (dialog, which) -> handler.cancel());
					builder.create().show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links stay in the WebView by returning false and become the
				// reload address. Any other scheme is never loaded here: it goes to an external
				// app only when ValueChecks.isAppSupported accepts the ad's supported-app value.
				// Empty URLs are swallowed as well.
				if (!TextUtils.isEmpty(url)) {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						SystemWebFragment.this.url = url;
						return false;
					} else {// 调用其它协议
						if (ValueChecks.isAppSupported(adInfo.getSupportApp())) {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					}
					return true;
				}
				return true;
			}
		});
		// Loading starts only after all clients are installed, so the first page's events reach
		// them.
		webView.loadUrl(this.url);
	}

	/**
	 * Creates an instance that takes the intent's extras as its arguments.
	 */
	public static SystemWebFragment newInstance(Intent intent) {
		Bundle args = intent.getExtras();
		final SystemWebFragment fragment = new SystemWebFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public class ActivityLauncher {
		/**
		 * onActivityResult matches this code to send picker results to the current FileChooser.
		 */
		public static final int FILE_CHOOSER_REQUEST_CODE = 4;

		public Activity getActivity() {
			return SystemWebFragment.this.getActivity();
		}

		/**
		 * Starts the intent only after both permission sets are granted; on denial nothing is
		 * started and the pending upload receives a null result.
		 */
		public void startForResult(final Intent intent, final int requestCode) {
			checkPermissionThen(() -> {
				// Started from the fragment rather than the activity, so the result arrives at
				// this fragment's onActivityResult.
				outerFragment().startActivityForResult(intent, requestCode);
			}, () -> {
				if (fileChooser != null) {
					fileChooser.onFileResult(Activity.RESULT_CANCELED, null);
				}
			});
		}

		private SystemWebFragment outerFragment() {
			return SystemWebFragment.this;
		}
	}

	public class FileChooser {

		/**
		 * Page callback for the pending upload; once it is set, further openFileChooser calls on
		 * this instance do nothing.
		 */
		public ValueCallback<Uri> uploadMessage;
		public final ActivityLauncher launcher;

		public boolean resultDelivered; // 标记结果已回调
		public boolean waitingFallback; // 标记打开了系统文件选择器
		/**
		 * Path the image-capture intent writes to; it is reset on each open and read back when a
		 * camera result comes with no intent.
		 */
		public String cameraImagePath;

		public FileChooser(ActivityLauncher controller) {
			this.launcher = controller;
		}

		public String getCameraImagePath() {
			return this.cameraImagePath;
		}

		public boolean isResultDelivered() {
			return resultDelivered;
		}

		public void onFileResult(int resultCode, Intent data) {

			// While waitingFallback is set, one cancel result is consumed without reaching the
			// page, and the flag is cleared.
			if (resultCode == Activity.RESULT_CANCELED && waitingFallback) {
				waitingFallback = false;
				return;
			}

			Uri result = null;

			if (data != null && resultCode == Activity.RESULT_OK) {
				result = data.getData();
			}

			// When OK arrives with no intent, the file at cameraImagePath, if it exists, becomes
			// the result, and a media-scan broadcast announces it.
			if (result == null && data == null && resultCode == Activity.RESULT_OK && getCameraImagePath() != null) {
				File cameraFile = new File(getCameraImagePath());
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					launcher.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}

			// The result, which may be null, is delivered; resultDelivered then keeps onDestroy
			// from sending a second, cancelled result.
			uploadMessage.onReceiveValue(result);
			resultDelivered = true;
			waitingFallback = false;
		}

		public void openFileChooser(ValueCallback<Uri> _uploadMsg, String acceptType, String capture) {

			// A second open on the same instance while a callback is pending returns without ever
			// answering the new callback.
			if (uploadMessage != null) {
				return;
			}
			uploadMessage = _uploadMsg;

			// Parse the accept type into items delimited by semi-colon
			String[] split = acceptType.split(";");
			acceptType = split[0];

			String capture2 = capture;
			// An empty capture falls back to "filesystem", but the capture= scan runs only when
			// the caller itself passed "filesystem".
			if (capture.length() <= 0) {
				capture2 = "filesystem";
			}

			if (capture.equals("filesystem")) {
				for (String item : split) {
					String[] pieces = item.split("=");
					// if the user asked for "capture=xyz" where "xyz" is a
					// "well-known media capture device"...
					if (pieces.length == 2 && "capture".equals(pieces[0]))
						capture2 = pieces[1];
				}
			}

			// It is set again only when an image-capture intent is built, which also happens for
			// the generic chooser.
			cameraImagePath = null;

			// Each media type goes straight to its capture app when the matching capture value is
			// given; otherwise it opens a chooser offering that capture app plus a content picker
			// for the type.
			if (acceptType.equals("image/*")) { // if setType('image/*') is set..
				if (capture2.equals("camera")) {
					launchIntent(createImageCaptureIntent());
				} else {
					// Image.
					Intent chooserIntent = createChooserIntent(createImageCaptureIntent());
					chooserIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));

					launchIntent(chooserIntent);
				}
			} else if (acceptType.equals("video/*")) { // if setType('video/*') is set..
				if (capture2.equals("camcorder")) {
					launchIntent(createVideoCaptureIntent());
				} else {
					// Video.
					Intent chooserIntent = createChooserIntent(createVideoCaptureIntent());
					chooserIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));

					launchIntent(chooserIntent);
				}
			} else if (acceptType.equals("audio/*")) { // if setType('audio/*') is set..
				if (capture2.equals("microphone")) {
					// Audio (microphone).

					launchIntent(createAudioCaptureIntent());
				} else {
					// Audio.

					Intent chooserIntent = createChooserIntent(createAudioCaptureIntent());
					chooserIntent.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));

					launchIntent(chooserIntent);
				}
			} else {
				// All others.

				launchIntent(createFileChooserIntent());
			}
		}

		/**
		 * An ActivityNotFoundException from startForResult sets waitingFallback and retries with
		 * the generic chooser; if that also fails, a toast is shown and the upload stays pending.
		 */
		public final void launchIntent(Intent i) {
			try {
				launcher.startForResult(i, ActivityLauncher.FILE_CHOOSER_REQUEST_CODE);
			} catch (ActivityNotFoundException e) {
				// initial intent failed, use a fall-back
				try {
					waitingFallback = true;
					launcher.startForResult(createFileChooserIntent(), ActivityLauncher.FILE_CHOOSER_REQUEST_CODE);
				} catch (ActivityNotFoundException e1) {
					Toast.makeText(launcher.getActivity(), R.string.dc, Toast.LENGTH_LONG).show();
				}
			}
		}

		/**
		 * Generic chooser: a content picker of any type as the main intent, with image, video and
		 * audio capture offered as extra choices.
		 */
		public final Intent createFileChooserIntent() {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");

			Intent chooser = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent(),
					createAudioCaptureIntent());
			chooser.putExtra(Intent.EXTRA_INTENT, i);
			return chooser;
		}

		public final Intent createChooserIntent(Intent... intents) {
			Intent chooser = new Intent(Intent.ACTION_CHOOSER);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
			chooser.putExtra(Intent.EXTRA_TITLE,
					launcher.getActivity().getResources().getString(R.string.d1));
			return chooser;
		}

		/**
		 * Each call makes a new timestamped .jpg path in a browser-photos folder under the public
		 * DCIM directory and asks the camera app to write there; as a side effect it overwrites
		 * cameraImagePath.
		 */
		public final Intent createImageCaptureIntent() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File externalDataDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cameraDataDir = new File(
					externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
			cameraDataDir.mkdirs();
			cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
			return intent;
		}

		public final Intent createVideoCaptureIntent() {
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}

		public final Intent createAudioCaptureIntent() {
			return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		}

		public final Intent createGetContentIntent(String acceptType) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(acceptType);
			return intent;
		}
	}

	// Requests permission set "3", then "2", and runs the code only when both are granted
	@SuppressLint("CheckResult")
	private void checkPermissionThen(Runnable code) {
		checkPermissionThen(code, null);
	}

	// As above; onDenied, when given, runs after either denial
	@SuppressLint("CheckResult")
	private void checkPermissionThen(Runnable code, Runnable onDenied) {
		PermissionsKt.requestPermissionsByType(mActivity, "3", (granted) -> {
			if (granted) {
				PermissionsKt.requestPermissionsByType(mActivity, "2", (granted1) -> {
					if (granted1) {
						code.run();
					} else {
						// The two denials show different messages before onDenied runs.
						ToastUtils.showToast(R.string.Zb);
						if (onDenied != null) {
							onDenied.run();
						}
					}
				});
			} else {
				ToastUtils.showMessage(R.string.M2);
				if (onDenied != null) {
					onDenied.run();
				}
			}
		});
	}


	/**
	 * Reloads the last address recorded by shouldOverrideUrlLoading, or the starting address if
	 * there is none; onPageFinished hides the error layout again when that load has no disconnect
	 * error.
	 */
	public void onReloadClick(View view) {
		webView.loadUrl(url);
	}

	public void showErrorLayout(WebView view) {
		errorLayout.setVisibility(View.VISIBLE);
	}

	public void onBackClick(View view) {
		if (view.getId() == R.id.om) {
			mActivity.onBackPressed();
		}
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		contentContainer = view.findViewById(R.id.sm);
		backButton = view.findViewById(R.id.om);
		titleView = view.findViewById(R.id.Qm);
		webContainer = view.findViewById(R.id.bt);
		stateLayout = view.findViewById(R.id.Qk);
		errorLayout = view.findViewById(R.id.Lf);
		hintText = view.findViewById(R.id.Kk);
		bottomView = view.findViewById(R.id.g4);
		// The close view is optional in the layout and gets a listener only when it is present.
		View closeView = view.findViewById(R.id.T8);

		// Each listener handles the click first and then reports it to the tracking helper.
		backButton.setOnClickListener(v -> {
			onBackClick(v);
			CdpAutoTrackHelper.trackViewOnClick(v);
		});

		errorLayout.setOnClickListener(v -> {
			onReloadClick(v);
			CdpAutoTrackHelper.trackViewOnClick(v);
		});

		if (closeView != null) {
			closeView.setOnClickListener(v -> {
				closePage();
				CdpAutoTrackHelper.trackViewOnClick(v);
			});
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.Q2;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// progressBar lives inside the state layout's loading view; onProgressChanged updates it
		// only when it has been found.
		errorLayout.setVisibility(View.GONE);
		progressBar = stateLayout.getLoadingView().findViewById(R.id.Wh);
		// The WebView is built in code once and reused if initData runs again, so configuration
		// and the first load happen only once per fragment instance.
		if (webView == null) {
			webView = new WebView(getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(params);
			webContainer.addView(webView);
			configureWebView(webView);
		}
	}

	@Override
	public void lazyLoad() {
		super.lazyLoad();
		immersionBar.statusBarDarkFont(true).titleBar(contentContainer).init();
	}

	@Override
	public void setupSwipeBack(@Nullable Bundle savedInstanceState) {
		super.setupSwipeBack(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with any other request code go only to the superclass.
		if (requestCode == ActivityLauncher.FILE_CHOOSER_REQUEST_CODE) {
			if (fileChooser != null) {
				fileChooser.onFileResult(resultCode, intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onBackPressedSupport() {
		// Back first steps through the WebView's history; only when there is none does the base
		// handling run.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onBackPressedSupport();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing ad info is replaced by an empty one whose click address is empty, so adInfo is
		// non-null from here on and url starts empty.
		adInfo = BundleUtils.getParcelableCompat(getArguments(), "key_ad_info", AdInfo.class);
		if (adInfo == null) {
			adInfo = new AdInfo();
			adInfo.setClick("");
		}
		if (adInfo != null) {
			url = adInfo.getClick();
		} else {
			url = "";
		}
	}

	@Override
	public void onDestroy() {
		// A pending upload gets a cancelled null result before teardown, so the page's callback is
		// answered.
		if (fileChooser != null && !fileChooser.isResultDelivered()) {
			fileChooser.onFileResult(Activity.RESULT_CANCELED, null);
			fileChooser = null;
		}
		if (webView != null) {
			// The WebView is taken out of its parent and its loading, scripts and history are
			// stopped before destroy is called.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
		super.onResume();
	}

	@Override
	public void switchState(int state, Object obj) {
		super.switchState(state, obj);
		// The state is also passed to the on-screen state layout; for the server-message state, a
		// Throwable's message becomes the text shown.
		stateLayout.switchState(state);
		if (state == StateSwitchLayout.STATE_SVR_MSG && obj instanceof Throwable) {
			stateLayout.setSvrMsgContent(((Throwable) obj).getMessage());
		}
	}
}
