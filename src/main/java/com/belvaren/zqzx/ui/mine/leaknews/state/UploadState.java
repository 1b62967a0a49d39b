/*
 * Lists the four states an upload can be in: uploading, failed, completed, waiting.
 */
package com.belvaren.zqzx.ui.mine.leaknews.state;

/**
 * 上传 状态
 */
public enum UploadState {
    UPLOADING, FAIL, COMPLETED, WAIT
}
