package media;

import android.net.Uri;

import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState;

import java.util.ArrayList;
import java.util.List;

/**
 * A picked image or video on its way to the upload store: the picked item, its local file, the
 * object name it is uploaded under, the upload state and progress, and the address it got.
 */
public class MediaItem {
    public ImageItem imageItem;
    public VideoItem videoItem;
    public String path;
    public Uri uri;
    public long size;
    /** The file name's extension, without the dot. */
    public String extension;
    /** The object name in the upload store; set once, so a retry writes the same object. */
    public String uploadName;
    /** The uploaded file's address. */
    public String url;
    public UploadState uploadState = UploadState.WAIT;
    /** Percent, 0 to 100. */
    public float progress;

    public static MediaItem fromImage(ImageItem image) {
        MediaItem item = new MediaItem();
        item.imageItem = image;
        item.setFile(image.path, image.uri, image.size);
        return item;
    }

    public static MediaItem fromVideo(VideoItem video) {
        MediaItem item = new MediaItem();
        item.videoItem = video;
        item.setFile(video.path, video.uri, video.size);
        return item;
    }

    public static ArrayList<MediaItem> fromImages(List<ImageItem> images) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (ImageItem image : images) {
            items.add(fromImage(image));
        }
        return items;
    }

    /** Back to waiting, with no progress and no address, so the upload chain takes it again. */
    public void reset() {
        uploadState = UploadState.WAIT;
        progress = 0;
        url = null;
    }

    private void setFile(String path, Uri uri, long size) {
        this.path = path;
        this.uri = uri;
        this.size = size;
        int dot = path == null ? -1 : path.lastIndexOf('.');
        extension = dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }
}
