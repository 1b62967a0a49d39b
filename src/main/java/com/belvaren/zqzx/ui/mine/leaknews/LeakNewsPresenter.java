/*
 * Uploads a list of media items to OSS one at a time and then submits a feedback form that lists
 * their object keys, or submits the form alone when there is no media. Uploads are chained: each
 * success starts the next item that is not COMPLETED, either through uploadFromList and
 * compressAndUpload, which compresses large images first, or through appendNewsList and
 * uploadResumable, which send the path as it is. The OSS settings and client are fetched once,
 * lazily, on an io thread and kept in ossInfo and ossClient; uploadTask holds one task at a time,
 * and a new upload cancels the old one. Meanwhile a 300 ms poll computes the size-weighted
 * progress of all items and pushes it to the view. The poll errors once any item is FAIL, and at
 * exactly 100 it builds the request and hands the submit result to the observer it was given.
 * State changes reach the view by list index through a main-thread Handler, so mediaItems must
 * hold the list being uploaded.
 */
package com.belvaren.zqzx.ui.mine.leaknews;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.CacheDirs;
import crash.RxUtils;

import cn.bratetia.android.logger.Logger;
import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.mapping.SimpleMapping;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.OssInfoResp;
import com.belvaren.zqzx.body.OssBody;
import com.belvaren.zqzx.network.PaperService;
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState;

import app.util.DurationUtil;
import app.util2.FileUtils;

import app.util2.ActivityUtils;
import app.util2.FileUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import mvp.ViewAction;

import media.MediaItem;

/**
 * Receives calls through the NewsLeakContract.NewsLeakView methods and reports to the
 * NewsLeakContract.NewsLeakPresenter passed to the constructor, through viewCall.
 */
public class LeakNewsPresenter extends BasePresenter<NewsLeakContract.NewsLeakPresenter> implements NewsLeakContract.NewsLeakView {

    /**
     * Prefix of every object key that buildObjectKey makes, so this form's uploads share one
     * folder-like path in the bucket.
     */
    public static final String FEEDBACK_DIR = "feedBack/";
    /**
     * Null until the first fetchOssInfo succeeds; uploadFromList and appendNewsList fetch while it
     * is null, and getBucketName and getEndPoint set it back to null when its data is missing, so
     * the next upload fetches again.
     */
    public OssInfoResp ossInfo;
    /**
     * Created on first use by updateItemState on the main looper, so view refreshes run on the
     * main thread whatever thread asked for them.
     */
    public Handler handler;
    /**
     * The one tracked upload; starting another cancels it, and so does showLoading. The upload
     * callbacks also read this field to tell a replaced task from a cancelled current one.
     */
    public OSSAsyncTask uploadTask;
    /**
     * The list last given to uploadFromList or appendNewsList; upload callbacks continue with it,
     * updateItemState looks up indexes in it and hasMore scans it.
     */
    public ArrayList<MediaItem> mediaItems;
    /**
     * Built by fetchOssInfo and replaced on each fetch; uploads and deletes read it through
     * getOssClient.
     */
    public OSSClient ossClient;
    /**
     * Pattern "0.00" rounds the compression ratio in compressAndUpload to two decimals.
     */
    public final DecimalFormat decimalFormat;


    public LeakNewsPresenter(NewsLeakContract.NewsLeakPresenter view, Context context) {
        super(view);
        context.getApplicationContext();
        decimalFormat = new DecimalFormat("0.00");

    }

    // Access for the submit observers
    void callView(ViewAction<NewsLeakContract.NewsLeakPresenter> action) {
        viewCall(action);
    }

    /**
     * Hands out the composite that this presenter adds its poll, fetch and submit subscriptions
     * to, so outside observers can add theirs to the same set.
     */
    CompositeDisposable getDisposables() {
        return mCompositeDisposable;
    }

    /**
     * The same size-weighted percentage as computeAverageProgress, opened to the observers in this
     * package.
     */
    float getAverageProgress(ArrayList<MediaItem> items) {
        return computeAverageProgress(items);
    }


