/*
 * Presents a gallery: it fetches the image set for one content id and moves the view through
 * numbered states, and it saves a chosen image to the pictures directory and reports the outcome
 * back to the view. Both requests register their Disposable in the mCompositeDisposable inherited
 * from the base presenter. Every view update goes through viewCall.
 */
package app.gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import callback.LoadCallback;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.ImageAssemble;
import com.belvaren.zqzx.network.PaperService;

import app.image.ImageLoader;

import io.reactivex.disposables.Disposable;

import crash.RxUtils;
import crash.StoragePaths;

public class GalleryPresenterImpl extends BasePresenter<GalleryContract.GalleryView>
        implements GalleryContract.GalleryPresenter {

    public String contId;

    public GalleryPresenterImpl(GalleryContract.GalleryView view, String contId) {
        super(view);
        this.contId = contId;
    }

    @Override
    public void doSubscribe() {
        // ioToMainThreadScheduler runs the request on the io scheduler and delivers its callbacks
        // on the main thread, so the view can be updated inside viewCall.
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getImageSet(contId)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<ImageAssemble>() {
                    @Override
                    public void doNext(ImageAssemble imageAssemble) {
                        viewCall(view -> {
                            // An empty image list is shown as state 5, the same state used for an
                            // API error. Otherwise the images are bound before the view switches
                            // to state 4.
                            if (imageAssemble.getData().getContent().getImages().isEmpty()) {
                                view.switchState(5);
                            } else {
                                view.showImages(imageAssemble);
                                view.switchState(4);
                            }
                        });
                    }

                    @Override
                    public void doError(@NonNull ApiException exception) {
                        super.doError(exception);
                        // isApi selects state 5 for errors flagged as API errors and state 2 for
                        // all others, and the exception is passed to the view along with the
                        // state.
                        viewCall(view -> view.switchState(exception.isApi() ? 5 : 2, exception));
                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable disposable) {
                        super.onPreExecute(disposable);
                        // The disposable is only tracked when one is supplied. State 1 is set
                        // before any result or error arrives.
                        if (disposable != null) {
                            mCompositeDisposable.add(disposable);
                        }
                        viewCall(view -> view.switchState(1));
                    }
                });
    }

    @Override
    public void saveImage(String imageUrl) {
        Disposable disposable = ImageLoader
                .getInstance()
                .downloadImage(StoragePaths.getPicturesDir(), imageUrl, new LoadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onResult(boolean downloadComplete) {
                        // Only the final boolean result reaches the view, because the start and
                        // completion callbacks do nothing.
                        viewCall(view -> view.onSaveResult(downloadComplete));
                    }
                });
        // Adding the download to the shared composite lets it be disposed together with the
        // image-set request.
        mCompositeDisposable.add(disposable);
    }
}
