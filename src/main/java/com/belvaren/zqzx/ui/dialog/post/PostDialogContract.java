/*
 * Pairs a presenter that loads a user's state for a content id with the view that receives the
 * liked flag.
 */
package com.belvaren.zqzx.ui.dialog.post;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

public interface PostDialogContract {
    interface UserStatePresenterContract extends PresenterContract {
        void loadUserState(String id);
    }

    interface UserStateView extends StatefulView {
        void onUserStateLoaded(Boolean isLiked);
    }
}
