/*
 * Defines the feedback screen's view and presenter. The view reports the index being uploaded,
 * per-upload and total progress as floats, the submit result, and errors as ApiException. The
 * presenter manages the selected MediaItem images, validates and clears input, and submits
 * feedback with or without images. Every submit method takes the same uid, content, phone, OS,
 * version code, version name and token strings.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback;

import cn.bratetia.http.exception.ApiException;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.BaseInfo;

import java.util.ArrayList;

import media.MediaItem;

public interface FeedbackContract {

    interface View2 extends StatefulView {

        void showUploadingIndex(int result);

        void showUploadProgress(float progress);

        void showTotalProgress(float progress);

        void showSubmitResult(BaseInfo result);

        void showError(ApiException apiException);

    }

    interface Presenter extends PresenterContract {

        void showImagesPreview(ArrayList<MediaItem> selectedImages);

        void updateImages(ArrayList<MediaItem> selectedImages);

        void addImage(MediaItem item);

        void clearInput();

        /**
         * Returns a boolean instead of reporting to the view, so callers can check it before
         * submitting.
         */
        boolean isInputValid();

        void showImages(ArrayList<MediaItem> selectedImages);

        void submitFeedback(String uid, String content, String phone,
                            String os, String versionCode, String versionName, String token);

        void submitFeedbackWithImages(String uid, String content, String phone,
                                      String os, String versionCode, String versionName,
                                      ArrayList<MediaItem> mImages, String token);

        /**
         * Takes the same parameters as submitFeedbackWithImages, and the contract alone does not
         * define how the two differ.
         */
        void uploadFeedbackWithImages(String uid, String content, String phone,
                                      String os, String versionCode, String versionName,
                                      ArrayList<MediaItem> images, String token);
    }
}
