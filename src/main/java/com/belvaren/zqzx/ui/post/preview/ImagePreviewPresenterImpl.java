/*
 * Saves a preview image for its view. saveImage downloads the URL into the pictures directory
 * through ImageLoader and adds the returned Disposable to the base presenter's composite. The
 * boolean outcome goes back to the view's onSaveResult through viewCall.
 */
package com.belvaren.zqzx.ui.post.preview;

import crash.StoragePaths;

import com.belvaren.zqzx.base.BasePresenter;

import app.image.ImageLoader;

import callback.LoadCallback;

import io.reactivex.disposables.Disposable;

public class ImagePreviewPresenterImpl extends BasePresenter<PreviewContract.PreviewView> implements PreviewContract.PreviewPresenter {

    public ImagePreviewPresenterImpl(PreviewContract.PreviewView view) {
        super(view);
    }

    @Override
    public void saveImage(String url) {
        Disposable disposable = ImageLoader.getInstance().downloadImage(crash.StoragePaths.getPicturesDir(), url, new LoadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(boolean result) {
                viewCall(view -> view.onSaveResult(result));
            }
        });
        mCompositeDisposable.add(disposable);
    }
}
