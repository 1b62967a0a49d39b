/*
 * Pairs the gallery presenter, which saves an image by URL, with a view that shows the loaded
 * images, switches state and reports the save outcome.
 */
package app.gallery;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.ImageAssemble;

public interface GalleryContract {
    interface GalleryPresenter extends PresenterContract {
        void saveImage(String imageUrl);
    }

    interface GalleryView extends StatefulView {
        void showImages(ImageAssemble data);

        void onSaveResult(boolean success);
    }
}
