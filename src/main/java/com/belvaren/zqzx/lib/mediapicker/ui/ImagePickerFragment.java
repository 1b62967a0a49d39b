/*
 * A single-screen image picker: once permission is granted it loads media folders into a folder
 * list and a four-column image grid, previews images, and returns the chosen items to the host
 * activity as an activity result. Folder and preview changes arrive as EventBus events while the
 * fragment is started, and camera captures are added to the folder list before the grid is
 * redrawn. When crop is enabled and exactly one image is chosen, the image goes through UCrop
 * first and the cropped file is returned instead. The camera target Uri is kept in saved state so
 * a capture result can still be handled after the fragment is recreated.
 */
package com.belvaren.zqzx.lib.mediapicker.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.os.EnvironmentCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.image.ImageLoader;
import app.lifecycle.ToastUtils;
import app.model.EventFactory;
import app.throttle.Throttle;
import app.ui.GlTextureUtils;
import app.ui.ViewHelper;
import app.util2.FileUtils;
import app.util.UriPathResolver;
import app.util2.ActivityUtils;
import app.util2.PermissionUtils;
import android.text.method.LinkMovementMethod;

import crash.CacheDirs;
import crash.MediaScanner;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageFolder;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.data.MediaDataSource;
import com.belvaren.zqzx.lib.mediapicker.ui.adapter.FolderAdapter;
import com.belvaren.zqzx.lib.mediapicker.ui.adapter.ImageAdapter;
import com.belvaren.zqzx.lib.mediapicker.ui.view.PreviewLayout;
import com.belvaren.zqzx.util.PermissionsKt;
import com.belvaren.zqzx.widget.ExpandLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ImagePickerFragment extends BaseFragment implements MediaDataSource.ImagesLoadedListener {

    /**
     * Target Uri for the Q+ camera capture; it is written by launchCamera, read by onCameraResult,
     * and saved and restored through the instance-state bundle.
     */
    public Uri cameraUri;

    public View titleBar;
    public View backButton;
    public View folderBar;
    public View folderToggleView;
    public View takePhotoButton;
    public View emptyView;
    public TextView folderNameText;
    public ImageView folderArrowView;
    public TextView confirmText;
    public TextView permissionHint;
    public RecyclerView imageRecyclerView;
    public SmartRefreshLayout imageRefreshLayout;
    public RecyclerView folderRecyclerView;
    public SmartRefreshLayout folderRefreshLayout;
    public ExpandLayout folderExpandLayout;
    public PreviewLayout previewLayout;
    public ImageView previewImage;

    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter;
    public MediaDataSource mediaDataSource;

    public boolean squareCrop;//true为正方形裁剪框
    public boolean cropEnabled;//是否裁剪图片

    /**
     * Registered in a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; a failed or cancelled capture is ignored.
     */
    public final ActivityResultLauncher<Uri> takePictureLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), isSuccess -> {
                if (isSuccess) {
                    onCameraResult();
                }
            });

    public static ImagePickerFragment newInstance(Bundle bundle) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds views by id and wires the four click handlers; each listener runs the handler first
     * and then reports the click to the tracking helper.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        titleBar = rootView.findViewById(R.id.l4);
        folderNameText = rootView.findViewById(R.id.u4);
        folderArrowView = rootView.findViewById(R.id.s4);
        confirmText = rootView.findViewById(R.id.y4);
        imageRecyclerView = rootView.findViewById(R.id.C4);
        imageRefreshLayout = rootView.findViewById(R.id.E4);
        folderBar = rootView.findViewById(R.id.x4);
        folderRecyclerView = rootView.findViewById(R.id.D4);
        folderRefreshLayout = rootView.findViewById(R.id.F4);
        folderExpandLayout = rootView.findViewById(R.id.r4);
        previewLayout = rootView.findViewById(R.id.z4);
        previewImage = rootView.findViewById(R.id.A4);
        emptyView = rootView.findViewById(R.id.w4);
        permissionHint = rootView.findViewById(R.id.G4);
        backButton = rootView.findViewById(R.id.q4);
        folderToggleView = rootView.findViewById(R.id.t4);
        takePhotoButton = rootView.findViewById(R.id.v4);

        backButton.setOnClickListener(view -> {
            onBackClicked();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        confirmText.setOnClickListener(view -> {
            onConfirmClicked();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        folderToggleView.setOnClickListener(view -> {
            onFolderToggleClicked();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
        takePhotoButton.setOnClickListener(view -> {
            onTakePhotoClicked();
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.b8;
    }

    /**
     * Sets dark status bar icons, the status bar color and fitsSystemWindows through the base
     * class's immersion bar.
     */
    @Override
    public void lazyLoad() {
        immersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.U2)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Reads the crop flags and picker limits from the arguments, builds both adapters, then asks
     * for permission type "3"; media loading starts only when it is granted and reports back
     * through onImagesLoaded. The final call with null sets the confirm button to its
     * zero-selection state before any image is loaded.
     */
    @Override
    public void setupSwipeBack(@Nullable Bundle bundle) {
        super.setupSwipeBack(bundle);
        cropEnabled = getArguments().getBoolean("key_img_is_crop");
        squareCrop = getArguments().getBoolean("key_crop_type");

        imageRefreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        folderRefreshLayout.setReboundInterpolator(new DecelerateInterpolator());

        // The edit-already-selected flag defaults to true when the argument is absent.
        imageAdapter = new ImageAdapter(getArguments().getParcelableArrayList("KEY_IMAGE_PICKER_ALREADY"),
                getArguments().getInt("KEY_IMAGE_PICKER_LIMIT"),
                getArguments().getBoolean("KEY_IMAGE_PICKER_CAN_EDITE_ALREADY", true));
        imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        imageRecyclerView.setAdapter(imageAdapter);

        folderAdapter = new FolderAdapter();
        folderRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        folderRecyclerView.setAdapter(folderAdapter);

        PermissionsKt.requestPermissionsByType(mActivity, "3", isGranted -> {
            if (isGranted) {
                mediaDataSource = new MediaDataSource(getActivity());
                mediaDataSource.loadImages(this);
            } else {
                ToastUtils.showToast(R.string.M2);
            }
        });
        onImageSelectEvent(null);
    }

    /**
     * A non-empty result fills the folder list and shows the adapter's current folder; an empty
     * list switches to the empty state instead.
     */
    @Override
    public void onImagesLoaded(ArrayList<ImageFolder> imageFolders) {
        if (imageFolders.size() > 0) {
            folderAdapter.setFolders(imageFolders);
            refreshImageList();
        } else {
            showEmptyState();
        }
    }

    /**
     * Events are delivered only between onStart and onStop, so folder or selection events posted
     * while stopped are not seen by this fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a Uri that is already in memory instead of replacing it with the
        // saved one.
        if (savedInstanceState != null && cameraUri == null) {
            cameraUri = savedInstanceState.getParcelable("state_camera_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("state_camera_uri", cameraUri);
    }

    @Override
    public void onActivityResult(int requestcode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestcode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK && resultCode != UCrop.RESULT_ERROR) {
            return;
        }
        try {
            if (requestcode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
                Uri uri = UCrop.getOutput(intent);
                // uriToFile may throw IOException, which is rethrown unchecked.
                File baseFile = FileUtils.uriToFile(ActivityUtils.getApp(), uri);

                ImageItem item = new ImageItem();
                item.uri = uri;
                item.path = baseFile.getPath();
                item.picUrl = baseFile.getPath();

                Intent returnIntent = new Intent();
                ArrayList<ImageItem> selected = new ArrayList<>();
                selected.add(item);
                returnIntent.putParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", selected);
                // The object type argument is echoed back to the caller only when it was supplied.
                if (getArguments().getString("key_object_type") != null) {
                    returnIntent.putExtra("key_object_type", getArguments().getString("key_object_type"));
                }
                mActivity.setResult(Activity.RESULT_OK, returnIntent);
                mActivity.onBackPressed();
            }

            if (requestcode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.showMessage(R.string.s2);
                mActivity.onBackPressed();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * On Android Q and later the content Uri goes to the cropper unchanged; on older versions it
     * is resolved to a file path and wrapped as a file Uri. A null Uri or an unresolvable path
     * starts no crop.
     */
    public void handleSelectedUri(Uri uri) {
        if (uri == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startCrop(uri);
        } else {
            String filePath = UriPathResolver.getPath(this.getContext(), uri);
            if (!TextUtils.isEmpty(filePath)) {
                startCrop(Uri.fromFile(new File(filePath)));
            }
        }
    }

    /**
     * Configures UCrop for JPEG output at quality 100 with hidden bottom controls, no free-style
     * crop and no crop frame, and writes the result to a cache file named by the current time in
     * milliseconds. It is started with this fragment, so the result arrives in onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    public void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();

        options.setToolbarColor(getResources().getColor(R.color.w2));
        options.setStatusBarColor(getResources().getColor(R.color.w2));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setMaxScaleMultiplier(100);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(false);

        // 限制为最大纹理尺寸的一半
        options.setMaxBitmapSize(GlTextureUtils.getMaxTextureSize() / 2);

        // The three arguments set the gestures allowed on the scale, rotate and aspect-ratio tabs:
        // none, none and all.
        options.setAllowedGestures(UCropActivity.NONE, UCropActivity.NONE, UCropActivity.ALL);

        Uri destUri = Uri.fromFile(new File(CacheDirs.getCacheDir(), System.currentTimeMillis() + ".jpg"));
        // squareCrop picks a 1:1 frame; otherwise the frame is fixed at 16:9.
        if (squareCrop) {
            UCrop.of(uri, destUri)
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .start(requireContext(), this);
        } else {
            UCrop.of(uri, destUri)
                    .withAspectRatio(16, 9)
                    .withOptions(options)
                    .start(requireContext(), this);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (collapseFolders()) {
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The data source exists only if the storage permission was granted.
        if (mediaDataSource != null) {
            mediaDataSource.release();
        }
    }

    /**
     * Expanding and collapsing also toggle the arrow's selected state so it shows which way the
     * list is open.
     */
    public final void expandFolders() {
        if (!folderExpandLayout.isExpanded()) {
            folderExpandLayout.expand();
            folderArrowView.setSelected(true);
        }
    }

    /**
     * Returns true only if the list was open, which lets back handling consume the press.
     */
    public final boolean collapseFolders() {
        if (folderExpandLayout.isExpanded()) {
            folderExpandLayout.collapse();
            folderArrowView.setSelected(false);
            return true;
        }
        return false;
    }

    /**
     * Uses the displayed folder name to tell a folder switch from a refresh of the same folder. On
     * a switch the grid is replaced and the folder's first image is previewed without an expand;
     * for the same name, for example after a capture is added, the grid is only updated.
     */
    public final void showFolder(ImageFolder imageFolder) {
        if (!TextUtils.equals(folderNameText.getText(), imageFolder.getName())) {
            imageAdapter.setImages(imageFolder.getImages());

            folderNameText.setText(imageFolder.getName());
            // get(0) requires the folder to hold at least one image.
            onImagePickerPreEvent(new EventFactory().createImageItemEvent(imageFolder.getImages().get(0), false));
            previewLayout.expandRelated();
        } else {
            imageAdapter.updateImages(imageFolder.getImages());
        }
    }

    /**
     * Shows the adapter's current folder and brings back the folder bar and arrow that
     * showEmptyState hides.
     */
    public final void refreshImageList() {
        showFolder(folderAdapter.getCurrentFolder());
        folderBar.setVisibility(View.VISIBLE);
        folderArrowView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the folder bar's layout space, while GONE on the arrow also blocks
     * onFolderToggleClicked.
     */
    public final void showEmptyState() {
        collapseFolders();
        folderBar.setVisibility(View.INVISIBLE);
        folderArrowView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        folderNameText.setText(R.string.I5);

        SpannableString hint = new SpannableString(getString(R.string.L5));
        // Characters 6 to 9 of the hint text (end index 10 exclusive) become a tappable link that
        // starts the camera flow, drawn without an underline; the string must have at least 10
        // characters.
        hint.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTakePhotoClicked();
                CdpAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setSpan(new ForegroundColorSpan(getColorValue(R.color.g2)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionHint.setText(hint);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        permissionHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Subscribe
    public void onFolderSelectEvent(EventFactory.ImageFolderHolder holder) {
        collapseFolders();
        showFolder(holder.imageFolder);
    }

    @Subscribe
    public void onImagePickerPreEvent(EventFactory.ImageItemEvent event) {
        ImageLoader.getInstance().displayImage(event.imageItem.getUri(), previewImage,
                ImageLoader.circleOptions());
        if (event.needExpand) {
            previewLayout.expandUnrelated();
        }
    }

    @Subscribe
    public void onImageSelectEvent(EventFactory.ClearEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmText.getLayoutParams();
        int selectedCount = imageAdapter.getSelectedImages().size();
        if (selectedCount > 0) {
            confirmText.setText(getString(R.string.O5, String.valueOf(selectedCount)));
            confirmText.setTextColor(Color.parseColor("#E8001D"));
            params.rightMargin = DisplayUtils.dpToPx(10f, requireContext());
        } else {
            confirmText.setText(R.string.wb);
            confirmText.setTextColor(getColorValue(R.color.o2));
            params.rightMargin = DisplayUtils.dpToPx(15f, requireContext());
        }
        confirmText.setLayoutParams(params);
    }

    /**
     * 获取文件Uri
     */
    private Uri createImageUri() {
        // Inserts an empty MediaStore image row, on external storage when it is mounted and on
        // internal storage otherwise; the insert may return null.
        String status = Environment.getExternalStorageState();

        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return mActivity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * 创建以日期命名的图片文件
     */
    public final File createImageFile() throws IOException {
        // The timestamp name has no extension, and mkdir creates only the last directory level.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()); //用日期作为文件名

        File storageDir = ActivityUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdir();  // 创建文件夹
        }
        File image = new File(storageDir, imageName);  // 将文件名称添加到文件夹路径
        // 检查该文件所在的存储是否已挂载
        String storagePermissionGranted = EnvironmentCompat.getStorageState(image);
        // Returns null when the file's storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(storagePermissionGranted)) {
            return null;  // 不支持存储图片
        }
        return image;
    }

    @Subscribe
    public void onImageTakeEvent(EventFactory.RefreshEvent event) {
        PermissionsKt.requestPermissionsByType(mActivity, "2", isGranted -> {
            if (isGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    launchCamera();
                } else {
                    takePicture();
                }
            } else {
                if (PermissionUtils.isPermanentlyDenied(context, PermissionsKt.cameraPermissions)) {
                    ViewHelper.showFirstDialog(context);
                } else {
                    ToastUtils.showMessage(R.string.G7);
                }
            }
        });
    }

    /**
     * No camera is launched when no MediaStore row could be created.
     */
    private void launchCamera() {
        cameraUri = createImageUri();
        // 如果创建的Uri不为null,调用相机并回调
        if (cameraUri != null) {
            takePictureLauncher.launch(cameraUri);
        }
    }

    private void takePicture() {
        // After capture, the new path is added to the folder list, the grid is redrawn, the
        // captured item is added through the adapter and the confirm button is refreshed. The
        // media scan broadcast then makes the file visible to the gallery.
        Album.camera(this)
                .image()
                .onResult(imagePath -> {
                    folderAdapter.addImage(MediaDataSource.buildImageItemFromPath(imagePath));
                    refreshImageList();
                    imageAdapter.addCapturedItem();
                    onImageSelectEvent(null);
                    // 通知图库更新
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(imagePath));
                    intent.setData(uri);
                    mActivity.sendBroadcast(intent);
                })
                .start();
    }

    /**
     * Runs only after a successful capture; it uses the same add-and-refresh order as the
     * older-version path, then scans cameraUri so the gallery sees it.
     */
    public void onCameraResult() {
        folderAdapter.addImage(MediaDataSource.buildImageItem(cameraUri));
        refreshImageList();
        // 添加拍照后的相片
        imageAdapter.addCapturedItem();
        onImageSelectEvent(null);
        MediaScanner.scanUri(mActivity, cameraUri);
    }

    public void onBackClicked() {
        navigateBack();
    }

    public void onTakePhotoClicked() {
        // Throttled by the button's id, so rapid taps, including ones from the empty-state link,
        // start only one capture flow.
        if (Throttle.isThrottled(R.id.v4)) {
            return;
        }
        // Calls the event handler directly rather than posting to the bus.
        onImageTakeEvent(new EventFactory().createRefreshEvent());
    }

    public void onFolderToggleClicked() {
        // Ignored while the arrow is hidden, which is the empty state.
        if (folderArrowView.getVisibility() != View.VISIBLE) return;
        if (folderExpandLayout.isExpanded()) {
            collapseFolders();
        } else {
            expandFolders();
        }
    }

    // 点击确定按钮
    public void onConfirmClicked() {
        // Nothing happens when no image is selected.
        ArrayList<ImageItem> selected = imageAdapter.getSelectedImages();
        if (selected.size() > 0) {
            Intent mIntent = new Intent();
            mIntent.putParcelableArrayListExtra("KEY_IMAGE_PICKER_DATA", selected);
            if (getArguments().getString("key_object_type") != null) {
                mIntent.putExtra("key_object_type", getArguments().getString("key_object_type"));
            }

            // A single selection with crop enabled goes to the cropper, and the intent built above
            // is dropped; the crop result path builds its own. Any other selection is returned
            // directly.
            if (selected.size() == 1 && cropEnabled) {
                handleSelectedUri(selected.get(0).getUri());
            } else {
                mActivity.setResult(Activity.RESULT_OK, mIntent);
                mActivity.onBackPressed();
            }
        }
    }
}
