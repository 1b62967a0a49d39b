/*
 * Holds share parameters, each field tied by FieldAlias to a snake_case key such as share_url.
 */
package share.model;

import app.annotations3.FieldAlias;

/**
 * 分享参数
 */
public class ShareInfo {
    @FieldAlias("share_url")
    public String shareUrl;
    @FieldAlias("share_des")
    public String shareDesc;
    @FieldAlias("share_title")
    public String shareTitle;
    @FieldAlias("share_pic")
    public String sharePic;
    @FieldAlias("share_type")
    public String shareType;
    @FieldAlias("share_data")
    public String shareData;
}
