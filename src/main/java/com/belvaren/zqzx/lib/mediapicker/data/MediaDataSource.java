/*
 * Loads the device's images and videos from MediaStore through LoaderManager and turns the cursor
 * rows into ImageItem, ImageFolder and VideoItem beans for the picker's listeners. For images,
 * loadImages starts a loader, and handleImageCursor scans its cursor inside an Rx stream, groups
 * the existing, valid images by parent folder and emits the folder lists in batches. Videos need
 * two loaders in sequence: the video cursor fills the shared videoItems list, then a thumbnail
 * cursor attaches MINI_KIND thumbnail paths before videoListener receives that list. Static
 * helpers build items from a file path or Uri and return thumbnail paths from MediaStore or a JPEG
 * cache. Loaders are destroyed after use, so a later load runs its query again.
 */
package com.belvaren.zqzx.lib.mediapicker.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.loader.content.NoObserverCursorLoader;

import cn.bratetia.android.logger.Logger;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageFolder;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;

import crash.CacheDirs;
import crash.RxUtils;

import app.util.DurationUtil;

import app.util2.ActivityUtils;
import app.util2.CacheManager;
import app.util2.FileUtils;

import app.fullscreen.FullscreenVideoHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * desc   : 加载手机内图片类
 */
public class MediaDataSource implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Loader ids go to LoaderManager and are matched again in onCreateLoader and onLoadFinished to
     * pick the query and the handler for each cursor.
     */
    public static final int IMAGES_LOADER_ID = 0;
    public final static int VIDEO_LOADER_ID = 1;
    public final static int THUMBNAIL_LOADER_ID = 3;

    /**
     * The activity provides the LoaderManager, the Context for queries and the string resource for
     * the all-images folder name.
     */
    public final FragmentActivity activity;
    /**
     * Holds the subscription of the image scan that is running now. handleImageCursor and release
     * dispose it.
     */
    public Disposable disposable;

    // 支持媒体文件的数据检索
    public final String[] imageProjection =
            new String[]{
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns._ID};

    /**
     * The column order matters. handleVideoCursor reads the columns by array index, and
     * onCreateLoader sorts on index 6, so reordering this array changes which value lands in which
     * VideoItem field.
     */
    public final String[] videoProjection = new String[]{
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns._ID
    };
    /**
     * Index 0 is the video id that applyVideoThumbnails matches against VideoItem ids, index 1 is
     * the kind used in the loader's selection, and index 2 is the thumbnail file path.
     */
    public final String[] thumbnailProjection = new String[]{
            MediaStore.Video.Thumbnails.VIDEO_ID,
            MediaStore.Video.Thumbnails.KIND,
            MediaStore.Video.Thumbnails.DATA
    };
    /**
     * One list instance is shared by both video steps. handleVideoCursor clears and refills it,
     * applyVideoThumbnails sets thumbnails on its items, and then the same instance is passed to
     * videoListener.
     */
    public final ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Set by loadImages and cleared by release. The image scan's subscriber calls it for every
     * batch, on error and with an empty list.
     */
    public ImagesLoadedListener imagesListener;
    /**
     * Set by loadVideos. applyVideoThumbnails calls it without a null check, so a thumbnail load
     * must follow loadVideos.
     */
    public VideoLoadedListener videoListener;

    public MediaDataSource(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Wraps a Uri alone. The other ImageItem fields stay at their defaults.
     */
    public static ImageItem buildImageItem(Uri uri) {
        ImageItem imageItem = new ImageItem();
        imageItem.setUri(uri);
        return imageItem;
    }

    public static ImageItem buildImageItemFromPath(String path) {
        ImageItem imageItem = new ImageItem();
        File tempFile = new File(path);
        long fileSize = tempFile.length();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight and
        // allocates no pixels. If the file cannot be decoded, both stay -1.
        options.inJustDecodeBounds = true;
        // 返回为空
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        String mimeType = com.syvonix.lib.applet.utils.FileUtils.getMimeType(path);
        long addTime = tempFile.lastModified();
        String name = tempFile.getName();
        imageItem.setPath(path);
        imageItem.setAddTime(addTime);
        imageItem.setHeight(height);
        imageItem.setWidth(width);
        imageItem.setMimeType(mimeType);
        imageItem.setName(name);
        imageItem.setSize(fileSize);
        imageItem.setUri(Uri.fromFile(new File(path)));
        return imageItem;
    }

    /**
     * Works on the pre-Q thumbnail table. getThumbnail is called first and its Bitmap is dropped,
     * so the thumbnail row exists before the query reads its DATA path. When no row is found, it
     * returns an empty string.
     */
    public static String getVideoThumbnailPath(Context context, long id) {
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        // The id is a long concatenated into the selection, so no selectionArgs are needed.
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + " = " + id;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                    return cursor.getString(columnIndex);
                }
            }
        }
        return "";
    }

    /**
     * Reads duration in milliseconds, width, height and MIME type from the file at path. Name, add
     * time and size come from File. The item's id is the file's last-modified time, not a
     * MediaStore id.
     */
    public static VideoItem buildVideoItem(Context mContext, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        long duration = DurationUtil.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));     // 播放时长：单位为毫秒
        int width = DurationUtil.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));        // 视频宽度
        int height = DurationUtil.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));      // 视频高度
        String format = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);      // 视频格式
        try {
            // The retriever is released before the File calls, so its native resources are not
            // held any longer than needed. A failed release is only logged.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File tempFile = new File(path);
        String title = tempFile.getName();
        long dateAdded = tempFile.lastModified();
        long size = tempFile.length();

        VideoItem videoItem = new VideoItem();
        videoItem.setName(title);
        videoItem.setDuration(duration);
        videoItem.setWidth(width);
        videoItem.setHeight(height);
        videoItem.setAddTime(dateAdded);
        // With a last-modified-time id, the pre-Q lookup in getThumbnailPath will usually find no
        // MediaStore thumbnail and fall through to the cache.
        videoItem.setId(dateAdded);
        videoItem.setMimeType(format);
        videoItem.setSize(size);
        videoItem.setPath(path);
        videoItem.setUri(Uri.fromFile(new File(path)));

        // Builds the thumbnail last, because getThumbnailPath reads the id, path, uri, width and
        // height set above.
        videoItem.setThumb(MediaDataSource.getThumbnailPath(mContext, videoItem));
        return videoItem;
    }

    /**
     * Does the same as buildVideoItem, but metadata is read through the content Uri and that Uri
     * is stored on the item. File-based name, time and size still come from path, so path must
     * point at the same file.
     */
    public static VideoItem buildVideoItemFromUri(Context mContext, String path, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mContext, uri);
        long duration =
                DurationUtil.toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = DurationUtil.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = DurationUtil.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String format = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        File tempFile = new File(path);
        String title = tempFile.getName();
        long dateAdded = tempFile.lastModified();
        long size = tempFile.length();

        VideoItem videoItem = new VideoItem();
        videoItem.setName(title);
        videoItem.setDuration(duration);
        videoItem.setWidth(width);
        videoItem.setHeight(height);
        videoItem.setAddTime(dateAdded);
        videoItem.setId(dateAdded);
        videoItem.setMimeType(format);
        videoItem.setSize(size);
        videoItem.setPath(path);
        videoItem.setUri(uri);

        videoItem.setThumb(MediaDataSource.getThumbnailPath(mContext, videoItem));
        return videoItem;
    }

    /**
     * Returns the rotation in degrees from the container metadata. If the source cannot be opened
     * or read, the error is logged and 0 is returned. The retriever is released in finally on
     * every path.
     */
    public static int getVideoRotation(Context mContext, VideoItem mVideoInfo) {
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, mVideoInfo.uri);
            rotation =
                    DurationUtil.toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rotation;
    }

    /**
     * Returns width in slot 0 and height in slot 1, both read through the item's uri. On failure
     * the slots not yet set stay 0. For example, if reading the width throws, the result is {0,
     * 0}.
     */
    public static int[] getVideoDimensions(Context mContext, VideoItem mVideoInfo) {
        int[] dimensions = new int[2];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, mVideoInfo.uri);
            dimensions[0] =
                    DurationUtil.toInt(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            dimensions[1] =
                    DurationUtil.toInt(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dimensions;
    }

    /**
     * Resolves a thumbnail file for a video in two tiers. Before API 29 it first tries the
     * MediaStore thumbnail path, but only when that file exists. Otherwise it uses a JPEG cache
     * keyed by the video path and generates the image on a miss.
     */
    public static String getThumbnailPath(Context mContext, VideoItem mVideoInfo) {
        if (Build.VERSION.SDK_INT < 29) {
            String path = getVideoThumbnailPath(mContext, mVideoInfo.id);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    return path;
                }
            }
        }
        // 读取缓存
        CacheManager cacheManager = CacheDirs.getCacheManager();
        // The cache entry is looked up by video path and ".jpg" suffix, so the same video reuses
        // one cached thumbnail across calls.
        File cacheThumb = cacheManager.getFile(mVideoInfo.path, ".jpg");
        if (!cacheThumb.exists()) {
            // 缓存未命中，重新生成缩略图
            try {
                Bitmap bitmap;
                // From API 29 the thumbnail comes from ContentResolver.loadThumbnail, sized to the
                // item's width and height. Older versions take a frame with
                // MediaMetadataRetriever.getFrameAtTime.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentResolver contentResolver = mContext.getContentResolver();
                    bitmap = contentResolver.loadThumbnail(mVideoInfo.uri,
                            new Size(mVideoInfo.getWidth(), mVideoInfo.getHeight()),
                            new CancellationSignal());
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(mContext, mVideoInfo.uri);
                        bitmap = retriever.getFrameAtTime();
                    } finally {
                        retriever.release();
                    }
                }
                // With no bitmap, it returns the cache path anyway. That file was found missing
                // above, so callers get a path that does not exist yet.
                if (bitmap == null) {
                    return cacheThumb.getPath();
                }
                // The JPEG is first written to a file named after the path's hashCode in the cache
                // dir and then handed to putFile. cacheThumb is read again afterwards, so the
                // returned path is whatever the cache manager stores.
                File thumbFile = new File(CacheDirs.getCacheDir(), mVideoInfo.path.hashCode() + ".jpg");
                FileOutputStream fos = new FileOutputStream(thumbFile);
                // JPEG quality 80 on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                cacheManager.putFile(mVideoInfo.path, ".jpg", thumbFile);
                cacheThumb = cacheManager.getFile(mVideoInfo.path, ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cacheThumb.getPath();
    }

    /**
     * 加载所有图片
     */
    public void loadImages(@NonNull ImagesLoadedListener listener) {
        imagesListener = listener;
        // 异步的方式去加载图片数据，所以要使用 LoaderManager
        activity.getSupportLoaderManager().initLoader(IMAGES_LOADER_ID, null, this);
    }

    /**
     * 加载所有视频
     */
    public void loadVideos(@NonNull MediaDataSource.VideoLoadedListener listener) {
        videoListener = listener;
        // 异步的方式去加载视频数据，所以要使用 LoaderManager
        activity.getSupportLoaderManager().initLoader(VIDEO_LOADER_ID, null, this);
    }

    /**
     * 加载所有视频缩略图
     */
    public void loadThumbnails() {
        // Called from handleVideoCursor once videoItems is filled. The finished cursor arrives in
        // applyVideoThumbnails.
        activity.getSupportLoaderManager().initLoader(THUMBNAIL_LOADER_ID, null, this);
    }

    /**
     * Runs each time the image loader delivers a cursor. The cursor is read inside an Rx
     * Observable, and the subscriber passes folder lists to imagesListener. The loader is
     * destroyed only when the stream completes.
     */
    @SuppressLint("CheckResult")
    public final void handleImageCursor(@NonNull Loader<Cursor> loader, Cursor data) {
        // Stops an earlier scan first, so two scans never deliver batches to imagesListener at the
        // same time.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // 判断媒体库是否为空
        if (data == null) {
            imagesListener.onImagesLoaded(new ArrayList<>());
            return;
        }

        disposable = Observable.create(quietWhenDisposed((ObservableOnSubscribe<ArrayList<ImageFolder>>) emitter -> {
            // 存放所有图片信息的集合
            ArrayList<ImageItem> allImages = new ArrayList<>();
            // 扫描到的文件夹集合信息的集合
            ArrayList<ImageFolder> imageFolders = new ArrayList<>();
            // 记录总数
            int count = data.getCount();
            int current = 0;
            boolean shouldInsertAll = false;
            // The isClosed check stops reading once the cursor has been closed elsewhere between
            // rows. In that case current never reaches count, and no final emission or completion
            // happens.
            while (!data.isClosed() && data.moveToNext()) {
                String name = data.getString(data.getColumnIndexOrThrow(imageProjection[0]));
                String path = data.getString(data.getColumnIndexOrThrow(imageProjection[1]));
                // Rows whose file no longer exists are skipped, but they still count toward
                // current for the 300-row batching.
                if (FileUtils.isFileExists(path)) {
                    ImageItem imageItem = new ImageItem();
                    // 获取图片名称
                    imageItem.name = name;
                    // 获取图片路径
                    imageItem.path = path;
                    // 获取图片信息
                    imageItem.size =
                            data.getLong(data.getColumnIndexOrThrow(imageProjection[2]));
                    imageItem.width =
                            data.getInt(data.getColumnIndexOrThrow(imageProjection[3]));
                    imageItem.height =
                            data.getInt(data.getColumnIndexOrThrow(imageProjection[4]));
                    imageItem.mimeType =
                            data.getString(data.getColumnIndexOrThrow(imageProjection[5]));
                    imageItem.addTime =
                            data.getLong(data.getColumnIndexOrThrow(imageProjection[6]));
                    imageItem.orientation =
                            data.getInt(data.getColumnIndexOrThrow(imageProjection[7]));
                    // 获取图片 Uri
                    long id = data.getLong(data.getColumnIndexOrThrow(imageProjection[8]));
                    // The item's uri is a content Uri built from the MediaStore _ID, not a file
                    // Uri.
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    imageItem.uri = contentUri;
                    // 过滤非法图片（宽高无效或大于 20MB）
                    if (imageItem.width > 0 && imageItem.height > 0 && imageItem.size <= 20971520L) {
                        // 所有图片
                        allImages.add(imageItem);
                        // 获取图片文件夹名称
                        File imageFile = new File(path);
                        File folderFile = imageFile.getParentFile();
                        ImageFolder imageFolder = new ImageFolder();
                        imageFolder.name = folderFile.getName();
                        imageFolder.path = folderFile.getAbsolutePath();
                        // contains and indexOf rely on ImageFolder.equals, so whether two images
                        // share a folder depends on how it compares name and path. Each lookup
                        // scans the list.
                        if (!imageFolders.contains(imageFolder)) {
                            ArrayList<ImageItem> images = new ArrayList<>();
                            images.add(imageItem);
                            // 设置文件夹所包含的图片集合
                            imageFolder.cover = imageItem;
                            imageFolder.images = images;
                            imageFolders.add(imageFolder);
                        } else {
                            // 更新以扫描到的文件夹
                            ImageFolder folder = imageFolders.get(imageFolders.indexOf(imageFolder));
                            folder.images.add(imageItem);
                        }
                    }
                }
                ++current;
                // current counts every row, skipped ones included. For example, 650 rows give
                // emissions after rows 300 and 600, plus the final one after the loop: three in
                // all.
                if (current % 300 == 0) {
                    // The "all images" folder is inserted only once, at the first batch that has an
                    // image. It holds the same allImages list, so later rows still show up in it
                    // without inserting it again.
                    if (!shouldInsertAll) {
                        if (count > 0 && allImages.size() > 0) {
                            shouldInsertAll = true;
                            // 构造一个默认全部图片的文件夹
                            ImageFolder allImagesFolder = new ImageFolder();
                            allImagesFolder.name = activity.getString(R.string.H5);
                            allImagesFolder.path = "/";
                            allImagesFolder.cover = allImages.get(0);
                            allImagesFolder.images = allImages;
                            // 插入到第一条数据
                            imageFolders.add(0, allImagesFolder);
                        }
                    }
                    // 分批发射已扫描到的文件夹
                    emitter.onNext(new ArrayList<>(imageFolders));
                }
            }
            // If count is a multiple of 300, for example 600, this final emission repeats the
            // snapshot already sent at row 600, then completes the stream.
            if (current == count) {
                // This covers scans shorter than one batch, where the all-images folder was never
                // inserted inside the loop.
                if (!shouldInsertAll && count > 0 && allImages.size() > 0) {
                    // 构造一个默认全部图片的文件夹
                    ImageFolder allImagesFolder = new ImageFolder();
                    allImagesFolder.name = activity.getString(R.string.H5);
                    allImagesFolder.path = "/";
                    allImagesFolder.cover = allImages.get(0);
                    allImagesFolder.images = allImages;
                    // 插入到第一条数据
                    imageFolders.add(0, allImagesFolder);
                }
                emitter.onNext(new ArrayList<>(imageFolders));
                emitter.onComplete();
            }
        })).compose(RxUtils.ioToMainThread())
                .subscribe(
                        /* 为文件夹设置数据 */
                        listener -> imagesListener.onImagesLoaded(listener),
                        /* 清空 */
                        throwable -> imagesListener.onImagesLoaded(new ArrayList<>()),
                        /* 销毁 Loader */
                        () -> activity.getSupportLoaderManager().destroyLoader(loader.getId()));

    }

    /**
     * Wraps a source so that exceptions thrown after the subscriber has disposed are swallowed. An
     * example is a closed-cursor failure after release. While the stream is live they are rethrown
     * and reach onError. In RxJava 2, an error thrown after disposal would otherwise be routed to
     * the global error handler.
     */
    private static <T> ObservableOnSubscribe<T> quietWhenDisposed(ObservableOnSubscribe<T> source) {
        return emitter -> {
            try {
                source.subscribe(emitter);
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    throw e;
                }
            }
        };
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        // Each known id builds one query. Any other id leaves the loader null.
        NoObserverCursorLoader cursorLoader = null;
        // 为指定 id 的 Loader 创建对应的 CursorLoader
        if (loaderId == IMAGES_LOADER_ID) {
            /* 扫描所有图片 */
            // 第一个参数 uri：为要查询的数据库+表的名称；
            // 第二个参数 projection ： 要查询的列；
            // 第三个参数 selection ： 查询的条件，相当于SQL where，这里设置为null, 查询所有值；
            // 第四个参数 selectionArgs ：查询条件的参数，相当于 ？；
            // 第五个参数 sortOrder ： 结果排序；
            cursorLoader =
                    new NoObserverCursorLoader(
                            activity,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            imageProjection,
                            null,
                            null,
                            imageProjection[6] + " DESC");
        }
        if (loaderId == VIDEO_LOADER_ID) {
            /* 扫描所有视频 */
            cursorLoader =
                    new NoObserverCursorLoader(
                            activity,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            videoProjection,
                            null,
                            null,
                            videoProjection[6] + " DESC");
        }
        // Selects only MINI_KIND rows, bound through a selection argument, ordered by video id
        // descending.
        if (loaderId == THUMBNAIL_LOADER_ID) {
            /* 扫描所有视频缩略图 */
            cursorLoader = new NoObserverCursorLoader(activity,
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbnailProjection,
                    thumbnailProjection[1] + "=?",
                    new String[]{
                            String.valueOf(MediaStore.Video.Thumbnails.MINI_KIND)},
                    thumbnailProjection[0] + " DESC");
        }
        return cursorLoader;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        Logger.e("MediaDataSource", "onLoaderReset");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // The image branch does not destroy its loader here, because the Rx stream destroys it on
        // completion.
        if (loader.getId() == IMAGES_LOADER_ID) {
            // 将耗时操作放在工作线程
            handleImageCursor(loader, data);
        }
        if (loader.getId() == VIDEO_LOADER_ID) {
            handleVideoCursor(data); // 视频信息与缩略图信息分两步加载：①视频信息 ②视频缩略图（将缩略图关联到视频信息中）
            // The video and thumbnail loaders are destroyed right after their cursor is handled,
            // so the next initLoader for these ids queries again.
            activity.getSupportLoaderManager().destroyLoader(loader.getId());
        }
        if (loader.getId() == THUMBNAIL_LOADER_ID) {
            applyVideoThumbnails(data);
            activity.getSupportLoaderManager().destroyLoader(loader.getId());
        }
    }

    /**
     * Needs a non-null cursor and the videoItems list filled by handleVideoCursor. Each thumbnail
     * row is matched against the list by id and the first match takes its path. The lookup is
     * linear, so the work is rows times items.
     */
    public final void applyVideoThumbnails(Cursor cursor) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(thumbnailProjection[0]));
            String thumb = cursor.getString(cursor.getColumnIndexOrThrow(thumbnailProjection[2]));

            for (VideoItem item : videoItems) {
                if (item.getId() == id) {
                    item.setThumb(thumb);
                    break;
                }
            }
        }
        // This is the only place videoListener is called, so videos are reported only after the
        // thumbnail query has finished.
        videoListener.onVideosLoaded(videoItems);
    }

    /**
     * Rebuilds videoItems from the video cursor. It keeps only rows whose file exists, whose size
     * is not ultra HD according to FullscreenVideoHelper, and whose dimensions are non-zero. It
     * then always starts the thumbnail loader.
     */
    public final void handleVideoCursor(Cursor videos) {
        // Clearing first keeps a repeated load from adding duplicates to the shared list.
        videoItems.clear();
        if (null != videos) {
            while (videos.moveToNext()) {
                String pathVideo = videos.getString(videos.getColumnIndexOrThrow(videoProjection[0]));
                String path = videos.getString(videos.getColumnIndexOrThrow(videoProjection[1]));
                if (!FileUtils.isFileExists(path)) {
                    continue;
                }
                VideoItem videoItem = new VideoItem();
                videoItem.name = pathVideo;
                videoItem.path = path;
                videoItem.size = videos.getLong(videos.getColumnIndexOrThrow(videoProjection[2]));
                videoItem.width = videos.getInt(videos.getColumnIndexOrThrow(videoProjection[3]));
                videoItem.height = videos.getInt(videos.getColumnIndexOrThrow(videoProjection[4]));
                videoItem.mimeType = videos.getString(videos.getColumnIndexOrThrow(videoProjection[5]));
                videoItem.addTime = videos.getLong(videos.getColumnIndexOrThrow(videoProjection[6]));
                videoItem.duration = videos.getLong(videos.getColumnIndexOrThrow(videoProjection[7]));
                long id = videos.getLong(videos.getColumnIndexOrThrow(videoProjection[8]));
                videoItem.id = id;
                Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                videoItem.uri = videoUri;

                // Some MediaStore rows report a width or height of 0. These are read again from
                // the file through the content Uri, and if that also fails they stay 0 and are
                // dropped below.
                if (videoItem.width == 0 || videoItem.height == 0) {
                    int[] size = getVideoDimensions(ActivityUtils.getApp(), videoItem);
                    videoItem.width = size[0];
                    videoItem.height = size[1];
                }
                // 过滤超高清视频
                if (FullscreenVideoHelper.isUltraHdItem(videoItem)) {
                    continue;
                }

                if (videoItem.width != 0 && videoItem.height != 0) {
                    videoItems.add(videoItem);
                }
            }
        }
        // This is called even for a null cursor, so the listener still gets called, then with an
        // empty list, once thumbnails load.
        loadThumbnails();
    }

    /**
     * Detaches the image side: the listener is cleared, a running scan is disposed, and the image
     * loader is destroyed. The video loaders and videoListener are left untouched.
     */
    public void release() {
        imagesListener = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        activity.getSupportLoaderManager().destroyLoader(IMAGES_LOADER_ID);
    }

    /**
     * desc   : 加载手机图片完成回调接口
     */
    public interface ImagesLoadedListener {
        void onImagesLoaded(ArrayList<ImageFolder> imageFolders);
    }

    public interface VideoLoadedListener {
        void onVideosLoaded(ArrayList<VideoItem> videoItems);
    }
}
