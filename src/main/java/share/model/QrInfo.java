/*
 * Holds one QR code URL, tagged with the alias qr_url.
 */
package share.model;

import app.annotations3.FieldAlias;

/**
 * 二维码参数
 */
public class QrInfo {
    @FieldAlias("qr_url")
    public String qrUrl;
}
