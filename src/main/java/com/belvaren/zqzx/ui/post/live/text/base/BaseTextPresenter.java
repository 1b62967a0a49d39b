/*
 * Base presenter for text broadcast pages, holding an optional report object and a timestamp
 * parsed from the content id.
 */
package com.belvaren.zqzx.ui.post.live.text.base;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.util.StringUtils;

public class BaseTextPresenter<V extends TextContract.TextView2> extends BasePresenter<V> implements TextContract.TextPresenter {

    public ReportObject report;
    public long timestamp;

    public BaseTextPresenter(V view, String contId) {
        // Delegates with a null report.
        this(view, contId, null);
    }

    public BaseTextPresenter(V view, String contId, ReportObject report) {
        super(view);
        this.report = report;
        // timestamp is contId parsed by StringUtils.parseLongOrZero.
        this.timestamp = StringUtils.parseLongOrZero(contId);
    }
}
