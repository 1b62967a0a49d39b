/*
 * Pairs the preview screen with its presenter: the presenter saves an image by URL and reports
 * success or failure to the view.
 */
package com.belvaren.zqzx.ui.post.preview;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

public interface PreviewContract {

    interface PreviewView extends StatefulView{
        void onSaveResult(boolean result);
    }

    interface PreviewPresenter extends PresenterContract {

        void saveImage(String url);
    }

}
