/*
 * Receives the string decoded by JsBridge.QRInfo. It shows the bridge's loading dialog while
 * decoding runs and hides it on completion or error. The result is loaded in the web view only
 * when it is an http or https address.
 */
package ui;

import android.net.Uri;
import android.text.TextUtils;

import com.belvaren.zqzx.util.ClipboardUtils;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class QrCodeObserver implements Observer<String> {

    private final JsBridge jsBridge;

    public QrCodeObserver(final JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Added to the bridge's composite, so unSubscribe can dispose the decoding.
        JsBridge.getDisposables(jsBridge).add(d);
        ClipboardUtils.runOnUiThread(() -> JsBridge.showLoadingOf(QrCodeObserver.this.jsBridge));
    }

    @Override
    public void onNext(@NonNull String qrResult) {
        if (!TextUtils.isEmpty(qrResult) && isWebScheme(qrResult)) {
            JsBridge.getWebView(jsBridge).loadUrl(qrResult);
        }
    }

    private static boolean isWebScheme(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onError(Throwable e) {
        ClipboardUtils.runOnUiThread(() -> JsBridge.hideLoadingOf(QrCodeObserver.this.jsBridge));
    }

    @Override
    public void onComplete() {
        ClipboardUtils.runOnUiThread(() -> JsBridge.hideLoadingOf(QrCodeObserver.this.jsBridge));
    }
}
