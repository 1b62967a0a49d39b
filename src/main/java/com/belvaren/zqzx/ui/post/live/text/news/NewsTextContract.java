/*
 * Names the view and presenter pair for the news text screen, adding nothing to the shared text
 * contracts.
 */
package com.belvaren.zqzx.ui.post.live.text.news;

import com.belvaren.zqzx.ui.post.live.text.base.TextContract;

public interface NewsTextContract {
    interface NewsTextView extends TextContract.TextView2 {
    }

    interface NewsTextPresenter extends TextContract.TextPresenter {
    }

}
