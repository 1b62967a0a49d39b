/*
 * Shows a full-screen dialog where the user picks an image from the gallery or takes one with the
 * camera, optionally crops it with UCrop, and passes the result Uri to the target fragment's
 * onActivityResult. setupDialogListeners reads the crop flag and dialog type from the arguments
 * that the factory methods build. The "user" type shows the submit button, loads the image to
 * preview, and crops square instead of 16:9. On Android 10 and later the camera writes into a
 * MediaStore Uri through the TakePicture launcher; earlier versions use the Album camera wrapper.
 * Gallery picks and crop results come back through onActivityResult, which forwards the result or
 * dismisses.
 */
package com.belvaren.zqzx.ui.dialog.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.constants.RouterUtils;
import app.lifecycle.ToastUtils;
import app.throttle.Throttle;
import app.ui.GlTextureUtils;
import app.util.UriPathResolver;

import cn.bratetia.android.logger.Logger;

import com.github.chrisbanes.photoview.PhotoView;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialogFragment;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.util.BundleUtils;
import com.belvaren.zqzx.util.PermissionsKt;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.ImageCameraWrapper;

import crash.CacheDirs;

import java.io.File;
import java.util.ArrayList;

public class UploadImageDialog extends CompatDialogFragment {
    /**
     * RESULT_SELECTED goes to the target fragment as the request code for camera results, and as
     * the result code for crop results.
     */
    public static final int RESULT_SELECTED = 1;
    public static final int REQUEST_GALLERY = 2;
    /**
     * Request code handled in onActivityResult by cropping or forwarding cameraUri, depending on
     * cropEnabled.
     */
    public static final int REQUEST_ALBUM_CAMERA = 5001;
    /**
     * Set by openCamera before the capture is launched and read again by the TakePicture callback
     * and the REQUEST_ALBUM_CAMERA branch, so it must survive the whole camera round trip.
     */
    public Uri cameraUri;
    public View cancelView;
    public View backView;
    public Button submitButton;
    public PhotoView photoView;
    public FrameLayout container;
    public View cameraView;
    public View albumView;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment reaches the created state. After a successful capture into cameraUri, this path
     * always goes to cropping, whatever cropEnabled says.
     */
    public final ActivityResultLauncher<Uri> takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.TakePicture(),
            success -> {
                if (success && cameraUri != null) {
                    startCrop(cameraUri);
                }
            }
    );
    public String dialogType;
    public ImageObject imageObject;
    /**
     * True only when dialogType equals "user". It selects the 1:1 crop ratio and makes the preview
     * button visible.
     */
    public boolean userType;
    public boolean cropEnabled;

    public static UploadImageDialog newInstance(String dialogType, boolean cropEnabled) {
        return newInstanceWithImage(dialogType, cropEnabled, null);
    }

    /**
     * Packs the flags into the arguments bundle. setupDialogListeners reads them back under the
     * same key strings, so the keys must stay in sync there. newInstance passes a null object,
     * which is stored as a null parcelable.
     */
    public static UploadImageDialog newInstanceWithImage(
            String dialogType, boolean cropEnabled, ImageObject object
    ) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("key_img_is_crop", cropEnabled);
        arguments.putString("key_dialog_type", dialogType);
        arguments.putParcelable("key_upload_pic_type", object);
        UploadImageDialog fragment = new UploadImageDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void onCancelClick(View view) {
        // Taps that Throttle reports as throttled for this view id are ignored, so a burst of taps
        // does not re-run the handler.
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        dismiss();
    }

    /**
     * 预览图片
     */
    public void onPreviewClick() {
        if (Throttle.isThrottled(R.id.Bb)) {
            return;
        }
        // Opens the preview as a one-item list starting at index 0. imageObject is loaded only for
        // the "user" type, and that is the only type whose button is made visible.
        ArrayList<ImageObject> previews = new ArrayList<>();
        previews.add(imageObject);
        RouterUtils.openImagePreview(getActivity(), 0, previews);
        dismiss();
    }

    /**
     * 点击图片
     */
    public void onPhotoClick() {
        if (Throttle.isThrottled(R.id.Jg)) {
            return;
        }
        dismiss();
    }

    /**
     * Inserts an empty MediaStore row and returns its content Uri for the camera to write into.
     * The insert may return null, and openCamera checks for that before launching.
     */
    public final Uri createImageUri() {
        // 创建图像路径
        String status = Environment.getExternalStorageState();
        // 判断是否有SD卡
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return requireContext().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()
            );
        } else {
            return requireContext().getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues()
            );
        }
    }

    /**
     * 开始裁剪
     */
    public void startCrop(Uri uri) {
        // Builds the UCrop options, writes the output to a new JPEG in the cache dir, and starts
        // UCrop with this fragment as the result receiver, so the outcome arrives in
        // onActivityResult.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.w2));
        options.setStatusBarColor(getResources().getColor(R.color.w2));
        // 隐藏下方的缩放和旋转
        options.setHideBottomControls(true);
        // 压缩相关
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Quality 100 keeps JPEG loss to a minimum, and a multiplier of 100 allows deep zoom into
        // small images.
        options.setCompressionQuality(100);
        options.setMaxScaleMultiplier(100);
        // 不允许自由裁剪
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(false);
        // 最大分辨率限制
        options.setMaxBitmapSize(GlTextureUtils.getMaxTextureSize() / 2);
        options.setAllowedGestures(UCropActivity.NONE, UCropActivity.NONE, UCropActivity.ALL);
        // 裁剪图片
        Uri outputUri = Uri.fromFile(new File(
                CacheDirs.getCacheDir(),
                System.currentTimeMillis() + ".jpg")
        );
        // Naming the output file by the current millis gives each crop a fresh file. The user type
        // crops 1:1, all other types 16:9.
        if (userType) {
            UCrop.of(uri, outputUri).withAspectRatio(1, 1).withOptions(options)
                    .start(requireContext(), this);
        } else {
            UCrop.of(uri, outputUri).withAspectRatio(16, 9).withOptions(options)
                    .start(requireContext(), this);
        }
    }

    /**
     * Called only on Android 10 and later from checkCameraPermission. If no MediaStore row could
     * be created, nothing launches and the dialog stays open.
     */
    public final void openCamera() {
        Logger.e("openCamera 1111111111111111");
        cameraUri = createImageUri();
        if (cameraUri != null) {
            takePictureLauncher.launch(cameraUri);
        }
    }

    @SuppressLint("CheckResult")
    public final void checkCameraPermission() {
        if (getActivity() == null) return;
        // On grant, Android 10 and later capture through MediaStore and the launcher. Older
        // versions use the Album camera, which hands back a file path.
        PermissionsKt.requestPermissionsByType(getActivity(), "2",
                aBoolean -> {
                    if (aBoolean) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10
                            openCamera();
                        } else {
                            ImageCameraWrapper wrapper = (ImageCameraWrapper) Album.camera(
                                    UploadImageDialog.this
                            ).image();
                            wrapper.onResult(path -> {
                                File file = new File(path);
                                // Unlike the TakePicture path, this path respects cropEnabled.
                                // Without cropping, the file Uri goes straight to the target
                                // fragment with RESULT_SELECTED and RESULT_OK, then the dialog
                                // closes.
                                if (cropEnabled) {
                                    startCrop(Uri.fromFile(file));
                                } else {
                                    Intent data = new Intent();
                                    data.setData(Uri.fromFile(file));
                                    if (getTargetFragment() != null) {
                                        getTargetFragment().onActivityResult(
                                                RESULT_SELECTED, Activity.RESULT_OK, data
                                        );
                                    }
                                    dismiss();
                                }
                            }).onCancel(path -> dismiss()).start();
                        }
                    } else {
                        // A denied permission only shows a toast. The dialog stays open so the
                        // user can try the other source.
                        ToastUtils.show(R.string.Zb);
                    }
                }
        );
    }


    @SuppressLint("CheckResult")
    public final void openGallery() {
        if (getActivity() == null) return;
        PermissionsKt.requestPermissionsByType(
                getActivity(),
                "3",
                aBoolean -> {
                    if (aBoolean) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, REQUEST_GALLERY);
                    } else {
                        ToastUtils.show(R.string.Zb);
                    }
                }
        );
    }

    public void onGalleryClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        openGallery();
    }

    public void onCameraClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        checkCameraPermission();
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // Each view is looked up in the layout from getLayoutResId. Each listener runs its handler
        // first and then reports the click to the autotrack helper.
        submitButton = view.findViewById(R.id.Bb);
        photoView = view.findViewById(R.id.Jg);
        container = view.findViewById(R.id.ak);
        cameraView = view.findViewById(R.id.Fb);
        albumView = view.findViewById(R.id.Eb);
        // 取消与返回
        cancelView = view.findViewById(R.id.yn);
        backView = view.findViewById(R.id.Z2);
        submitButton.setOnClickListener(v -> {
            onPreviewClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        photoView.setOnClickListener(v -> {
            onPhotoClick();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        cameraView.setOnClickListener(v -> {
            onCameraClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        albumView.setOnClickListener(v -> {
            onGalleryClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel and back both go through onCancelClick, each throttled under its own id.
        cancelView.setOnClickListener(v -> {
            onCancelClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        backView.setOnClickListener(v -> {
            onCancelClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.i8;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled pick or crop, dismisses; a crop error
        // shows a toast first.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                // Without cropping, the picker's Intent is forwarded unchanged with the target's
                // request code.
                if (!cropEnabled) {
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(
                                getTargetRequestCode(), REQUEST_GALLERY, data
                        );
                    }
                    dismiss();
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    // On Android 10 and later the content Uri goes to UCrop directly. Earlier
                    // versions first resolve it to a file path; an empty path drops the pick and
                    // leaves the dialog open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startCrop(uri);
                    } else {
                        String path = UriPathResolver.getPath(getContext(), uri);
                        if (!TextUtils.isEmpty(path)) {
                            startCrop(Uri.fromFile(new File(path)));
                        }
                    }
                }
            } else if (requestCode == REQUEST_ALBUM_CAMERA) {
                if (cropEnabled) {
                    startCrop(cameraUri);
                } else {
                    Intent finalData = new Intent();
                    finalData.setData(cameraUri);
                    if (getTargetFragment() != null) {
                        getTargetFragment().onActivityResult(
                                RESULT_SELECTED, Activity.RESULT_OK, finalData
                        );
                    }
                    dismiss();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // A successful crop forwards UCrop's result Intent, which carries the output Uri,
                // with the target's request code.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(
                            getTargetRequestCode(), RESULT_SELECTED, data
                    );
                }
                dismiss();
            } else if (requestCode == UCrop.RESULT_ERROR) {
                ToastUtils.show(R.string.s2);
                dismiss();
            }
        } else {
            if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.show(R.string.s2);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.t);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent background plus MATCH_PARENT in both directions makes the dialog cover the
        // whole screen, with only the layout's own content visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.a0);
            // 设置背景为全透明
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            );
        }
    }

    @Override
    public void setupImmersionBar() {
        immersionBar.init();
    }

    @Override
    public void setupDialogListeners(@Nullable Bundle savedInstanceState) {
        super.setupDialogListeners(savedInstanceState);
        // getArguments() must be non-null, which holds for instances made by the factory methods.
        // submitButton must already be bound by onViewBound when this runs, because the user type
        // touches it.
        cropEnabled = getArguments().getBoolean("key_img_is_crop");
        dialogType = getArguments().getString("key_dialog_type");
        userType = TextUtils.equals(dialogType, "user");
        if (userType) {
            submitButton.setVisibility(View.VISIBLE);
            imageObject = BundleUtils.getParcelableCompat(
                    getArguments(), "key_upload_pic_type", ImageObject.class
            );
        }
    }
}
