/*
 * Runs the image picker against a content provider registered under the media store authority,
 * which answers queries from a static array of files. The tests write these files into the app's
 * cache folder. The picker tests grant the storage and media permissions and open
 * ImagePickerActivity with a picture limit of one. The first two also switch on legacy external
 * storage. The await helper advances the main looper until a condition holds or 20 seconds pass.
 * One test picks a picture and reads the activity's result. Another lists 300 absent files ahead
 * of a real one. A third checks the folder adapter's change notifications, and the last feeds the
 * crop step an error result.
 */
package com.belvaren.zqzx.lib.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belvaren.zqzx.Launcher;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageFolder;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity;
import com.belvaren.zqzx.lib.mediapicker.ui.adapter.FolderAdapter;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.constants.IntentKeys;

/** The image picker lists the device's pictures from the media store and returns the one picked. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media store with two pictures in the app's cache folder. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A static array shared with the provider instance that Robolectric creates, so each test
         * must assign it before registering the provider; the file at index i gets id i + 1.
         */
        static File[] files;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().contains("thumbnails")) {
                return null; // no thumbnails made yet
            }
            // Columns follow the caller's projection, so the values below land in whatever order
            // it asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                // A URI with more than three path segments names one picture, and only the file
                // whose id equals its last segment is returned. For example, .../images/media/2
                // yields only files[1], while shorter URIs list every file.
                if (uri.getPathSegments().size() > 3 && Long.parseLong(uri.getLastPathSegment()) != i + 1) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.ImageColumns.DISPLAY_NAME: row[c] = files[i].getName(); break;
                        case MediaStore.Images.ImageColumns.DATA: row[c] = files[i].getPath(); break;
                        case MediaStore.Images.ImageColumns.SIZE: row[c] = files[i].length(); break;
                        // Width and height are reported as 8 for every file, whatever its real
                        // size.
                        case MediaStore.Images.ImageColumns.WIDTH: case MediaStore.Images.ImageColumns.HEIGHT: row[c] = 8; break;
                        case MediaStore.Images.ImageColumns.MIME_TYPE: row[c] = "image/png"; break;
                        // Later files get smaller dates (red.png 1000, blue.png 999), so a
                        // newest-first sort keeps the array order.
                        case MediaStore.Images.ImageColumns.DATE_ADDED: row[c] = 1000L - i; break;
                        // Ids start at 1, which matches the id check above and the lookup in
                        // openFile.
                        case MediaStore.Images.ImageColumns._ID: row[c] = (long) i + 1; break;
                        // Any other column reads as 0.
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The id in the last segment maps back to files[id - 1], so id 2 opens the second
            // file, read-only.
            return ParcelFileDescriptor.open(files[(int) (Long.parseLong(uri.getLastPathSegment()) - 1)], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes do nothing: insert returns null, and delete and update report no rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls instead of blocking: each round runs 100 ms of main-looper time and sleeps 20 ms. It
     * returns quietly at the deadline, leaving the caller's own assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void listsPicturesAndReturnsThePickedOne() throws Exception {
        // Media-store files are read through their paths (legacy storage), as the image loader does there.
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = ApplicationProvider.getApplicationContext();
        // The pictures are written under DCIM in the cache folder, and the provider reports these
        // paths.
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        MediaStoreProvider.files = new File[]{new File(dir, "red.png"), new File(dir, "blue.png")};
        // Each picture becomes a 2 by 2 PNG of a single colour.
        int[] colors = {0xFFCC0000, 0xFF0000CC};
        for (int i = 0; i < 2; i++) {
            try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.files[i])) {
                Bitmap.createBitmap(new int[]{colors[i], colors[i], colors[i], colors[i]}, 2, 2, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers the provider under MediaStore.AUTHORITY, so the picker's media queries reach
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Grants both the older storage permissions and the newer per-media ones.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);

        // As RouterUtils.openImagePicker opens it: one picture at most.
        Intent intent = new Intent().setClassName(app, "com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity")
                .putExtra(IntentKeys.IMAGE_PICKER_LIMIT, 1);
        // setup() takes the activity through create, start and resume before the list is read.
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.C4);
        // Waits until the adapter has at least two rows and the row at position 1 is laid out,
        // because the list fills after the activity starts.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder second = null;
        // Keeps the last laid-out row that contains X6 and skips rows without it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.X6) != null) second = holder;
        }
        assertTrue(second != null);
        RecyclerView.ViewHolder picked = second;
        // The picture is selectable once the picker has decoded it.
        await(() -> { Launcher.tap(picked.itemView.findViewById(R.id.X6)); return picked.itemView.findViewById(R.id.W6).isSelected(); });
        // After y4 is tapped, the activity must have set its result, which is read below.
        Launcher.tap(activity.findViewById(R.id.y4));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The picked items come back as a parcelable list under IMAGE_PICKER_DATA: exactly one
        // item, since the limit is one, with a .png path.
        ArrayList<ImageItem> result = shadow.getResultIntent().getParcelableArrayListExtra(IntentKeys.IMAGE_PICKER_DATA);
        assertEquals(1, result.size());
        assertTrue(result.get(0).path.endsWith(".png"));
    }

    @Test
    public void allPicturesFolderIsListedWhenTheFirst300RowsAreGone() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = ApplicationProvider.getApplicationContext();
        File dir = new File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        // The media store still lists 300 pictures deleted since, then one that is there.
        File[] files = new File[301];
        for (int i = 0; i < 300; i++) {
            files[i] = new File(dir, "gone" + i + ".png");
        }
        files[300] = new File(dir, "red.png");
        try (FileOutputStream out = new FileOutputStream(files[300])) {
            Bitmap.createBitmap(new int[]{0xFFCC0000, 0xFFCC0000, 0xFFCC0000, 0xFFCC0000}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replaces the provider's static file list before registering it, since the array is
        // shared across tests.
        MediaStoreProvider.files = files;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);

        Intent intent = new Intent().setClassName(app, "com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity")
                .putExtra(IntentKeys.IMAGE_PICKER_LIMIT, 1);
        Activity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        TextView folderName = activity.findViewById(R.id.u4);
        // The picker opens on the "all pictures" folder, as it does when no row is gone.
        await(() -> app.getString(R.string.H5).contentEquals(folderName.getText()));
        assertEquals(app.getString(R.string.H5), folderName.getText().toString());
    }

    @Test
    public void aRescanWithMoreFoldersRefreshesTheListedRowsAndInsertsTheNewOnes() {
        FolderAdapter adapter = new FolderAdapter();
        ArrayList<ImageFolder> folders = new ArrayList<>();
        for (String name : new String[]{"Camera", "Screenshots", "Download"}) {
            ImageFolder folder = new ImageFolder();
            folder.name = name;
            folder.path = "/" + name;
            folders.add(folder);
        }
        // The adapter first gets a copy holding only the first folder, and then all three.
        adapter.setFolders(new ArrayList<>(folders.subList(0, 1)));
        // Records the adapter's notifications from here on, so only the second setFolders is
        // checked.
        List<String> notified = Launcher.notifications(adapter);

        adapter.setFolders(folders);
        // Going from one folder to three gives two entries, read as start position plus count. The
        // row already shown is reported changed (0+1), and the two new rows are inserted after it
        // (1+2).
        assertEquals(List.of("changed 0+1", "inserted 1+2"), notified);
    }

    @Test
    public void cropErrorShowsItsMessageAndClosesThePicker() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        // A picker that crops its one picture, as the live form opens it for its cover.
        Intent intent = new Intent().setClassName(app, "com.belvaren.zqzx.lib.mediapicker.ui.ImagePickerActivity")
                .putExtra(IntentKeys.IMAGE_PICKER_LIMIT, 1).putExtra(IntentKeys.IMG_IS_CROP, true);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The crop screen comes back with its error result.
        activity.mCurrentFragment.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getLatestToast() != null);
        // The toast's text is read from its view's message field and must be the picker's s2
        // string.
        assertEquals(app.getString(R.string.s2),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The error result also finishes the picker.
        assertTrue(activity.isFinishing());
    }
}