    /**
     * Weights each item's percent by its size, so a large file moves the total more. Example:
     * sizes 100 and 300 at 100% and 50% give (100 + 150) / 400 * 100 = 62.5. When every item is at
     * 100, both sums grow by the same terms and the result is 100, the value the polls wait for.
     * An empty list, or sizes that are all zero, gives 0/0, which is NaN and never equals 100.
     */
    private float computeAverageProgress(ArrayList<MediaItem> items) {
        float totalProgress = 0f;
        float totalSize = 0;
        for (MediaItem item : items) {
            totalProgress += item.progress / 100 * item.size;
            totalSize += item.size;

        }
        return totalProgress / (float) totalSize * 100;
    }

    /**
     * Retries the failed uploads of a form already in progress, then resubmits. Failed items
     * restart through appendNewsList, and a poll sends title, content, contacts, device brand and
     * model, and each item's size and key with ossFileType "2" once progress hits 100. If no item
     * failed, no upload starts and the poll only watches the current states. The stream ends at
     * ImageSubmitObserver with the submit result, or with an error once any item is FAIL.
     */
    @Override
    public void showNews(final String title, final String content, final String mobile, final String reporterId, final String wechat, final ArrayList<MediaItem> mediaItems) {
        // appendNewsList resumes from the first non-completed item, so a failed item is retried
        // under its kept ossName. Every failed item goes back to WAIT first, so the poll waits for
        // the chain to reach it.
        boolean anyFailed = false;
        for (MediaItem item : mediaItems) {
            if (item.uploadState == UploadState.FAIL) {
                updateItemState(item, UploadState.WAIT);
                anyFailed = true;
            }
        }
        if (anyFailed) {
            appendNewsList(mediaItems);
        }


        // Polls every 300 ms, and the subscription joins mCompositeDisposable so disposing that
        // set stops it. Each tick computes the weighted progress, moves to the main thread and
        // sends it to setOffset. takeUntil ends the stream right after the first 100 and the
        // filter lets only that 100 through, so one params map reaches the submit and
        // singleOrError gets its single result.
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe(disposable -> mCompositeDisposable.add(disposable))
                .map(new Function<Long, Float>() {
                    @Override
                    public Float apply(Long aLong) throws Exception {
                        return computeAverageProgress(mediaItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Float>() {
                    @Override
                    public void accept(final Float per) {
                        viewCall(vv -> vv.setOffset(per));
                    }
                })
                .doOnNext(new Consumer<Float>() {

                    @Override
                    public void accept(Float aFloat) throws Exception {
                        // Any FAIL item errors the whole poll, which reaches the observer's error
                        // path; since this runs on every tick before the 100 test, a failed item
                        // keeps the form from being submitted.
                        for (MediaItem item : mediaItems) {
                            if (item.uploadState == UploadState.FAIL) {
                                throw new Exception("upload state fail");
                            }
                        }
                    }
                })
                .takeUntil(per -> per == 100f)
                .filter(per -> per == 100)
                .map(new Function<Float, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Float aFloat) throws Exception {
                        // One ossFile entry per item in list order. Each key is already in
                        // uploadName, because the upload methods set it before sending anything.
                        Map<String, Object> params = new HashMap<>();
                        params.put("title", title);
                        params.put("feedbackContent", content);
                        params.put("mobile", mobile);
                        params.put("wechat", wechat);
                        params.put("reporterId", reporterId);
                        params.put("deviceBrand", Build.BRAND);
                        params.put("deviceType", Build.MODEL);
                        params.put("feedbackType", "2");
                        List<Map<String, Object>> items = new ArrayList<>();
                        for (MediaItem item : mediaItems) {
                            Map<String, Object> pp = new HashMap<>();
                            pp.put("ossFileSize", item.size);
                            // Entries from this path are sent with "2"; showNewsDetail sends "1".
                            pp.put("ossFileType", "2");
                            pp.put("ossName", item.uploadName);
                            items.add(pp);
                        }
                        params.put("ossFile", items);
                        return params;
                    }
                })
                .concatMap(new Function<Map<String, Object>, ObservableSource<BaseInfo>>() {

                    @Override
                    public ObservableSource<BaseInfo> apply(Map<String, Object> params) throws Exception {
                        // The submit runs on io and returns on the main thread; concatMap keeps it
                        // to one request, and only one params map ever arrives.
                        return RetrofitUtil2.getInstance()
                                .getService(PaperService.class)
                                .userFeedbackSubmit(params)
                                .compose(RxUtils.ioToMainThreadScheduler());
                    }
                })
                .singleOrError()
                .subscribe(new ImageSubmitObserver(this,mediaItems));
    }

    /**
     * Sets the state at once on the caller's thread, so the next poll tick sees it, but posts the
     * view refresh to the main thread. The view gets the item's index in mediaItems; an item
     * missing from that list gives -1.
     */
    public final void updateItemState(final MediaItem item, UploadState state) {

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        item.uploadState = state;
        handler.post(() -> {
            viewCall(vv -> vv.setState(mediaItems.indexOf(item)));
        });
    }

    /**
     * Runs on an io thread (through callToObservable): asks for the OSS settings and credentials
     * with the request the other upload presenters make (file/getOssInfo), and builds the client
     * this form's uploads and deletes go through. A failed request throws, which marks the item
     * FAIL.
     */
    public final OssInfoResp fetchOssInfo() {
        // blockingFirst waits on the calling thread for the first response, which is why callers
        // run this through callToObservable on io.
        OssBody body = RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .getOssInfo()
                .map(new SimpleMapping<OssBody>())
                .blockingFirst();
        OssInfoResp resp = new OssInfoResp();
        resp.setData(body.getOssInfo());
        // Connect and socket timeouts are 10 s each, requests run one at a time, and a failed
        // request is retried up to twice.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(10 * 1000);
        conf.setSocketTimeout(10 * 1000);
        conf.setMaxConcurrentRequest(1);
        conf.setMaxErrorRetry(2);
        // The endpoint and the STS key id, secret and token come from the response. The client is
        // stored in ossClient as a side effect, so a later fetch replaces it for every following
        // upload and delete.
        ossClient = new OSSClient(ActivityUtils.getApp(), resp.getData().getEndPoint(),
                new OSSStsTokenCredentialProvider(body.getCredentials().getAccessKeyId(),
                        body.getCredentials().getAccessKeySecret(), body.getCredentials().getSecurityToken()), conf);
        return resp;
    }

    /**
     * Joins the prefix, the current time in milliseconds and the item's extension; an mp4 item
     * gets "feedBack/<millis>.mp4". Callers store the key in uploadName, so a retried item keeps
     * its first key instead of calling this again.
     */
    public final String buildObjectKey(MediaItem item) {
        return FEEDBACK_DIR + System.currentTimeMillis() + "." + item.extension;
    }

    /**
     * Uploads the given, possibly compressed, file under the item's key, tracks progress on the
     * item, and on success continues through uploadFromList. Needs ossInfo and ossClient, which
     * uploadFromList sets up before compressAndUpload runs.
     */
    public final void uploadFile(final File file, final MediaItem item) {
        // Only a first attempt gets a new key; a retry keeps the old one so the resumable upload
        // can match its saved record.
        if (TextUtils.isEmpty(item.uploadName)) {
            item.uploadName = buildObjectKey(item);
        }
        // The bucket comes from ossInfo, and getVideoCacheDir gives the directory where the SDK
        // keeps the checkpoint it resumes from.
        ResumableUploadRequest request = new ResumableUploadRequest(getBucketName(), item.uploadName, file.getAbsolutePath(), getVideoCacheDir());
        // Parts already on the server are kept on cancel, so a cancelled upload can later resume
        // instead of restarting.
        request.setDeleteUploadOnCancelling(false);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            float lastProgress;

            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                // Percent of bytes sent; 3 MB of 12 MB gives 25.0. item.progress changes on every
                // call for the poll, but the view refreshes only when the rounded percent moves by
                // one or more: 12.6 then 13.4 both round to 13, so no refresh, while 13.4 then
                // 13.6 round to 13 and 14, so it refreshes.
                float currPer = currentSize * 100.0f / totalSize;
                item.progress = currPer;
                if (Math.abs(Math.round(currPer) - Math.round(lastProgress)) >= 1) {
                    lastProgress = item.progress;
                    updateItemState(item, UploadState.UPLOADING);
                }
                Logger.e("upload progress ", item.progress);
            }
        });
        // Only one task is tracked, so an earlier task is cancelled before the field is
        // overwritten.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        uploadTask = getOssClient().asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                String errorLog = clientException != null ? clientException.getMessage() : "null";
                // A cancellation is ignored while the task now in uploadTask is not cancelled, as
                // when this callback belongs to a task that a newer upload replaced. A cancel of
                // the current task, as from showLoading, falls through and marks the item FAIL,
                // which ends the poll.
                if (clientException != null && !uploadTask.isCanceled() && clientException.isCanceledException()) {
                    return;
                }
                // A server-side message replaces the client one in the log.
                if (serviceException != null) {
                    errorLog = serviceException.getMessage();
                }
                Logger.e("upload fail ", errorLog);
                updateItemState(item, UploadState.FAIL);


            }

            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Logger.e("upload success ", result.toString());
                // Progress is set to exactly 100 so the weighted average can reach 100. The state
                // turns COMPLETED before uploadFromList runs, or the search would pick this same
                // item again.
                item.progress = 100;
                updateItemState(item, UploadState.COMPLETED);
                uploadFromList(mediaItems);
                // The local file is removed after the next upload has been started; it is either
                // the compressed copy or the file resolved from item.path.
                file.delete();

            }
        });
        // Marked UPLOADING straight away, before any progress arrives, so hasMore already sees the
        // task.
        updateItemState(item, UploadState.UPLOADING);
    }

    /**
     * Picks the first item that is not COMPLETED, in list order, and sends it through
     * compressAndUpload; when every item is COMPLETED it does nothing, which ends the chain.
     * Without ossInfo it first fetches on an io thread and continues on the main thread. A failed
     * fetch marks that item FAIL, which the poll reports.
     */
    public void uploadFromList(ArrayList<MediaItem> items) {
        this.mediaItems = items;
        MediaItem matchItem = null;
        for (MediaItem item : items) {
            if (item.uploadState != UploadState.COMPLETED) {
                matchItem = item;
                break;
            }
        }
        if (matchItem != null) {
            if (ossInfo == null) {
                final MediaItem item = matchItem;
                Disposable disposable = RxUtils.callToObservable(() -> {
                            return fetchOssInfo();
                        })
                        .compose(RxUtils.ioToMainThread())
                        .subscribe(new Consumer<OssInfoResp>() {
                            @Override
                            public void accept(OssInfoResp resp) {
                                ossInfo = resp;
                                LeakNewsPresenter.this.compressAndUpload(item);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                updateItemState(item, UploadState.FAIL);
                            }
                        });
                // Joins the composite, so disposing it also drops a pending fetch.
                mCompositeDisposable.add(disposable);
            } else {
                compressAndUpload(matchItem);

            }
        }

    }

    /**
     * Like uploadFile, but sends item.path without compression and continues through
     * appendNewsList.
     */
    public final void uploadResumable(final MediaItem item) {
        if (TextUtils.isEmpty(item.uploadName)) {
            item.uploadName = buildObjectKey(item);
        }
        // item.path goes straight to the SDK as the local file, without the URI resolution that
        // compressAndUpload does.
        ResumableUploadRequest request = new ResumableUploadRequest(getBucketName(), item.uploadName, item.path, getVideoCacheDir());
        request.setDeleteUploadOnCancelling(false);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            float lastProgress;

            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                // Same percent and refresh rule as in uploadFile.
                float currPer = currentSize * 100.0f / totalSize;
                item.progress = currPer;
                if (Math.abs(Math.round(currPer) - Math.round(lastProgress)) >= 1) {
                    lastProgress = item.progress;
                    updateItemState(item, UploadState.UPLOADING);
                }
                Logger.e("upload progress ", item.progress);
            }
        });
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        uploadTask = getOssClient().asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                String errorLog = clientException != null ? clientException.getMessage() : "null";
                // Same cancellation filter as in uploadFile.
                if (clientException != null && !uploadTask.isCanceled() && clientException.isCanceledException()) {
                    return;
                }
                if (serviceException != null) {
                    errorLog = serviceException.getMessage();
                }
                // The failure hook runs for server errors, where there is no client exception, and
                // for client errors that are not cancellations, but not when the current task was
                // cancelled. The item is marked FAIL in each case that gets this far.
                if (clientException == null || !clientException.isCanceledException()) {
                    onFailureHook();
                }
                Logger.e("upload fail ", errorLog);
                updateItemState(item, UploadState.FAIL);


            }

            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                Logger.e("upload success ", result.toString());
                item.progress = 100;
                updateItemState(item, UploadState.COMPLETED);
                // Unlike uploadFile, the local file is kept; the chain goes on through
                // appendNewsList, and the completion hook runs once that returns.
                appendNewsList(mediaItems);
                onCompleteHook();
            }
        });
        updateItemState(item, UploadState.UPLOADING);

    }

    /**
     * Cancels the tracked upload unless it has already completed or been cancelled. Its failure
     * callback then sees a cancelled current task and marks the item FAIL; parts already sent stay
     * on the server.
     */
    @Override
    public void showLoading() {
        if (uploadTask != null) {
            if (uploadTask.isCompleted() || uploadTask.isCanceled()) {
            } else {
                uploadTask.cancel();
            }
        }

    }

    /**
     * Deletes the item's object from the bucket through the client built by fetchOssInfo. An item
     * with no uploadName never started an upload, so there is nothing to delete. The result is
     * only logged, and uploadName is left as it is.
     */
    @Override
    public void showItem(MediaItem item) {
        if (TextUtils.isEmpty(item.uploadName)) {
            return;
        }
        DeleteObjectRequest deleteObject = new DeleteObjectRequest(getBucketName(), item.uploadName);
        getOssClient().asyncDeleteObject(deleteObject, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onFailure(DeleteObjectRequest deleteObjectRequest, ClientException e, ServiceException e1) {
                String errorLog = e != null ? e.getMessage() : "null";
                if (e1 != null) errorLog = e1.getMessage();
                Logger.e("delete fail ", errorLog);
            }

            @Override
            public void onSuccess(DeleteObjectRequest deleteObjectRequest, DeleteObjectResult deleteObjectResult) {
                Logger.e("delete success ", deleteObjectResult.toString());
            }
        });
    }

    /**
     * True while any item in the current list is UPLOADING; false when there is no list yet, or
     * when each item is waiting, failed or completed.
     */
    @Override
    public boolean hasMore() {
        if (mediaItems != null)
            for (MediaItem item : mediaItems) {
                if (item.uploadState == UploadState.UPLOADING) {
                    return true;
                }
            }
        return false;
    }

    /**
     * Requests a delete for each item's object in turn; showItem skips items that have no key.
     */
    @Override
    public void showNewsList(ArrayList<MediaItem> items) {
        for (MediaItem item : items) {
            showItem(item);
        }
    }

    /**
     * Uses the same selection and lazy fetch as uploadFromList, but sends the chosen item through
     * uploadResumable, whose success calls back here, so the list uploads one item at a time
     * without compression. With every item COMPLETED it does nothing.
     */
    @Override
    public void appendNewsList(ArrayList<MediaItem> items) {
        this.mediaItems = items;
        MediaItem matchItem = null;
        for (MediaItem item : items) {
            if (item.uploadState != UploadState.COMPLETED) {
                matchItem = item;
                break;
            }
        }
        if (matchItem != null) {
            if (ossInfo == null) {
                final MediaItem item = matchItem;
                Disposable disposable = RxUtils.callToObservable(() -> {
                            return fetchOssInfo();
                        })
                        .compose(RxUtils.ioToMainThread())
                        .subscribe(new Consumer<OssInfoResp>() {
                            @Override
                            public void accept(OssInfoResp resp) {
                                ossInfo = resp;
                                uploadResumable(item);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                updateItemState(item, UploadState.FAIL);
                            }
                        });
                mCompositeDisposable.add(disposable);
            } else {
                uploadResumable(matchItem);
            }
        }
    }

    /**
     * Sends the form with no ossFile entry, for a report without media, and without a poll. The
     * view gets progress 0 when the request starts, then offset 100 and onRetry on success, or
     * showError on failure.
     */
    @Override
    public void submitLeak(String title, String content, String mobile, String reporterId, String wechat) {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("deviceBrand", Build.BRAND);
        params.put("deviceType", Build.MODEL);
        params.put("feedbackContent", content);
        params.put("mobile", mobile);
        params.put("wechat", wechat);
        params.put("reporterId", reporterId);
        params.put("feedbackType", "2");
        RetrofitUtil2.getInstance()
                .getService(PaperService.class)
                .userFeedbackSubmit(params)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(new ApiSubscriber<BaseInfo>() {
                    @Override
                    public void doNext(BaseInfo baseInfo) {
                        viewCall(vv -> vv.setOffset(100));
                        viewCall(vv -> vv.onRetry());

                    }

                    @Override
                    public void doError(@NonNull ApiException e) {
                        super.doError(e);
                        viewCall(vv -> vv.showError(e));

                    }

                    @Override
                    public void onPreExecute(@Nullable Disposable d) {
                        super.onPreExecute(d);
                        // The request's disposable joins the presenter's composite when the start
                        // callback supplies one.
                        if (d != null) {
                            getDisposables().add(d);

                        }
                        viewCall(vv -> vv.setProgress(0));
                    }
                });
    }

    /**
     * 完成和失败 钩子函数
     */
    public final void onFailureHook() {

    }

    /**
     * Empty; uploadResumable calls it after a success, once the next upload has been started.
     */
    public final void onCompleteHook() {


    }

    // Files of 4 MB or more are compressed before upload
    @SuppressLint("CheckResult")
    public void compressAndUpload(final MediaItem item) {
        // Resolves item.path as a URI to a File on an io thread, and uploadFile starts back on the
        // main thread. An exception from resolving or compressing marks the item FAIL.
        Observable.just(item.path)
                .map(path -> {
                    File sourceFile = FileUtils.uriToFile(ActivityUtils.getTopContext(), Uri.parse(path));
                    String filePath = sourceFile.getPath();
                    // 4194304 bytes is 4 × 1024 × 1024.
                    if (!TextUtils.isEmpty(filePath) && FileUtils.getFileSize(filePath) >= 4194304) {
                        long fileByte = FileUtils.getFileSize(filePath);
                        Compressor compressor = new Compressor(ActivityUtils.getTopContext());
                        // Quality falls as the file grows past the limit: ratio is 4194304 / size
                        // rounded to two decimals, times 95. An 8 MiB file gives 0.50 and quality
                        // 47; a 10 MiB file gives 0.40 and 38. Above 800 MiB the ratio rounds to
                        // 0.00 and quality becomes 0.
                        float ratio = DurationUtil.parseFloat(decimalFormat.format(4194304f / fileByte));
                        int quality = (int) (95 * ratio);
                        compressor.setQuality(quality);
                        return compressor.compressToFile(new File(filePath));
                    }
                    return sourceFile;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The size is read from the file actually uploaded, after any compression,
                        // so the submitted ossFileSize and the progress weights match it.
                        item.size = file.length();
                        uploadFile(file, item);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        updateItemState(item, UploadState.FAIL);
                    }
                });
    }

    /**
     * Checkpoint directory for resumable uploads under the cache root, created on first use; an
     * empty string comes back if it cannot be created.
     */
    public final String getVideoCacheDir() {
        File fileCacheItem = new File(CacheDirs.getCacheRoot(), "news_leak_video");
        boolean mkdir;
        if (!fileCacheItem.exists()) {
            mkdir = fileCacheItem.mkdirs();
        } else {
            mkdir = true;
        }

        return mkdir ? fileCacheItem.getPath() : "";
    }

    /**
     * A null ossInfo or data makes this return "" and clear ossInfo, so the next uploadFromList or
     * appendNewsList fetches the settings again.
     */
    public final String getBucketName() {
        try {
            return ossInfo.getData().getBucket();
        } catch (NullPointerException e) {
            ossInfo = null;
            return "";
        }
    }

    /**
     * Same null handling as getBucketName, for the endpoint.
     */
    public final String getEndPoint() {
        try {
            return ossInfo.getData().getEndPoint();
        } catch (NullPointerException e) {
            ossInfo = null;
            return "";
        }
    }

    /**
     * Starts a fresh submit: resets each item, starts the compressing chain through
     * uploadFromList, then polls as showNews does. It submits with ossFileType "1" and ends at
     * VideoSubmitObserver. Uploads start before the poll subscribes, so the first tick may already
     * show progress.
     */
    @Override
    public void showNewsDetail(final String title, final String content, final String mobile, final String reporterId, final String wechat, final ArrayList<MediaItem> mediaItems) {
        for (MediaItem item : mediaItems) {
            item.reset();
        }
        uploadFromList(mediaItems);
        // Same 300 ms poll, FAIL check and single 100 emission as in showNews.
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe(disposable -> mCompositeDisposable.add(disposable))
                .map(new Function<Long, Float>() {
                    @Override
                    public Float apply(Long aLong) throws Exception {
                        return computeAverageProgress(mediaItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Float>() {
                    @Override
                    public void accept(final Float per) {
                        viewCall(vv -> vv.setOffset(per));
                    }
                })
                .doOnNext(new Consumer<Float>() {

                    @Override
                    public void accept(Float aFloat) throws Exception {
                        for (MediaItem item : mediaItems) {
                            if (item.uploadState == UploadState.FAIL) {
                                throw new Exception("upload state fail");
                            }
                        }
                    }
                })
                .takeUntil(per -> per == 100f)
                .filter(per -> per == 100)
                .map(new Function<Float, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(Float aFloat) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("title", title);
                        params.put("feedbackContent", content);
                        params.put("mobile", mobile);
                        params.put("wechat", wechat);
                        params.put("deviceBrand", Build.BRAND);
                        params.put("deviceType", Build.MODEL);
                        params.put("reporterId", reporterId);
                        params.put("feedbackType", "2");
                        List<Map<String, Object>> items = new ArrayList<>();
                        for (MediaItem item : mediaItems) {
                            Map<String, Object> pp = new HashMap<>();
                            pp.put("ossFileSize", item.size);
                            // Entries from this path are sent with "1"; showNews sends "2".
                            pp.put("ossFileType", "1");
                            pp.put("ossName", item.uploadName);
                            items.add(pp);
                        }
                        params.put("ossFile", items);
                        return params;
                    }
                })
                .concatMap(new Function<Map<String, Object>, ObservableSource<BaseInfo>>() {

                    @Override
                    public ObservableSource<BaseInfo> apply(Map<String, Object> params) throws Exception {
                        return RetrofitUtil2.getInstance()
                                .getService(PaperService.class)
                                .userFeedbackSubmit(params)
                                .compose(RxUtils.ioToMainThreadScheduler());
                    }
                })
                .singleOrError()
                .subscribe(new VideoSubmitObserver(this,mediaItems));
    }

    /**
     * Null until fetchOssInfo has run once.
     */
    public final OSSClient getOssClient() {
        return ossClient;
    }

}
