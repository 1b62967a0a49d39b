// Stand-in for ShareSDK's Platform: a share is handed to the platform (it keeps the last params it was given) and
// reported complete; sign-in has no platform client here, so it reports onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;
    private ShareParams lastShare;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /**
     * Unlike ShareSDK, which passes the share to the platform's client and reports back later,
     * this calls onComplete at once on the caller's thread, with a map of only the title and url,
     * and never reports onError or onCancel.
     */
    public void share(ShareParams params) {
        lastShare = params;
        if (platformActionListener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("title", params.getTitle());
            result.put("url", params.getUrl());
            platformActionListener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** What the platform was last handed to share (null before any share). */
    public ShareParams getLastShare() {
        return lastShare;
    }

    /** Sign-in with the platform (authorize, then read the user): no client here, so it reports onError. */
    public void showUser(String account) {
        if (platformActionListener != null) {
            platformActionListener.onError(this, ACTION_USER_INFOR,
                    new IllegalStateException(name + " client is not available"));
        }
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private int shareType;
        private String wxUserName;
        private String wxPath;
        private int wxMiniProgramType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getWxUserName() {
            return wxUserName;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public String getWxPath() {
            return wxPath;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public int getWxMiniProgramType() {
            return wxMiniProgramType;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }
    }
}
