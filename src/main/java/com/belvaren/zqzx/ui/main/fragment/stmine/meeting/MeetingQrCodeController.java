/*
 * Adds nothing to BaseController; it only forwards the optional Lifecycle given to its
 * constructor.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.meeting;

import androidx.lifecycle.Lifecycle;

import com.belvaren.zqzx.base.BaseController;

import androidx.annotation.Nullable;

public final class MeetingQrCodeController extends BaseController {
    public MeetingQrCodeController(@Nullable Lifecycle lifecycle) {
        super(lifecycle);
    }
}
