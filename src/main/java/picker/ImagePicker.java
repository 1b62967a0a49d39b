package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Picks one image for an activity, from the album or the camera: the activity forwards its
 * results to {@link #handleActivityResult}, which hands the image's uri to the listener.
 */
public class ImagePicker {

    private static final int REQUEST_ALBUM = 0x1a1;
    private static final int REQUEST_CAMERA = 0x1a2;
    /** The app's file provider (the manifest's only one), which shares the cache folder. */
    private static final String AUTHORITY = "com.belvaren.zqzx.applet.fileprovider";

    public interface OnImageSelected {
        void onImageSelected(Uri uri);
    }

    private final Activity activity;
    private OnImageSelected listener;
    private File photoFile;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void withOnImageSelected(OnImageSelected listener) {
        this.listener = listener;
    }

    public void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void takePhoto() {
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || listener == null) return;
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            listener.onImageSelected(data.getData());
        } else if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
            listener.onImageSelected(Uri.fromFile(photoFile));
        }
    }
}
